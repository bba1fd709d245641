/*
 * Extends LoopSetGames for a set/leg series in which the same two teams of players play every
 * game. It keeps both name arrays and pushes them into each game passed to setNowGame, after the
 * superclass has handled that game. Names are formatted either as "TeamN" or joined by a separator
 * the caller gives. Team arguments are checked with checkTeamValue before any names are read.
 */
package jp.calbevio.dartsscore.gameModel;

import android.util.Log;

/**
 * Set／Legの一連のゲームを管轄し、固定されたプレイヤーのチームを持つ場合の処理。
 */
public abstract class FixedPlayerGames extends LoopSetGames {

	private String[] _team1Names;
	private String[] _team2Names;

	/**
	 * @param team1Names
	 * @param team2Names
	 * @param nSetLimit
	 * @param nLegLimit
	 * @param nSetFirstTeam
	 * @param nLegFirstTeam
	 * @param nFirstLegFirstTeam
	 */
	public FixedPlayerGames(String[] team1Names, String[] team2Names,
			int nSetLimit, int nLegLimit , int nSetFirstTeam, int nLegFirstTeam, int nFirstLegFirstTeam) {
		super(nSetLimit, nLegLimit, nSetFirstTeam, nLegFirstTeam, nFirstLegFirstTeam);
		// The arrays are kept by reference and are not copied.
		this._team1Names = team1Names;
		this._team2Names = team2Names;
	}


	public FixedPlayerGames(String team1Name, String team2Name,
			int nSetLimit, int nLegLimit , int nSetFirstTeam, int nLegFirstTeam, int nFirstLegFirstTeam) {
		// Wraps each single name in a one-element array.
		this(new String[]{team1Name}, new String[]{team2Name}, nSetLimit, nLegLimit, nSetFirstTeam, nLegFirstTeam, nFirstLegFirstTeam);
	}
	
	/**
	 * チームの全プレイヤー名を取得する。保持している配列の複製を返す。
	 */
	@Override
	public String[] getTeamName_full(int team){
		checkTeamValue(team, "getTeamName");
		return team==0?_team1Names.clone():_team2Names.clone();
	}
	
	@Override
	public String getTeamName_simple(int team){
		// Has no team check, so team 0 gives "Team1" and team 1 gives "Team2".
		return "Team" + (team+1);
	}

	@Override
	public String getTeamName_simple(int team, String spilitter){
		checkTeamValue(team, "getTeamName");
		String[] names = getTeamName_full(team);
		StringBuffer buf = new StringBuffer();
		// The separator goes only between names, so {"A","B"} with " & " gives "A & B".
		for(int i = 0; i < names.length; i++){
			buf.append(names[i]);
			if((i + 1) < names.length){
				buf.append(spilitter);
			}
		}
		String rstr = buf.toString();
		Log.i("FixedPlayerGame.getTeamName_simple", rstr);
		return rstr;
	}
	
	@Override
	public void setNowGame(final DartsGame game) {
		super.setNowGame(game);
		//とりあえず決め打ちになる。。。
		this.getNowGame().setTeamNames(0, _team1Names);
		this.getNowGame().setTeamNames(1, _team2Names);
	};
	

	
	
}
