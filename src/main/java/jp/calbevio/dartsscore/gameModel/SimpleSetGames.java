/*
 * Set match in which every leg is a new ZeroOneGame with the same target and round limit, named
 * after the two teams. The constructor passes the set and first-team settings up and starts the
 * first leg, and nextGame starts each later leg the same way through setNowGame.
 */
package jp.calbevio.dartsscore.gameModel;

/**
 * シングル指定でコンストラクトできるように継承した具象クラスでおじゃる♡
 * 
 */
public class SimpleSetGames extends FixedPlayerGames {

    /** ShouldRoundLimit */
    int _nLimitRound;
    int _nToGo;

    public SimpleSetGames(String[] team1Players, String[] team2Players, int nToGo, int nLimitRound,
            int nSetLimit, int nLegLimit , int nSetFirstTeam, int nLegFirstTeam,  int nFirstLegFirstTeam) {
        super(team1Players, team2Players, nSetLimit, nLegLimit, nSetFirstTeam, nLegFirstTeam, nFirstLegFirstTeam);
        _nToGo       = nToGo;
        _nLimitRound = nLimitRound;
        // The fields must be set before this call, because getNewGame reads _nToGo and
        // _nLimitRound.
        setNowGame(getNewGame());
    }

    public SimpleSetGames(String one_team1Player, String one_team2Player, int nToGo, int nLimitRound,
            int nSetLimit, int nLegLimit , int nSetFirstTeam, int nLegFirstTeam,  int nFirstLegFirstTeam) {
        // Wraps each single player name in a one-element array.
        this(new String[]{one_team1Player}, new String[]{one_team2Player}, nToGo, nLimitRound, nSetLimit, nLegLimit, nSetFirstTeam, nLegFirstTeam, nFirstLegFirstTeam);
    }

    @Override
    public void nextGame () {
        setNowGame(getNewGame());
    }

    public ZeroOneGame getNewGame () {
        return new ZeroOneGame(_nToGo, getTeamName_full(0), getTeamName_full(1), _nLimitRound);
    }

}
