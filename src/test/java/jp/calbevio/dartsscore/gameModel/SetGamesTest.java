/*
 * Plays 101 single-player games leg by leg through Play.win. The tests check how SetGames counts
 * legs and sets against its limits, and who throws first in each new leg or set under each rule
 * and under the final-leg and final-set cork flags. They also check how returnPreviousGame reopens
 * a leg within a set and across a set's end, and which arguments it refuses. Main is started
 * before each test because the model reads its texts through it.
 */
package jp.calbevio.dartsscore.gameModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static jp.calbevio.dartsscore.gameModel.Play.win;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Legs, sets and first throwers of SetGames, as SimpleSetGames (Main's simple games) joins them. */
@RunWith(RobolectricTestRunner.class)
public class SetGamesTest {

	@Before
	public void startMain() {
		Play.startMain();
	}

	/**
	 * Only the limits and first-throw options vary; the last argument, -1, leaves leg 1's first
	 * thrower open.
	 */
	private static SimpleSetGames games(int setLimit, int legLimit, int setOption, int legOption) {
		return new SimpleSetGames(new String[] { "A" }, new String[] { "B" }, 101, 15, setLimit, legLimit,
				setOption, legOption, -1);
	}

	@Test
	public void legsAndSetsAreCountedUntilTheMatchIsWon() throws Exception {
		// Limits count wins: two legs win a set and two sets win the match.
		SimpleSetGames g = games(2, 2, 1, 1);
		win(g, 0);
		win(g, 1);
		assertEquals("Set:0-0 Leg:1-1", g.getGameProgress());
		win(g, 0);
		assertEquals("Set:1-0 Leg:0-0", g.getGameProgress());
		// After a set is won the list already holds the next set; the first set kept all three of
		// its legs.
		assertEquals(2, g.getSetList().size());
		assertEquals(3, g.getSetList().get(0).size());
		win(g, 0);
		assertTrue(g.hasNextGame());
		win(g, 0);
		assertEquals("Set:2-0 Leg:0-0", g.getGameProgress());
		assertTrue(g.isGameSet());
		assertFalse(g.hasNextGame());

		// Zero limits give an endless run of legs with no sets and no end.
		SimpleSetGames endless = games(0, 0, 1, 1);
		for (int i = 0; i < 3; i++) {
			win(endless, 1);
		}
		assertEquals("Leg:0-3", endless.getGameProgress());
		assertFalse(endless.isSetsGame());
		assertTrue(endless.hasNextGame());
		assertFalse(endless.isGameSet());
	}

	/** First throwers of legs 2 and 3 after team 1 starts leg 1, team 2 wins it and team 1 leg 2. */
	@Test
	public void legFirstThrowerRules() throws Exception {
		assertEquals(1, new SimpleSetGames(new String[] { "A" }, new String[] { "B" }, 101, 15, 0, 0, 1, 1, 1)
				.getNowGame().getFirstTeam()); // the first leg's first team given to the match
		// Each row is: option, then leg 2's first team, then leg 3's first team, where -1 means
		// open for a cork. Team 2 won leg 1 and team 1 won leg 2. So LastLoser gives 0 then 1,
		// ChangeLast alternates to 1 then 0, and Fix keeps 0.
		int[][] optionAndFirsts = { { SetGames.Leg1st_ChangeLast, 1, 0 }, { SetGames.Leg1st_LastLoser, 0, 1 },
				{ SetGames.Leg1st_Fix, 0, 0 }, { SetGames.Leg1st_Cork, -1, -1 } };
		for (int[] o : optionAndFirsts) {
			SimpleSetGames g = games(0, 0, 1, o[0]);
			// The first thrower was left open by -1, so it is set here to make team 1 start leg 1.
			g.setFirstTeam(0);
			win(g, 1);
			assertEquals("option " + o[0] + " leg 2", o[1], g.getNowGame().getFirstTeam());
			win(g, 0);
			assertEquals("option " + o[0] + " leg 3", o[2], g.getNowGame().getFirstTeam());
		}
	}

	/** The same with one-leg sets: the set rules pick the first thrower of each set. */
	@Test
	public void setFirstThrowerRules() throws Exception {
		int[][] optionAndFirsts = { { SetGames.Set1st_ChangeLast, 1, 0 }, { SetGames.Set1st_LastLoser, 0, 1 },
				{ SetGames.Set1st_Fix, 0, 0 }, { SetGames.Set1st_Cork, -1, -1 } };
		for (int[] o : optionAndFirsts) {
			// A leg limit of 1 makes each set one leg, and the fixed leg rule leaves the choice to
			// the set rule.
			SimpleSetGames g = games(0, 1, o[0], SetGames.Leg1st_Fix);
			g.setFirstTeam(0);
			win(g, 1);
			assertEquals("option " + o[0] + " set 2", o[1], g.getNowGame().getFirstTeam());
			win(g, 0);
			assertEquals("option " + o[0] + " set 3", o[2], g.getNowGame().getFirstTeam());
		}
	}

	@Test
	public void theFinalLegAndTheFinalSetsFinalLegGoToTheCork() throws Exception {
		// Added to the alternate rule, this flag opens the cork only at 1-1, the deciding leg.
		SimpleSetGames finalLeg = games(0, 2, 1, 1 | SetGames.Leg1st_Final_Cork);
		win(finalLeg, 0);
		assertFalse(finalLeg.isFirstTeamUndeternated());
		win(finalLeg, 1);
		assertTrue(finalLeg.isFirstTeamUndeternated());

		// This flag opens the cork only for the deciding leg of the deciding set.
		SimpleSetGames finalSet = games(2, 2, 1, 1 | SetGames.Leg1st_FinalSet_Final_Cork);
		int[] winners = { 0, 1, 0, 1, 0, 1, 0, 1 };
		for (int i = 0; i < winners.length; i++) {
			// the match's first leg is asked; legs 1-1 in sets 0-0 and 1-0 keep the leg rule, in
			// the final set they go to the cork
			assertEquals("after " + i + " legs", i == 0, finalSet.isFirstTeamUndeternated());
			win(finalSet, winners[i]);
		}
		assertTrue(finalSet.isFirstTeamUndeternated());
		assertEquals("Set:1-1 Leg:1-1", finalSet.getGameProgress());

		// The set flag sends only the deciding set to the cork; set 2 still follows the set rule
		// and goes to team 2.
		SimpleSetGames finalSetCork = games(2, 1, 1 | SetGames.Set1st_Final_Cork, 1);
		win(finalSetCork, 0);
		assertEquals(1, finalSetCork.getNowGame().getFirstTeam());
		win(finalSetCork, 1);
		assertTrue(finalSetCork.isFirstTeamUndeternated());
	}

	@Test
	public void returnPreviousGameReopensTheLastLegWithinASetAndAcrossItsEnd() throws Exception {
		SimpleSetGames g = games(0, 2, 1, 1);
		DartsGame first = g.getNowGame();
		// With no leg finished yet, undo leaves the first leg in place.
		g.returnPreviousGame(); // nothing to undo yet
		assertSame(first, g.getNowGame());

		win(g, 0);
		g.returnPreviousGame();
		assertSame(first, g.getNowGame());
		assertEquals(-1, first.isFinished());
		assertEquals(1, g.getSetList().get(0).size());
		assertEquals("Set:0-0 Leg:0-0", g.getGameProgress());

		win(g, 0);
		DartsGame second = g.getNowGame();
		win(g, 0);
		assertEquals("Set:1-0 Leg:0-0", g.getGameProgress());
		// Undoing the leg that won set 1 drops the new empty set and reopens that leg, which
		// alternation had given to team 2.
		g.returnPreviousGame();
		assertSame(second, g.getNowGame());
		assertEquals(1, g.getSetList().size());
		assertEquals("Set:0-0 Leg:1-0", g.getGameProgress());
		assertEquals(1, second.getFirstTeam());
	}

	@Test
	public void anInvalidTeamOrFirstThrowOptionIsRefused() {
		SimpleSetGames g = games(0, 0, 1, 1);
		try {
			// Team index 2 is outside the two teams and throws an Error, not an Exception.
			g.getNowTeamLeg(2);
			fail();
		} catch (Error expected) {
		}
		try {
			games(0, 0, 1, 3);
			fail("leg option 3");
		} catch (Error expected) {
		}
		try {
			games(0, 0, 3, 1);
			fail("set option 3");
		} catch (Error expected) {
		}
	}
}
