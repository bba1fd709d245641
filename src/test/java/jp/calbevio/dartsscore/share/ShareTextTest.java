/*
 * Tests ShareText's texts for a SimpleSetGames built in code, with no Game page. One 101 leg is
 * written into the model. The header, set and leg counts, last-leg and last-set sheets, averages
 * and counts are then compared with fixed strings. Separate cases check the messages for matches
 * with nothing finished.
 */
package jp.calbevio.dartsscore.share;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.calbevio.dartsscore.Main;
import jp.calbevio.dartsscore.gameModel.SimpleSetGames;
import jp.calbevio.dartsscore.gameModel.ZeroOneGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The texts the share item sends. */
@RunWith(RobolectricTestRunner.class)
public class ShareTextTest {
	/**
	 * Each sheet row gives the darts thrown so far, then each team's score and what remains. After
	 * 3 darts, team 1 has 60 and 41 left while team 2 has 0 and 101 left. The last row is the 41
	 * checkout with x2, 5 darts in all.
	 */
	static final String SHEET = "Winner:Team1\n"
			+ "Darts:5\n"
			+ "\n"
			+ "Team1 vs Team2\n"
			+ "TO GO|1st  101|     101\n"
			+ "(  3)| 60   41|  0  101\n"
			+ "(  6)| 41   x2|        \n";

	@Before
	public void startMain() {
		Robolectric.buildActivity(Main.class).setup();
	}

	/** 101: team 1 throws 60, team 2 0, team 1 goes out on 41 with 2 darts. */
	private static void playALeg(SimpleSetGames g) throws Exception {
		g.setFirstTeam(0);
		ZeroOneGame z = (ZeroOneGame) g.getNowGame();
		z.setScore(0, 0, 60);
		z.setScore(1, 0, 0);
		z.setScore(0, 1, 41);
		// Team 0 wins with 2 darts in the last round: 3 + 2 = 5 darts.
		g.finishNowGame(0, 2);
		g.nextGame();
	}

	private static SimpleSetGames games(int setLimit, int legLimit) {
		// A 101 game with the set and leg limits the test passes in.
		return new SimpleSetGames("A", "B", 101, 15, setLimit, legLimit, 1, 1, -1);
	}

	@Test
	public void headerCountsAndTheScoreSheetOfAFinishedLeg() throws Exception {
		SimpleSetGames sets = games(2, 1);
		playALeg(sets);
		ShareText t = new ShareText(sets);
		assertEquals("Team1 vs Team2", t.getText_getHeader());
		// With limits 2 and 1, the one leg won the set, so sets read 1-0 and legs restart at 0-0.
		assertEquals("Set:1-0 / Leg:0-0", t.getText_SetLegCount());
		assertEquals("Set1/Leg1\n" + SHEET + "\n\n", t.getText_Last1Leg());
		// Team 1's 101 points in 5 darts give 20.20 a dart.
		assertEquals("Set1 1 - 0\nTeam1 20.20\nTeam2 0.00\n\nLeg1\n" + SHEET + "\n\n", t.getText_Last1Set());
		assertTrue(t.getText_AllScores().startsWith("Set1 1 - 0\n"));
		assertTrue(t.getText_Averages(), t.getText_Averages().startsWith("Darts ave. : 5.00  -  0.00\nScore ave. : 20.20  -  0.00"));
		assertTrue(t.getText_Counts(), t.getText_Counts().contains("Legs won(Total) : 1  -  0"));
		assertEquals("5 darts : 1  -  0", t.getText_ScoreCounts());

		// With both limits at 0, only legs are counted, so no set appears in the counts or sheet
		// titles.
		SimpleSetGames legs = games(0, 0);
		playALeg(legs);
		assertEquals("Leg:1-0", new ShareText(legs).getText_SetLegCount());
		assertEquals("Leg1\n" + SHEET + "\n\n", new ShareText(legs).getText_Last1Leg());
	}

	@Test
	public void messagesWhenNoSetOrLegIsFinished() {
		assertEquals("No set is finished", new ShareText(games(2, 2)).getText_Last1Set());
		// A legs-only match gives no last-set text.
		assertEquals("Not Supported", new ShareText(games(0, 0)).getText_Last1Set());
		assertEquals("No Zeroone game found.", new ShareText(games(0, 0)).getText_Last1Leg());
		assertEquals("", new ShareText(games(0, 0)).getText_ScoreCounts());
	}
}
