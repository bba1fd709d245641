/*
 * Drives the Game page against a second person through its buttons, keys, dialogs and menus. Each
 * test starts a seed with start, answers dialogs, presses keypad buttons by id, then checks the
 * leg, the games and the views. They cover the first-throw question, typing and scoring rounds
 * with focus moving between teams, refused impossible scores and busts, and the checkout with its
 * dart count. They also cover the cork after the last round, undo, saved keyboard settings,
 * sharing and leaving the page.
 */
package jp.calbevio.dartsscore.gameViewF;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jp.calbevio.dartsscore.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Game page against a person. */
@RunWith(RobolectricTestRunner.class)
public class GamePersonTest extends GameTestBase {

	@Test
	public void aNewLegAsksWhoThrowsFirst() {
		start();
		assertEquals("501(Endless)", activity.getTitle().toString());
		assertEquals("Team1", shadowOf(dialog()).getItems()[0].toString());
		// Item 1 is Team2, so team 2 throws first and its first round takes focus.
		chooseItem(1);
		assertEquals(1, leg().getFirstTeam());
		assertFocus(1, 0);
		// With team 2 chosen, one header field shows the asterisk and the other is blank.
		assertEquals("*", text(R.id.TextView00_3));
		assertEquals("", text(R.id.TextView00_0));
		assertEquals(activity.getResources().getColor(R.color.focusedHeaderAreaText),
				((android.widget.TextView) activity.findViewById(GameActivity.team2Names_ID)).getCurrentTextColor());
	}

	@Test
	public void aRoundIsTypedScoredAndFocusMovesOn() {
		start();
		chooseItem(0);
		press(R.id.button1);
		press(R.id.button4);
		press(R.id.button5);
		// Erase drops the typed 5, and the 0 then makes 140.
		press(R.id.button_erase);
		press(R.id.button0);
		press(R.id.button_enter);
		// 501 - 140 = 361, shown both as the score and in team 1's column.
		assertEquals(140, leg().getTeamScores(0)[0][0]);
		assertEquals("361", text(R.id.TextView_Score1));
		assertEquals("361", text(ZeroOneView.team1TextView_ID));
		assertFocus(1, 0);
		// A quick-score button enters its value at once: 501 - 45 = 456 for team 2, and focus
		// returns to team 1's second round.
		press(R.id.button_45);
		assertEquals(456, leg().getLast(1));
		assertFocus(0, 1);
		press(R.id.button_180);
		// 361 - 180 = 181.
		assertEquals(181, leg().getLast(0));
		press(R.id.button6);
		// The action key leaves focus on team 2's second round with the 6 typed; the Enter key
		// then scores it: 456 - 6 = 450.
		focused().onEditorAction(EditorInfo.IME_ACTION_DONE); // the soft keyboard's action key
		assertFocus(1, 1);
		focused().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(450, leg().getLast(1));
	}

	@Test
	public void impossibleScoresAndBustsAreRefused() {
		// SEED + 2 is 301, so the 180 below leaves 121 for the bust.
		start(SEED + 2); // 301
		chooseItem(0);
		// 181 is above three darts' maximum, and 179 cannot be made with three darts. Each is
		// refused with a toast and the error colour; nothing is stored and focus stays put.
		for (int score : new int[] { 181, 179 }) {
			for (int i = 0; i < 3; i++) {
				// Three erases clear the refused three-digit entry before the next one is typed.
				press(R.id.button_erase);
			}
			enter(score);
			assertEquals(activity.getString(R.string.error_pointValueFailer), ShadowToast.getTextOfLatestToast());
			assertEquals(activity.getResources().getColor(R.color.errorInputText), focused().getCurrentTextColor());
			assertNull(leg().getTeamScores(0));
			assertFocus(0, 0);
		}
		for (int i = 0; i < 3; i++) {
			press(R.id.button_erase);
		}
		enter(180);
		// This 0 is team 2's round, so the next entry is team 1's second round.
		enter(0);
		// Clearing here means the toast read below can only come from the bust.
		ShadowToast.reset();
		enter(120); // leaves 1: a bust
		assertEquals(activity.getString(R.string.error_pointValueFailer), ShadowToast.getTextOfLatestToast());
		assertEquals(121, leg().getLast(0));
		assertFocus(0, 1);
	}

	@Test
	public void aCheckoutAsksTheDartsConfirmsAndStartsTheNextLeg() {
		start(SEED + 2);
		// playTo40 leaves team 1 on 40 after 180 and 81, as the undo test reads back.
		playTo40();
		press(R.id.button_finish);
		assertEquals(3, shadowOf(dialog()).getItems().length); // 40 can go out with the first dart
		// The back key does not close the darts question.
		dialog().onBackPressed();
		assertTrue(dialog().isShowing());
		chooseItem(1);
		// Item 1 is the second dart: two full rounds plus two darts make 8, which the leg keeps as
		// its winner score.
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("8"));
		clickButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Leg:1-0", text(R.id.TextView00_n10));
		// The set list now holds the finished leg and the new one.
		assertEquals(2, games().getSetList().get(0).size());
		assertEquals(8, ((jp.calbevio.dartsscore.gameModel.ZeroOneGame) games().getSetList().get(0).get(0)).getWinnerScore());
		// the leg rule (alternate) gives team 2 the first throw of leg 2
		assertEquals(1, leg().getFirstTeam());
		assertFocus(1, 0);
		assertEquals("301", text(R.id.TextView_Score1));
	}

	@Test
	public void noTakesTheFinishBack() {
		start(SEED + 2);
		playTo40();
		press(R.id.button_finish);
		chooseItem(0);
		// No puts the finish back as a 0 round: 40 is left and focus moves to team 1's third
		// round.
		clickButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(-1, leg().isFinished());
		assertEquals(0, leg().getTeamScores(0)[0][2]);
		assertEquals(40, leg().getLast(0));
		assertFocus(0, 2);

		start(SEED + 2, ROUNDS); // 12 rounds: No in the last one
		chooseItem(0);
		// Nine rounds of 0 per team; then 180 and 81 leave team 1 on 40 for round index 11, the
		// last of 12.
		for (int i = 0; i < 18; i++) {
			enter(0);
		}
		enter(180);
		enter(0);
		press(R.id.button_81);
		enter(0);
		press(R.id.button_finish);
		chooseItem(0);
		clickButton(DialogInterface.BUTTON_NEGATIVE);
		// Even in the last round, No keeps the leg open and scores round 11 as 0.
		assertEquals(0, leg().getTeamScores(0)[0][11]);
		assertFocus(0, 11);
	}

	@Test
	public void theLastLegOfTheMatchShowsTheGameSetDialog() {
		// One leg in one set, so the first checkout ends the match and shows the finish message.
		start(SEED + 2, SET_FORMAT + 1, GAME_FORMAT + 1); // 1 leg, 1 set
		playTo40();
		checkOut(0);
		assertTrue(games().isGameSet());
		assertEquals(activity.getString(R.string.dialog_finish_msg), shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void theLastRoundWithoutAFinishAsksForTheCorkWinner() {
		start(ROUNDS); // 12 rounds
		chooseItem(0);
		// Twelve rounds of 0 each, 24 entries, end the leg without a finish.
		for (int i = 0; i < 24; i++) {
			enter(0);
		}
		assertEquals(activity.getString(R.string.dialog_gameset_cork), shadowOf(dialog()).getTitle().toString());
		chooseItem(1);
		// Item 1 gives the leg to team 2.
		assertEquals(1, games().getSetList().get(0).get(0).getWinner());
		assertEquals("Leg:0-1", text(R.id.TextView00_n10));
	}

	@Test
	public void undoReopensThePreviousLeg() {
		start(SEED + 2);
		playTo40();
		checkOut(0);
		menu(R.id.menu_return_previous_game);
		assertEquals(activity.getString(R.string.dialog_return_previous), shadowOf(dialog()).getMessage().toString());
		clickButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Leg:0-0", text(R.id.TextView00_n10));
		assertEquals(-1, leg().isFinished());
		assertEquals(40, leg().getLast(0));
		assertEquals("40", text(R.id.TextView_Score1));
		// The reopened leg keeps team 1's rounds, so the 81 is still in round 1's field and focus
		// returns to round 2.
		assertEquals(81, editor(0, 1).getPoint());
		assertFocus(0, 2);
	}

	@Test
	public void theKeyboardSettingsAreSavedAndFollowed() {
		start();
		chooseItem(0);
		showPage(2); // the Game page's view is dropped
		showPage(0);
		// The keyboard dialog's choices are saved to the default shared preferences when OK is
		// pressed.
		menu(R.id.menu_softKey);
		dialog().findViewById(R.id.radioButton_key2).performClick();
		dialog().findViewById(R.id.checkBox_dib_1).performClick();
		dialog().findViewById(R.id.CheckBox_inputsupport).performClick();
		clickButton(DialogInterface.BUTTON_POSITIVE);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// The defaults passed here differ from the expected values, so each assertion proves that
		// a choice was stored.
		assertEquals(2, prefs.getInt(ZeroOneView.KEYBOARD_TYPE, 1));
		assertFalse(prefs.getBoolean(ZeroOneView.BUTTON_41_85, true));
		assertEquals(View.GONE, activity.findViewById(R.id.zeroOneView_simplelower_line).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.zeroOneView_simplehigher_line).getVisibility());
		assertEquals(5, ((ViewGroup) activity.findViewById(R.id.zeroOneView_button1_line)).getChildCount());
		// After 1 and 7 are typed, digits that would make an impossible three-dart score are
		// disabled: 179 and 176 are off, 170 is on.
		press(R.id.button1);
		press(R.id.button7);
		assertFalse(activity.findViewById(R.id.button9).isEnabled()); // 179
		assertFalse(activity.findViewById(R.id.button6).isEnabled()); // 176
		assertTrue(activity.findViewById(R.id.button0).isEnabled()); // 170
	}

	@Test
	public void shareSendsTheChosenSections() {
		start(SEED + 2);
		playTo40();
		checkOut(0);
		menu(R.id.menu_share);
		((CheckBox) dialog().findViewById(R.id.checkBox_setleg_count)).setChecked(true);
		((CheckBox) dialog().findViewById(R.id.checkBox_averages)).setChecked(false);
		// Leg counts on, averages off, last leg only; the score sheet is still in the text, with
		// its 180.
		dialog().findViewById(R.id.radioButton_lastLeg).performClick();
		clickButton(DialogInterface.BUTTON_POSITIVE);
		// The share is sent as a chooser wrapping an ACTION_SEND whose EXTRA_TEXT holds the chosen
		// sections.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("<Leg Counts>"));
		assertFalse(text, text.contains("<Averages>"));
		assertTrue(text, text.contains("<ScoreSheet(s)>"));
		assertTrue(text, text.contains("180"));
	}

	@Test
	public void backAndExitAskBeforeLeaving() {
		start();
		chooseItem(0);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(activity.getString(R.string.dialog_backkey_notice), shadowOf(dialog()).getMessage().toString());
		// Negative on the back-key notice keeps the page; positive on the exit menu finishes it.
		clickButton(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		menu(R.id.menu_exit);
		clickButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
