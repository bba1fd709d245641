/*
 * Base fragment for a darts scoring screen: it takes the shared Games model from its host
 * activity, builds the team-name table, the progress and format labels and soft-keyboard button
 * rows, and leaves scores and keyboard layout to subclasses. On a fresh creation, onStart calls
 * onNewGame, which either opens the first-team dialog or goes straight to firstTeamSetting, and
 * the dialog answers through the listener callbacks. Finishing a game, normally or through the
 * middle dialog, notifies the host. It then moves to the next game with refresh and onNewGame, or
 * calls gameSet when no game remains. The host must implement DartsFragmentActivityInterface and
 * GamesUpdateNotificationListener.
 */
package jp.calbevio.dartsscore.gameViewF;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import jp.calbevio.dartsscore.R;
import jp.calbevio.dartsscore.gameModel.Games;
import jp.calbevio.dartsscore.gameModel.GamesUpdateNotificationListener;
import jp.calbevio.dartsscore.gameViewF.dialog.FirstTeamDialogFragment;
import jp.calbevio.dartsscore.gameViewF.dialog.MiddleDialogFragment;
import jp.calbevio.dartsscore.util.ErrorUtil;
import jp.calbevio.dartsscore.util.LogUtil;
import jp.calbevio.dartsscore.util.StringUtil;

public abstract class GameActivity extends SherlockFragment implements
		FirstTeamDialogFragment.FirstTeamDialogListener, MiddleDialogFragment.MiddleDialogListener {
	/**
	 * Model shared with the host; each lifecycle entry point re-fetches it when it is still null,
	 * since any of them may need it first.
	 */
	protected Games game;
	private View mainView;
	public static final String GameView_Bundle_Game = "zGame";
	public static final String GameView_Save_GameSet = "z_game_set";
	
	@Override
	public void onSaveInstanceState(Bundle b) {
		super.onSaveInstanceState(b);
		// Nothing is written to the bundle; this only makes sure game is loaded.
		if (game == null) {
			game = getDartsFragmentActivity().getGame();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both interfaces are checked before getGame, because getDartsFragmentActivity and
		// getGameUpdateNotification cast the activity to them without checking.
		if (!(activity instanceof GamesUpdateNotificationListener)) {
			ErrorUtil.throwError(R.string.error_activity_implements_error);
		}
		if (!(activity instanceof DartsFragmentActivityInterface)) {
			ErrorUtil.throwError(R.string.error_activity_implements_error);
		}
		game = getDartsFragmentActivity().getGame();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (game == null) {
			game = getDartsFragmentActivity().getGame();
		}
		
		// A null bundle means a fresh creation rather than a restore, so the first-team step in
		// onStart runs only for new screens.
		if(savedInstanceState == null) {
			isFirstCreate = true;
		}

	}
	 /**
	  * Set in onCreate and cleared in onStart once onNewGame has run.
	  */
	 private boolean isFirstCreate = false;

	@Override
	public void onStart() {
		LogUtil.d("****onStart");
		super.onStart();
		
		if (game == null) {
			game = getDartsFragmentActivity().getGame();
		}

		// The flag is cleared so that later onStart calls, such as returning to the foreground, do
		// not start the game over.
		if(isFirstCreate) {
			onNewGame();
			isFirstCreate  = false;
		}
	}
	
	void onNewGame() {
		firstTeamDeternate();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (game == null) {
			game = getDartsFragmentActivity().getGame();
		}
		// mainView must be assigned before createSoftKeyboard and refresh, because both look views
		// up through findViewById below.
		mainView = inflater.inflate(R.layout.gameview, null, false);
		createSoftKeyboard();
		this.refresh();
		setHasOptionsMenu(true);
		return mainView;
	}

	/**
	 * Looks up views in mainView only, so it works only after onCreateView has inflated the
	 * layout.
	 */
	protected View findViewById(int id) {
		return mainView.findViewById(id);
	}

	protected boolean isFirstTeamSetting = false;

	/**
	 * Rebuilds the whole screen: names first, which also creates the format label and sets the
	 * progress text, then the game-specific view. Next come the visibility flags from the host
	 * intent's extras ("progress" defaults to shown, "format" to hidden), and last both teams'
	 * scores. The extras must be present.
	 */
	public void refresh() {
		isFirstTeamSetting = false;
		refresh_Names();
		refresh_GameView();

		boolean progress_visible = getActivity().getIntent().getExtras().getBoolean("progress", true);
		setProgressVisible(progress_visible);
		boolean format_visible = getActivity().getIntent().getExtras().getBoolean("format", false);
		setFormatVisible(format_visible);

		UpdateScore(true);
	}

	protected abstract void refresh_GameView();

	protected abstract void UpdateScore(boolean isBothTeamsUpdate);

	/**
	 * Shorthand for the variant with isBothTeamsUpdate false.
	 */
	protected void UpdateScore() {
		UpdateScore(false);
	}
	/**
	 * Team 0 writes TextView_Score1 and team 1 writes TextView_Score2; any other team value logs
	 * and throws an Error.
	 */
	public void setTeamPoint(int pt, int team) {
		TextView s = null;
		if (team == 0) {
			s = (TextView) findViewById(R.id.TextView_Score1);
		} else if(team == 1) {
			s = (TextView) findViewById(R.id.TextView_Score2);
		} else {
			LogUtil.e(R.string.error_teamValueFailer);
			throw new Error(""
					+ getResources().getString(
							R.string.error_teamValueFailer));
		}
		if(s != null) {
			s.setText(Integer.toString(pt));
		}
	}

	protected final Context getContext() {
		return this.getActivity();
	}

	/**
	 * Name views get id base plus player index, with team bases kept 65536 apart so
	 * setNameHighlight can rebuild an id from team and index, e.g. team 1, player 1 gives 131073.
	 */
	static int team1Names_ID = 65536;
	static int team2Names_ID = 65536 + 65536;

	protected void refresh_Names() {
		/***
		 * Names
		 */

		LogUtil.d(R.string.debug_ZeroOneView_refresh_names);

		/*** データ取得 ***/
		String[] team1name = game.getTeamName_full(0);
		String[] team2name = game.getTeamName_full(1);
		// Both teams' full name arrays are required; a missing one stops with an Error.
		if (team1name == null || team2name == null) {
			LogUtil.e(R.string.error_nameValueNull);
			throw new Error("" + getResources().getString(R.string.error_nameValueNull));
		}

		int players_by_team = game.getNumOfPlayer();

		/**
		 * GameViewのNames領域をクリアする。
		 */
		android.widget.TableLayout table = (android.widget.TableLayout) findViewById(R.id.TableLayout00);
		// Cleared first so repeated refresh calls do not stack duplicate rows.
		table.removeAllViews();
		{
			TableRow format = new TableRow(getContext());
			table.addView(format);
			TextView formatText = new TextView(getContext(), null,
					R.attr.playerNameStyle);
			formatText.setText(game.getGameFormat());
			formatText.setId(R.id.gameformat);
			final TableRow.LayoutParams l = new TableRow.LayoutParams();
			// With more than two players per team the table uses four name columns, so the format
			// row spans 4; otherwise it spans 2.
			l.span = (players_by_team > 2?4:2);
			format.addView(formatText, l);
			
			getActivity().setTitle(game.getGameFormat());
			
		}
		/**
		 * 名前行の作成
		 */

		if (players_by_team <= 2) {
			for (int line = 0; line < players_by_team; line++) {
				TableRow row = new TableRow(getContext());

				table.addView(row);
				TextView t = new TextView(getContext(), null,
						R.attr.playerNameStyle);
				t.setId(team1Names_ID + line);
				t.setText(StringUtil.substring(team1name[line], 10));
				row.addView(t);
				t = new TextView(getContext(), null, R.attr.playerNameStyle);
				t.setText(StringUtil.substring(team2name[line], 10));
				t.setId(team2Names_ID + line);
				row.addView(t);
			}

			table.setColumnStretchable(0,true);
			table.setColumnStretchable(1,true);
		} else {
			// More than two players: each row holds two players per team, giving (n-1)/2+1 rows.
			// For n=3 that is 2 rows: row 0 shows team 1 players 0 and 1 and then team 2 players 0
			// and 1, row 1 shows player 2 of each team. Names here are not cut.
			for (int line = 0; line < ((players_by_team - 1) / 2) + 1; line++) {
				TableRow row = new TableRow(getContext());

				table.addView(row);
				int i;
				for (i = line * 2; i < players_by_team
						&& i < line * 2 + 2; i++) {
					TextView t = new TextView(getContext(), null,
							R.attr.playerNameStyleSmall);
					t.setText(team1name[i]);
					t.setId(team1Names_ID + i);
					row.addView(t);
				}
				// For an odd count the last row is short; n=3, line=1 gives 3 < 4, so a blank cell
				// is added to keep team 2's names in columns 2 and 3.
				if (players_by_team % 2 == 1
						&& players_by_team < (line + 1) * 2) {
					TextView t = new TextView(getContext(), null,
							R.attr.playerNameStyleSmall);
					t.setText("");
					row.addView(t);
				}
				for (i = line * 2; i < players_by_team
						&& i < line * 2 + 2; i++) {
					TextView t = new TextView(getContext(), null,
							R.attr.playerNameStyleSmall);
					t.setText(team2name[i]);
					t.setId(team2Names_ID + i);
					row.addView(t);
				}
				if (players_by_team % 2 == 1
						&& players_by_team < (line + 1) * 2) {
					TextView t = new TextView(getContext(), null,
							R.attr.playerNameStyleSmall);
					t.setText("");
					row.addView(t);
				}
			}

			for(int i=0;i<4;i++) {
				table.setColumnStretchable(i ,true);
			}
		}
		// The progress label belongs to the inflated layout, not to the rebuilt table, so only its
		// text is refreshed here.
		refresh_progress();
	}
	/**
	 * Shows or removes (GONE, taking no space) the progress label that refresh_progress fills.
	 */
	protected final void setProgressVisible(boolean visible) {
		TextView tleg = (TextView) findViewById(R.id.TextView00_n10);
		if (tleg != null) {
			tleg.setVisibility(visible?View.VISIBLE:View.GONE);
		}
	}

	protected final void setFormatVisible(boolean visible) {
		TextView tleg = (TextView) findViewById(R.id.gameformat);
		if (tleg != null) {
			tleg.setVisibility(visible?View.VISIBLE:View.GONE);
		}
	}

	/**
	 * Writes the model's progress text; does nothing when the layout has no such label.
	 */
	void refresh_progress() {
		TextView tleg = (TextView) findViewById(R.id.TextView00_n10);
		if (tleg != null) {
			String tlegText = game.getGameProgress();
			LogUtil.d(getResources().getString(R.string.debug_ZeroOneView_refresh_progress),tlegText);
			tleg.setText(tlegText);
		}
	}


	/**
	 * The dialog path reaches firstTeamSetting later, through onClick_firstTeamDialog.
	 */
	protected void firstTeamDeternate() {
		if (game.isFirstTeamUndeternated()) {
			/**
			 * 先攻チームが設定されていない時
			 */
			showFirstTeamDialog();
		} else {
			/**
			 * 設定済の時
			 */
			firstTeamSetting();
		}
	}
	protected abstract void createSoftKeyboard();

	/**
	 * Picks the player as round modulo the team size, using team 0's name count: with 3 players,
	 * round 4 gives player 1, and for team 1 the id is 131073. The name view must already exist
	 * from refresh_Names. Highlighting swaps the border drawable and the text colour.
	 */
	protected void setNameHighlight(boolean b, int team, int round) {
		int players_by_team = game.getTeamName_full(0).length;
		LogUtil.d(R.string.debug_ZeroOneView_onFocusChange_EditPoint_players_by_team,players_by_team);
		final int player_in_team = round % players_by_team;

		LogUtil.d(R.string.debug_ZeroOneView_onFocusChange_EditPoint_players_by_team,players_by_team);
		int id = (team == 0 ? team1Names_ID : team2Names_ID)
				+ player_in_team;
		LogUtil.d(R.string.debug_ZeroOneView_onFocusChange_EditPoint_namesId, id);

		TextView view = (TextView) findViewById(id);
		if (b) {
			view.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_focused));
			view.setTextColor(getResources().getColor(R.color.focusedHeaderAreaText));
		} else {
			view.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_header));
			view.setTextColor(getResources().getColor(R.color.normalHeaderAreaText));
		}

	}

	/**
	 * セット終了時の動作
	 */
	protected abstract void gameSet();

	protected abstract void returnPreviousGame();

	protected abstract void shareByText();

	/**
	 * DartsFragmentActivityInterfaceへの型変換メソッド
	 */
	protected DartsFragmentActivityInterface getDartsFragmentActivity() {
		return (DartsFragmentActivityInterface) getActivity();
	}

	/**
	 * The target fragment lets the dialog call back onClick_firstTeamDialog; it receives both
	 * short team names under the tag "firstTeam".
	 */
	protected void showFirstTeamDialog() {
		FirstTeamDialogFragment f = new FirstTeamDialogFragment();
		f.setTargetFragment(this, 0);

		Bundle b = new Bundle();
		b.putString("TEAM1_NAME",
				game.getTeamName_simple(0));
		b.putString("TEAM2_NAME",
				game.getTeamName_simple(1));
		f.setArguments(b);
		f.show(this.getFragmentManager(), "firstTeam");
	}

	@Override
	public void onClick_firstTeamDialog(int selectedTeam) {
		// The choice is stored in the model before the normal start routine runs.
		game.setFirstTeam(selectedTeam);
		/**
		 * 先攻チームの設定済なので通常のセット動作ルーチンへ
		 */
		firstTeamSetting();
	}

	/**
	 * The base version only guards against running twice; refresh resets the flag to false.
	 */
	protected void firstTeamSetting() {
		if (isFirstTeamSetting) {
			throw new Error("isFirstPlayerSetting");
		}
	}

	protected int isFinished() {
		if (game == null) {
			LogUtil.e(R.string.error_games_null);
			ErrorUtil.throwError(R.string.error_games_null);
		}
		return game.isFinished();
	}

	/**
	 * Records the winner chosen in the middle dialog, tells the host a leg finished, then either
	 * advances and restarts with the first-team step or ends the set.
	 */
	protected void finishNowGameByMiddle(int team) {
		game.finishNowGameByMiddle(team);
		updateFinishToActivity();
		if (game.hasNextGame()) {
			game.nextGame();
			this.refresh();
			onNewGame();
		} else {
			this.gameSet();
		}
	}

	/**
	 * Same sequence as finishNowGameByMiddle, but records a normal finish with the number of darts
	 * in the last throw.
	 */
	protected void finishNowGame(int team, int lastThrowDarts) {
		game.finishNowGame(team, lastThrowDarts);
		updateFinishToActivity();
		if (game.hasNextGame()) {
			game.nextGame();
			this.refresh();
			onNewGame();
		} else {
			this.gameSet();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.gameactivity_menu, menu);

		menu.findItem(R.id.menu_return_previous_game)
		.setIcon(android.R.drawable.ic_menu_revert).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		menu.findItem(R.id.menu_softKey)
		.setIcon(android.R.drawable.ic_menu_preferences)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		menu.findItem(R.id.menu_share)
		.setIcon(android.R.drawable.ic_menu_share)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		case R.id.menu_return_previous_game:
			returnPreviousGame();
			ret = true;
			break;

		case R.id.menu_share:
			shareByText();
			ret = true;
			break;

		case R.id.menu_exit:
			// Exit is handled by replaying a back key press on the host, with a null event.
			getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null);
			ret = true;
			break;
		default:
			ret = false;
			break;
		}
		return ret;

	}

	/**
	 * The tag lookup keeps a second middle dialog from opening while one is showing. The current
	 * game's hashCode goes along as GAME_ID so the answer can be matched to that game.
	 */
	synchronized protected void showMiddleDialog() {
		String TAG = "middleDialog";
		if(getFragmentManager().findFragmentByTag(TAG) == null){
			MiddleDialogFragment f = new MiddleDialogFragment();
			f.setTargetFragment(this, 0);

			Bundle b = new Bundle();
			b.putString("TEAM1_NAME",
					game.getTeamName_simple(0));
			b.putString("TEAM2_NAME",
					game.getTeamName_simple(1));
			b.putInt("GAME_ID",
					game.getNowGame().hashCode());
			f.setArguments(b);
			f.show(getFragmentManager(), TAG);
		}
	}

	@Override
	public void onClick_middleDialog(int selectedTeam, int gameID) {
		// The answer is ignored when the current game no longer matches the one the dialog was
		// opened for, so a late dialog cannot finish a different game.
		if (game.getNowGame().hashCode() == gameID) {
			finishNowGameByMiddle(selectedTeam);
		}
	}

	/**
	 * Single-row form: one string-array resource gives the labels, and only the first button gets
	 * idIDs.
	 */
	protected final void createSoftKeyboard_createLine( LinearLayout layout,
			int labelID, int idIDs, int style, int layoutIDs,
			int dimenId) {
		String[][] labels = {this.getResources().getStringArray(labelID)};
		int[][] ids = {{idIDs}};
		int[] _layoutID = {layoutIDs};
		crateSoftKeyboard_create(layout,labels,ids,style,
				_layoutID,dimenId);
	}

	/**
	 * Multi-row form: one label string-array resource per row, with button ids passed directly.
	 */
	protected final void createSoftKeyboard_createLine( LinearLayout layout,
			int[] labels, int[][] ids, int style, int[] layoutIDs,
			int dimenId) {
		String[][] labelStr = new String[labels.length][];
		for(int i=0;i<labels.length;i++){
			labelStr[i] = this.getResources().getStringArray(labels[i]);
		}
		crateSoftKeyboard_create(layout,labelStr,ids,style,
				layoutIDs,dimenId);
	}

	/**
	 * Multi-row form where each row's button ids also come from an int-array resource.
	 */
	protected final void createSoftKeyboard_createLine(LinearLayout layout, int[] labels,
			int[] ids, int style, int[] layoutIDs,
			int dimenId) {
		String[][] labelStr = new String[labels.length][];
		int[][] idStr = new int[ids.length][];
		for(int i=0;i<labels.length;i++){
			labelStr[i] = this.getResources().getStringArray(labels[i]);
		}
		for(int i=0;i<ids.length;i++){
			idStr[i] = this.getResources().getIntArray(ids[i]);
			LogUtil.d("ids.length:",""+idStr[i].length);
		}
		crateSoftKeyboard_create(layout,labelStr,idStr,style,
				layoutIDs,dimenId);
	}

	/**
	 * Each labels row becomes a horizontal LinearLayout, with id layoutIDs[i] when present, and
	 * each label becomes a styled Button. A button gets ids[i][j] only when that entry exists, so
	 * shorter id arrays leave the remaining buttons without an assigned id.
	 */
	protected final void crateSoftKeyboard_create(LinearLayout layout,
			String[][] labels, int[][] ids, int style, int[] layoutIDs,
			int dimenId) {
		if (labels == null || ids == null) {
			LogUtil.e(R.string.error_input_is_null);
			ErrorUtil.throwError(R.string.error_input_is_null);
		}
		for (int i = 0; i < labels.length; i++) {
			LinearLayout row;

			row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
			if(layoutIDs != null && layoutIDs.length > i) {
				row.setId(layoutIDs[i]);
			}
			for (int j = 0; j < labels[i].length; j++) {
				Button b = new Button(getContext(), null, style);
				b.setText(labels[i][j]);
				if (ids != null && ids.length > i && ids[i] != null) {
					if(ids[i].length > j) {
						b.setId(ids[i][j]);
						LogUtil.d("ID:",""+ids[i][j]);
					}
				}
				row.addView(b);
				// The layout params are read after addView, because adding the button to the row
				// is what gives it LinearLayout params.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) b.getLayoutParams();
				lp.weight = 1;
				lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
				lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				// A zero own width with weight 1 makes the buttons in a row share its width
				// equally.
				b.setWidth(0);
				// A dimenId of 0 keeps the style's default height.
				if (dimenId != 0) {
					int height = getResources().getDimensionPixelSize(dimenId);
					b.setHeight(height);
				}
				b.setLayoutParams(lp);
			}
			layout.addView(row);
		}
	}

	/**
	 * The cast is valid because onAttach checked that the host implements the listener.
	 */
	public final GamesUpdateNotificationListener getGameUpdateNotification() {
		GamesUpdateNotificationListener listener = (GamesUpdateNotificationListener) this
				.getActivity();
		return listener;
	}

	protected final void updateFinishToActivity() {
		getGameUpdateNotification().onFinishLeg();
	}

	protected final void updateBeforeReverseLegToActivity() {
		getGameUpdateNotification().onBeforeReverseLeg();
	}

	protected final void updateAfterReverseLegToActivity() {
		getGameUpdateNotification().onAfterReverseLeg();
	}

	TextView roboView;

	/**
	 * Adds the robo text row once, at index 1 of TableLayout00_a and spanning two columns. The
	 * roboView null check prevents duplicates; it starts with only the prefix shown.
	 */
	protected void createRoboView() {
		TableLayout layout = (TableLayout) findViewById(R.id.TableLayout00_a);
		if(layout != null && roboView == null) {
			roboView = new TextView(getContext(), null, R.attr.playerNameStyle);
			{
				TableRow r = new TableRow(getContext());
				TableRow.LayoutParams l = new TableRow.LayoutParams();
				l.span = 2;
				r.addView(roboView,l);
				layout.addView(r,1);
				layout.setStretchAllColumns(true);
				setRoboText(null);
			}
		}
	}

	/**
	 * Shows the prefix plus rb, or the prefix alone for null, and remembers rb; without a roboView
	 * it does nothing.
	 */
	protected void setRoboText(String rb) {
		if(roboView != null) {
			StringBuffer b = new StringBuffer(getResources().getString(R.string.robo_last_throws_prefix));
			if(rb != null) {
				b.append(rb);
			}
			roboView.setText(b.toString());
			roboText  = rb;
		}
	}

	private String roboText = "";
	/**
	 * Returns null when no robo row exists; otherwise the last text set, which is null right after
	 * createRoboView.
	 */
	protected String getRoboText() {
		return roboView != null ? roboText : null;
	}
}
