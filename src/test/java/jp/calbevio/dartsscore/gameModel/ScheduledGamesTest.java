/*
 * Starts the League through Main's seed button and start item, then plays it leg by leg with
 * Play.win. The tests check that the seven seeds are taken in order with their own points, round
 * limits and team names, and that set and leg scores carry across seeds. They also check that the
 * schedule ends after the last seed and that undo goes back into the previous seed. createSchedule
 * replaces the seeds and starts again at the first.
 */
package jp.calbevio.dartsscore.gameModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import jp.calbevio.dartsscore.Main;
import jp.calbevio.dartsscore.R;

import static jp.calbevio.dartsscore.gameModel.Play.win;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The League as Main builds it: seven sets (1001 quads, two 501 doubles, four 501 singles). */
@RunWith(RobolectricTestRunner.class)
public class ScheduledGamesTest {
	ScheduledGames league;

	@Before
	public void startTheLeagueFromMain() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(0x40000 + 10).performClick();
		shadowOf(main).clickMenuItem(R.id.main_menu_nstart);
		// The League is read from the Intent's zGame extra, the object the started activity would
		// receive.
		league = (ScheduledGames) shadowOf(main).getNextStartedActivity().getSerializableExtra("zGame");
	}

	private ZeroOneGame leg() {
		return (ZeroOneGame) league.getNowGame();
	}

	@Test
	public void theSeedsAreTakenInOrderWithTheirNames() throws Exception {
		assertEquals(7, league.gameSeeds.size());
		assertEquals(1001, leg().getToGo(0));
		assertEquals(30, league.getLimitRound());
		assertArrayEquals(new String[] { "PlayerB-1", "PlayerB-2", "PlayerB-3", "PlayerB-4" }, leg().getTeamName(1));
		assertTrue(league.isFirstTeamUndeternated()); // a cork starts every set
		win(league, 0); // the first set is one leg
		assertEquals(1, league.nowSeedIndex);
		assertEquals(501, leg().getToGo(0));
		assertEquals(15, league.getLimitRound());
		assertArrayEquals(new String[] { "PlayerA-1", "PlayerA-2" }, league.getTeamName_full(0));
		assertEquals("Set:1-0 Leg:0-0", league.getGameProgress());
		win(league, 1);
		// Play.win made team 1 start set 2's first leg; team 2 won it, and the alternate rule
		// gives leg 2 to team 2.
		assertEquals(1, leg().getFirstTeam()); // set 2 alternates its legs
		win(league, 1);
		// Two legs won end set 2; seed 2 is the second doubles pair, A-3 and A-4.
		assertEquals(2, league.nowSeedIndex);
		assertArrayEquals(new String[] { "PlayerA-3", "PlayerA-4" }, league.getTeamName_full(0));

		// A one-seed schedule of 301 for teams C and D, with cork rules for set and leg.
		league.createSchedule(new ArrayList<Integer>(Arrays.asList(301)), new String[][] { { "C" } },
				new String[][] { { "D" } }, new ArrayList<Integer>(Arrays.asList(1)),
				new ArrayList<Integer>(Arrays.asList(15)), SetGames.Set1st_Cork,
				new ArrayList<Integer>(Arrays.asList(SetGames.Leg1st_Cork)));
		assertEquals(0, league.nowSeedIndex); // a new schedule starts at its first set
		assertArrayEquals(new String[] { "C" }, league.getTeamName_full(0));
		assertTrue(league.hasNextGame());
	}

	@Test
	public void theScheduleEndsAfterTheLastSet() throws Exception {
		int[] setWinners = { 1, 0, 0, 1, 0, 1, 0 };
		for (int set = 0; set < setWinners.length; set++) {
			// Set 0 is a single leg; in every other set the winner takes two straight legs.
			for (int leg = 0; leg < (set == 0 ? 1 : 2); leg++) { // 1 leg, then best of 3
				assertTrue(league.hasNextGame());
				win(league, setWinners[set]);
			}
		}
		assertFalse(league.hasNextGame());
		// The index stays on the last seed once the schedule ends; team 1 takes sets 1, 2, 4 and
		// 6, hence 4-3.
		assertEquals(6, league.nowSeedIndex);
		assertEquals("Set:4-3 Leg:0-0", league.getGameProgress());
	}

	@Test
	public void undoAtTheStartOfASetGoesBackIntoThePreviousSeed() throws Exception {
		DartsGame first = leg();
		win(league, 0);
		league.returnPreviousGame();
		assertEquals(0, league.nowSeedIndex);
		// The reopened leg is the same object, unfinished again, under seed 0's four-player names.
		assertEquals(first, league.getNowGame());
		assertEquals(-1, first.isFinished());
		assertEquals(4, league.getTeamName_full(0).length);
		assertEquals("Set:0-0 Leg:0-0", league.getGameProgress());
		win(league, 1);
		assertEquals(1, league.nowSeedIndex);
		// When the leg is replayed with team 2 winning, the set score follows the new result.
		assertEquals("Set:0-1 Leg:0-0", league.getGameProgress());
	}

	@Test
	public void aSeedWithAnInvalidLegFirstThrowIsRefused() {
		String[] names = { "A" };
		// The two seeds differ only in the fourth argument: 1 is accepted and 3 throws an Error,
		// as SimpleSetGames does in SetGamesTest.
		league.new GameSeed(501, 2, 4, 1, names, names, 15);
		try {
			league.new GameSeed(501, 2, 4, 3, names, names, 15);
			fail("leg option 3");
		} catch (Error expected) {
		}
	}
}
