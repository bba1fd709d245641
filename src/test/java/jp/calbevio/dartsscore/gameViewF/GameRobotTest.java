/*
 * Robolectric tests of the Game page played against the robot. Each test starts a match through
 * Main's views and then checks that the robot's round is scored, shown and described after each
 * player entry. A robot checkout must end the leg with a game-set dialog, and the next leg then
 * opens with the robot's first round already thrown.
 */
package jp.calbevio.dartsscore.gameViewF;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.calbevio.dartsscore.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Game page against the robot (level 6, 100 rounds). */
@RunWith(RobolectricTestRunner.class)
public class GameRobotTest extends GameTestBase {

	private void startVsRobot() {
		// The clicks go in this order: a rounds choice, the robot switch, then a level choice. The
		// Game fragment must then be the vs-robot view.
		start(ROUNDS + 4, ROBOT, ROBOT_LEVEL + 5);
		assertTrue(view instanceof ZeroOneView_vsRobot);
	}

	private void assertRobotRound(int round) {
		// The robot's model score for the round must be in its editor and its remaining total in
		// the second score view. The robot text must start with the last-throws prefix and not be
		// blank.
		int score = leg().getTeamScores(1)[0][round];
		assertEquals(score, editor(1, round).getPoint());
		assertEquals(Integer.toString(leg().getLast(1)), text(R.id.TextView_Score2));
		String prefix = activity.getString(R.string.robo_last_throws_prefix);
		assertTrue(((ZeroOneView_vsRobot) view).roboView.getText().toString().startsWith(prefix));
		assertTrue(((ZeroOneView_vsRobot) view).getRoboText().trim().length() > 0);
	}

	@Test
	public void theRobotThrowsAfterThePlayerAndFirstWhenItStarts() {
		startVsRobot();
		chooseItem(1); // the robot throws first
		// Before the player has entered anything, the robot has already thrown its one round.
		assertEquals(1, leg().getTeamScores(1)[0].length);
		assertRobotRound(0);
		assertFocus(0, 0);
		enter(100);
		// 501 less 100 leaves 401. The robot then throws its second round at once, and the focus
		// moves on to the player's next round.
		assertEquals(401, leg().getLast(0));
		assertEquals(2, leg().getTeamScores(1)[0].length);
		assertRobotRound(1);
		assertFocus(0, 1);
	}

	@Test
	public void aRobotCheckoutFinishesTheLeg() {
		startVsRobot();
		chooseItem(0);
		int rounds = 0;
		// The player scores 0 each round, so only the robot can finish. The counter stops the loop
		// after 100 entries, so a robot that never checks out fails the assertion instead of
		// looping forever.
		while (leg().isFinished() == -1 && rounds++ < 100) {
			enter(0);
		}
		assertEquals(1, leg().isFinished());
		AlertDialog finish = dialog();
		assertEquals(activity.getString(R.string.dialog_gameset_title), shadowOf(finish).getTitle().toString());
		// The game-set dialog may have no negative button, or only a hidden one.
		assertTrue(finish.getButton(DialogInterface.BUTTON_NEGATIVE) == null
				|| finish.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() != android.view.View.VISIBLE);
		clickButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, games().getSetList().get(0).get(0).getWinner());
		assertEquals("Leg:0-1", text(R.id.TextView00_n10));
		// the next leg starts with the robot (alternate), replanned from round 1
		assertEquals(1, leg().getFirstTeam());
		assertRobotRound(0);
		assertFocus(0, 0);
	}
}
