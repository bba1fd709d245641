/*
 * Tests pin down ZeroOneGame's 01 rules: what each team has left after its rounds, refusing
 * impossible or busting scores, refusing edits that would bust a later round, the fewest darts for
 * a checkout, and how a finish is recorded. Each test builds a fresh game through game(), with one
 * player per team. refused() asserts that setScore throws.
 */
package jp.calbevio.dartsscore.gameModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.calbevio.dartsscore.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * The 01 rules of ZeroOneGame. Its refusals read their texts through Main.mainApp, so Main is
 * started first, as the app does.
 */
@RunWith(RobolectricTestRunner.class)
public class ZeroOneGameTest {

	@Before
	public void startMain() {
		Robolectric.buildActivity(Main.class).setup();
	}

	private static ZeroOneGame game(int togo) {
		// togo is the starting score. The last argument is the number of rounds; the finish test
		// builds a game with 2.
		return new ZeroOneGame(togo, new String[] { "A" }, new String[] { "B" }, 15);
	}

	/**
	 * Any Exception counts as a refusal. If setScore returns, fail throws an AssertionError, which
	 * is an Error and not an Exception, so this catch does not swallow it.
	 */
	private static void refused(ZeroOneGame g, int team, int round, int point) {
		try {
			g.setScore(team, round, point);
			fail(point + " was taken");
		} catch (Exception expected) {
		}
	}

	@Test
	public void aRoundIsScoredAndLeavesTheRemainder() throws Exception {
		ZeroOneGame g = game(501);
		g.setScore(0, 0, 60);
		g.setScore(1, 0, 100);
		g.setScore(0, 1, 140);
		assertEquals(0, g.getFirstTeam());
		// 501 − 60 − 140 = 301 for team 0, and 501 − 100 = 401 for team 1.
		assertEquals(301, g.getLast(0));
		assertEquals(401, g.getLast(1));
		// Row 1 holds the remainder after each round (501 − 60 = 441 after round 0), while row 0
		// holds the points entered.
		assertEquals(441, g.getTeamScores(0)[1][0]);
		// -1 means no team has reached zero yet.
		assertEquals(-1, g.isFinished());
	}

	@Test
	public void scoresAbove180AndImpossibleScoresAreRefused() throws Exception {
		ZeroOneGame g = game(501);
		refused(g, 0, 0, 181);
		refused(g, 0, 0, 179);
		refused(g, 0, 0, 163);
		// After only refusals, the team has no rounds at all, so null is returned.
		assertNull(g.getTeamScores(0));
		g.setScore(0, 0, 180);
		assertEquals(321, g.getLast(0));
	}

	@Test
	public void aBustIsRefusedAndTheOldScoreKept() throws Exception {
		ZeroOneGame g = game(101);
		refused(g, 0, 0, 100); // leaves 1
		g.setScore(0, 0, 60);
		g.setScore(1, 0, 0);
		refused(g, 0, 1, 45); // below zero
		refused(g, 0, 0, 100); // a change that leaves 1
		assertEquals(60, g.getTeamScores(0)[0][0]);
		assertEquals(41, g.getLast(0));
	}

	@Test
	public void aCheckoutWithAScoreThatCannotFinishIsRefused() throws Exception {
		ZeroOneGame g = game(168);
		refused(g, 0, 0, 168);
		assertNull(g.getTeamScores(0));
		assertEquals(-1, g.isFinished());
	}

	@Test
	public void aChangeThatTakesALaterRoundToZeroIsRefused() throws Exception {
		ZeroOneGame g = game(301);
		g.setScore(0, 0, 100);
		g.setScore(1, 0, 0);
		g.setScore(0, 1, 100);
		g.setScore(1, 1, 0);
		g.setScore(0, 2, 60);
		// 301 − 141 − 100 = 60, which round 2's 60 would take to exactly zero.
		refused(g, 0, 0, 141);
		assertEquals(100, g.getTeamScores(0)[0][0]);
		assertEquals(41, g.getLast(0));
	}

	@Test
	public void minDartsForACheckout() {
		ZeroOneGame g = game(501);
		// Each pair is remaining points and the expected fewest darts, where 0 means no checkout
		// exists.
		int[][] pointAndDarts = { { 40, 1 }, { 50, 1 }, { 41, 2 }, { 110, 2 }, { 109, 3 }, { 170, 3 },
				{ 169, 0 }, { 171, 0 }, { 1, 0 } };
		for (int[] p : pointAndDarts) {
			assertEquals("min darts of " + p[0], p[1], g.getMinDarts(0, p[0]));
		}
	}

	@Test
	public void aFinishRecordsTheWinnerAndItsDarts() throws Exception {
		ZeroOneGame g = game(101);
		g.setScore(0, 0, 60);
		g.setScore(1, 0, 0);
		g.setScore(0, 1, 41);
		assertEquals(0, g.isFinished());
		g.finish(0, 2);
		assertEquals(0, g.getWinner());
		// Three darts in round 0 plus the two finishing darts give 5.
		assertEquals(5, g.getWinnerScore());
		assertEquals(2, g.getLastThrow());

		g = new ZeroOneGame(101, new String[] { "A" }, new String[] { "B" }, 2);
		for (int round = 0; round < 2; round++) {
			g.setScore(0, round, 0);
			g.setScore(1, round, 0);
		}
		g.setScore(0, 0, 101); // every round filled: the rounds after the finish are dropped
		assertEquals(0, g.isFinished());
		// Only round 0 is kept.
		assertEquals(1, g.getTeamScores(0)[0].length);
	}
}
