package jp.calbevio.dartsscore.gameModel;

import org.robolectric.Robolectric;

import jp.calbevio.dartsscore.Main;

/** Plays legs through the game model the way the Game page does. */
final class Play {
	private Play() {
	}

	/** The model reads its texts through Main.mainApp, so Main is started as the app does. */
	static void startMain() {
		Robolectric.buildActivity(Main.class).setup();
	}

	/** Enters the points round by round, the leg's first team first. */
	static void scores(Games g, int... points) throws Exception {
		ZeroOneGame z = (ZeroOneGame) g.getNowGame();
		int first = z.getFirstTeam();
		int start = z.getTeamScores(first) == null ? 0 : z.getTeamScores(first)[0].length;
		for (int k = 0; k < points.length; k++) {
			z.setScore(k % 2 == 0 ? first : 1 - first, start + k / 2, points[k]);
		}
	}

	/**
	 * Plays the current leg to a win of the winner (100 a round, then the x01 rest out, the
	 * other team scoring 0), taking team 1 as first thrower when no rule set one.
	 */
	static void win(Games g, int winner) throws Exception {
		if (g.isFirstTeamUndeternated()) {
			g.setFirstTeam(0);
		}
		ZeroOneGame z = (ZeroOneGame) g.getNowGame();
		int first = z.getFirstTeam();
		for (int round = 0; z.isFinished() == -1; round++) {
			for (int team : new int[] { first, 1 - first }) {
				if (z.isFinished() == -1) {
					int last = z.getLast(team);
					z.setScore(team, round, team != winner ? 0 : last > 101 ? 100 : last);
				}
			}
		}
		finish(g, 3, null);
	}

	/** Finishes the leg its scores have won, tells the listener, and starts the next leg. */
	static void finish(Games g, int lastDarts, GamesUpdateNotificationListener listener) {
		g.finishNowGame(g.isFinished(), lastDarts);
		if (listener != null) {
			listener.onFinishLeg();
		}
		if (g.hasNextGame()) {
			g.nextGame();
		}
	}
}
