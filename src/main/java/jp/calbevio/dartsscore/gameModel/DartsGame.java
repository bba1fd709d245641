/*
 * Base class for the score model of one game between two teams with equal numbers of players. It
 * holds the player name arrays, the winner, which team throws first and a round limit. The
 * constructor checks that both arrays have the same length and stores them through setTeamNames.
 * Team indexes other than 0 or 1, or a second call to setFirstTeam, log a resource message and
 * throw Error. Subclasses supply isFinished, cancelFinish and getGameFormat, and may override
 * finish to record more than the winning team.
 */
package jp.calbevio.dartsscore.gameModel;

import java.io.Serializable;

import jp.calbevio.dartsscore.Main;
import jp.calbevio.dartsscore.R;
import jp.calbevio.dartsscore.util.LogUtil;

/**
 * 1ゲーム単位のスコアを管理するクラス群の親クラス
 */
public abstract class DartsGame implements Serializable {
	private static final long serialVersionUID = 1L;
	
	//ゲームの勝利確定時に使用
	public static final int UndeterminatedWinner = -1;
	public static final int UndeterminatedWinnerScore= -1;
	
	/**
	 * Stays at -1 until finish or finishByMiddle stores a team; package-private, so other code in
	 * this package can read or reset it.
	 */
	int _winner = UndeterminatedWinner;
	int _winnerScore = UndeterminatedWinnerScore; 

	//TODO:チーム名はそもそも持つべきじゃない
	private String[] team1PlayerName;
	private String[] team2PlayerName;
	
	/**
	 * -1 means not yet chosen; setFirstTeam allows exactly one assignment, of 0 or 1.
	 */
	private int firstTeam = -1;

	private int numOfPlayers;
	
	private int limitRound;

	public DartsGame(String[] team1Players, String[] team2Players, int limitRound) {
		// Mismatched lengths, for example 2 names against 1, throw before any field is set, so
		// numOfPlayers always equals the length of both arrays.
		if(team1Players.length != team2Players.length){
			LogUtil.e(R.string.error_number_of_player_invalid);
			throw new Error(Main.mainApp.getResources().getString(R.string.error_number_of_player_invalid));
		}
		numOfPlayers = team1Players.length;
		setTeamNames(0, team1Players);
		setTeamNames(1, team2Players);
		this.limitRound = limitRound;
	}

	/**
	 * 1チームあたりのﾌﾟﾚｲﾔｰ数を返す。
	 * @return
	 */
	public final int getNumberOfPlayer(){
		return numOfPlayers;
	}
	
	/**
	 * チーム名をセットする。
	 * @param team
	 * @param names
	 */
	public final void setTeamNames(int team, String[] names){
		// Only 0 and 1 are accepted; the array is stored by reference, so later changes to it by
		// the caller show through here.
		if(team!=0 && team!=1){
			LogUtil.e(R.string.error_teamValueFailer);
			throw new Error(Main.mainApp.getResources().getString(R.string.error_teamValueFailer));
		}
		if(team == 0){
			this.team1PlayerName = names;
		}else{
			this.team2PlayerName = names;
		}
	}
	
	public final int getWinner(){
		return _winner;
	}
	
	//これは、必要なときにオーバーライドする。
	public void finish(int team, int nLastThrow){
		this._winner = team;
	}
	
	//途中で終わらせるのに使用
	public void finishByMiddle(int team){
		this._winner = team;
	}
	
	//ゲームが終わっているかを知るためにオーバーライドして使用。
	public abstract int isFinished();

	//finishによってセットされている勝利を無効化する。テストやゲーム入力やり直しのために。
	//オーバーライドして完結のキャンセルを行う。
	public abstract void cancelFinish();
	
	public final int getLimitRound() {
		return limitRound;
	}

	/**
	 * チーム名を取得する。引数の名前を「/」区切りで形式を整えて文字列を取得する。
	 * TODO:Scorerクラスに移動すべき？
	 * @return
	 */
	public final String getTeamNNameString(String[] teamNames){
		// Puts "/" only between entries, so {"A","B"} gives "A/B" and an empty array gives ""; the
		// counter is advanced at the end of the loop body.
		StringBuffer sEntory = new StringBuffer();
		for(int i = 0; i < teamNames.length;){
			sEntory.append(teamNames[i]);
			if(i != teamNames.length - 1){
				sEntory.append("/");
			}
			i++;
		}
		return sEntory.toString();
	}
	/**
	 * team1Name_stringを取得する。主にTestから使用する。
	 * @return
	 */
	public final String getTeam1Name_string(){
		return "Team1";
	}
	
	/**
	 * team1|2に該当するPlayerの名前を取得する。
	 * 主に、ScoreInputがエントリー表示するのに使用する
	 * @param team
	 * @return
	 */
	public final String[] getTeamName(int team){
		if(team!=0 && team!=1){
			LogUtil.e(R.string.error_teamValueFailer);
			throw new Error(Main.mainApp.getResources().getString(R.string.error_teamValueFailer));
		}
		if(team == 0){
			// Returns a copy, so callers cannot replace entries in the stored array.
			return team1PlayerName.clone();
		}else{
			return team2PlayerName.clone();
		}
	}
	
	/**
	 * team2Name_stringを取得する。主にTestから使用する。
	 * @return
	 */
	public final String getTeam2Name_string(){
		return "Team2";
	}
	
	/**
	 * 0か1がセットされる。未確定の間は-1。
	 * @return
	 */
	public final int getFirstTeam(){
		return firstTeam;
	}
	
	/**
	 * スコア入力前のチーム表示の切替えのために使用する。必須入力。
	 * @param team
	 */
	public void setFirstTeam(int team){
		// A second call throws even if it passes the same team, so once set the first team cannot
		// change.
		if(getFirstTeam()!=-1){
			LogUtil.e(R.string.error_teamDeterminated);
			throw new Error(Main.mainApp.getResources().getString(R.string.error_teamDeterminated));
		}
		if(team!=0 && team!=1){
			LogUtil.e(R.string.error_teamValueFailer);
			throw new Error(Main.mainApp.getResources().getString(R.string.error_teamValueFailer));
		}
		this.firstTeam = team;
	}
	
	public final boolean isFirstTeamUndeternated(){
		return firstTeam==-1;
	}
	
	/**
	 * このオブジェクトのゲーム内容を文字列化したものを返す。リプレイＵＩ等で、ゲーム内容を表示するために使用する。
	 * @return
	 */
	public abstract String getGameFormat();
}
