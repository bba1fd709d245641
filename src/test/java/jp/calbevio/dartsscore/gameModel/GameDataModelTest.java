/*
 * Plays two legs of 501 doubles through the model and checks the per-team and per-player averages
 * and counts that GameDataModel derives. It then checks the same figures with a third leg still
 * open, and again after the second leg is undone. The model is built over the games before any
 * score, and Play.finish calls onFinishLeg after each leg.
 */
package jp.calbevio.dartsscore.gameModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static jp.calbevio.dartsscore.gameModel.Play.finish;
import static jp.calbevio.dartsscore.gameModel.Play.scores;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Average/Counts figures of GameDataModel for 501 doubles. Leg 1 (team 1 first): A-1 100,
 * B-1 140, A-2 180, B-2 60, A-1 171, B-1 45, A-2 out on 50 with one dart: 10 darts. Leg 2
 * (team 2 first, alternate): team 1 180, 180, 141 out with 3 darts: 9 darts, a break of throw.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDataModelTest {
	SimpleSetGames games;
	GameDataModel model;
	GameDataModel.GameStats stats;

	@Before
	public void playTwoLegs() throws Exception {
		Play.startMain();
		// The last argument, -1, leaves the first thrower open, so team 1 is set just below.
		games = new SimpleSetGames(new String[] { "A-1", "A-2" }, new String[] { "B-1", "B-2" }, 501, 15, 0, 0, 1, 1, -1);
		model = new GameDataModel(games);
		// The stats object is fetched once and read again after later scores, so it follows the
		// live data.
		stats = model.getSupportedStats(GameDataModel.zeroOneGame);
		games.setFirstTeam(0);
		scores(games, 100, 140, 180, 60, 171, 45, 50);
		finish(games, 1, model);
		// Team 2 throws first in leg 2, so the 0s are its rounds.
		scores(games, 0, 180, 0, 180, 0, 141);
		finish(games, 3, model);
	}

	@Test
	public void averagesOfTeamsAndPlayers() {
		assertEquals(Arrays.asList(GameDataModel.zeroOneGame), model.getSupportedGames());
		// Darts ave. is darts per leg won: (10 + 9) / 2 = 9.5. Score ave. is points per dart: 501
		// + 501 = 1002 over 19 darts. Team 2 won no leg, so its darts average is 0.
		assertEquals(9.5f, stats.getStats(0, "Darts ave."), 0.001);
		assertEquals(1002f / 19, stats.getStats(0, "Score ave."), 0.001);
		// First nine darts: 100 + 180 + 171 = 451 in leg 1 plus the whole 501 in leg 2, over 9 + 9
		// darts.
		assertEquals((451f + 501) / 18, stats.getStats(0, "First 9Darts ave."), 0.001);
		// Team 2 scored 140 + 60 + 45 = 245 in leg 1 and three 0s in leg 2, over 18 darts.
		assertEquals(245f / 18, stats.getStats(1, "Score ave."), 0.001);
		assertEquals(0f, stats.getStats(1, "Darts ave."), 0.001);
		// per player, the team's rounds in turn: A-2 threw 180, 50 (1 dart), 180
		assertEquals(410f / 7, stats.getStats(0, "A-2", "Score ave."), 0.001);
		// B-1: 140 and 45, then 0 and 0
		assertEquals(185f / 12, stats.getStats(1, "B-1", "Score ave."), 0.001);
	}

	@Test
	public void countsBandsOffsAndLegs() {
		// The bands do not overlap: team 1's 141 counts under 140+, not 100+, so its only 100+ is
		// the 100. The 180 count is the leg 1 180 plus both in leg 2. Short and Worst are the 9-
		// and 10-dart legs, and HighOff is the highest checkout, 141.
		int[][] teamCounts = { { 1, 0 }, { 1, 1 }, { 1, 0 }, { 3, 0 }, { 141, 0 }, { 1, 0 }, { 9, 0 }, { 10, 0 }, { 1, 0 }, { 2, 0 } };
		String[] labels = { "100+", "140+", "170+", "180", "HighOff", "100+ Off", "Short", "Worst", "Breaks of Throw",
				"Legs won(Total)" };
		for (int i = 0; i < labels.length; i++) {
			assertEquals(labels[i], teamCounts[i][0], stats.getCounts(0, labels[i]));
			assertEquals(labels[i], teamCounts[i][1], stats.getCounts(1, labels[i]));
		}
		// The dart counts of team 1's winning legs, shortest first.
		assertEquals("[9 darts, 10 darts]", Arrays.toString(stats.getTeamSupportedScoreCount()));
		assertEquals(1, stats.getScoreCounts(0, "10 darts"));
		assertEquals(1, stats.getCounts(0, "A-1", "100+"));
		assertEquals(2, stats.getCounts(0, "A-2", "180"));
		assertEquals(50, stats.getCounts(0, "A-2", "HighOff"));
		assertEquals(141, stats.getCounts(0, "A-1", "HighOff"));
		assertFalse(Arrays.asList(stats.getTeamSupportedCount()).contains("Sets won"));
	}

	@Test
	public void theLiveLegCountsUntilItIsFinished() throws Exception {
		scores(games, 100, 120);
		// Leg 3 alternates back to team 1 first, so the 100 is team 1's and the 120 team 2's:
		// (1002 + 100) / (19 + 3).
		assertEquals(1102f / 22, stats.getStats(0, "Score ave."), 0.001);
		assertEquals(2, stats.getCounts(0, "100+"));
		assertEquals(1, stats.getCounts(1, "100+"));
	}

	@Test
	public void anUndoneLegIsTakenOutAgain() {
		// The model is told before the leg is reversed and takes leg 2 out of every count, leaving
		// leg 1's 10 darts and its 50 out.
		model.onBeforeReverseLeg();
		games.returnPreviousGame();
		assertEquals(10, stats.getCounts(0, "Short"));
		assertEquals(50, stats.getCounts(0, "HighOff"));
		assertEquals(0, stats.getCounts(0, "Breaks of Throw"));
		assertEquals(1, stats.getCounts(0, "Legs won(Total)"));
		assertEquals("[10 darts]", Arrays.toString(stats.getTeamSupportedScoreCount()));
		assertTrue(games.getNowGame().isFinished() == -1);
	}
}
