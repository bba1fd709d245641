package jp.calbevio.dartsscore.gameViewF;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.calbevio.dartsscore.GameSwipeActivity;
import jp.calbevio.dartsscore.Main;
import jp.calbevio.dartsscore.R;
import jp.calbevio.dartsscore.gameModel.SetGames;
import jp.calbevio.dartsscore.gameModel.ZeroOneGame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a match as a user does: Main's choices, its start item, then GameSwipeActivity with the
 * Intent that Main started. Helpers press the Game page's keys and answer its dialogs.
 */
abstract class GameTestBase {
	/** Main's view ids (Main builds them from these bases). */
	static final int SEED = 0x40000, PLAYERS = 0x44000, ROBOT = 0x44650, ROBOT_LEVEL = 0x44600,
			ROUNDS = 0x41600, SET_FORMAT = 0x41500, GAME_FORMAT = 0x41000;

	ActivityController<GameSwipeActivity> controller;
	GameSwipeActivity activity;
	ZeroOneView view;

	/** Clicks the given views of Main, starts the match and opens its activity. */
	void start(int... mainClicks) {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		for (int id : mainClicks) {
			main.findViewById(id).performClick();
		}
		shadowOf(main).clickMenuItem(R.id.main_menu_nstart);
		Intent intent = shadowOf(main).getNextStartedActivity();
		controller = Robolectric.buildActivity(GameSwipeActivity.class, intent).setup().visible();
		followWindow();
	}

	/** Turns the screen: the activity is made again from its saved state. */
	void rotate() {
		controller.recreate();
		followWindow();
	}

	private void followWindow() {
		activity = controller.get();
		// Robolectric's Activity.getCurrentFocus answers only what it was told: follow the window.
		activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(
				new ViewTreeObserver.OnGlobalFocusChangeListener() {
					@Override
					public void onGlobalFocusChanged(View oldFocus, View newFocus) {
						shadowOf(activity).setCurrentFocus(newFocus);
					}
				});
		idle();
		view = findFragment(ZeroOneView.class);
	}

	/** A view made again takes the focus without telling the listener. */
	private void syncFocus() {
		shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
	}

	<T> T findFragment(Class<T> kind) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (kind.isInstance(f)) {
				return kind.cast(f);
			}
		}
		return null;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static void chooseItem(int index) {
		shadowOf(dialog()).clickOnItem(index);
		idle();
	}

	static void clickButton(int which) {
		dialog().getButton(which).performClick();
		idle();
	}

	void press(int id) {
		syncFocus();
		((Button) activity.findViewById(id)).performClick();
		idle();
	}

	ViewPager pager() {
		return (ViewPager) activity.findViewById(R.id.viewpager);
	}

	void showPage(int page) {
		pager().setCurrentItem(page, false);
		idle();
	}

	void menu(int id) {
		shadowOf(activity).clickMenuItem(id);
		idle();
	}

	/** Types a score on the ten-key and presses Enter. */
	void enter(int score) {
		for (char c : Integer.toString(score).toCharArray()) {
			press(view.id_mainButton_IDs[c - '0']);
		}
		press(R.id.button_enter);
	}

	/** 301: team 1 throws first, scores 180 and 81, team 2 twice 60; team 1 is left on 40. */
	void playTo40() {
		chooseItem(0);
		enter(180);
		enter(60);
		press(R.id.button_81);
		enter(60);
	}

	/** Team 1 goes out: Finish, the darts item, Yes. */
	void checkOut(int dartsItem) {
		press(R.id.button_finish);
		chooseItem(dartsItem);
		clickButton(DialogInterface.BUTTON_POSITIVE);
	}

	EditPoint focused() {
		syncFocus();
		return view.getCurrentInput();
	}

	EditPoint editor(int team, int round) {
		return (EditPoint) activity.findViewById((team == 0 ? ZeroOneView.team1EditText_ID : ZeroOneView.team2EditText_ID) + round);
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	SetGames games() {
		return activity.getGame();
	}

	ZeroOneGame leg() {
		return (ZeroOneGame) games().getNowGame();
	}

	void assertFocus(int team, int round) {
		assertEquals(editor(team, round), focused());
	}
}
