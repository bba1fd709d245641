/*
 * Base for games that keep one score per round for each of two teams, with every round starting as
 * blankScore. Subclasses supply setScore, getWinnerScore and getTeamNScores, which regroups a
 * team's per-round array into per-order scores. getTeamScores picks the team's array and passes it
 * through that regrouping. cancelFinish uses these to blank the winner's last entry and clear the
 * winner state.
 */
package jp.calbevio.dartsscore.gameModel;

import java.io.Serializable;

import static jp.calbevio.dartsscore.gameModel.Games.Team1;
import static jp.calbevio.dartsscore.gameModel.Games.Team2;

import jp.calbevio.dartsscore.Main;
import jp.calbevio.dartsscore.R;
import jp.calbevio.dartsscore.util.LogUtil;

/**
 * 得点が記録されているゲームに用いるクラスです
 *
 */
abstract public class PointGame extends ShiftDartsGame implements Serializable{
	private static final long serialVersionUID = 1L;
	private int[] team1Scores;
	private int[] team2Scores;
	public static final int blankScore = -1;

	public PointGame(String[] player1Names, String[] player2Names,
			int limitRound){
		super(player1Names, player2Names, limitRound, true);
		// Array length equals limitRound, so a limit of 0 gives empty arrays.
		team1Scores = new int[limitRound];
		team2Scores = new int[limitRound];
		// 全ラウンドを未記入で初期化
		for(int j=0;j<limitRound;j++){
			team2Scores[j]=PointGame.blankScore;
			team1Scores[j]=PointGame.blankScore;
		}
	}
	/**
	 * 各チームの各スローのスコアから、投擲序数別のスコアを取り出す関数。
	 */
	protected abstract int[][] getTeamNScores(int[] scores);
	
	protected final int[] getTeamScore_raw(int team){
		if(! (team == Team1 || team == Team2)){
			LogUtil.e(R.string.error_teamValueFailer);
			throw new Error(Main.mainApp.getResources().getString(R.string.error_teamValueFailer));
		}
		// Returns the stored array itself, so writes by the caller change the recorded scores.
		final int[] ret = (team == Team1) ? team1Scores : team2Scores;
		return ret;
	}

	public final int[][] getTeamScores(int team) {
		if(! (team == Team1 || team == Team2)){
			LogUtil.e(R.string.error_teamValueFailer);
			throw new Error(Main.mainApp.getResources().getString(R.string.error_teamValueFailer));
		}
		final int[] scores = (team == Team1) ? team1Scores : team2Scores;
		return getTeamNScores(scores);
	}
	
	@Override
	public void cancelFinish() {
		// getWinner must return Team1 or Team2; otherwise getTeamScores throws an Error before
		// anything is cleared.
		int win = getWinner();
		int[][] scores = getTeamScores(win);
		try {
			// Blanks the winner's entry at the last index of the first row; a failure from
			// setScore is only logged, and the winner reset below still runs.
			setScore(getWinner(),scores[0].length-1,PointGame.blankScore);
		} catch (Exception e) {
			LogUtil.e(e.toString());
		}
		// -1 marks both no winner and no winner score.
		_winner = -1;
		_winnerScore = -1;
	}
	/**
	 * 勝者のスコアを返します。
	 */
	public abstract int getWinnerScore();
	/**
	 * 得点をセットします。
	 * @param team
	 * @param round
	 * @param score
	 * @throws Exception 
	 */
	public abstract void setScore(int team,int round,int score)throws Exception;
}
