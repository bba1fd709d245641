/*
 * Holds the DartsGame currently in play and forwards queries and finishing calls to it, guarding
 * each call first. checkNowGame logs a localized message and throws an Error when no game has been
 * set, and checkTeamValue does the same when a team number is neither Team1 nor Team2. So
 * setNowGame must be called before any delegating method. Subclasses decide how the match advances
 * by implementing nextGame, hasNextGame, isGameSet and returnPreviousGame, which replace the
 * current game through setNowGame.
 */
package jp.calbevio.dartsscore.gameModel;

import java.io.Serializable;

import jp.calbevio.dartsscore.Main;
import jp.calbevio.dartsscore.R;
import jp.calbevio.dartsscore.util.LogUtil;

/**
 * ダーツゲームを管理するクラスです。
 * シングルゲームを使用する場合は、LoopSetGamesを使用し、任意の対戦形式とDartsGameを指定して使用します。
 * 対戦形式にスケジューリングされている試合の場合は、ScheduledGamesを使用します。
 *
 */
abstract public class Games implements Serializable{
	/**
	 * Zero means no limit; LoopSetGames.getGameFormat compares both leg and set limits against it.
	 */
	public static final int NoRoundLimit = 0;
	/**
	 * UndeterinatedFirstTeam, NotFinished and UnTeams all share -1, so the value alone does not
	 * tell which meaning applies.
	 */
	public static final int UndeterinatedFirstTeam = -1;
	public static final int NotFinished = -1;
	public static final int Team1 = 0;
	public static final int Team2 = 1;
	public static final int UnTeams = -1;
	/**
	 * Null until setNowGame is called; every delegating method below reads it.
	 */
	private DartsGame nowGame;
	
	public void setNowGame(DartsGame dg){
		nowGame = dg;
	}
	
	/**
	 * 現在進行しているゲームの情報を取得します
	 * @return 進行しているゲーム
	 */
	public final DartsGame getNowGame(){
		return nowGame;
	}
	
	/**
	 * Throws an Error rather than a checked Exception, so callers are not forced to handle it;
	 * methodname only labels the log entry.
	 */
	protected void checkTeamValue(int team, String methodname){
		if(!(team == Team1 || team == Team2)){
			String error_str = Main.mainApp.getResources().getString(R.string.error_teamValueFailer);
			LogUtil.e(methodname,"-",error_str);
			throw new Error(error_str);
		}
	}
	
	protected void checkNowGame(String methodname){
		if(nowGame==null){
			String info = Main.mainApp.getResources().getString(R.string.error_games_null);
			LogUtil.e(methodname,"-",info);
			throw new Error(info);
		}
	}
	
	/**
	 * 現在プレイ中のゲームが終了状況かを取得します。
	 * @return 終了時には勝利チームの番号(Team1,Team2)が、未終了時にはNotFinishedが返ります。
	 */
	public int isFinished(){
		final String mn = "isFinished";
		checkNowGame(mn);
		// Any result other than NotFinished is validated, so a game reporting e.g. 2 raises an
		// Error instead of being passed on.
		int ret = nowGame.isFinished();
		if(ret != NotFinished)
			checkTeamValue(ret, mn);
		return ret;
	}
	/**
	 * 現在のゲームを終了します。
	 * @param teamWinner 勝利したチーム
	 * @param nLastThrow 勝利要因となったスコア。
	 */
	public void finishNowGame(int teamWinner,int nLastThrow){
		final String mn = "finishNowGame";
		// The team is checked before the game, so an invalid team is reported even when no game
		// has been set.
		checkTeamValue(teamWinner, mn);
		checkNowGame(mn);
		nowGame.finish(teamWinner,nLastThrow);
	}
	
	/*
	 * 試合を不成立のまま終了します。
	 */
	public void finishNowGameByMiddle(int teamWinner){
		final String mn = "finishNowGameByMiddle";
		checkTeamValue(teamWinner, mn);
		checkNowGame(mn);
		nowGame.finishByMiddle(teamWinner);
	}
	
	/**
	 * 試合が何人プレイなのかを表します。
	 * 外部の表示部分で人数別にチームスコアを表示させるかどうかを決めるために使用します。
	 * @return 現在のゲームのプレイヤー数
	 */
	public final int getNumOfPlayer(){
		checkNowGame("getNumOfPlayer");
		return nowGame.getNumberOfPlayer();
	}
	
	/**
	 * 現在のゲームで先攻のチームが未決定かどうかを返します。
	 * 未決定の状態からダーツゲームを始める場合は、setFirstTeamメソッドを使用して先攻チームを指定してから
	 * スタートしてください。
	 */
	public final boolean isFirstTeamUndeternated(){
		checkNowGame("isFirstTeamUndeternated");
		return nowGame.isFirstTeamUndeternated();
	}
	
	
	/**
	 * 試合の始まる前に先攻のチームを直接指定します。
	 */
	public void setFirstTeam(int team){
		checkTeamValue(team, "setFirstTeam");
		checkNowGame("setFirstTeam");
		nowGame.setFirstTeam(team);
	}
	
	/**
	 * 試合の現在の状況から、どのチームが先攻かを返します。
	 * 先攻チームがTeam1・Team2のいずれでもない場合はエラーになります。
	 */
	public final int getFirstTeam(){
		checkNowGame("getFirstTeam");
		int ret = nowGame.getFirstTeam();
		// An undetermined first team (-1) fails this check, so call isFirstTeamUndeternated first
		// and setFirstTeam if needed.
		checkTeamValue(ret, "getFirstTeam");
		return ret;
	}
	
	
	abstract public String getGameFormat();
	abstract public String getGameProgress();
	abstract public String getTeamName_simple(int team);
	abstract public String getTeamName_simple(int team,String split);
	abstract public String[] getTeamName_full(int team);
	abstract public void nextGame();
	abstract public boolean hasNextGame();
	abstract public boolean isGameSet();
	/**
	 * 前のゲームを復元します。
	 */
	abstract public void returnPreviousGame();

	public final int getLimitRound(){
		checkNowGame("getLimitRound");
		return nowGame.getLimitRound();
	}
}
