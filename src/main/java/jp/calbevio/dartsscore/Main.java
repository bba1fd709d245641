/*
 * Builds the setup screen for a darts scoring game and starts a match from it. The screen is a row
 * of step panels (game choice, player names, format and options), and as many panels are shown
 * side by side as the display width allows, with action-bar arrows paging through the rest. Each
 * preset is a Seed. A setting the preset fixes has its controls hidden, and a HiddenTextView shows
 * the fixed value instead. The get* methods then return the seed's value rather than the
 * control's. Starting builds a Games object from these values and passes it in an Intent to a game
 * activity. scoreCreate can replace that object with a simulated robot-versus-robot series.
 */
package jp.calbevio.dartsscore;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.calbevio.dartsscore.gameModel.Games;
import jp.calbevio.dartsscore.gameModel.OneDart;
import jp.calbevio.dartsscore.gameModel.ScheduledGames;
import jp.calbevio.dartsscore.gameModel.SetGames;
import jp.calbevio.dartsscore.gameModel.SimpleSetGames;
import jp.calbevio.dartsscore.gameModel.ZeroOneGame;
import jp.calbevio.dartsscore.gameViewF.GameActivity;
import jp.calbevio.dartsscore.gameViewF.ZeroOneView_vsPerson;
import jp.calbevio.dartsscore.gameViewF.ZeroOneView_vsRobot;
import jp.calbevio.dartsscore.util.DeployUtil;

/**
 * Radio buttons are numbered from a base ID plus their index, so a selected index is always
 * recovered as getCheckedRadioButtonId() minus that base.
 */
public class Main extends SherlockActivity {
	private boolean button_41_85 = false;
	private boolean button_60_180 = false;
	private boolean button_tenkey;
	private boolean button_tenkey2 = false;

	LinearLayout layout;
	Resources r;
	/**
	 * Set in onCreate from DeployUtil.isDebuggable for the application context.
	 */
	static public boolean isDebugMode = false;

	/**
	 * Points to the most recently created instance; onCreate assigns it.
	 */
	static public Main mainApp;

	/**
	 * The robot level is sent even for games against a person. The game extra is whatever newGame
	 * last stored in game, so that field must be built before this runs.
	 */
	private void showZeroOneView(Class<?> c) {
		Intent intent = new Intent(this, c);
		intent.setAction(Intent.ACTION_VIEW);
		intent.putExtra(ZeroOneView_vsRobot.ROBOLEVEL_STRING, getRobotLevel());
		intent.putExtra(GameActivity.GameView_Bundle_Game, game);
		 
		startActivity(intent);
	}

	/**
	 * Display-width thresholds in pixels. getChildViewCount counts how many are reached and adds
	 * one: a width of 900 passes 400 and 800, stops at 1200, and gives three panels.
	 */
	final int view_counts[] = { 400, 800, 1200, 1600 };

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		arrow_left = menu.getItem(1);
		arrow_right = menu.getItem(2);
		if (layouts != null) {
			if (getChildViewCount() < layouts.size()) {
				arrow_left.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				arrow_right.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			} else {
				arrow_left.setVisible(false);
				arrow_right.setVisible(false);
			}
		} else {
			arrow_left.setVisible(false);
			arrow_right.setVisible(false);
		}
		return true;
	}

	/**
	 * Null until onCreateOptionsMenu runs; updateChildView checks both before touching them.
	 */
	MenuItem arrow_left, arrow_right;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.main_menu_nstart:
			onNewStartButton(false);
			break;
		case R.id.main_menu_to_left:
			onLeftButton();
			break;
		case R.id.main_menu_to_right:
			onRightButton();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_Sherlock_Light_DarkActionBar);
		super.onCreate(savedInstanceState);
		isDebugMode = DeployUtil.isDebuggable(getApplicationContext());
		mainApp = this;
		createMainView(savedInstanceState);
	}

	/**
	 * The result ranges from 1 (width under 400) to 5 (width 1600 or more).
	 */
	int getChildViewCount() {
		int re = 0;
		WindowManager windowmanager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display disp = windowmanager.getDefaultDisplay();
		int width = disp.getWidth();
		for (int i = 0; i < view_counts.length; i++) {
			if (width < view_counts[i])
				break;
			re++;
		}
		return re + 1;
	}

	/**
	 * The first visible panel is kept as the start of the window, which holds count panels. If the
	 * window would run past the end, it is slid back: with 4 panels, count 3 and first visible at
	 * 2, the gap 4-2-3 is -1, so first becomes 1 and panels 1 to 3 show. When count exceeds the
	 * number of panels, first goes negative and every panel is shown.
	 */
	void updateChildView() {
		int count = getChildViewCount();
		int first = 0;
		for (int it = 0; it < layouts.size(); it++) {
			if (layouts.get(it).getVisibility() == View.VISIBLE) {
				first = it;
				break;
			}
		}
		if (layouts.size() - first - count < 0) {
			first = first + (layouts.size() - first - count);
		}
		for (int it = 0; it < layouts.size(); it++) {
			if (first <= it && it < first + count) {
				layouts.get(it).setVisibility(View.VISIBLE);
			} else {
				layouts.get(it).setVisibility(View.GONE);
			}
		}
		// The arrows exist only after the menu has been created. They are hidden whenever every
		// panel already fits.
		if (arrow_right != null && arrow_left != null) {
			if (count >= layouts.size()) {
				arrow_right.setVisible(false);
				arrow_left.setVisible(false);
			} else {
				arrow_right.setVisible(true);
				arrow_left.setVisible(true);
			}
		}
	}

	/**
	 * A negative left is ignored, which is how onLeftButton signals that the first panel is
	 * already showing. An over-large left is clamped so the window ends on the last panel: 4
	 * panels, 2 shown and left 3 gives left 2.
	 */
	public void update_view(int left) {
		if (left >= 0) {
			int max = layouts.size();
			int show_max = getChildViewCount();
			if (left + show_max > max){
				if(max - show_max < 0){
					left = 0;
				}else{
					left = max - show_max;
				}
			}
			// Every child of layout is hidden, not just the entries in layouts. With a scheduled
			// seed, layouts holds only the first two panels, and this keeps the format and option
			// panels hidden.
			int layout_counts = layout.getChildCount();
			for (int i = 0; i < layout_counts; i++) {
				layout.getChildAt(i).setVisibility(View.GONE);
			}
			for (int i = left; i < left + show_max && i < max; i++) {
				layouts.get(i).setVisibility(View.VISIBLE);
			}
		}
	}

	void onStartButton() {
		// newGame opens the robot or person view directly, while newSwipeGame opens
		// GameSwipeActivity.
		newGame();
	}

	/**
	 * index ends at the last hidden panel before the first visible one. With panels 0 and 1 hidden
	 * and 2 visible, it becomes 1 and the window moves one step left. If panel 0 is visible it
	 * stays -1 and nothing changes.
	 */
	void onLeftButton() {
		int index = -1;
		for (int i = 0; i < layouts.size(); i++) {
			if (layouts.get(i).getVisibility() == View.GONE) {
				index = i;
			} else {
				break;
			}
		}
		update_view(index);
	}

	/**
	 * Starts the window one past the first visible panel, and update_view clamps it at the end. If
	 * no panel is visible, index stays 0.
	 */
	void onRightButton() {
		int index = 0;
		for (int i = 0; i < layouts.size(); i++) {
			if (layouts.get(i).getVisibility() != View.GONE) {
				index = i + 1;
				break;
			}
		}
		update_view(index);
	}

	void onNewStartButton(boolean bScore) {
		newSwipeGame(bScore);
	}

	/**
	 * Two level-4 robots play 100 legs of a 501 SimpleSetGames. Matching the argument order of the
	 * call in newGame, the game has round limit 20, set limit 0 and leg limit 7. Within a leg, the
	 * two sides throw alternately, starting from first, until getScore reports a checkout. The leg
	 * is then recorded for the side that threw last, with finishDarts darts. A leg that throws an
	 * exception is skipped and not recorded.
	 */
	public SetGames scoreCreate() {
		RobotPlayer r1 = new ZeroOneRobotPlayer(4);
		RobotPlayer r2 = new ZeroOneRobotPlayer(4);
		SetGames g = new SimpleSetGames(new String[] { "RobotA-1", "RobotA-2" },
				new String[] { "RobotB-1", "RobotB-2" }, 501, 20, 0, 7, 8, 1,
				0);
		for (int i = 0, first = 0; i < 100; i++) {
			r1.Start();
			r2.Start();
			boolean finish = false;
			int round;
			int teams[] = { 0, 1 };
			RobotPlayer robo[] = { r1, r2 };
			round = 0;
			try {
				while (!finish) {
					for (int p = 0; p < 2; p++) {
						// lastThrowTeam is set before the throw, so when the loop ends it names
						// the side that checked out.
						lastThrowTeam = teams[(first + p) % 2];
						RobotPlayer r = robo[(first + p) % 2];
						finish = getScore(r, ((ZeroOneGame) g.getNowGame())
								.getLast(lastThrowTeam));
						((ZeroOneGame) g.getNowGame()).setScore(lastThrowTeam,
								round, latestPoint);
						if (finish) {
							Log.d("", "");
							break;
						}
					}
					round++;
				}
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
			g.finishNowGame(lastThrowTeam, finishDarts);
			g.nextGame();
			// Both sides at zero legs means nextGame began a new set, so throwing order restarts
			// from side 0. Otherwise the opener rotates each leg.
			if (g.getNowTeamLeg(0) == 0 && g.getNowTeamLeg(1) == 0) {
				first = 0;
			} else {
				first++;
			}
		}
		return g;
	}

	/**
	 * Simulates one three-dart visit with togo points remaining and reports through fields:
	 * latestPoint is the visit's score and finishDarts the darts used on a checkout. A dart is
	 * subtracted only if at least 2 remain afterwards. With 41 left, a single 20 leaves 21 and
	 * counts, but another single 20 would leave 1, so the visit total resets to 0. Only a double
	 * (times 2) that reaches exactly zero finishes. With 40 left, double 20 finishes in one dart.
	 */
	boolean getScore(RobotPlayer r, int togo) {
		int pos = 0;
		for (int d = 0; d < 3; d++) {
			OneDart p = r.next();
			// A missing dart, or a dart numbered -1, resets the visit total to 0 but throwing
			// continues. togo keeps any reduction already made.
			if (p == null) {
				pos = 0;
				continue;
			}
			if (p.getNumber() == -1) {
				pos = 0;
				continue;
			}
			int score = p.getScore();
			if (togo - score > 1) {
				togo -= score;
				pos += score;
				continue;
			}
			if (p.getTimes() == 2 && togo - score == 0) {
				pos += score;
				latestPoint = pos;
				finishDarts = d + 1;
				return true;
			} else {
				pos = 0;
			}
		}
		latestPoint = pos;
		return false;
	}

	/**
	 * Zero-based level, 0 to 5, following str_robo_level. It is added to Intent extras and to
	 * robot names as level+1.
	 */
	public final int getRobotLevel() {
		return nameView_robo_radio.getCheckedRadioButtonId() - nameView_robo_level_radioID;
	}
	/**
	 * Team 2 is either robot names or the typed names. With level index 2 and 2 players, the names
	 * are "Robot Lv.3-1" and "Robot Lv.3-2"; with one player, just "Robot Lv.3". A scheduled
	 * preset reads its own per-set name fields, and if any is empty it returns without starting.
	 * Other presets build a SimpleSetGames from the seed's togo and the getters.
	 */
	private void newGame() {
		String[] t1; // team1
		String[] t2; // team2
		Class<?> view;
		t1 = getTeamName(0);
		if (nameView_robot_ck.isChecked()) {
			view = ZeroOneView_vsRobot.class;
			int num = getNumOfPlayer();
			int level = getRobotLevel();
			t2 = new String[num];
			if (num > 1) {
				for (int i = 0; i < num; i++)
					t2[i] = new StringBuffer("Robot Lv.").append(level + 1).append('-').append(i + 1).toString();
			} else if (num == 1) {
				t2[0] = new StringBuffer("Robot Lv.").append(level + 1).toString();
			}

		} else {
			view = ZeroOneView_vsPerson.class;
			t2 = getTeamName(1);
		}
		if (nowSelectedSeed instanceof ScheduledSeed) {
			ScheduledSeed s = (ScheduledSeed) nowSelectedSeed;
			String[][] name1 = getScheduedPlayerName(s, 0);
			String[][] name2 = getScheduedPlayerName(s, 1);
			if (name1 == null || name2 == null)
				return;
			game = new ScheduledGames();
			
			((ScheduledGames)game).createSchedule(s._togos, name1, name2, s
					.getLegLimits(), s._round_limit, s._set_first, s._leg_first);
		} else {
			game = new SimpleSetGames(t1, t2, nowSelectedSeed._togo, getRoundLimit(), getSetLimit(), getLegLimit(),
					getSetOption(), getLegOption(), -1);
		}
		showZeroOneView(view);
	}

	/**
	 * Builds the game the same way as newGame, but opens GameSwipeActivity and passes an isRobot
	 * flag. When bScore is true, the configured game is discarded and replaced by the scoreCreate
	 * simulation.
	 */
	private void newSwipeGame(boolean bScore) {
		String[] t1; // team1
		String[] t2; // team2
		boolean isRobot = false;
		t1 = getTeamName(0);
		if (nameView_robot_ck.isChecked()) {
			int num = getNumOfPlayer();
			int level = getRobotLevel();
			isRobot = true;
			t2 = new String[num];
			if (num > 1) {
				for (int i = 0; i < num; i++)
					t2[i] = new StringBuffer("Robot Lv.").append(level + 1).append('-').append(i + 1).toString();
			} else if (num == 1) {
				t2[0] = new StringBuffer("Robot Lv.").append(level + 1).toString();
			}

		} else {
			t2 = getTeamName(1);
		}
		if (nowSelectedSeed instanceof ScheduledSeed) {
			ScheduledSeed s = (ScheduledSeed) nowSelectedSeed;
			String[][] name1 = getScheduedPlayerName(s, 0);
			String[][] name2 = getScheduedPlayerName(s, 1);
			if (name1 == null || name2 == null)
				return;
			game = new ScheduledGames();
			
			((ScheduledGames)game).createSchedule(s._togos, name1, name2, s
					.getLegLimits(), s._round_limit, s._set_first, s._leg_first);
		} else {
			game = new SimpleSetGames(t1, t2, nowSelectedSeed._togo, getRoundLimit(), getSetLimit(), getLegLimit(),
					getSetOption(), getLegOption(), -1);
		}
		if(bScore){
			game = scoreCreate();
		}
		Intent intent = new Intent(this, GameSwipeActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.putExtra(ZeroOneView_vsRobot.ROBOLEVEL_STRING, getRobotLevel());
		intent.putExtra(GameSwipeActivity.BUNDLE_ROBO,isRobot);
		intent.putExtra(GameActivity.GameView_Bundle_Game, game);
		 
		startActivity(intent);
	}

	/**
	 * 
	 * @param team
	 *            0 team1. 1 team2
	 */
	private String[][] getScheduedPlayerName(ScheduledSeed s, int team) {
		if (team == 0 || team == 1)
			; // OK!!
		else {
			Log.e("getScheduledPlayerName", "team invalid value");
			throw new Error();
		}
		final int max = s.getGameCount();
		String re[][] = new String[max][];
		for (int i = 0; i < max; i++) {
			int player = s._num_of_players.get(i);
			re[i] = new String[player];
			for (int j = 0; j < player; j++) {
				EditText v1 = (EditText) findViewById(nameView_scheduled_editID + s.getEditId(team, i, j));
				String str = v1.getText().toString();
				if (str.length() == 0)
					return null;
				re[i][j] = str;
			}
		}
		return re;
	}

	/**
	 * When the seed leaves the player count open (or no seed is selected), the count is the
	 * checked button's index plus one. The first button means 1 player. Otherwise the seed's fixed
	 * count is used.
	 */
	public int getNumOfPlayer() {
		if (nowSelectedSeed == null || nowSelectedSeed.enablePlayerInTeam() == true) {
			int _num;
			if (nameView_players_radio != null) {
				_num = nameView_players_radio.getCheckedRadioButtonId() - nameView_players_radioID + 1;
			} else {
				_num = 1;
			}
			return _num;
		} else {
			return nowSelectedSeed._players_in_team;
		}
	}

	/**
	 * Maps the checked index through roundformat_res, so the third button gives 30. An index out
	 * of range, or a missing group, falls back to round_default, which is 15 rounds.
	 */
	public int getRoundLimit() {
		if (nowSelectedSeed == null || nowSelectedSeed.enableRoundLimit() == true) {
			int round;
			if (formatView_round_radio != null) {
				round = formatView_round_radio.getCheckedRadioButtonId() - radioID_roundformat;
				if (round >= 0 && round < roundformat_res.length) {
					round = roundformat_res[round];
				} else {
					round = roundformat_res[round_default];
				}
			} else {
				round = roundformat_res[round_default];
			}
			return round;
		} else {
			return nowSelectedSeed._round_limit;
		}

	}

	/**
	 * The radio choice maps through setoptions, and the final-set checkbox adds its bit. Index 2
	 * with the box checked gives Set_Leg2ndThrow | Set_FinalSetFirstLeg = 0x402. A seed that fixes
	 * the option returns its stored word unchanged.
	 */
	public int getSetOption() {
		if (nowSelectedSeed == null || nowSelectedSeed.enableSet1stThrowOption() == true) {
			int ck = 0;
			if (optionView_finalset_firstleg_ck.isChecked())
				ck |= Seed.Set_FinalSetFirstLeg;

			if (optionView_set_radio != null) {
				int index = optionView_set_radio.getCheckedRadioButtonId() - radioID_setoption;
				if (index < 0 || index >= setoptions.length)
					index = 0;
				return setoptions[index] | ck;
			} else {
				return setoptions[0] | ck;
			}
		} else {
			return nowSelectedSeed._set_first_team;
		}
	}

	/**
	 * The radio index maps through legoptions. Either or both checkbox bits (0x400 and 0x800) are
	 * ORed in. A seed that fixes the option supplies its own word.
	 */
	public int getLegOption() {
		if (nowSelectedSeed == null || nowSelectedSeed.enableLeg1stThrowOption() == true) {
			int ck1 = 0, ck2 = 0;
			if (optionView_finalset_finalleg_ck.isChecked())
				ck1 = Seed.Leg_FinalSetFinalLeg;
			if (optionView_finalleg_ck.isChecked())
				ck2 = Seed.Leg_FinalLeg;
			if (optionView_set_radio != null) {
				int index = optionView_leg_radio.getCheckedRadioButtonId() - radioID_legoption;
				if (index < 0 || index >= legoptions.length)
					index = 0;
				return legoptions[index] | ck1 | ck2;
			} else {
				return legoptions[0] | ck1 | ck2;
			}
		} else {
			return nowSelectedSeed._leg_first_team;
		}

	}

	/**
	 * Reads the first getNumOfPlayer fields of the team's list in order. Text is taken as typed,
	 * and empty names are not rejected here.
	 */
	public String[] getTeamName(int team) {
		final int n = getNumOfPlayer();
		ArrayList<EditText> e;
		if (team == 0) {
			e = team1Names;
		} else {
			e = team2Names;
		}
		String[] s = new String[n];
		for (int i = 0; i < n; i++) {
			s[i] = e.get(i).getText().toString();
		}
		return s;
	}

	/**
	 * Returns legs needed to win a set, not the best-of count. The control maps through
	 * setformat_res ("Best of 5 Leg" gives 3). A fixed seed computes (best_of_legs+1)/2, so 5
	 * gives 3, and None (0) gives 0.
	 */
	public int getLegLimit() {
		int lleg;
		if (nowSelectedSeed == null || nowSelectedSeed.enableSetFormat() == true) {
			int n = formatView_set_radio.getCheckedRadioButtonId() - radioID_setformat;
			if (n < setformat_res.length) {
				lleg = setformat_res[n];
			} else {
				lleg = 0;
			}
		} else {
			lleg = (nowSelectedSeed._best_of_legs + 1) / 2;
		}
		return lleg;
	}

	/**
	 * Same scheme for sets: "Best of 3 Set" gives 2, and a seed's best_of_sets of 5 gives 3.
	 */
	public int getSetLimit() {
		int lset;
		if (nowSelectedSeed == null || nowSelectedSeed.enableGameFormat() == true) {
			int n = formatView_game_radio.getCheckedRadioButtonId() - radioID_gameformat;
			if (n < gameformat_res.length) {
				lset = gameformat_res[n];
			} else {
				lset = 0;
			}
		} else {
			lset = (nowSelectedSeed._best_of_sets + 1) / 2;
		}
		return lset;
	}

	/**
	 * Shows the first n name fields of team 1, then of team 2, and hides the rest. Team 2 is left
	 * alone while the robot box is checked, because the robot listener keeps those fields hidden.
	 */
	private void update_Players() {
		int n = getNumOfPlayer();
		ArrayList<EditText> now = team1Names;
		for (int i = 0; i < plnameIds.length; i++) {
			for (int j = 0; j < playerNames[i].length; j++) {
				View v = now.get(j);
				if (v != null) {
					if (j >= n) {
						v.setVisibility(View.GONE);
					} else {
						v.setVisibility(View.VISIBLE);
					}
				}
			}
			if (nameView_robot_ck.isChecked())
				break;
			now = team2Names;
		}
	}

	LinearLayout nameView_simple;
	/**
	 * Listed in the same order that makeSetFirstString uses for the setleg_setoption labels, so a
	 * radio index and a label index name the same option.
	 */
	final int[] setoptions = { Seed.Set_Leg1stThrow, Seed.Set_SetOnlyFirstlegAlterRoll, Seed.Set_Leg2ndThrow,
			Seed.Set_SetOnlyFirstLeg1stThrow };
	/**
	 * Maps leg-option radio index to its SetGames.Leg1st_ flag, in the label order of
	 * setleg_legoption.
	 */
	final int[] legoptions = { SetGames.Leg1st_ChangeLast, SetGames.Leg1st_Fix, SetGames.Leg1st_LastLoser };
	/**
	 * Base added to getEditId to form the ID of each scheduled name field.
	 */
	final int nameView_scheduled_editID = 0x40000000;
	/**
	 * Base IDs for the player-count and robot-level radio groups. Button i gets base+i, which
	 * getNumOfPlayer and getRobotLevel subtract back out.
	 */
	final int nameView_players_radioID = 0x44000;
	final int nameView_robo_level_radioID = 0x44600;
	final int nameView_robo_check = 0x44650;
	MainViewChildLayout nameView;
	final String[] str_robo_level = { "Level1", "Level2", "Level3", "Level4", "Level5", "Level6" };
	RadioGroup nameView_players_radio;
	RadioGroup nameView_robo_radio;
	CheckBox nameView_robot_ck;
	final String robot_string = "vs Robot";

	/**
	 * Four fields per team in screen order, filled by Create_Names. Their visibility tracks the
	 * chosen player count.
	 */
	ArrayList<EditText> team1Names;
	ArrayList<EditText> team2Names;
	/**
	 * Field j of a team gets this base plus j.
	 */
	final int team1PlayerNameEditID = 0x44400;
	final int team2PlayerNameEditID = 0x44500;
	final int[] plnameIds = { team1PlayerNameEditID, team2PlayerNameEditID };

	MainViewChildLayout optionView;
	RadioGroup optionView_set_radio;
	RadioGroup optionView_leg_radio;
	CheckBox optionView_finalset_firstleg_ck;
	CheckBox optionView_finalset_finalleg_ck;
	CheckBox optionView_finalleg_ck;

	/**
	 * Built by newGame or newSwipeGame just before it is sent as an Intent extra.
	 */
	Games game;

	/**
	 * Maps each game radio button's ID (0x40000 plus its index) to its preset.
	 */
	Map<Integer, Seed> _seed;
	final int radioID_roundformat = 0x41600;
	final String[] str_roundformat = {
			"12(36darts limit)",
			"15(45darts limit)",
			"30(90darts limit)",
			"60(180darts limit)",
			"100(300darts limit)"
	};
	final int over_501_round_default = 2;
	/**
	 * Index into roundformat_res: 1 selects 15 rounds. It is the initial choice and the fallback.
	 */
	final int round_default = 1;
	final int[] roundformat_res = { 12, 15, 30, 60, 100 };
	RadioGroup formatView_round_radio;
	final int radioID_setformat = 0x41500;
	final String[] str_setformat =   { "Endless", "1Leg","Best of 3 Leg", "Best of 5 Leg", "Best of 9 Leg" };
	/**
	 * Legs needed to win a set per label, such as Best of 9 giving 5. Endless maps to 0.
	 */
	final int[] setformat_res    = {   0,          1,     2,               3,                5 };
	RadioGroup formatView_set_radio;
	final int radioID_gameformat = 0x41000;
	final String[] str_gameformat = { "Endless", "1Set","Best of 3 Set", "Best of 5 Set" };
	/**
	 * Sets needed to win the match per label, with Endless as 0.
	 */
	final int[] gameformat_res    = {   0,          1,     2,             3 };
	RadioGroup formatView_game_radio;
	/**
	 * The panels the arrows page through. Normally all four; for a scheduled preset, only the game
	 * and name panels.
	 */
	ArrayList<MainViewChildLayout> layouts;
	/**
	 * Each list holds the real controls for one setting, followed by the HiddenTextView that shows
	 * the seed's fixed value. gameRadioChange.other switches each list as a unit.
	 */
	ArrayList<View> players_in_team;
	ArrayList<View> round_format;
	ArrayList<View> set_format;
	ArrayList<View> game_format;
	ArrayList<View> set_first_team;
	ArrayList<View> leg_first_team;

	/**
	 * Starts hidden. other() recognises these by their exact class, so subclassing them would
	 * change which views it treats as value displays.
	 */
	final class HiddenTextView extends TextView {
		public HiddenTextView() {
			super(Main.this);
			this.setVisibility(View.GONE);
		}
	}

	/**
	 * A vertical, bordered panel 800 px wide with layout weight 1, headed by a step number and a
	 * title. Each get* helper only builds a view, so it can be placed in another container. Each
	 * add* helper also appends the view to this panel.
	 */
	class MainViewChildLayout extends LinearLayout {
		Context cont = Main.this;
		TextView step_view;

		public MainViewChildLayout(String title, int step) {
			super(Main.this);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(800, LayoutParams.MATCH_PARENT, 1);
			this.setLayoutParams(p);
			this.setOrientation(LinearLayout.VERTICAL);
			this.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.mainviewchild_border));
			setStep_and_Title(title, step);
		}

		/**
		 * セットアップ
		 */
		private void setStep_and_Title(String title, int step) {
			step_view = new TextView(cont);
			step_view.setText("<Step" + step + ">");
			step_view.setTextColor(getResources().getColor(R.color.title_text));
			step_view.setBackgroundColor(getResources().getColor(R.color.title_background));
			step_view.setGravity(Gravity.CENTER);
			float fontSize = getResources().getDimension(R.dimen.Main_title_font_size);
			step_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			addView(step_view);

			TextView v = new TextView(cont);
			v.setText(title);
			v.setTextColor(getResources().getColor(R.color.title_text));
			v.setBackgroundColor(getResources().getColor(R.color.title_background));
			v.setGravity(Gravity.CENTER);
			v.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			this.addView(v);
		}

		/**
		 * Top-level section header, sized by Main_1stheader_font_size.
		 */
		private TextView get1stHeader(String s) {
			TextView v = new TextView(cont);
			v.setText(s);
			v.setGravity(Gravity.CENTER);
			v.setTextColor(getResources().getColor(R.color.header1st_text));
			v.setBackgroundColor(getResources().getColor(R.color.header1st_background));
			v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			float fontSize = getResources().getDimension(R.dimen.Main_1stheader_font_size);
			v.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			return v;
		}

		public TextView add1stHeader(String s) {
			TextView v = get1stHeader(s);
			addView(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			return v;
		}
		
		/**
		 * Used to insert headers inside the game RadioGroup, just before the first button of each
		 * preset kind.
		 */
		public TextView add1stHeaderToView(String s, ViewGroup v,int index){
			TextView a = get1stHeader(s);
			v.addView(a, index);
			return a;
		}

		private TextView get2ndHeader(String s) {
			TextView v = new TextView(cont);
			v.setText(s);
			v.setTextColor(getResources().getColor(R.color.header2nd_text));
			v.setBackgroundColor(getResources().getColor(R.color.header2nd_background));
			v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			float fontSize = getResources().getDimension(R.dimen.Main_2ndheader_font_size);
			v.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			return v;
		}

		public TextView add2ndHeader(String s) {
			TextView v = get2ndHeader(s);
			addView(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			return v;
		}

		public TextView add2ndHeaderToView(String s,ViewGroup parent,int index){
			TextView v = get2ndHeader(s);
			parent.addView(v,index);
			return v;
		}
		/**
		 * Built through getHiddenTextView so it shares the radio text colour.
		 */
		public HiddenTextView getHiddenTextView() {
			HiddenTextView t = new HiddenTextView();
			t.setTextColor(getResources().getColor(R.color.radio_text));
			return t;
		}

		public HiddenTextView addHiddenTextView() {
			HiddenTextView t = getHiddenTextView();
			addView(t);
			return t;
		}

		/**
		 * visible false creates the field already hidden, which is how the extra player name
		 * fields start out.
		 */
		public EditText getEditText(int id, String default_str, boolean visible) {
			EditText e = new EditText(cont);
			e.setText(default_str);
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			l.setMargins(0, 1, 0, 1);
			e.setLayoutParams(l);
			e.setId(id);
			e.setBackgroundColor(getResources().getColor(R.color.playername_input_background));
			if (!visible)
				e.setVisibility(View.GONE);
			return e;
		}

		public EditText addEditText(int id, String default_str, boolean visible) {
			EditText e = getEditText(id, default_str, visible);
			addView(e);
			return e;
		}

		public CheckBox getCheckBox(int id, String str) {
			CheckBox c = new CheckBox(cont);
			c.setText(str);
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			c.setLayoutParams(l);
			c.setTextColor(getResources().getColor(R.color.radio_text));
			c.setId(id);
			return c;
		}

		public CheckBox addCheckBox(int id, String str) {
			CheckBox c = getCheckBox(id, str);
			addView(c);
			return c;
		}

		/**
		 * RadioGroup のセットアップ
		 */
		public RadioGroup getRadioGroup(String[] str, int ID, int checked,
				RadioGroup.OnCheckedChangeListener listener) {
			if (str == null) {
				Log.e("addRadioGroup", "str is null");
				throw new Error();
			}
			if (checked < 0 || checked >= str.length) {
				Log.e("addRadioGroup", "checked index out of bounds");
				throw new Error();
			}
			RadioGroup g = new RadioGroup(cont);
			g.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			g.clearCheck();
			for (int i = 0; i < str.length; i++) {
				RadioButton b = new RadioButton(cont);
				b.setId(ID + i);
				b.setText(str[i]);
				b.setTextColor(getResources().getColor(R.color.radio_text));
				g.addView(b);
				if (i == checked) {
					b.setChecked(true);
				}
			}
			if (listener != null) {
				g.setOnCheckedChangeListener(listener);
			}
			return g;
		}

		public RadioGroup addRadioGroup(String[] str, int ID, int checked,
				RadioGroup.OnCheckedChangeListener listener) {
			RadioGroup g = getRadioGroup(str, ID,
					checked, listener);
			addView(g);
			return g;
		}
	}

	/**
	 * Starts as the first preset, matching the radio button checked at creation. It can become
	 * null if the listener receives an ID not in _seed, and every getter then treats all options
	 * as user-chosen.
	 */
	Seed nowSelectedSeed;
	final int radioID_setoption = 0x42000;
	final int checkID_lastset_firstleg = 0x42100;
	final int checkID_lastleg = 0x42200;
	final int checkID_lastset_lastleg = 0x42300;
	final int radioID_legoption = 0x43000;
	
	/**
	 * Runs when a game preset is picked. It records the seed, refreshes the player name fields,
	 * hides the current name block, and rebuilds the screen for the scheduled or the plain kind.
	 */
	RadioGroup.OnCheckedChangeListener gameRadioChange = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			Seed s = _seed.get(checkedId);
			nowSelectedSeed = s;
			update_Players();
			if (s != null) {
				eraseNow();
				if (s instanceof ScheduledSeed) {
					scheduled((ScheduledSeed) s);
				} else {
					other(s);
				}
			}
		}

		// Before any switch, the current block is the simple name block.
		private void eraseNow() {
			if (nowNameView == null) {
				nowNameView = nameView_simple;
			}
			nowNameView.setVisibility(View.GONE);
		}

		// A scheduled preset carries its own format and options, so paging is limited to the first
		// two panels. Its name block is built once per seed and cached in name_scheduled_map, so
		// later selections reuse it with the typed names kept. For each set, the block has a
		// "<SetN>" header with the set's format, then each team's header and its player fields.
		private void scheduled(ScheduledSeed s) {
			layouts.clear();
			int i;
			for (i = 0; i < 2; i++) {
				layouts.add((MainViewChildLayout) layout.getChildAt(i));
			}
			update_view(0);
			LinearLayout views = name_scheduled_map
					.get(nowSelectedSeed);
			if (views == null) {
				views = new LinearLayout(Main.this);
				views.setOrientation(LinearLayout.VERTICAL);
				name_scheduled_map.put(nowSelectedSeed, views);
			} else {
				views.setVisibility(View.VISIBLE);
				nowNameView = views;
				return;
			}
			final int count = s.getGameCount();
			String[] formats = s.getGameFormats();
			Integer[] p = s.getNumOfPlayers();
			// Each field's ID is nameView_scheduled_editID plus getEditId(team, set, player), the
			// same key getScheduedPlayerName reads. Its default text comes from
			// getDefaultPlayerNames.
			for (i = 0; i < count; i++) {
				views.addView(nameView.get1stHeader(new StringBuffer("<Set")
						.append(i + 1).append(">\n").append(formats[i])
						.toString()));
				String[] t = { "Team1", "Team2" };
				for (int j = 0; j < t.length; j++) {
					views.addView(nameView.get2ndHeader(t[j]));
					for (int k = 0; k < p[i]; k++) {
						views.addView(nameView.getEditText(
								nameView_scheduled_editID + s.getEditId(j, i, k),
								s.getDefaultPlayerNames(j, i, k), true));
					}
				}
			}
			nameView.addView(views, new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT));
			nowNameView = views;
		}

		// Restores all four panels to paging and shows the simple name block. For each setting,
		// the real controls show when the seed leaves it open, and the HiddenTextView shows the
		// seed's text when the seed fixes it. QuickStartSeed(501, 5) hides the set format radio
		// and shows "Best of 5legs" instead.
		private void other(Seed s) {
			layouts.clear();
			int i;
			for (i = 0; i < layout.getChildCount(); i++) {
				layouts.add((MainViewChildLayout) layout.getChildAt(i));
			}
			update_view(0);
			nameView_simple.setVisibility(View.VISIBLE);
			nowNameView = nameView_simple;
			Object views[] = { players_in_team, set_format, game_format,
					set_first_team, leg_first_team, round_format };
			boolean view_enables[] = { s.enablePlayerInTeam(),
					s.enableSetFormat(), s.enableGameFormat(),
					s.enableSet1stThrowOption(), s.enableLeg1stThrowOption(),
					s.enableRoundLimit() };
			boolean view_enables2[] = { !s.enablePlayerInTeam(),
					!s.enableSetFormat(), !s.enableGameFormat(),
					!s.enableSet1stThrowOption(), !s.enableLeg1stThrowOption(),
					!s.enableRoundLimit() };

			String view_str[] = { s.getPlayersString(),
					s.getSetFormatString(),
					s.getGameFormatString(),
					s.getSetFirstTeamString(),
					s.getLegFirstTeamString(),
					s.getRoundLimitString() };
			for (i = 0; i < views.length; i++) {
				ArrayList<View> array = (ArrayList<View>) views[i];
				for (int j = 0; j < array.size(); j++) {
					View v = array.get(j);
					if (v.getClass() != HiddenTextView.class) {
						v.setVisibility(view_enables[i] ? View.VISIBLE
								: View.GONE);
					} else {
						v.setVisibility(view_enables2[i] ? View.VISIBLE
								: View.GONE);
						if (view_str[i] != null) {
							((TextView) v).setText(view_str[i]);
						}
					}
				}
			}
			// For starting scores above 501, the third round option (30 rounds, 90 darts) is
			// preselected.
			if(s._togo > 501){
				if(formatView_round_radio != null){
					if (formatView_round_radio.getChildCount() > 2) {
						RadioButton r = (RadioButton) formatView_round_radio
								.getChildAt(2);
						r.setChecked(true);
					}
				}
			}
		}
	};

	/**
	 * Creates the fixed preset list, registers each preset under radio ID 0x40000 plus its index,
	 * and lists them by toString in one radio group. Section headers are then placed before the
	 * first preset of each kind.
	 */
	protected void Create_Games(int nStep) {
		int main_radioID = 0x40000;
		int nID = 0;
		// Two customised presets fix every option. For example, the first plays 501 with 1 player
		// per team, a limit of 15 rounds, and best of 5 sets of best of 5 legs.
		Seed seed[] = { new TogoSeed(501), new TogoSeed(1001),
				new TogoSeed(301), new TogoSeed(701),
				new QuickStartSeed(501, -1), new QuickStartSeed(501, 3),
				new QuickStartSeed(501, 5), new QuickStartSeed(501, 9),
				new Seed(501, 1, 15, 5, 5, Seed.Set_Leg1stThrow,
						SetGames.Leg1st_ChangeLast | Seed.Leg_FinalLeg),
				new Seed(501, 2, 15, 5, 5, Seed.Set_Leg1stThrow | Seed.Set_FinalSetFirstLeg,
						SetGames.Leg1st_ChangeLast | Seed.Leg_FinalSetFinalLeg),
				new ScheduledSeed_TDO(nID++),
		};
		_seed = new HashMap<Integer, Seed>();
		nowSelectedSeed = seed[0];
		ArrayList<String> str = new ArrayList<String>(seed.length);
		int i;
		for (i = 0; i < seed.length; i++) {
			str.add(seed[i].toString());
			_seed.put(main_radioID + i, seed[i]);
		}
		final MainViewChildLayout gameView = new MainViewChildLayout("Game",
				nStep);
		gameView.add1stHeader("01-Games");
		RadioGroup g = gameView.addRadioGroup(str.toArray(new String[str.size()]), main_radioID, 0,
				gameRadioChange);
		int head_01_games = -1;
		int head_QuickStart = -1;
		int head_customize = -1;
		int head_scheduled = -1;
		for (i = 0; i < seed.length; i++) {
			if (head_QuickStart == -1
					&& seed[i].getClass() == QuickStartSeed.class) {
				head_QuickStart = i;
			}
			if (head_01_games == -1
					&& (seed[i].getClass() == TogoSeed.class)) {
				head_01_games = i;
			}
			if (head_customize == -1 && seed[i].getClass() == Seed.class) {
				head_customize = i;
			}
			if (head_scheduled == -1
					&& seed[i] instanceof ScheduledSeed) {
				head_scheduled = i;
			}
		}
		// Headers are inserted from the highest index down (10, 8, 4, 0 for this list), so each
		// insertion leaves the positions still to be used unshifted.
		gameView.add2ndHeaderToView("Scheduled", g, head_scheduled);
		gameView.add2ndHeaderToView("Customized", g, head_customize);
		gameView.add2ndHeaderToView("QuickStart", g, head_QuickStart);
		gameView.add2ndHeaderToView("01-Games", g, head_01_games);
		layouts.add(gameView);
		layout.addView(gameView);
	}

	/**
	 * A fixed schedule of sets. Each set has its own starting score, players per team, best-of
	 * legs, leg opener and round limit, kept in parallel lists indexed by set. It uses Seed's
	 * no-argument constructor, so all enable* flags are false.
	 */
	abstract class ScheduledSeed extends Seed {
		public ScheduledSeed(int id) {
			super();
			this.id = id;
		}

		ArrayList<Integer> _togos; 
		ArrayList<Integer> _num_of_players;
		ArrayList<Integer> _best_of_legs;
		int _set_first;
		ArrayList<Integer> _leg_first;
		ArrayList<Integer> _round_limit;
		private int id;
		int game_count;
		final int nMax = 6;

		/**
		 * game_count comes from togos, and each other array is copied into its list in order.
		 */
		protected void setParams(int[] togos, int[] num_of_players,
				int[] best_of_legs, int set_first, int[] leg_first,
				int[] round_limit) {
			this.game_count = togos.length;
			if (num_of_players.length != this.game_count
					&& best_of_legs.length != this.game_count
					&& leg_first.length != this.game_count
					&& round_limit.length != this.game_count) {
				throw new Error();
			}
			_set_first = set_first;
			_togos = new ArrayList<Integer>(togos.length);
			int i;
			for (i = 0; i < togos.length; i++) {
				_togos.add(togos[i]);
			}
			_num_of_players = new ArrayList<Integer>(num_of_players.length);
			for (i = 0; i < num_of_players.length; i++) {
				_num_of_players.add(num_of_players[i]);
			}
			_best_of_legs = new ArrayList<Integer>(best_of_legs.length);
			for (i = 0; i < best_of_legs.length; i++) {
				_best_of_legs.add(best_of_legs[i]);
			}
			_leg_first = new ArrayList<Integer>(leg_first.length);
			for (i = 0; i < leg_first.length; i++) {
				_leg_first.add(leg_first[i]);
			}
			_round_limit = new ArrayList<Integer>(round_limit.length);
			for (i = 0; i < round_limit.length; i++) {
				_round_limit.add(round_limit[i]);
			}
		}

		public int getId() {
			return id;
		}

		/**
		 * Packs team, set and player into consecutive 6-bit fields below the id. For id 0, team 1,
		 * set 2 and player 3: ((1<<6)+2)<<6 plus 3 gives 4227. Each part must stay under 64 for
		 * keys not to overlap.
		 */
		public int getEditId(int team, int set, int num) {
			return ((((((getId() << nMax) + team) << nMax) + set) << nMax) + num);
		}

		/**
		 * Converts best-of counts to legs needed to win, per set: 3 becomes 2 and 1 stays 1.
		 */
		public ArrayList<Integer> getLegLimits() {
			ArrayList<Integer> r = new ArrayList<Integer>(_best_of_legs.size());
			Iterator<Integer> i = _best_of_legs.iterator();
			while (i.hasNext()) {
				r.add((i.next() + 1) / 2);
			}
			return r;
		}

		public int getGameCount() {
			return game_count;
		}

		/**
		 * Describes each set by starting score, players and legs. Sets are passed as None, so no
		 * set part appears.
		 */
		public String[] getGameFormats() {
			int c = getGameCount();
			String[] r = new String[c];
			for (int i = 0; i < c; i++) {
				r[i] = makeGameFormatString(_togos.get(i),
						_num_of_players.get(i), _best_of_legs.get(i), 0);
			}
			return r;
		}

		public Integer[] getNumOfPlayers() {
			Integer[] n = new Integer[_num_of_players.size()];
			return _num_of_players.toArray(n);
		}

		abstract String getDefaultPlayerNames(int team, int set, int num);
	}

	/**
	 * A seven-set schedule: one four-a-side 1001 single leg, two doubles 501 sets and four singles
	 * 501 sets, each best of 3 legs after the first.
	 */
	final class ScheduledSeed_TDO extends ScheduledSeed {
		private int id;

		final int togos[] = { 1001, 501, 501, 501, 501, 501, 501 };
		final int players[] = { 4, 2, 2, 1, 1, 1, 1 };
		final int best_of_legs[] = { 1, 3, 3, 3, 3, 3, 3 };
		final int leg_first[] = { 4, 1, 1, 1, 1, 1, 1 };
		final int round_limit[] = { 30, 15, 15, 15, 15, 15, 15 };

		public ScheduledSeed_TDO(int id) {
			super(id);
			setParams(togos, players, best_of_legs, Set_SetOnlyFirstLeg1stThrow,
					leg_first, round_limit);
		}

		@Override
		public String toString() {
			return "League(Q:1001x1-D:501x2-S:501x4)";
		}

		@Override
		public int getId() {
			return id;
		}

		@Override
		String getDefaultPlayerNames(int team, int set, int num) {
			String teamS;
			if (team == 0) {
				teamS = "PlayerA-";
			} else {
				teamS = "PlayerB-";
			}
			int pre = 0;
			switch (set) {
			case 0:
			case 1:
			case 3:
				pre = 0;
				break;
			case 2:
			case 5:
				pre = 2;
				break;
			case 4:
				pre = 1;
				break;
			case 6:
				pre = 3;
				break;
			default:
				break;
			}
			return new StringBuffer(teamS).append(pre + 1 + num).toString();
		}
	}

	/**
	 * Seven single-player, one-leg 501 sets with round limits from 1 to 150. Its default names are
	 * always the team prefix plus num+1.
	 */
	final class ScheduledSeed_Test extends ScheduledSeed {
		private int id;

		final int togos[] = { 501, 501, 501, 501, 501, 501, 501 };
		final int players[] = { 1, 1, 1, 1, 1, 1, 1 };
		final int best_of_legs[] = { 1, 1, 1, 1, 1, 1, 1 };
		final int leg_first[] = { 4, 1, 1, 1, 1, 1, 1 };
		final int round_limit[] = { 15, 20, 10, 1, 2, 40, 150 };

		public ScheduledSeed_Test(int id) {
			super(id);
			setParams(togos, players, best_of_legs, Set_SetOnlyFirstLeg1stThrow,
					leg_first, round_limit);
		}

		@Override
		public String toString() {
			return "League(Test)";
		}

		@Override
		public int getId() {
			return id;
		}

		@Override
		String getDefaultPlayerNames(int team, int set, int num) {
			String teamS;
			if (team == 0) {
				teamS = "PlayerA-";
			} else {
				teamS = "PlayerB-";
			}
			int pre = 0;
			switch (set) {
			case 1:
				;
			}
			return new StringBuffer(teamS).append(pre + 1 + num).toString();
		}
	}

	/**
	 * A preset for a game. Any parameter passed as None (0) stays open for the user. A non-zero
	 * parameter fixes that setting and hides its controls.
	 */
	class Seed {
		public final static int None = 0;
		public static final int EndLess = -1;
		private String legFirstTeam;
		private String setFirstTeam;
		private String toStr;
		private String setFormatStr;
		private String gameFormatStr;
		private String roundLimit;
		private String playersStr;

		public Seed() {
		}

		/**
		 * Rejects, with Error: best-of values that are not None, EndLess or odd and positive; togo
		 * below 2; players outside 1 to 4 unless 0; and negative round limits. It then records
		 * which parameters were None and builds the display strings once.
		 */
		public Seed(int togo, int players_in_team, int round_limit,
				int best_of_sets, int best_of_legs, int set_first_team,
				int leg_first_team) {
			if (best_of_legs != EndLess) {
				if (best_of_legs != None) {
					if (best_of_legs < 0 || best_of_legs % 2 == 0) {
						Log.e("Seed", "best_of_legs value fail:"
								+ best_of_legs);
						throw new Error();
					}
				}
			}
			if (best_of_sets != EndLess) {
				if (best_of_sets != None) {
					if (best_of_sets < 0 || best_of_sets % 2 == 0) {
						Log.e("Seed", "best_of_sets value fail:"
								+ best_of_sets);
						throw new Error();
					}
				}
			}
			if (togo < 2) {
				Log.e("Seed", "togo value fail:" + togo);
				throw new Error();
			}

			if (players_in_team != 0) {
				if (players_in_team < 1 || players_in_team > 4) {
					Log.e("Seed", "players_in_team value invalid:"
							+ players_in_team);
					throw new Error();
				}
			}
			if (round_limit < 0) {
				Log.e("Seed", "round_limit value invalid:" + round_limit);
				throw new Error();
			}
			_togo = togo;
			_best_of_legs = best_of_legs;
			_best_of_sets = best_of_sets;
			_set_first_team = set_first_team;
			_leg_first_team = leg_first_team;
			_players_in_team = players_in_team;
			_round_limit = round_limit;
			b_best_of_legs = (_best_of_legs == None);
			b_best_of_sets = (_best_of_sets == None);
			b_players_in_team = (_players_in_team == None);
			b_set_first_team = (_set_first_team == None);
			b_leg_first_team = (_leg_first_team == None);
			b_round_limit = (_round_limit == None);
			makeToString();
		}

		private int _togo;
		private int _best_of_legs;
		private int _best_of_sets;
		private int _set_first_team;
		private int _leg_first_team;
		private int _players_in_team;
		private int _round_limit;

		/**
		 * Reports an endless leg count as None.
		 */
		public int getLegLimit() {
			return _best_of_legs == EndLess ? None : _best_of_legs;
		}

		public int getSetLimit() {
			return _best_of_sets == EndLess ? None : _best_of_sets;
		}

		private boolean b_best_of_legs;
		private boolean b_best_of_sets;
		private boolean b_players_in_team;
		private boolean b_set_first_team;
		private boolean b_leg_first_team;
		private boolean b_round_limit;

		/**
		 * Leg_FinalLeg and Set_FinalSetFirstLeg share 0x400, but one goes into the leg option word
		 * and the other into the set option word, so they never meet. The low bits 0x01 to 0x08
		 * pick the set-level opener.
		 */
		public final static int Leg_FinalLeg = 0x400;
		public final static int Set_FinalSetFirstLeg = 0x400;
		public final static int Leg_FinalSetFinalLeg = 0x800;

		public final static int Set_Leg1stThrow = 0x01;
		public final static int Set_Leg2ndThrow = 0x02;
		public final static int Set_SetOnlyFirstLeg1stThrow = 0x04;
		public final static int Set_SetOnlyFirstlegAlterRoll = 0x08;

		/**
		 * Produces "togo(players/sets/legs)", leaving out empty parts, and also stores each part
		 * for the get*String methods. TogoSeed(501) yields "501". QuickStartSeed(501, -1) yields
		 * "501(Endless)". Parts are ordered players, then sets, then legs.
		 */
		protected final String makeGameFormatString(int nTogo,
				int num_of_players, int best_of_leg, int best_of_set) {
			StringBuffer b = new StringBuffer();
			StringBuffer gameFormat = new StringBuffer();
			StringBuffer players = new StringBuffer();
			StringBuffer setFormat = new StringBuffer();

			// Append Togo
			b.append(Integer.toString(nTogo));

			// Append Player Number
			if (num_of_players != 0) {
				String[] s = getResources().getStringArray(R.array.team_player);
				// Uses the team_player resource label when the count is within the array, and
				// otherwise writes the number followed by "players".
				if (num_of_players - 1 < s.length) {
					players.append(s[num_of_players - 1]);
				} else {
					players.append(Integer.toString(num_of_players));
					players.append("players");
				}
			}

			// Append best of set
			if (best_of_set != EndLess) {
				switch (best_of_set) {
				case None:
					break;
				case 1:
					gameFormat.append("1 set");
					break;
				case EndLess:
					gameFormat.append("Endless Sets");
					break;
				default:
					gameFormat.append("Best of ");
					gameFormat.append(Integer.toString(best_of_set));
					gameFormat.append("sets");
					break;
				}
			}
			// Append set format
			switch (best_of_leg) {
			case None:
				break;
			case 1:
				setFormat.append("1 leg");
				break;
			case EndLess:
				setFormat.append("Endless");
				break;
			default:
				setFormat.append("Best of ");
				setFormat.append(Integer.toString(best_of_leg));
				setFormat.append("legs");
				break;

			}

			// append '(' and ')'
			if (setFormat.length() != 0 || gameFormat.length() != 0
					|| players.length() != 0) {
				b.append('(');
			} else {
				return b.toString();
			}

			// append players
			if (players.length() != 0) {
				playersStr = players.toString();
				b.append(players.append('/'));
			}
			// append game format
			if (gameFormat.length() != 0) {
				gameFormatStr = gameFormat.toString();
				b.append(gameFormat.append('/'));
			}
			// append set format
			if(setFormat.length() != 0){
				setFormatStr = setFormat.toString();
				b.append(setFormat.append('/'));
			}
			// Removes the trailing '/' left by the last appended part.
			b.deleteCharAt(b.length() - 1);
			b.append(')');
			return b.toString();
		}

		/**
		 * The first matching flag, in setoptions order, picks the setleg_setoption label; a
		 * final-set note line follows if its bit is set. With none of these bits, the result is
		 * empty.
		 */
		protected final String makeSetFirstString(int set_first) {
			String[] arraySet = getResources().getStringArray(
					R.array.setleg_setoption);
			StringBuffer b = new StringBuffer();
			StringBuffer setFT = new StringBuffer();
			if ((set_first & Seed.Set_Leg1stThrow) != 0) {
				setFT.append(arraySet[0]);
			} else if ((set_first & Seed.Set_SetOnlyFirstlegAlterRoll) != 0) {
				setFT.append(arraySet[1]);
			} else if ((set_first & Seed.Set_Leg2ndThrow) != 0) {
				setFT.append(arraySet[2]);
			} else if ((set_first & Seed.Set_SetOnlyFirstLeg1stThrow) != 0) {
				setFT.append(arraySet[3]);
			}
			b.append(setFT);
			if ((set_first & Seed.Set_FinalSetFirstLeg) != 0) {
				b.append("\n(").append(
						getResources().getString(
								R.string.setleg_setoption_finalset_firstleg)).append(
						')');
			}
			return b.toString();
		}
		/**
		 * The final-leg note takes precedence over the final-set final-leg note when both bits are
		 * set.
		 */
		protected final String makeLegFirstString(int leg_first) {
			String[] arrayLeg = getResources().getStringArray(
					R.array.setleg_legoption);
			StringBuffer b = new StringBuffer();
			StringBuffer legFT = new StringBuffer();
			// Same order as legoptions, so the resource index matches the radio index.
			if ((leg_first & SetGames.Leg1st_ChangeLast) != 0) {
				legFT.append(arrayLeg[0]);
			} else if ((leg_first & SetGames.Leg1st_Fix) != 0) {
				legFT.append(arrayLeg[1]);
			} else if ((leg_first & SetGames.Leg1st_LastLoser) != 0) {
				legFT.append(arrayLeg[2]);
			} else if ((leg_first & SetGames.Leg1st_Cork) != 0) {
				legFT.append(arrayLeg[3]);
			}
			b.append(legFT);
			if ((leg_first & Seed.Leg_FinalLeg) != 0) {
				b.append("\n(").append(
						getResources().getString(
								R.string.setleg_setoption_finalleg)).append(
						')');
			} else if ((leg_first & Seed.Leg_FinalSetFinalLeg) != 0) {
				b.append("\n(").append(
						getResources().getString(
								R.string.setleg_setoption_finalset_finalleg))
						.append(')');
			}
			return b.toString();
		}

		/**
		 * 15 gives "15(45darts limit)", three darts per round, and 0 gives an empty string.
		 */
		protected final String makeRoundString(int round) {
			StringBuffer b = new StringBuffer();
			if (round != 0) {
				StringBuffer rl = new StringBuffer();
				rl.append(round).append('(').append(round * 3).append(
						"darts limit)");
				b.append(rl);
			}
			return b.toString();
		}

		private void makeToString() {
			// This call must come first among the string builders because it also fills
			// playersStr, gameFormatStr and setFormatStr.
			toStr = makeGameFormatString(_togo, _players_in_team, _best_of_legs, _best_of_sets);
			legFirstTeam = makeLegFirstString(_leg_first_team);
			setFirstTeam = makeSetFirstString(_set_first_team);
			roundLimit = makeRoundString(_round_limit);
		}

		@Override
		public String toString() {
			return toStr;
		}

		public String getPlayersString() {
			return playersStr;
		}
		
		public String getGameFormatString(){
			return gameFormatStr;
		}
		
		public String getSetFormatString(){
			return setFormatStr;
		}
		
		public String getSetFirstTeamString() {
			return setFirstTeam;
		}

		public String getLegFirstTeamString() {
			return legFirstTeam;
		}

		public String getRoundLimitString() {
			return roundLimit;
		}

		/**
		 * True means the seed left the value as None, so the user's control is shown and read.
		 */
		public boolean enablePlayerInTeam() {
			return b_players_in_team;
		}

		/**
		 * "Set format" here means legs per set, so this reflects best_of_legs. enableGameFormat
		 * reflects best_of_sets.
		 */
		public boolean enableSetFormat() {
			return b_best_of_legs;
		}

		public boolean enableGameFormat() {
			return b_best_of_sets;
		}

		public boolean enableSet1stThrowOption() {
			return b_set_first_team;
		}

		public boolean enableLeg1stThrowOption() {
			return b_leg_first_team;
		}

		public boolean enableRoundLimit() {
			return b_round_limit;
		}
	}

	/**
	 * Fixes only the starting score; every other option is left to the user.
	 */
	class TogoSeed extends Seed {
		public TogoSeed(int togo) {
			super(togo, None, None, None, None, None, None);
		}
	}

	/**
	 * Fixes the starting score and the number of legs, with -1 meaning endless legs.
	 */
	class QuickStartSeed extends Seed {
		public QuickStartSeed(int togo, int best_of_legs) {
			super(togo, None, None, None, best_of_legs, None, None);
		}
	}

	/**
	 * Each setting's radio group is added to its control list, followed by a hidden value display,
	 * for other() to toggle.
	 */
	void Create_Format(int nStep) {
		MainViewChildLayout formatView = new MainViewChildLayout("Format", nStep);
		formatView.add1stHeader("Round Limit");
		round_format.add(formatView_round_radio = formatView.addRadioGroup(str_roundformat, radioID_roundformat, round_default, null));
		round_format.add(formatView.addHiddenTextView());
		formatView.add1stHeader("Set Format");
		set_format.add(formatView_set_radio = formatView.addRadioGroup(str_setformat,	radioID_setformat, 0, null));
		set_format.add(formatView.addHiddenTextView());
		formatView.add1stHeader("Game Format");
		game_format.add(formatView_game_radio = formatView.addRadioGroup(str_gameformat, radioID_gameformat, 0, null));
		game_format.add(formatView.addHiddenTextView());
		layouts.add(formatView);
		layout.addView(formatView);
	}

	/**
	 * The option labels come from resource arrays. Their order must match setoptions and
	 * legoptions for indices to line up.
	 */
	void Create_Option(int nStep) {
		optionView = new MainViewChildLayout("Options", nStep);
		optionView.add1stHeader(r.getString(R.string.setleg_setoption_header));
		set_first_team.add(optionView_set_radio = optionView
				.addRadioGroup(r.getStringArray(R.array.setleg_setoption),
						radioID_setoption, 0, null));
		set_first_team.add(optionView_finalset_firstleg_ck = optionView
				.addCheckBox(
						checkID_lastset_firstleg,
						r.getString(R.string.setleg_setoption_finalset_firstleg)));
		set_first_team.add(optionView.addHiddenTextView());
		optionView.add1stHeader(r.getString(R.string.setleg_legoption_header));
		leg_first_team.add(optionView_leg_radio = optionView
				.addRadioGroup(r.getStringArray(R.array.setleg_legoption),
						radioID_legoption, 0, null));
		leg_first_team.add(optionView_finalleg_ck = optionView.addCheckBox(
				checkID_lastleg, r
						.getString(R.string.setleg_setoption_finalleg)));
		leg_first_team.add(optionView_finalset_finalleg_ck = optionView
				.addCheckBox(
						checkID_lastset_lastleg,
						r.getString(R.string.setleg_setoption_finalset_finalleg)));
		leg_first_team.add(optionView.addHiddenTextView());
		layouts.add(optionView);
		layout.addView(optionView);
	}

	/**
	 * Keyed by seed, so each scheduled preset's name block and the names typed into it survive
	 * switching presets.
	 */
	Map<Seed, LinearLayout> name_scheduled_map = new HashMap<Seed, LinearLayout>();

	LinearLayout nowNameView = null;

	/**
	 * The control lists must exist before the Create_* methods append to them. The call order sets
	 * both the step numbers 1 to 4 and the panel order in layouts. updateChildView runs only after
	 * all panels exist. The panels sit in a horizontal row inside a vertical ScrollView.
	 */
	public void createMainView(Bundle savedInstanceState) {
		LinearLayout main = new LinearLayout(this);
		main.setOrientation(LinearLayout.VERTICAL);
		r = getResources();
		players_in_team = new ArrayList<View>();
		game_format = new ArrayList<View>();
		set_format = new ArrayList<View>();
		round_format = new ArrayList<View>();
		set_first_team = new ArrayList<View>();
		leg_first_team = new ArrayList<View>();
		
		ScrollView scroll = new ScrollView(this);
		scroll.setLayoutParams(new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT));
		main.addView(scroll);

		// MainView
		layouts = new ArrayList<MainViewChildLayout>();
		layout = new LinearLayout(this);
		int nStep = 1;
		Create_Games(nStep++);
		Create_Names(nStep++);
		Create_Format(nStep++);
		Create_Option(nStep++);
		updateChildView();
		
		// Add to all
		scroll.addView(layout);
		setContentView(main);
	}

	/**
	 * The simple name block holds a player-count radio, its hidden value display, and for each
	 * team a header with four name fields. Under Team2 there is also a robot checkbox and a level
	 * radio. Ticking the box hides team 2's fields and shows the level radio. Unticking it hides
	 * the level radio and lets update_Players restore the right number of fields.
	 */
	void Create_Names(int nStep) {
		// nameView
		nameView = new MainViewChildLayout("PlayerName", nStep);
		nameView_simple = new LinearLayout(this);
		nameView_simple.setOrientation(LinearLayout.VERTICAL);
		nameView_simple.addView(nameView.get1stHeader("Number of players"));
		players_in_team.add(nameView_players_radio = nameView
				.getRadioGroup(r.getStringArray(R.array.team_player),
						nameView_players_radioID, 0,
						new RadioGroup.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(RadioGroup group,
									int checkedId) {
								update_Players();
							}
						}));
		HiddenTextView hiddenText = nameView.getHiddenTextView();
		players_in_team.add(hiddenText);
		nameView_simple.addView(nameView_players_radio);
		nameView_simple.addView(hiddenText);

		nameView_simple.addView(nameView.get1stHeader("Player Names"));

		String[] teamString = { "Team1", "Team2" };
		int i2 = 0;
		team1Names = new ArrayList<EditText>();
		team2Names = new ArrayList<EditText>();
		ArrayList<EditText> n = team1Names;
		for (i2 = 0; i2 < teamString.length; i2++) {
			nameView_simple.addView(nameView.get2ndHeader(teamString[i2]));
			if (n == team2Names) {
				nameView_simple.addView(nameView_robot_ck = nameView
						.getCheckBox(nameView_robo_check, robot_string));
				nameView_robot_ck
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								int r = isChecked ? View.VISIBLE : View.GONE;
								int v = isChecked ? View.GONE : View.VISIBLE;
								nameView_robo_radio.setVisibility(r);
								if (isChecked) {
									for (int i = 0; i < team2Names.size(); i++) {
										team2Names.get(i).setVisibility(v);
									}
								} else {
									update_Players();
								}
							}
						});
				nameView_simple.addView(nameView_robo_radio = nameView
						.getRadioGroup(str_robo_level,
								nameView_robo_level_radioID, 0, null));
				nameView_robo_radio.setVisibility(View.GONE);
			}
			// Each field gets ID plnameIds[team] plus j. Only the first is visible, matching the
			// default player count of 1.
			for (int j = 0; j < playerNames[i2].length; j++) {
				EditText v = nameView.getEditText(plnameIds[i2] + j,
						playerNames[i2][j], (j == 0));
				n.add(v);
				nameView_simple.addView(v);
			}
			n = team2Names;
		}
		nameView.addView(nameView_simple, new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT));

		layouts.add(nameView);
		layout.addView(nameView);
	}

	/**
	 * Default names, one row per team; the row length also sets how many name fields each team
	 * gets.
	 */
	final String playerNames[][] = {
			{ "PlayerA-1", "PlayerA-2", "PlayerA-3", "PlayerA-4" },
			{ "PlayerB-1", "PlayerB-2", "PlayerB-3", "PlayerB-4" } };

	/**
	 * Written by getScore and read by scoreCreate to record each simulated leg.
	 */
	int latestPoint = 0;
	int finishDarts = 0;
	int lastThrowTeam = 0;

	final String save_state_game = "save_state_game";

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
}
