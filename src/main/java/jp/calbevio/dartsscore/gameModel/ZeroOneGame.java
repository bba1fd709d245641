/*
 * Holds one 01 darts leg, where each team counts down from a shared starting total, ToGo, and the
 * code checks each round's score against bust and finish rules. setScore validates an entry and
 * writes it into the raw per-team array, where -1 marks an unplayed round. It then rereads the
 * derived rows from getTeamScores and undoes the write if the result breaks a rule. getTeamNScores
 * turns the raw array into the points row and the remaining-score row that setScore, isFinished
 * and getLast read. After a finish, finish and finishByMiddle record a winner dart count, and
 * cancelFinish resets it.
 */
package jp.calbevio.dartsscore.gameModel;

import java.io.Serializable;
import java.util.ArrayList;

import jp.calbevio.dartsscore.Main;
import jp.calbevio.dartsscore.R;
import jp.calbevio.dartsscore.util.LogUtil;

public class ZeroOneGame extends PointGame implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Starting total, shared by both teams; getToGo returns it whatever team is passed.
	 */
	private int ToGo;
	private static final int cantfin[] = {
		169, 168, 166, 165, 163, 162, 159, 171, 174, 177, 180
	};
	private static final int threeD[] = {
		109, 108, 106, 105, 103, 102, 99
	};
	private static final int invVal[] = {179,178,176,175,173,172,169,166,163};
	private static final ArrayList<Integer> cantFinish;
	private static final ArrayList<Integer> threeDartFinish;
	private static final ArrayList<Integer> invalidValues;

	static {
		cantFinish = new ArrayList<Integer>(cantfin.length);
		for (int val : cantfin) cantFinish.add(val);
		threeDartFinish = new ArrayList<Integer>(threeD.length);
		for (int val : threeD) threeDartFinish.add(val);
		invalidValues = new ArrayList<Integer>(invVal.length);
		for (int val : invVal) invalidValues.add(val);
	}

	public ZeroOneGame(int ToGo, String[] team1Players, String[] team2Players,
			int limitRound){
		super(team1Players, team2Players, limitRound);
		this.ToGo = ToGo;
	}

	/**
	 * True only for 1..170 and not listed in cantFinish; for example, 170 gives true, 169 gives
	 * false and 0 gives false.
	 */
	public static boolean canFinish(int left ) {
		return (left > 0 && left <= 170 && !cantFinish.contains(left));
	}

	/**
	 * Accepts 0..180 except the listed values, so 180 gives true and 179 gives false.
	 */
	public static final boolean isAbleToGetPoint(final int point) {
		return (point >= 0 && point <= 180 && !invalidValues.contains(point));
	}


	@Override
	public String getGameFormat() {
		final int n1 = this.getToGo(0),
				n2 = this.getToGo(1);
		final String rast;
		if ( n1 != n2 ) {
			@SuppressWarnings("boxing")
			final int max = Math.max(n1, n2);
			final StringBuffer b = new StringBuffer(max);
			b.append("(handicaped)");
			rast = b.toString();
		}
		else
			rast = Integer.toString(n1);
		return rast;
	}

	/**
	 * 得点をセットします。
	 *
	 * @param team チーム
	 * @param round ラウンド
	 * @param point 得点
	 * @throws Exception
	 */
	@Override
	public void setScore(int team, int round, int point) throws Exception {
		// Only team indexes 0 and 1 exist, so any other value is rejected before any array is
		// touched.
		if ( team != 0 && team != 1 ) {
			LogUtil.e(R.string.error_teamValueFailer);
			throw new Exception (Main.mainApp.getResources().getString(R.string.error_teamValueFailer));
		}
		// The first entry of a leg decides which team throws first, so it must be for round 0.
		if ( this.isFirstTeamUndeternated() ) {
			if ( round != 0 ) {
				LogUtil.e(R.string.error_roundValueFailer);
				throw new Exception (Main.mainApp.getResources().getString(R.string.error_roundValueFailer));
			}
			this.setFirstTeam(team);
		}

		final int[] teami = getTeamScore_raw(0);
		final int[] teamother = getTeamScore_raw(1);
		// scores of the given team and of the other team
		final int[] ary = (team == 0) ? teami : teamother;
		final int[] aryR = (team == 0) ? teamother : teami;

		// When both teams have played the same number of rounds and this entry opens the next
		// round, only the team that throws first may enter it.
		if (this.getRoundThrown(ary) == this.getRoundThrown(aryR) && this.getRoundThrown(ary) == round) {
			if (team != this.getFirstTeam() ){
				LogUtil.d("first team");
				LogUtil.e(R.string.error_teamValueFailer);
				throw new Exception(Main.mainApp.getResources().getString(R.string.error_teamValueFailer));
			}
		}
		// A round may be an existing one (an edit) or the next unplayed one (getRoundThrown ==
		// round), but nothing beyond that.
		if ( (this.getRoundThrown(ary) < round) || round < 0 || round >= ary.length) {
			LogUtil.e(R.string.error_roundValueFailer);
			throw new Exception (Main.mainApp.getResources().getString(R.string.error_roundValueFailer));
		}

		if ( point > 180) {
			String msg = Main.mainApp.getResources().getString(R.string.error_pointValueFailer);
			LogUtil.e(msg, Integer.toString(point));
			throw new Exception(msg);
		} else if (invalidValues.contains(point)) {
			String msg = Main.mainApp.getResources().getString(R.string.error_pointValueFailer);
			LogUtil.e(msg, Integer.toString(point));
			throw new Exception(msg);

		}

		// The old value is kept so that every rejection below can restore the array before
		// throwing, leaving the state unchanged.
		final int pastPoint = ary[round];
		ary[round] = point;

		// Recomputed after the write, so row 1 reflects the new point; for ToGo 501 and rounds
		// 100, 140, row 1 is 401, 261.
		final int[][] teamScore = this.getTeamScores(team);

		// remaining score below zero or exactly one is a bust
		if (teamScore[1][round] < 0 || teamScore[1][round] == 1) {
			final String preStr = Main.mainApp.getResources().getString(R.string.error_pointValueFailer);
			LogUtil.e(preStr, "(1 or minus) NowScore:", Integer.toString(round > 0 ? teamScore[1][round-1] : this.getToGo(team)), " Input:", Integer.toString(point));
			// void data
			ary[round] = pastPoint;
			throw new Exception(preStr);
		}

		if (teamScore[1][round] == 0) {
			// A score that brings the total to exactly zero is still refused if that score is
			// listed in cantFinish.
			if ( ZeroOneGame.cantFinish.contains(point) ) {
				ary[round] = pastPoint;
				final String preStr = Main.mainApp.getResources().getString(R.string.error_finishValueFailer);
				LogUtil.e(preStr, Integer.toString(point));
				throw new Exception(preStr + point);
			}
			else if (teamScore[0].length != round + 1) {
				//clear events that not finished.
				for (int i = round + 1; i < ary.length && (ary[i] != -1 || aryR[i] != -1); i++) {
					// After a finish, both teams' later rounds are reset to -1 up to the first
					// round where both are already -1, or to the round limit.
					ary[i] = -1;
					aryR[i] = -1;
				}
				if (this.getFirstTeam() == team)
					aryR[round] = -1;
				return;
			}

		} else {
			// the following rounds must still leave a positive remaining score
			for (int i = round + 1; i < teamScore[0].length; i++) {
				if (teamScore[1][i] > 0) {
				} else {
					ary[round] = pastPoint;
					final String preStr = Main.mainApp.getResources().getString(R.string.error_pointValueFailer_following);
					LogUtil.e(preStr);
					throw new Exception(preStr);
				}
			}
		}
	}

	/**
	 * Returns the number of darts thrown in the finishing round.
	 *
	 * @return
	 */
	int _nLastThrow = -1;
	/**
	 * Dart within the final round on which the leg ended, as passed to finish; -1 until then and
	 * after cancelFinish.
	 */
	public final int getLastThrow() {
		return this._nLastThrow;
	}

	@Override
	public final int getWinnerScore() {
		return this._winnerScore;
	}
	int _winnerScore = -1;

	@Override
	public void finish(int team, int lastThrow) {
		final int[][] score = this.getTeamScores(team);
		if(score != null) {
			super.finish(team, lastThrow);
			_winnerScore = (score[0].length * 3) - (3 - lastThrow);
			_nLastThrow = lastThrow;
		}
	}

	@Override
	public void finishByMiddle(int team) {
		// The count is one more than three darts per round; for example, 7 rounds gives 22.
		final int [] [] score = this.getTeamScores(team);
		if (score!=null) {
			super.finishByMiddle(team);
			_winnerScore = ((score[0].length) * 3)+1;
		}
	}

	@Override
	public void cancelFinish() {
		super.cancelFinish();
		_winnerScore = -1;
		_nLastThrow = -1;
	}
	/**
	 * Returns the winning team, or -1 if no team has finished yet.
	 * @return
	 */
	@Override
	public final int isFinished() {
		// Without a recorded winner, this scans team 0 and then team 1 for any remaining score of
		// zero, so team 0 is returned if both show one.
		if (this._winner == -1) {
			final int[][] team1 = this.getTeamScores(0);
			final int[][] team2 = this.getTeamScores(1);
			final int[][][] teams = {team1, team2};

			for (int i = 0; i < teams.length; i++) {
				final int[][] t = teams[i];
				if ( t != null )
					for (int j = 0; j < t[1].length; j++)
						if ( t[1][j] == 0 )
							return i;
			}
			return -1;
		} else
			return this._winner;

	}

	/**
	 * Counts every entry that is not -1, wherever it sits in the array, not only the leading run.
	 */
	final int getRoundThrown(int[] ary) {
		int rast = 0;
		for ( int i=0 ; i<ary.length ; i++ ) {
			if (ary[i] != -1) rast ++;
		}
		return rast;
	}


	public final int getToGo(int team) {
		return this.ToGo;
	}

	@Override
	protected int[][] getTeamNScores (int[] r) {
		int nRound = 0;
		for(; nRound<r.length;nRound++) {
			if (r[nRound] == -1 ){break;}
		}
		if ( nRound == 0 ) return null;
		final int rast[][] = new int[2][nRound];
		for ( int i=0 ; i<nRound ; i++ ) {
			rast[0][i] = r[i];
			rast[1][i] = i==0 ? ToGo - r[i] : rast[1][i-1] - r[i];
		}
		return rast;
	}

	/**
	 * Traces: 40 or 50 gives 1; 41 or 110 gives 2; 109 (listed in threeD) or 120 gives 3; 1, 169,
	 * 171 or more gives 0. The team argument is unused.
	 */
	public final int getMinDarts(int team, int point) {
		if ( point > 1 && point <=170 && !cantFinish.contains(point) ) {
			if (point <= 110 && (!threeDartFinish.contains(point))) {
				if(point == 50 || (point <=40 && point % 2 == 0)) return 1;
				else return 2;
			} else return 3;
		} else return 0;
	}

	/**
	 * Before any round is played, getTeamScores is null and the full starting total is returned.
	 */
	public int getLast(int team) {
		int[][] score = this.getTeamScores(team);
		if (score == null) return this.getToGo(team);
		else return score[1][score[1].length-1];
	}

	@Override
	protected void updateScore(boolean unfix, OneDart lastObj)
			throws FinishGameException {

	}

}
