/*
 * Drives Main's setup screen on the default phone screen, where one panel shows at a time, through
 * clicks and menu items. Helpers click a view by id, press the start item and pick up the Intent
 * it launched, and find the single visible panel. The tests check which choices each seed leaves
 * to the user and how the player count and the robot change the name fields. They also check that
 * format and option choices reach the game carried in the Intent, how the arrows page through the
 * panels, and that a blank League name stops the start.
 */
package jp.calbevio.dartsscore;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import jp.calbevio.dartsscore.gameModel.ScheduledGames;
import jp.calbevio.dartsscore.gameModel.SimpleSetGames;
import jp.calbevio.dartsscore.gameModel.ZeroOneGame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The setup screen, driven as a user does, on the default phone screen (one panel at a time). */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * Rebuilt before each test, so no choice carries over from one test to the next.
	 */
	Main main;

	@Before
	public void start() {
		main = Robolectric.buildActivity(Main.class).setup().visible().get();
	}

	private void click(int id) {
		main.findViewById(id).performClick();
	}

	/**
	 * Returns null when the start item launched nothing, which the blank League name check relies
	 * on.
	 */
	private Intent startMatch() {
		shadowOf(main).clickMenuItem(R.id.main_menu_nstart);
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Fails at once if two panels are visible, so every call also checks the one-panel-at-a-time
	 * rule; returns -1 when none is visible.
	 */
	private int visiblePanel() {
		int visible = -1;
		for (int i = 0; i < main.layout.getChildCount(); i++) {
			if (main.layout.getChildAt(i).getVisibility() == View.VISIBLE) {
				assertEquals("one panel at a time", -1, visible);
				visible = i;
			}
		}
		return visible;
	}

	/**
	 * Keeps only the visible views of the given kind, so a seed's fixed choice is the one entry
	 * left in each format group.
	 */
	private static List<String> visibleTexts(List<View> views, Class<?> kind) {
		List<String> texts = new ArrayList<String>();
		for (View v : views) {
			if (v.getVisibility() == View.VISIBLE && kind.isInstance(v)) {
				texts.add(((TextView) v).getText().toString());
			}
		}
		return texts;
	}

	@Test
	public void theGamePanelListsTheSeedsAndEachShowsWhatItLeavesToTheUser() {
		// Seed button ids count up from 0x40000 over buttons only: the header labels in the list
		// below take no id. So 0x40000 + 8 is the ninth button, the Single/Best of 5sets entry,
		// and 0x40000 + 10 is the League.
		RadioGroup seeds = (RadioGroup) main.findViewById(0x40000).getParent();
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < seeds.getChildCount(); i++) {
			labels.add(((TextView) seeds.getChildAt(i)).getText().toString());
		}
		assertEquals("[01-Games, 501, 1001, 301, 701, QuickStart, 501(Endless), 501(Best of 3legs),"
				+ " 501(Best of 5legs), 501(Best of 9legs), Customized, 501(Single/Best of 5sets/Best of 5legs),"
				+ " 501(Doubles/Best of 5sets/Best of 5legs), Scheduled, League(Q:1001x1-D:501x2-S:501x4)]",
				labels.toString());
		// On start the first seed button, 501, is checked.
		assertTrue(((RadioButton) main.findViewById(0x40000)).isChecked());

		click(0x40000 + 8); // Customized: single, best of 5 sets of best of 5 legs, 15 rounds
		assertEquals("[Single]", visibleTexts(main.players_in_team, TextView.class).toString());
		assertEquals("[Best of 5legs]", visibleTexts(main.set_format, TextView.class).toString());
		assertEquals("[Best of 5sets]", visibleTexts(main.game_format, TextView.class).toString());
		assertEquals("[15(45darts limit)]", visibleTexts(main.round_format, TextView.class).toString());
		assertEquals("[Alternate the first leg]", visibleTexts(main.set_first_team, TextView.class).toString());
		assertEquals("[Alternate\n(Cork for the final leg)]", visibleTexts(main.leg_first_team, TextView.class).toString());

		click(0x40000 + 1); // 1001: everything is the user's, 30 rounds pre-selected
		// The round radio is shown with one of its choices hidden, and the limit already reads 30.
		assertEquals(View.VISIBLE, main.formatView_round_radio.getVisibility());
		assertEquals(View.GONE, main.round_format.get(1).getVisibility());
		assertEquals(30, main.getRoundLimit());

		click(0x40000 + 10); // League: Game and PlayerName panels, a name form per set
		// The League keeps only the Game and PlayerName panels; the other two stay in the layout
		// but are hidden.
		assertEquals(2, main.layouts.size());
		assertEquals(View.GONE, main.layout.getChildAt(2).getVisibility());
		assertEquals(View.GONE, main.layout.getChildAt(3).getVisibility());
		LinearLayout form = (LinearLayout) main.nowNameView;
		assertEquals(View.GONE, main.nameView_simple.getVisibility());
		int sets = 0;
		for (int i = 0; i < form.getChildCount(); i++) {
			if (((TextView) form.getChildAt(i)).getText().toString().startsWith("<Set")) {
				sets++;
			}
		}
		// One "<Set" header per set: seven for the League.
		assertEquals(7, sets);
		click(0x40000);
		assertEquals(4, main.layouts.size());
		click(0x40000 + 10);
		// Going back to the League reuses the same name form object and shows it again.
		assertSame(form, main.nowNameView);
		assertEquals(View.VISIBLE, form.getVisibility());
	}

	@Test
	public void thePlayerCountShowsNameFieldsAndTheRobotReplacesTeam2() {
		// Player-count ids count from their own base: base + 2 picks 3 players, so only the fourth
		// name field of each team is hidden.
		click(main.nameView_players_radioID + 2); // 3 players
		for (List<EditText> team : new List[] { main.team1Names, main.team2Names }) {
			for (int i = 0; i < 4; i++) {
				assertEquals(i < 3 ? View.VISIBLE : View.GONE, team.get(i).getVisibility());
			}
		}
		// Ticking the robot shows six levels and hides every team 2 field; unticking brings back
		// the three fields shown before.
		click(main.nameView_robo_check);
		assertEquals(View.VISIBLE, main.nameView_robo_radio.getVisibility());
		assertEquals(6, main.nameView_robo_radio.getChildCount());
		for (EditText e : main.team2Names) {
			assertEquals(View.GONE, e.getVisibility());
		}
		click(main.nameView_robo_check);
		assertEquals(View.GONE, main.nameView_robo_radio.getVisibility());
		for (int i = 0; i < 4; i++) {
			assertEquals(i < 3 ? View.VISIBLE : View.GONE, main.team2Names.get(i).getVisibility());
		}
	}

	@Test
	public void theFormatAndOptionsReachTheStartedGame() {
		// Each click adds the choice's offset to its group's base id; the line comments name the
		// choice.
		click(main.radioID_roundformat + 3); // 60 rounds
		click(main.radioID_setformat + 3); // best of 5 legs
		click(main.radioID_gameformat + 2); // best of 3 sets
		click(main.radioID_setoption + 2); // loser of the last set
		click(main.checkID_lastset_firstleg);
		click(main.radioID_legoption + 1); // same first thrower
		click(main.checkID_lastleg);
		// Limits count wins: best of 5 legs needs 3 and best of 3 sets needs 2.
		assertEquals(60, main.getRoundLimit());
		assertEquals(3, main.getLegLimit());
		assertEquals(2, main.getSetLimit());
		// The ticked radio choices and check boxes combine into one option value per rule, checked
		// here as exact numbers.
		assertEquals(0x02 | 0x400, main.getSetOption());
		assertEquals(0x08 | 0x400, main.getLegOption());
		main.team1Names.get(0).setText("Alice");

		Intent intent = startMatch();
		assertEquals(GameSwipeActivity.class.getName(), intent.getComponent().getClassName());
		SimpleSetGames game = (SimpleSetGames) intent.getSerializableExtra("zGame");
		assertFalse(intent.getBooleanExtra("isRobo?", true));
		assertEquals(60, game.getLimitRound());
		assertEquals("501(Best of 3 Sets/Best of 5 Legs)", game.getGameFormat());
		assertArrayEquals(new String[] { "Alice" }, game.getTeamName_full(0));
		// Team 2's fields were left blank, so it gets the default name PlayerB-1.
		assertArrayEquals(new String[] { "PlayerB-1" }, game.getTeamName_full(1));
		assertEquals(501, ((ZeroOneGame) game.getNowGame()).getToGo(0));
	}

	@Test
	public void theArrowsMoveTheWindowOfPanels() {
		assertEquals(1, main.getChildViewCount());
		assertTrue(main.arrow_right.isVisible());
		assertEquals(0, visiblePanel());
		shadowOf(main).clickMenuItem(R.id.main_menu_to_right);
		assertEquals(1, visiblePanel());
		// Five more right moves from panel 1 stop at panel 3, the last; the window does not wrap
		// around.
		for (int i = 0; i < 5; i++) {
			shadowOf(main).clickMenuItem(R.id.main_menu_to_right);
		}
		assertEquals(3, visiblePanel());
		shadowOf(main).clickMenuItem(R.id.main_menu_to_left);
		assertEquals(2, visiblePanel());
	}

	@Test
	public void aRobotMatchStartsWithTheRobotsLevelAndNames() {
		// base + 1 picks 2 players, so the robot team gets two names.
		click(main.nameView_players_radioID + 1);
		click(main.nameView_robo_check);
		click(main.nameView_robo_level_radioID + 2);
		Intent intent = startMatch();
		assertTrue(intent.getBooleanExtra("isRobo?", false));
		// Level button base + 2 is sent as robolevel 2, while the robot names read Lv.3.
		assertEquals(2, intent.getIntExtra("robolevel", -1));
		SimpleSetGames game = (SimpleSetGames) intent.getSerializableExtra("zGame");
		assertArrayEquals(new String[] { "Robot Lv.3-1", "Robot Lv.3-2" }, game.getTeamName_full(1));
		assertArrayEquals(new String[] { "PlayerA-1", "PlayerA-2" }, game.getTeamName_full(0));

		// The robot box stays ticked when the seed changes, so the League also starts as a robot
		// match.
		click(0x40000 + 10); // the League, the robot still ticked
		intent = startMatch();
		assertTrue(intent.getBooleanExtra("isRobo?", false));
		assertTrue(intent.getSerializableExtra("zGame") instanceof ScheduledGames);
	}

	@Test
	public void aLeagueStartsFromItsFormsAndABlankNameStopsIt() {
		click(0x40000 + 10);
		Intent intent = startMatch();
		ScheduledGames league = (ScheduledGames) intent.getSerializableExtra("zGame");
		assertEquals("Scheduled", league.getGameFormat());
		assertArrayEquals(new String[] { "PlayerA-1", "PlayerA-2", "PlayerA-3", "PlayerA-4" },
				league.getTeamName_full(0));
		// The League's first set is 1001 with 30 rounds and four players a team.
		assertEquals(30, league.getLimitRound());
		assertEquals(1001, ((ZeroOneGame) league.getNowGame()).getToGo(0));

		// Picks one name field of the League form by its id offset and blanks it; the start is
		// then refused and no activity is launched.
		EditText name = (EditText) main.findViewById(main.nameView_scheduled_editID
				+ ((Main.ScheduledSeed) main.nowSelectedSeed).getEditId(1, 3, 0));
		name.setText("");
		assertNull(startMatch());
	}
}
