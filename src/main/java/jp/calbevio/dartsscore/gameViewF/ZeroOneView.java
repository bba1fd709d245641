/*
 * Runs the scoring screen for zero-one darts games as a fragment. It builds a scrollable score
 * sheet in which each row holds both teams' point editors and remaining-score texts, plus a soft
 * keyboard made of digit keys, shortcut score rows and a finish line; default shared preferences
 * decide which of these show. A score is read from the focused EditPoint, either on Enter or when
 * that editor loses focus, and goes through setScore_Update_NextGame into the game model.
 * UpdateScore then redraws the sheet, and a FinishGameException starts finishingGame, which opens
 * dialogs that ask how many darts finished the leg. Each editor's view ID encodes its team and
 * round, and the per-round SparseArrays, the flat lists and scoresheet_created must stay in step
 * as rows are added or removed. Subclasses decide how focus moves between editors.
 */
package jp.calbevio.dartsscore.gameViewF;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import jp.calbevio.dartsscore.R;
import jp.calbevio.dartsscore.gameModel.DartsGame;
import jp.calbevio.dartsscore.gameModel.FinishGameException;
import jp.calbevio.dartsscore.gameModel.SetGames;
import jp.calbevio.dartsscore.gameModel.ZeroOneGame;
import jp.calbevio.dartsscore.gameViewF.dialog.FinishDartsAskDialogFragment;
import jp.calbevio.dartsscore.gameViewF.dialog.FinishGameDialogFragment;
import jp.calbevio.dartsscore.gameViewF.dialog.ShareChoiceDialogFragment;
import jp.calbevio.dartsscore.gameViewF.dialog.SoftKeyPreferenceDialogFragment;
import jp.calbevio.dartsscore.share.ShareText;
import jp.calbevio.dartsscore.util.ErrorUtil;
import jp.calbevio.dartsscore.util.LogUtil;

public abstract class ZeroOneView extends GameActivity implements EditPoint.EditPointListener, FinishGameDialogFragment.FinishDialogListener,
		FinishDartsAskDialogFragment.FinishDartsAskDialogListener, ShareChoiceDialogFragment.ShareChoiceDialogListener,
 SoftKeyPreferenceDialogFragment.SoftKeyPreferenceDialogListener {

	/**
	 * Keys for the preferences read in onCreateView and for the extras read by
	 * buttonInitialize_by_Extras.
	 */
	public final static String BUTTON_41_85 = "Button_41_45_81_85";
	public final static String BUTTON_60_180 = "Button_60_100_140_180";
	public final static String BUTTON_FINISH = "Button_finish";
	public final static String BUTTON_INPUT_SUPPORT = "Button_support";
	public final static String KEYBOARD_TYPE = "Button_keyboard";

	/**
	 * Must equal the lengths of BUTTON_KEYS, BUTTON_DEFAULTS and button_options, because the loops
	 * walk all three with this bound.
	 */
	static final int BUTTON_COUNTER = 4;
	public final static int BUTTON_INDEX_60_180 = 0;
	public final static int BUTTON_INDEX_41_85 = 1;
	public final static int BUTTON_INDEX_FINISH = 2;
	public final static int BUTTON_INDEX_INPUT_SUPPORT = 3;
	/**
	 * Position i pairs with BUTTON_DEFAULTS[i] and button_options[i], so the order must follow the
	 * BUTTON_INDEX_* values: 60-180 at 0, 41-85 at 1, finish at 2, input support at 3.
	 */
	static final String[] BUTTON_KEYS = new String[] {
			BUTTON_60_180,
			BUTTON_41_85,
			BUTTON_FINISH,
			BUTTON_INPUT_SUPPORT,};
	/**
	 * With no stored preference, both shortcut rows and the finish line show and input support is
	 * off.
	 */
	static final boolean[] BUTTON_DEFAULTS = new boolean[]{true, true , true, false};

	/**
	 * refresh_GameView creates at most 8 rows up front. OnEnterButton adds 5 at a time once the
	 * focused round is within 3 rows of the end, and UpdateScore adds rows one by one so the sheet
	 * stays well ahead of the entered rounds.
	 */
	static final int SCORE_SHEET_CREATE_LIMIT = 8;
	static final int SCORE_SHEET_ADD_COUNT = 5;
	static final int SCORE_SHEET_ADD_TRIGGER = 3;

	Bundle bundle;
	ButtonHolder buttonHolder;

	LayoutInflater inflater;
	List<EditPoint> inputList;
	List<TextView> scoreList;

	/**
	 * A null here sends refresh_GameView down the path that builds the sheet from scratch;
	 * onCreateView resets it for that reason.
	 */
	private LinearLayout row_togo;/*残り行の外枠*/
	/**
	 * Keyed by zero-based round index; each holds one team's editor or remaining-score text for
	 * that row.
	 */
	SparseArray<EditPoint> team1_editTexts;
	SparseArray<EditPoint> team2_editTexts;
	SparseArray<TextView> team1_textViews;
	SparseArray<TextView> team2_textViews;
	LinearLayout scoresheet_linearLayout;
	/**
	 * The number of sheet rows that exist, and also the round index the next addScoreSheet call
	 * uses. A row's child index in scoresheet_linearLayout is its round + 1, because child 0 is
	 * row_togo.
	 */
	private int scoresheet_created;

	TextView mTeam1FirstMark;
	TextView mTeam2FirstMark;
	String firstTeamSymbol;
	/**
	 * Lazily looked-up key lines; onCreateView clears them so that a new view hierarchy is
	 * searched again.
	 */
	ViewGroup[] _getTenKey;
	ViewGroup[] _getB60_100_140_180;
	ViewGroup[] _getB41_45_81_85;
	private LinearLayout finishButtonLine;
	FinishGameDialogFragment finishGameDialogF;
	FinishDartsAskDialogFragment finishDartsAskF;

	ScrollView scrollView;

	final int[] id_mainButton_IDs = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
									R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9,};

	/**
	 * Zero makes getDimenMainButtonHeihgt skip fitting the keys to the available height.
	 */
	int scrollView_max_heihgt;

	boolean[] button_options = new boolean[BUTTON_COUNTER];/*ボタンを表示するとき:true，ボタンを非表示にするとき:false*/
	/**
	 * 0 hides the digit lines, 1 lays the keys out three per row over four rows, and 2 lays them
	 * out five per row over three rows; any other value leaves the keys as they are.
	 */
	int iKeyboard = 1;
	/**
	 * Base IDs: each editor and text gets base + round. Team 1 editors therefore fill [196608,
	 * 262144), and getTeamByEditPoint and getRoundByEditPoint read team and round back from that
	 * range.
	 */
	final static int roundTextView_ID = 327680; /* 0x00050000*/
	final static int team1EditText_ID = 196608; /* 0x00030000*/
	final static int team1TextView_ID = 217088; /* 0x00035000*/
	final static int team2EditText_ID = 262144; /* 0x00040000*/
	final static int team2TextView_ID = 282624; /* 0x00045000*/


	/**
	 * The five cells of the remaining-score row. Cells 0 and 3 carry the first-thrower mark, and
	 * cells 1 and 4 show team 0's and team 1's remaining points.
	 */
	final int[] startPointArea_IDs = {R.id.TextView00_0, R.id.TextView00_1, R.id.TextView00_2, R.id.TextView00_3, R.id.TextView00_4,};

	/**
	 * When set, the next focus loss is not scored and the flag is cleared, and OnEnterButton
	 * ignores the focused editor.
	 */
	private boolean enterButton = false;/*EditTextに対して値渡し用*/

	final int SHOW_SETTING = 0;
	final int SHOW_DATAEXPLORER = 1;

	/**
	 * These lifecycle overrides only log and delegate to the base class.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		LogUtil.d("#####-onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		LogUtil.d("#####-onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		LogUtil.d("#####-onDetach");
		super.onDetach();
	}

	/**
	 * Called at the end of onCreateView so that input resumes at the right editor.
	 */
	abstract void requestFocusLastEditPoint();

	/**
	 * Called by OnEnterButton after a score is accepted.
	 */
	abstract void toNextEditor(EditPoint now);

	/**
	 * Shows or hides the shortcut rows, then moves the same twelve Button objects into the key
	 * lines that the chosen layout needs and sizes them.
	 */
	void update_keyboard() {
		LogUtil.d("update_key");
		setVisibleButtons(getB60_100_140_180(), button_options[BUTTON_INDEX_60_180]);
		setVisibleButtons(getB41_45_81_85(), button_options[BUTTON_INDEX_41_85]);
		final ViewGroup[] keys = getTenkeys();
		int maxWeight = 0;
		int lineHeight = 0;
		Button[][] buttons = null;
		LogUtil.d("update_key:" + iKeyboard);
		// Layout 0 only hides the lines; buttons stays null, so no button is moved.
		if (iKeyboard == 0) {
			setVisibleButtons(keys, false);
		} else if (iKeyboard == 1) {
			setVisibleButtons(keys, true);
			maxWeight = 3;
			lineHeight = this.getResources().getDimensionPixelSize(R.dimen.Main_button_size);
			buttons = new Button[][]{
					new Button[]{buttonHolder.button1, buttonHolder.button2, buttonHolder.button3},
					new Button[]{buttonHolder.button4, buttonHolder.button5, buttonHolder.button6},
					new Button[]{buttonHolder.button7, buttonHolder.button8, buttonHolder.button9},
					new Button[]{buttonHolder.buttonErase, buttonHolder.button0, buttonHolder.buttonEnter},
			};
		} else if (iKeyboard == 2) {
			setVisibleButtons(keys, true);
			maxWeight = 5;
			lineHeight = this.getResources().getDimensionPixelSize(R.dimen.Main_buttonE_size);
			buttons = new Button[][]{
					new Button[]{buttonHolder.button1, buttonHolder.button2, buttonHolder.button3, buttonHolder.button4, buttonHolder.button5},
					new Button[]{buttonHolder.button6, buttonHolder.button7, buttonHolder.button8, buttonHolder.button9, buttonHolder.button0},
					new Button[]{buttonHolder.buttonErase, buttonHolder.buttonEnter},
			};
		}

		if (buttons != null) {
			// Each button is detached from whichever line holds it now and appended in order, so
			// switching layouts reuses the same buttons. With layout 2 only three lines are
			// filled, so the fourth line loses its buttons.
			for (int i = 0; i < buttons.length && i < keys.length; i++) {
				final Button[] lineButton = buttons[i];
				// This is integer division before the float conversion: 3/3 and 5/5 give 1, and
				// 5/2 gives 2. In each case every button in a row gets the same weight, so the
				// buttons still split the row evenly.
				final float weight = maxWeight / lineButton.length;
				LinearLayout l = (LinearLayout) keys[i];
				if (l != null) {
					for (Button b : lineButton) {
						final ViewGroup p = (ViewGroup) b.getParent();
						if (p != null) {
							p.removeView(b);
						}
						l.addView(b);
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) b.getLayoutParams();
						lp.weight = weight;
						// A width of 0 lets the weight alone decide each button's share of the
						// line.
						lp.width = 0;
						b.setHeight(lineHeight);
					}
				}
			}
		}

		{
			// The finish line depends on which team and round are focused, so it is re-evaluated
			// after the options change.
			EditPoint now = getCurrentInput();
			if (now != null) {
				show_hide_FinishButton(getTeamByEditPoint(now), getRoundByEditPoint(now));
			}
		}
		// Passing true restores every digit key to normal height and visibility after the
		// relayout.
		setNumberButtonVisible_Hidden(true);
	}

	@Override
	public void onDestroyView() {
		LogUtil.d("#####-onDestroyView");
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.d("#####-onCreateView");

		// Cached views from an earlier view are cleared before the base class builds the new one,
		// so that refresh_GameView builds a fresh sheet and the getters look up the new key lines.
		scoresheet_created = 0;
		row_togo = null;
		team1_editTexts = null; team1_textViews = null;
		team2_editTexts = null; team2_textViews = null;
		_getTenKey = null; _getB60_100_140_180 = null; _getB41_45_81_85 = null;

		View v = super.onCreateView(inflater, container, savedInstanceState);

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getContext());
		// Each button flag falls back to its default when no preference is stored; the keyboard
		// layout defaults to 1.
		for (int i = 0; i < BUTTON_COUNTER; i++) {
			button_options[i] = sharedPreferences.getBoolean(BUTTON_KEYS[i], BUTTON_DEFAULTS[i]);
		}
		iKeyboard = sharedPreferences.getInt(KEYBOARD_TYPE, 1);
		{/*ボタンのUIを更新*/
			update_keyboard();
		}
		// Listeners are found by ID, so the buttons that update_keyboard moved are still reached.
		setButtonListener();

		requestFocusLastEditPoint();

		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtil.d("#####-onCreate");
		super.onCreate(savedInstanceState);
		// Keeps the hosting activity's intent extras; this is null when the intent carries none.
		bundle = getActivity().getIntent().getExtras();
	}

	/**
	 * Each keyboard area is filled only if the current layout contains it. The main-button area
	 * also creates buttonHolder, which update_keyboard and setNumberButtonVisible_Hidden use
	 * without a null check.
	 */
	@Override
	protected void createSoftKeyboard() {
		{
			LinearLayout l = (LinearLayout) this.findViewById(R.id.KeyboardArea_Finish);
			if (l != null) {
				createSoftKeyboard_Finish(l);
			}
		}

		{
			LinearLayout l = (LinearLayout) this.findViewById(R.id.KeyboardArea_Simple);
			if (l != null) {
				createSoftKeyboard_SimpleLower(l);
				createSoftKeyboard_SimpleHigher(l);
			}
		}

		{
			LinearLayout l = (LinearLayout) this.findViewById(R.id.KeyboardArea_MainButton);
			if (l != null) {
				createSoftKeyboard_mainButton(l);
			}
		}
	}

	private final void createSoftKeyboard_Finish(LinearLayout layout) {
		createSoftKeyboard_createLine(layout, R.array.zerooneView_finish_button_labels, R.id.button_finish,
				R.attr.zeroOneView_simpleInputButton_finish, R.id.zeroOneView_finish_line, R.dimen.Finish_button_size);
		// Keeps the whole finish area rather than the inner line, so show_hide_FinishButton hides
		// or shows the area as a unit.
		finishButtonLine = (LinearLayout) this.findViewById(R.id.KeyboardArea_Finish);
	}

	private final void createSoftKeyboard_SimpleLower(LinearLayout layout) {
		int[] lineIDs = new int[]{R.array.zerooneView_simple_lower_labels,};
		int[][] ids = new int[][]{
				new int[]{R.id.button_41, R.id.button_45, R.id.button_81, R.id.button_85,},
		};
		createSoftKeyboard_createLine(layout, lineIDs, ids, R.attr.zeroOneView_simpleInputButton,
				new int[]{R.id.zeroOneView_simplelower_line,}, R.dimen.Simple_button_size);
	}

	private final void createSoftKeyboard_SimpleHigher(LinearLayout layout) {
		int[] lineIDs = new int[]{R.array.zerooneView_simple_higher_labels,};
		int[][] ids = new int[][]{
				new int[]{R.id.button_60, R.id.button_100, R.id.button_140, R.id.button_180,},
		};
		createSoftKeyboard_createLine(layout, lineIDs, ids, R.attr.zeroOneView_simpleInputButton
				, new int[]{R.id.zeroOneView_simplehigher_line,}, R.dimen.Simple_button_size);
	}

	private final void createSoftKeyboard_mainButton(LinearLayout layout) {
		int[] labelIDs = new int[]{
				R.array.zerooneView_main_button1_labels,
				R.array.zerooneView_main_button2_labels,
				R.array.zerooneView_main_button3_labels,
				R.array.zerooneView_main_button4_labels,};
		int[][] idIDs = new int[][]{
				new int[]{R.id.button1, R.id.button2, R.id.button3,},
				new int[]{R.id.button4, R.id.button5, R.id.button6,},
				new int[]{R.id.button7, R.id.button8, R.id.button9,},
				new int[]{R.id.button_erase, R.id.button0, R.id.button_enter,},};
		int[] lineIds = new int[]{R.id.zeroOneView_button1_line, R.id.zeroOneView_button2_line, R.id.zeroOneView_button3_line, R.id.zeroOneView_button4_line,};
		createSoftKeyboard_createLine(layout, labelIDs, idIDs, R.attr.zeroOneView_mainButton, lineIds, R.dimen.Main_button_size);

		// Created after the lines are built so that its findViewById calls can find the new
		// buttons.
		buttonHolder = new ButtonHolder(layout);
	}

	private void setButtonListener() {
		int[] erase_buttons = {R.id.button_erase};
		int[] enter_buttons = {R.id.button_enter};
		// Each entry pairs an array of button IDs with the listener they share; buttons absent
		// from the layout are skipped below.
		Object[][] buttons_listener = {
				{
						new int[]{R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9, R.id.button0},
						onNumberClick
				},
				{
						new int[]{R.id.button_41, R.id.button_45, R.id.button_81, R.id.button_85, R.id.button_60, R.id.button_100, R.id.button_140, R.id.button_180,},
						onSimpleButtonClick
				},
				{
						new int[]{R.id.button_finish},
						onFinishClick,
				},
				{erase_buttons, onEraseButtonClick},
				{enter_buttons, onEnterButtonClick},};

		for (int i = 0; i < buttons_listener.length; i++) {
			int[] button_ids = (int[]) buttons_listener[i][0];
			View.OnClickListener listen = (View.OnClickListener) buttons_listener[i][1];
			for (int j = 0; j < button_ids.length; j++) {
				Button b = (Button) findViewById(button_ids[j]);
				if (b != null) {
					b.setOnClickListener(listen);
				}
			}
		}
	}

	/**
	 * Reads the same four flags from a bundle, using the same keys and defaults as the preference
	 * load.
	 */
	private void buttonInitialize_by_Extras(Bundle bdl) {

		for (int i = 0; i < BUTTON_COUNTER; i++) {
			button_options[i] = bdl.getBoolean(BUTTON_KEYS[i], BUTTON_DEFAULTS[i]);
		}
	}

	public final int getFirstTeam() {
		return game.getFirstTeam();
	}

	/**
	 * Puts the first-thrower symbol on the first team's mark cell and clears the other. The symbol
	 * string is loaded once and cached.
	 */
	protected void updateFirstTeam() {
		final TextView t1 = mTeam1FirstMark;
		final TextView t2 = mTeam2FirstMark;
		// For first team 0, tf is t1 and ts is t2; for 1 they swap. For any other value both are
		// t2, so t2 ends up empty and t1 keeps its text.
		final TextView tf = (game.getFirstTeam() == 0) ? t1 : t2;
		final TextView ts = (game.getFirstTeam() == 1) ? t1 : t2;
		if(t1 != null && t2 != null) {
			if (firstTeamSymbol == null) {
				firstTeamSymbol = getResources().getString(R.string.symbol_first_player);
			}
			tf.setText(firstTeamSymbol);
			ts.setText("");
		}else{
			LogUtil.e("updateFirstTeam");
		}
	}

	@Override
	protected void firstTeamSetting() {
		super.firstTeamSetting();
		updateFirstTeam();

		// After the first thrower is chosen, the sheet scrolls back to its top row.
		if (scrollView == null) {
			scrollView = (ScrollView) findViewById(R.id.ScrollTable);
		}
		if(scrollView != null){
			scrollView.scrollTo(0, 0);
		}
	}

	/**
	 * Returns the current game as a ZeroOneGame. For any other type, or null, it reports an error
	 * through ErrorUtil and then returns null.
	 */
	final ZeroOneGame getNowGame(){
		DartsGame g = game.getNowGame();
		if(g instanceof ZeroOneGame){
			g = (ZeroOneGame)g;
		}else{
			int resID = R.string.error_games_null;
			ErrorUtil.throwError(resID);
			g = null;
		}
		return (ZeroOneGame)g;
	}

	@Override
	protected void refresh_GameView() {
		LogUtil.d(R.string.debug_ZeroOneView_refresh_togo);
		{
			inflater = (LayoutInflater) getActivity().getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		scrollView = (ScrollView) findViewById(R.id.ScrollTable);
		// Per cell of the remaining-score row: whether it shows a remaining score, and for which
		// team. The -1 in the centre is never read, because that cell's flag is false.
		final boolean[] startPointArea_isTogo = {false, true, false, false, true,};
		final int[] startPointArea_team = {0, 0, -1, 1, 1,};

		if (row_togo == null || team1_editTexts == null || team1_textViews == null
				|| team2_editTexts == null || team2_textViews == null) {
			{
				// The rows live in one vertical layout inserted as the scroll view's first child;
				// row_togo is added to it first.
				LinearLayout l = new LinearLayout(getContext());
				scoresheet_linearLayout = l;
				l.setOrientation(LinearLayout.VERTICAL);
				scrollView.addView(l, 0);
			}

			row_togo = new LinearLayout(getContext());/*残り行の外枠*/
			final int[] startPointArea_styles = new int[]{
					R.attr.startPointArea_size,
					R.attr.startPointArea_size,
					R.attr.startPointArea_center,
					R.attr.startPointArea_size,
					R.attr.startPointArea_size,
			};

			// Cells weigh 4,4,2,4,4 out of 18, so the centre cell takes 2/18 of the width.
			final float[] layout_weight = new float[]{
					4,
					4,
					2,
					4,
					4,
			};
			for (int i = 0; i < startPointArea_styles.length; i++) {
				TextView t = new TextView(getContext(), null, startPointArea_styles[i]);
				t.setId(startPointArea_IDs[i]);
				if (startPointArea_isTogo[i]) {
					t.setText(Integer.toString(getNowGame().getToGo(startPointArea_team[i])));
				}
				row_togo.addView(t);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) t.getLayoutParams();
				lp.weight = layout_weight[i];
				lp.width = 0;
			}

			scoresheet_linearLayout.addView(row_togo);

			LogUtil.d(R.string.debug_ZeroOneView_refresh_columns);
			int limit = game.getLimitRound();
			team1_editTexts = new SparseArray<EditPoint>(); team1_textViews = new SparseArray<TextView>();
			team2_editTexts = new SparseArray<EditPoint>(); team2_textViews = new SparseArray<TextView>();

			mTeam1FirstMark = (TextView) row_togo.findViewById(R.id.TextView00_0);
			mTeam2FirstMark = (TextView) row_togo.findViewById(R.id.TextView00_3);

			// Capacity is limit * 2 because each row adds one entry per team.
			inputList = new ArrayList<EditPoint>(limit * 2);
			scoreList = new ArrayList<TextView>(limit * 2);

			// Only min(limit, 8) rows are built now; the rest are added later as input approaches
			// the end.
			for (int i = 0; i < limit && i < SCORE_SHEET_CREATE_LIMIT; i++) {
				addScoreSheet();
			}
		} else {
			LinearLayout childAt = (LinearLayout) scrollView.getChildAt(0);
			for (int i = 0; i < startPointArea_isTogo.length; i++) {
				if (startPointArea_isTogo[i]) {
					((TextView) row_togo.getChildAt(i)).setText(Integer.toString(getNowGame().getToGo(startPointArea_team[i])));
				}
			}

			LogUtil.d(R.string.debug_ZeroOneView_refresh_columns);
			int limit = game.getLimitRound();
			int size = team1_editTexts.size();

			{
				boolean flag = false;
				// scoreList alternates team 1 and team 2 for each row. The walk clears texts and
				// stops at the second text that is already empty, so one empty entry among filled
				// ones is still passed over.
				for (TextView v : scoreList) {
					if (v.getText().equals("")) {
						if (flag) {
							break;
						} else {
							flag = true;
						}
					}
					v.setText("");
				}
			}
			{
				boolean flag = false;
				// Filled editors are cleared and made unfocusable; the walk stops at the second
				// empty editor. Empty editors keep their focusability.
				for (EditPoint p : inputList) {
					if (!p.getText().toString().equals("")) {
						p.clear();
						p.setFocusable(false);
						p.setFocusableInTouchMode(false);
					} else {
						if (flag) {
							break;
						} else {
							flag = true;
						}
					}
				}
			}

			// size equals scoresheet_created, because each row puts one entry in each array.
			if (limit != size) {
				if (limit > size) {
					// Growth stops at index 8 even when the limit is higher; later rows come from
					// OnEnterButton and UpdateScore.
					for (int i = size; i < limit; i++) {
						if (i >= SCORE_SHEET_CREATE_LIMIT) {
							break;
						}
						addScoreSheet();
					}
				} else {
					// Runs size - limit times, removing rows from the end. For example, size 10
					// and limit 5 gives i = 9 down to 5, which is five removals.
					for (int i = size - 1; i != limit - 1; i--) {
						removeScoreSheet();
					}
				}
			}
		}
	}

	/**
	 * Removes the last row and its entries. Its child index is scoresheet_created + 1 after the
	 * decrement, because row_togo is child 0.
	 */
	private final void removeScoreSheet(){
		scoresheet_created--;
		team1_editTexts.remove(scoresheet_created); team1_textViews.remove(scoresheet_created);
		team2_editTexts.remove(scoresheet_created); team2_textViews.remove(scoresheet_created);
		final LinearLayout line = (LinearLayout)scoresheet_linearLayout.getChildAt(scoresheet_created + 1);

		// List entries are removed by object, so positions 0, 1, 3 and 4 must match the row
		// layout's team 1 editor, team 1 text, team 2 editor and team 2 text for the lists to stay
		// in step.
		scoreList.remove(line.getChildAt(4)); inputList.remove(line.getChildAt(3));
		scoreList.remove(line.getChildAt(1)); inputList.remove(line.getChildAt(0));

		scoresheet_linearLayout.removeViewAt(scoresheet_created + 1);
	}

	private final void addScoreSheet(){
		// Post-increment: the row is built for the current count, which then grows by one.
		addScoreSheet(scoresheet_created++);
	}

	private final void addScoreSheet(int i) {
		LinearLayout newLine = (LinearLayout) inflater.inflate(R.layout.zeroone_scoresheet_line, null);
		EditPoint editTeam1 = (EditPoint) newLine.findViewById(R.id.EditPoint_team1);
		EditPoint editTeam2 = (EditPoint) newLine.findViewById(R.id.EditPoint_team2);
		TextView textTeam1 = (TextView) newLine.findViewById(R.id.TextView_team1);
		TextView textTeam2 = (TextView) newLine.findViewById(R.id.TextView_team2);
		TextView textRound = (TextView) newLine.findViewById(R.id.TextView_round);/*ラウンド用のテキスト*/
		// The round label shows (i + 1) * 3, the darts thrown by the end of that round; index 0
		// shows 3 and index 4 shows 15.
		textRound.setText(Integer.toString((i + 1) * 3));

		// Adding the round to the team base is what lets getTeamByEditPoint and
		// getRoundByEditPoint recover both values from the ID.
		editTeam1.setId(team1EditText_ID + i); editTeam2.setId(team2EditText_ID + i);
		inputList.add(editTeam1); inputList.add(editTeam2);
		team1_editTexts.put(i, editTeam1); team2_editTexts.put(i, editTeam2);
		editTeam1.setParentActivity(this); editTeam2.setParentActivity(this);

		textTeam1.setId(team1TextView_ID + i); textTeam2.setId(team2TextView_ID + i);
		scoreList.add(textTeam1); scoreList.add(textTeam2);
		team1_textViews.put(i, textTeam1); team2_textViews.put(i, textTeam2);

		scoresheet_linearLayout.addView(newLine);
	}

	@Override
	public void onFocusChange_EditPoint(EditPoint editPoint, boolean focused) {
		final int team = getTeamByEditPoint(editPoint);
		final int round = getRoundByEditPoint(editPoint);
		{
			LogUtil.d(R.string.debug_ZeroOneView_onFocusChange_EditPoint, round);
		}
		setNameHighlight(focused, team, round);
		if (focused) {
			{
				show_hide_FinishButton(team, round);
				setNumberButtonVisible_Hidden(true);
			}
		} else {
			editPoint.setTextColor(getResources().getColor(R.color.normalInputText));
			if (enterButton) {/*enterButtonで直後なら処理しない*/
				enterButton = false;
			} else if (editPoint.getText().toString().length() == 0) {
			} else {
				try {
					// Text that does not parse and a score the model rejects both land in the
					// generic catch: a toast appears and the text turns the error colour.
					int score = Integer.parseInt(editPoint.getText().toString());
					if (setScore_Update_NextGame(team, round, score) == false) {
						throw new Exception("Invalid");
					}
				} catch (FinishGameException e) {
					try {
						finishingGame(team);
					} catch (Exception e2) {
						Toast.makeText(getContext(), e2.getMessage(), 5).show();
						editPoint.setTextColor(getResources().getColor(R.color.errorInputText));
					}
				} catch (Exception e) {
					Log.e("FocusChange", "Player:" + Integer.toString(getTeamByEditPoint(editPoint)) + " Round:" + Integer.toString(getRoundByEditPoint(editPoint)));
					Log.e("FocusChange", "EditPoint:" + editPoint.getText().toString());
					Log.e("FocusChange", e.getMessage() == null ? "???" : e.getMessage());
					Toast.makeText(getContext(), e.getMessage(), 5).show();
					editPoint.setTextColor(getResources().getColor(R.color.errorInputText));
				}
			}
		}
	}

	/**
	 * Shows the finish line only when the focused round is the team's next or latest round and the
	 * score remaining before that round gives a nonzero minimum-darts result.
	 */
	private void show_hide_FinishButton(int team, int round) {
		if (button_options[BUTTON_INDEX_FINISH] == false) {
			finishButtonLine.setVisibility(View.GONE);
		} else {
			int[][] scores = getNowGame().getTeamScores(team);
			final int nlast;
			if (finishButtonLine != null) {
				nlast = getNowGame().getLast(team);
				// With no rounds recorded, the remaining score is the starting to-go.
				if (scores == null) {
					if (getNowGame().getMinDarts(team, getNowGame().getToGo(team)) == 0) {
						finishButtonLine.setVisibility(View.GONE);
					} else {
						finishButtonLine.setVisibility(View.VISIBLE);
					}
				} else if (scores[0].length == round) {
					if (getNowGame().getMinDarts(team, nlast) != 0) {
						finishButtonLine.setVisibility(View.VISIBLE);
					} else {
						finishButtonLine.setVisibility(View.GONE);
					}
				} else if (scores[0].length - 1 == round) {
					// Re-editing the latest round puts its points back, so the check uses the
					// score before that round; for example, last 40 with a latest round of 60
					// checks 100.
					int nlast2 = nlast + scores[0][scores[0].length - 1];
					if (getNowGame().getMinDarts(team, nlast2) != 0) {
						finishButtonLine.setVisibility(View.VISIBLE);
					} else {
						finishButtonLine.setVisibility(View.GONE);
					}
				} else {
					finishButtonLine.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void UpdateScore(boolean input_update) {
		if(!game.getNowGame().isFirstTeamUndeternated()){
			updateFirstTeam();
		}
		int[][] team1 = getNowGame().getTeamScores(0);
		int[][] team2 = getNowGame().getTeamScores(1);
		// Each team's scores must be two equal-length arrays: [0] holds the points per round and
		// [1] the remaining score after each round.
		if (team1 != null && (team1.length != 2 || team1[0].length != team1[1].length)) {
			Log.e("UpdateScore", "Update Score team1");
			throw new Error("UpdateScore");
		}
		if (team2 != null && (team2.length != 2 || team2[0].length != team2[1].length)) {
			Log.e("UpdateScore", "Update Score team2");
			throw new Error("UpdateScore2");
		}

		int[][][] scores = {team1, team2};
		final int[] team = {0, 1};
		final SparseArray[] edits = {team1_editTexts, team2_editTexts};
		final SparseArray[] texts = {team1_textViews, team2_textViews};

		if (scores[0] != null && scores[1] != null) {
			// Adds rows until scoresheet_created exceeds the entered rounds by at least 4, or the
			// limit is reached. For example, with 8 rows and 5 rounds entered, 5 >= 5 adds a ninth
			// row, then 5 >= 6 stops.
			int inputed_round = Math.max(scores[0][1].length, scores[1][1].length);
			int round_limit = getNowGame().getLimitRound();
			while (inputed_round >= scoresheet_created - SCORE_SHEET_ADD_TRIGGER
					&& scoresheet_created < round_limit) {
				addScoreSheet();
			}
		}

		for (int t = 0; t < scores.length; t++) {
			int[][] teamScore = scores[t];
			if (teamScore != null) {
				int togo = 0;
				for (int i = 0; i < teamScore[1].length; i++) {
					TextView v = (TextView) texts[t].get(i);
					togo = teamScore[1][i];
					v.setText(Integer.toString(togo));

					if(input_update) {
						EditPoint e = (EditPoint) edits[t].get(i);
						if (e != null) {
							e.setPoint(teamScore[0][i]);
						}
					}
				}
				// The header gets the remaining score after the team's latest round, or the
				// starting to-go when none is recorded.
				setTeamPoint(togo, team[t]);
			} else {
				setTeamPoint(getNowGame().getToGo(team[t]), team[t]);
			}
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Going back a game is offered only while the match is not yet decided.
		if (game.isGameSet()) {
			menu.removeItem(R.id.menu_return_previous_game);
		}
	}

	@Override
	public void onCreateOptionsMenu (Menu menu, MenuInflater inflater){
		super.onCreateOptionsMenu(menu, inflater);
		// This screen does not offer going back a round or the data view.
		menu.removeItem(R.id.menu_return_previous_round);
		menu.removeItem(R.id.menu_dataview);
	}

	@Override
	protected void shareByText() {
		final String tag = ("shareChoice");
		ShareChoiceDialogFragment f  = new ShareChoiceDialogFragment();
		// Setting the target fragment is what routes the dialog's result into
		// onClickOK_shareChoiceDialog.
		f.setTargetFragment(this, 0);
		f.show(getFragmentManager(), tag);
	}

	@Override
	public SetGames getSetGames_shareChoiceDialog(){
		// Assumes game is a SetGames; any other type throws ClassCastException.
		return (SetGames)game;
	}

	@Override
	public void onClickOK_shareChoiceDialog(boolean bSetLegCount, boolean bAverages, boolean bCounts, boolean bDarts, int iScores){
		ShareText t = new ShareText((SetGames)game);
		StringBuilder b = new StringBuilder();
		b.append(t.getText_getHeader());
		if(bSetLegCount) {
			b.append("\n\n");
			if(((SetGames)game).isSetsGame()){
				b.append("<Set/Leg Counts>\n");
			}else{
				b.append("<Leg Counts>\n");
			}
			b.append(t.getText_SetLegCount());
		}
		if(bAverages) {
			b.append("\n\n<Averages>\n").append(t.getText_Averages());
		}
		if(bCounts) {
			b.append("\n\n<Counts>\n").append(t.getText_Counts());
		}
		if(bDarts) {
			b.append("\n\n<Darts>\n").append(t.getText_ScoreCounts());
		}
		if(iScores != 0) {
			b.append("\n\n<ScoreSheet(s)>\n");
			if(iScores == 1) {
				b.append(t.getText_AllScores());
			}else if(iScores == 3) {
				b.append(t.getText_Last1Leg());
			}else if(iScores == 2) {
				b.append(t.getText_Last1Set());
			}
		}

		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, b.toString());

		// When no app handles ACTION_SEND, the chooser launch fails and a toast appears instead.
		try{
			startActivity(Intent.createChooser(send, "Share DartsScore"));
		}catch(ActivityNotFoundException e) {
			Toast.makeText(getContext(), "Application Not Found.", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case R.id.menu_softKey:
				show_or_hideSoftKey();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * ゲームの戻す(取り消し)処理を行う。一作前のゲームが必要。
	 */
	@Override
	protected void returnPreviousGame() {
		/*取り消しがかけれるか*/
		if (game instanceof SetGames) {
			// In a set game, undoing is refused while every leg and set count is still 0; any
			// other game type skips the check.
			SetGames g = (SetGames) game;
			if (g.getNowTeamLeg(0) == 0 && g.getNowTeamLeg(1) == 0
					&& g.getNowTeamSet(0) == 0 && g.getNowTeamSet(1) == 0) {/*セット内のため、取り消し不可*/
				return;
			} else {
			}
		} else {
		}

		AlertDialog.Builder a = new AlertDialog.Builder(getContext());
		a.setMessage(this.getResources().getString(R.string.dialog_return_previous));
		// The dialog cannot be cancelled, so only Yes or No closes it.
		a.setCancelable(false);
		a.setPositiveButton("Yes", returnAlertDialog_Yes);
		a.setNegativeButton("No", returnAlertDialog_No);
		getDartsFragmentActivity().showDialog(a);
	}

	final ViewGroup[] getTenkeys(){
		// Looked up again when the cache is missing or its first entry was null, so an earlier
		// lookup that found nothing is retried.
		if(_getTenKey == null || _getTenKey[0] == null) {
			_getTenKey = new ViewGroup[]{
					(ViewGroup)findViewById(R.id.zeroOneView_button1_line),
					(ViewGroup)findViewById(R.id.zeroOneView_button2_line),
					(ViewGroup)findViewById(R.id.zeroOneView_button3_line),
					(ViewGroup)findViewById(R.id.zeroOneView_button4_line),
			};
		}
		return _getTenKey;
	}

	final ViewGroup[] getB60_100_140_180(){
		if(_getB60_100_140_180 == null || _getB60_100_140_180[0] == null) {
			_getB60_100_140_180 = new ViewGroup[]{
					(ViewGroup)findViewById(R.id.zeroOneView_simplehigher_line),
			};
		}
		return _getB60_100_140_180;
	}

	final ViewGroup[] getB41_45_81_85(){
		if(_getB41_45_81_85 == null|| _getB41_45_81_85[0] == null) {
			_getB41_45_81_85 = new ViewGroup[]{
					(ViewGroup)findViewById(R.id.zeroOneView_simplelower_line),
			};
		}
		return _getB41_45_81_85;
	}

	/**
	 * Uses GONE rather than INVISIBLE so that hidden lines give up their space; a null array or
	 * null entries are skipped.
	 */
	void setVisibleButtons(ViewGroup[] buttons, boolean b){
		if(buttons != null) {
			for (int i = 0; i < buttons.length; i++) {
				if (buttons[i] != null) {
					buttons[i].setVisibility(b ? View.VISIBLE : View.GONE);
				}
			}
		}
	}

	@Override
	public void onClickOK_softkeyPreferenceDialog(int iKeyboardType, boolean bDirectInput1, boolean bDirectInput2, boolean bFinishButton, boolean bInputSupport){
		button_options[1] = bDirectInput1;
		button_options[0] = bDirectInput2;
		button_options[2] = bFinishButton;
		button_options[3] = bInputSupport;
		iKeyboard = iKeyboardType;

		update_keyboard();
	}

	/**
	 * Opens the soft-key preference dialog, whose result comes back through
	 * onClickOK_softkeyPreferenceDialog.
	 */
	public void show_or_hideSoftKey() {
		SoftKeyPreferenceDialogFragment f = new SoftKeyPreferenceDialogFragment();
		final String tag = ("shareChoice");
		f.setTargetFragment(this, 0);
		f.show(getFragmentManager(), tag);
	}

	/**
	 * IDs in [196608, 262144) map to team 0 and IDs at or above 262144 to team 1; a null editor or
	 * a lower ID gives -1. For example, 262146 gives team 1.
	 */
	protected final int getTeamByEditPoint(EditPoint p) {
		int i = -1;
		if (p != null) {
			int id = p.getId();
			if (id >= team1EditText_ID) {
				if (team1EditText_ID <= id && id < team2EditText_ID) {
					i = 0;
				} else if (id >= team2EditText_ID) {
					i = 1;
				}
			}
		}
		return i;
	}

	/**
	 * Subtracts the team's base: 262146 - 262144 gives round 2, the third row, and 196611 gives
	 * team 0, round 3.
	 */
	protected final int getRoundByEditPoint(EditPoint p) {
		int i = -1;
		if (p != null) {
			int id = p.getId();
			if (id >= team1EditText_ID) {
				if (team1EditText_ID <= id && id < team2EditText_ID) {
					i = id - team1EditText_ID;
				} else if (id >= team2EditText_ID) {
					i = id - team2EditText_ID;
				}
			}
		}
		return i;
	}

	/**
	実際にゲームをすすめる
	 */
	@Override
	public void OnEnterButton(View v) {
		// Submits the focused editor's value for its round. On success it moves focus and, when
		// near the end of the sheet, adds rows.
		try {
			LogUtil.d("onEnterButton");
			EditPoint now = null;
			if (enterButton == false) {
				now = getCurrentInput();
			}
			if (now == null) {
				LogUtil.d("onEnterButton - now == null");
			} else {
				int round = getRoundByEditPoint(now);
				int team = getTeamByEditPoint(now);
				int point = now.getPoint();
				LogUtil.d("round:" + round + " team:" + team + " point:" + point);
				// A point of -1 is skipped silently; -2 is logged as invalid and also not
				// submitted.
				if (point == -1) {
				} else if (point == -2) {
					Log.e("Enter", "Invalid");
				} else {
					if(setScore_Update_NextGame(team, round, point) == false){
						now.setTextColor(getResources().getColor(R.color.errorInputText));
					}else {
						LogUtil.d("onEnterButton - toNextEditor");
						toNextEditor(now);
						// The count of team 1 rows is used for both teams. For example, with 8
						// rows and round 5, 8 - 5 = 3 is within the trigger, so up to 5 rows are
						// added, still capped by the round limit.
						int now_size = team1_editTexts.size();
						if(now_size - round <= SCORE_SHEET_ADD_TRIGGER) {
							int round_limit = getNowGame().getLimitRound();
							for (int i = 0; i < SCORE_SHEET_ADD_COUNT && scoresheet_created < round_limit; i++) {
								addScoreSheet();
							}
						}
					}
				}
			}
		} catch(FinishGameException e){
			try {
				finishingGame(e.getTeam());
			} catch (Exception e1) {
				/* ここでのエラーは無視*/
			}
		}
	}

	/**
	 * Returns the editor that throws next. Play alternates teams, and the round advances only
	 * after the team that is not the first thrower has thrown; for example, with team 0 first,
	 * team 1 round 2 leads to team 0 round 3.
	 */
	final EditPoint getNextEditor(EditPoint now) {
		SparseArray<EditPoint> nextTeamEditPoints;
		EditPoint point = null;
		int team = getTeamByEditPoint(now);
		int round = getRoundByEditPoint(now);
		if (team == 0) {
			nextTeamEditPoints = team2_editTexts;
		} else {
			nextTeamEditPoints = team1_editTexts;
		}
		if (getFirstTeam() != team) {
			round++;
		}
		// Returns null past the round limit or when that row has not been created yet.
		if (round < getNowGame().getLimitRound() && nextTeamEditPoints.size() > round) {
			return nextTeamEditPoints.get(round);
		}
		return point;
	}

	public final EditPoint getCurrentInput() {
		// Every key handler acts on this: the activity's focused view if it is an EditPoint,
		// otherwise null.
		View v = getActivity().getCurrentFocus();
		if (v != null && v instanceof EditPoint) {
			v = (EditPoint) v;
		} else {
			v = null;
		}
		return (EditPoint) v;
	}

	/**
	現在のチーム、ラウンドでEditPointから取得できる点数を反映させる。
	 @return: 成功
	  */
	public boolean setScore_Update_NextGame(int team, int round, int point) throws FinishGameException {
		// The redraw happens before the finish check. The exception is thrown only when the
		// finished team is the one that just scored, and it carries that team, round and point.
		boolean b = setScore(team, round, point);
		if (b == false) {
			return false;
		} else {
			UpdateScore();
			int isFinish = isFinished();
			if (isFinish != -1 && isFinish == team) {
				throw new FinishGameException(team, round, point);
			}
			return true;
		}
	}

	@Override
	protected void gameSet(){
		// Refreshes the view, then shows a modal notice whose OK button does nothing beyond
		// closing it.
		refresh();
		AlertDialog.Builder dlgfin = new AlertDialog.Builder(getContext());
		dlgfin.setTitle(getResources().getString(R.string.dialog_finish_title))
				.setMessage(getResources().getString(R.string.dialog_finish_msg))
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
		getDartsFragmentActivity().showDialog(dlgfin);
	}

	/**
	 * Opens the finish confirmation with the darts total: full rounds before the last, times
	 * three, plus the darts of the last round. For example, 7 rounds recorded and a finish on the
	 * 2nd dart give 6 * 3 + 2 = 20.
	 */
	protected void finishGameDialog(int team, int lastThrowDarts, boolean canceble){
		int _team = team;
		int _last = lastThrowDarts;
		int[][] teamScore = getNowGame().getTeamScores(team);
		int score = teamScore[0].length - 1;
		score *= 3;
		score += lastThrowDarts;
		int _darts_count = score;
		// The dialog fragment is created once and reused; new arguments are set only while it is
		// not showing.
		if (finishGameDialogF == null) {
			finishGameDialogF = new FinishGameDialogFragment();
			finishGameDialogF.setTargetFragment(this, 0);
		}
		if (!finishGameDialogF.isVisible()) {
			Bundle b = new Bundle();
			b.putInt("TEAM", _team);
			b.putInt("LAST", _last);
			b.putInt("DARTS_COUNT", _darts_count);
			b.putBoolean("CANCELABLE", canceble);
			finishGameDialogF.setArguments(b);
			finishGameDialogF.show(
					getFragmentManager(), "FinishGameDialog");
		}
	}

	@Override
	public void onClickOK_finishGameDialog(int _team, int _lastThrowDarts){
		// Confirmation hands the team and last-round dart count to finishNowGame to close the
		// game.
		finishNowGame(_team, _lastThrowDarts);
	}

	@Override
	public void onClickNG_finishGameDialog(int team){
		// Declining the finish records 0 for the latest round, clears the next round's score text
		// (when the round limit leaves one) and returns focus to the declined round's editor.
		int[][] teamScore = getNowGame().getTeamScores(team);
		// The latest recorded round is the one that just reached zero.
		int round = teamScore[0].length - 1;
		setScore(team, round, 0);
		UpdateScore();
		// The next row's text may not exist yet at the end of the sheet, hence the null check; the
		// editor lookup is used without one.
		TextView t = (team == 0) ? team1_textViews.get(round + 1) : team2_textViews.get(round + 1);
		EditPoint p = (team == 0) ? team1_editTexts.get(round) : team2_editTexts.get(round);
		p.requestFocus();
		p.setPoint(0);
		if (t != null) t.setText("");
		// Passing true restores the full digit keys for re-entry.
		setNumberButtonVisible_Hidden(true);
	}

	/**
	 * Finds the round where the team reached zero and uses that round's points to decide whether
	 * to ask how many darts were thrown.
	 */
	protected void finishingGame(int team) throws Exception{
		Log.i("finishingGame", "Start");
		// Only teams 0 and 1 are valid; anything else is reported through ErrorUtil.
		if (team != 0 && team != 1) {
			int resID = R.string.error_teamValueFailer;
			LogUtil.e(resID);
			ErrorUtil.throwError(resID);
		}

		int[][] teamScore = getNowGame().getTeamScores(team);
		int i1;
		// Stops at the first round whose remaining score is 0, so i1 is that round's index. When
		// none reaches 0, i1 ends equal to the array length.
		for (i1 = 0; i1 < teamScore[1].length; i1++) {
			if (teamScore[1][i1] == 0) {
				break;
			}
		}
		if (teamScore[1][i1] != 0 && i1 == teamScore[1].length) {
			throw new Exception(getResources().getString(R.string.error_unfinished));
		} else {
		}
		int nLastScore = teamScore[0][i1];
		int min = getNowGame().getMinDarts(team, nLastScore);
		// A minimum of 3 darts leaves no choice, so the finish dialog opens with 3 at once.
		// Otherwise the ask dialog receives the minimum and the user picks the count.
		if (min != 3) {
			String tag = "finishASk";
			if (finishDartsAskF == null) {
				finishDartsAskF = new FinishDartsAskDialogFragment();
				finishDartsAskF.setTargetFragment(this, 0);
			}
			if (!finishDartsAskF.isVisible()) {
				Bundle b = new Bundle();
				b.putInt("DARTS_COUNT", min);
				b.putInt("TEAM", team);
				finishDartsAskF.setArguments(b);
				finishDartsAskF.show(getFragmentManager(), tag);
			}
		} else {
			finishGameDialog(team, 3, true);
		}

	}

	@Override
	public void onClickOK_finishAskGameDialog(int team, int lastThrowDarts){
		// The chosen dart count goes on to the same confirmation as the three-dart path.
		finishGameDialog(team, lastThrowDarts, true);
	}

	/**
	 setScore
	 @return:    成功:true - 失敗:false
	 */
	public boolean setScore(int team, int round, int point) {
		boolean b = true;// return true -> success
		if (team != 0 && team != 1) {
			int resID = R.string.error_teamValueFailer;
			LogUtil.e(resID);
			ErrorUtil.throwError(resID);
		}

		try {
			getNowGame().setScore(team, round, point);
		} catch (Exception e) {
			Toast.makeText(getContext(), e.getMessage(), 5).show();
			b = false;
		} finally {
			// Runs in finally, so the update notification fires whether or not the model accepted
			// the score.
			getGameUpdateNotification().onSetScore();
		}
		if (b == false) {
			Log.e("SetScore", "Fail");
		}
		return b;
	}

	/**
	 * Returns true without any other action.
	 */
	public boolean gameSet(String msg, boolean cancelable) {
		return true;
	}

	/**
	 * Each shortcut area is a single line, so only entry 0 is checked.
	 */
	final boolean isB41_85Visible(){
		final ViewGroup b = getB41_45_81_85()[0];
		return b != null && b.getVisibility() == View.VISIBLE;
	}

	final boolean isB60_180Visible(){
		ViewGroup b = getB60_100_140_180()[0];
		return b != null && b.getVisibility() == View.VISIBLE;
	}

	/**
	 * True when any digit line is not GONE; INVISIBLE still counts as visible.
	 */
	final boolean isTenkey1Visible(){
		boolean visibleTenkey1 = false;
		ViewGroup[] TenKeys = getTenkeys();
		for(ViewGroup r : TenKeys){
			if(r.getVisibility() != View.GONE){
				visibleTenkey1 = true;
			}
		}
		return visibleTenkey1;
	}

	/**
	 * Returns the height for one main key. When the available height is known, it subtracts the
	 * visible shortcut rows and shrinks the keys if fewer than two default rows of space would be
	 * left.
	 */
	protected final int getDimenMainButtonHeihgt(){
		final boolean visibleTenkey1 = isTenkey1Visible();
		{
			int dimen;
			int times;

			if(visibleTenkey1){
				dimen = R.dimen.Main_button_size;
				times = 4;
			}else{
				dimen = R.dimen.Main_buttonE_size;
				times = 3;
			}

			int defaultSize = getResources().getDimensionPixelSize(dimen);
			int simpleSize = getResources().getDimensionPixelSize(R.dimen.Simple_button_size);
			int scroll_hei = scrollView_max_heihgt;
			if (scroll_hei != 0) {
				Log.i("aaa", "" + scroll_hei);
				int simple_button = 0;
				if(isB41_85Visible()) {
					simple_button++;
				}
				if(isB60_180Visible()) {
					simple_button++;
				}
				int simple_height = simple_button * simpleSize;
				scroll_hei -= simple_height;

				Log.i("aaa2", "" + (scroll_hei - defaultSize * 2) / times);
				// For example, 600 px available with two 50 px shortcut rows leaves 500. With a
				// default of 120 and 4 rows, 500 - 480 = 20 is less than 240, so each key becomes
				// (500 - 240) / 4 = 65.
				if (scroll_hei - defaultSize * times < defaultSize * 2) {/*描画域高さがなりない場合*/
						defaultSize = (scroll_hei - defaultSize * 2) / times;
				} else {
					Log.i("bbb", "" + scroll_hei);
				}

			} else {
				Log.i("ccc", "" + scroll_hei);
			}
			return defaultSize;
		}
	}

	/**
	 * With show true, all digits are shown at normal height. With show false it acts only when
	 * input support is on, and hides the digits once no further digit fits the score. It also
	 * enables only the digits that lead to a valid score.
	 */
	protected void setNumberButtonVisible_Hidden(boolean show) {
		if (show || button_options[BUTTON_INDEX_INPUT_SUPPORT]) {
		} else {
			return;
		}
		if (getNowGame() == null) {
			return;
		}
		final boolean visibleTenkey1;
		// Layout 0 or any unknown layout leaves the keys untouched.
		switch (iKeyboard) {
			case 1:
				visibleTenkey1 = true;
				break;
			case 2:
				visibleTenkey1 = false;
				break;
			default:
				return;
		}
		EditPoint now = getCurrentInput();
		if (now != null) {
			int togo;
			{
				int team = getTeamByEditPoint(now);
				int round = getRoundByEditPoint(now);

				int[][] teamScore = getNowGame().getTeamScores(team);

				// The remaining score before the focused round: the starting to-go for round 0 or
				// with no scores, otherwise the value after the previous round. It stops if the
				// previous round is not yet recorded.
				if (round == 0 || teamScore == null) {
					togo = getNowGame().getToGo(team);
				} else {/*ラウンドの2以降*/
					if (teamScore[1].length <= round - 1) {
						return;
					}
					togo = teamScore[1][round - 1];
				}

			}
			int inputed = now.getPoint();
			if (inputed == -1) {
				inputed = 0;
			}
			final int dimen_number;
			final int times;
			if (visibleTenkey1) {
				dimen_number = R.dimen.Main_button_size;
				times = 4;
			} else {
				dimen_number = R.dimen.Main_buttonE_size;
				times = 3;
			}

			final Button[] buttons_function = buttonHolder.buttons_function;
			final Button[] buttons_number = buttonHolder.buttons_number;
			int size;
			int visible = View.VISIBLE;
			// Digits stay visible while another digit can still fit: the typed value is below the
			// remaining score, below 19, and its tenfold is at most the remaining score. Otherwise
			// erase and enter grow to fill the rows the digits leave.
			if (show || inputed < togo && inputed < 19 && inputed * 10 <= togo) {
				size = getResources().getDimensionPixelSize(dimen_number);
			} else {
				visible = View.GONE;
				size = getResources().getDimensionPixelSize(dimen_number) * times;
			}
			for (int i = 0; i < buttons_function.length; i++) {
				buttons_function[i].setHeight(size);
			}
			for (int i = 0; i < buttons_number.length; i++) {
				if(buttons_number[i] != null) {
					buttons_number[i].setVisibility(visible);
				}
			}

			int max_number = buttons_number.length;
			{
				LogUtil.d("inputted:" + inputed);
				for (int i = 0; i < max_number; i++) {
					Button b = buttons_number[i];
					if (button_options[BUTTON_INDEX_INPUT_SUPPORT]) {
						// buttons_number is ordered by digit, so index i appends digit i. For
						// example, with 50 remaining and "5" typed, 50 stays enabled only if
						// canFinish(50), and 51 to 59 are disabled as going below zero.
						int guess = inputed * 10 + i;
						if (!ZeroOneGame.isAbleToGetPoint(guess)) {
							b.setEnabled(false);
						} else if (togo - guess == 1) {
							b.setEnabled(false);
						} else if (togo - guess < 0) {
							b.setEnabled(false);
						} else if (togo - guess == 0 && !ZeroOneGame.canFinish(togo)) {
							b.setEnabled(false);
						} else {
							b.setEnabled(true);
						}
					} else {
						b.setEnabled(true);
					}
				}
			}
		}
	}

	/**
	 * After undoing a game, makes each team's editors focusable up to its first empty one. Focus
	 * goes to whichever empty editor is earliest; on a tie the first thrower's editor wins, and
	 * the other empty editor is made unfocusable again.
	 */
	DialogInterface.OnClickListener returnAlertDialog_Yes = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			updateBeforeReverseLegToActivity();
			game.returnPreviousGame();
			updateAfterReverseLegToActivity();
			refresh();

			final int first = getFirstTeam();
			final SparseArray<EditPoint> first_list;
			if (first == 0) {
				first_list = team1_editTexts;
			} else {
				first_list = team2_editTexts;
			}
			final SparseArray<EditPoint> second_list;
			if (first == 1) {
				second_list = team1_editTexts;
			} else {
				second_list = team2_editTexts;
			}

			// The walk covers every round up to the limit, but rows that were never created return
			// null and are skipped.
			final int limit = getNowGame().getLimitRound();
			int i;
			EditPoint edit;
			EditPoint temp = null;
			int temp_round = 0;
			for (i = 0; i < limit; i++) {
				edit = first_list.get(i);
				if (edit != null) {
					edit.setFocusable(true);
					edit.setFocusableInTouchMode(true);
					if (edit.getPoint() == -1) {
						temp = edit;
						temp_round = i;
						break;
					}
				}
			}

			for (i = 0; i < limit; i++) {
				edit = second_list.get(i);
				if (edit != null) {
					edit.setFocusable(true);
					edit.setFocusableInTouchMode(true);
					if (edit.getPoint() == -1) {/*アンロックしたい一番若いチーム、ラウンドを取り出す*/
						if (temp_round == i) {
							if (temp != null) {
								temp.requestFocus();
								edit.setFocusable(false);
								edit.setFocusableInTouchMode(false);
							}
							break;
						} else if (temp_round > i) {
							edit.requestFocus();
							temp.setFocusable(false);
							temp.setFocusableInTouchMode(false);
							break;
						}
						break;/*Roundを比較できる同じラウンドがない場合ループを抜け出す*/
					}
				}
			}
		}
	};

	DialogInterface.OnClickListener returnAlertDialog_No = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {/* 何も起こらない　*/
			// No: the dialog is cancelled and nothing is undone.
			dialog.cancel();
		}
	};

	/**
	 * Holds the main keys, found once in the main button area.
	 */
	class ButtonHolder {
		Button button1, button2, button3, button4, button5, button6, button7, button8, button9, button0;
		Button buttonErase, buttonEnter;
		Button buttons_number[], buttons_function[];

		public ButtonHolder(LinearLayout layout){
			button1 = (Button) layout.findViewById(R.id.button1);/*１*/				button2 = (Button) layout.findViewById(R.id.button2);/*２*/
			button3 = (Button) layout.findViewById(R.id.button3);/*３*/				button4 = (Button) layout.findViewById(R.id.button4);/*４*/
			button5 = (Button) layout.findViewById(R.id.button5);/*５*/				button6 = (Button) layout.findViewById(R.id.button6);/*６*/
			button7 = (Button) layout.findViewById(R.id.button7);/*７*/				button8 = (Button) layout.findViewById(R.id.button8);/*８*/
			button9 = (Button) layout.findViewById(R.id.button9);/*９*/
			button0 = (Button) layout.findViewById(R.id.button0);/*０*/
			this.buttonErase = (Button) layout.findViewById(R.id.button_erase);/*erase*/
			this.buttonEnter = (Button) layout.findViewById(R.id.button_enter);/*enter*/

			// Index equals the digit's value; setNumberButtonVisible_Hidden relies on this when it
			// computes inputed * 10 + i.
			buttons_number = new Button[]{button0, button1, button2, button3, button4, button5, button6, button7, button8, button9,};
			buttons_function = new Button[]{this.buttonErase, this.buttonEnter};
		}
	}

	/**
	 * Passes the digit from the key label to setPoint_add on the focused editor, then lets input
	 * support hide digits that can no longer fit. A label that does not parse is ignored.
	 */
	private final View.OnClickListener onNumberClick = new View.OnClickListener() {
		public void onClick(View v) {
			EditPoint e = getCurrentInput();
			if (e != null) {
				try {
					int buttonPoint = Integer.parseInt(((Button) v).getText().toString());
					e.setPoint_add(buttonPoint);
					setNumberButtonVisible_Hidden(false);
				} catch (Exception e1) {/* ボタンのパースエラーは無視する*/
				}
			}
		}
	};

	/**
	 * Replaces the editor's value with the label's score and submits it at once; Enter runs even
	 * when the label fails to parse.
	 */
	private final View.OnClickListener onSimpleButtonClick = new View.OnClickListener() {
		public void onClick(View v) {

			EditPoint e = getCurrentInput();
			Button b = (Button) v;
			if (e != null) {
				try {
					int buttonPoint = Integer.parseInt(b.getText().toString());
					e.setPoint(buttonPoint);
					setNumberButtonVisible_Hidden(false);
				} catch (Exception e1) {
				}
				OnEnterButton(v);
			}
		}
	};

	/**
	 * Fills the focused editor with its team's remaining score, using the same three cases as
	 * show_hide_FinishButton, then presses Enter. On older rounds the value is left as it is but
	 * Enter still runs.
	 */
	private final View.OnClickListener onFinishClick = new View.OnClickListener() {
		public void onClick(View v) {
			EditPoint e = getCurrentInput();
			if (e != null) {/* 上がり入力時*/
				int round = getRoundByEditPoint(e);
				int team = getTeamByEditPoint(e);
				int[][] scores = getNowGame().getTeamScores(team);

				if (scores == null) { // 1Round目
					e.setPoint(getNowGame().getToGo(team));
				} else if (round == scores[0].length) {//次のラウンドに初進入
					e.setPoint(getNowGame().getLast(team));
				} else if (scores[0].length - 1 == round) {/*直前のラウンドから編集を再会*/
					e.setPoint(getNowGame().getLast(team) + scores[0][scores[0].length - 1]);
				}
				OnEnterButton(v);
			}
		}
	};

	/**
	 * Drops the last digit by integer division, so 145 becomes 14. An empty editor whose getPoint
	 * is -1 becomes 0, because -1 / 10 is 0 in Java.
	 */
	private final View.OnClickListener onEraseButtonClick = new View.OnClickListener() {
		public void onClick(View v) {
			EditPoint e = getCurrentInput();
			if (e != null && e.isEnabled() == true) {
				e.setPoint(e.getPoint() / 10);
				setNumberButtonVisible_Hidden(true);
			}
		}
	};

	/**
	 * Routes the Enter key through the same submission path as the shortcut and finish keys.
	 */
	private final View.OnClickListener onEnterButtonClick = new View.OnClickListener() {
		public void onClick(View v) {
			OnEnterButton(v);
		}
	};

}
