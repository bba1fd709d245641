/*
 * Plays a fixed schedule of 01 games, one GameSeed per set, each seed holding the target score,
 * leg limit, round limit, player names and first-team codes. createSchedule fills gameSeeds,
 * selects the first seed and starts its game. nextGame builds a new ZeroOneGame from the current
 * seed, and finishSet moves to the next seed. When no seed remains, hasNextGame turns false, and
 * returnPreviousGame can step back one seed when neither team has won a leg in the current set.
 * The SetGames hooks read the current seed, and the set limit equals the number of seeds.
 */
package jp.calbevio.dartsscore.gameModel;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 1つの現在進行している状態変数としてのDartsGameと、
 * 試合の構造およびDartsGameのコンストラクタに渡して試合を行うためのクラスaddSeedとcreateScheduleによるスケジューリング
 * によって、ダーツゲームを管理します。
 *
 */
public class ScheduledGames extends SetGames{
	GameSeed nowSeed;
	/**
	 * -1 until a seed has been selected.
	 */
	int nowSeedIndex = -1;
	private boolean hasNextGame = true;
	
	ArrayList<GameSeed> gameSeeds;
	

	/**
	 * Parameters for one set; the constructor applies the same first-team code checks as
	 * LoopSetGames before storing anything.
	 */
	public class GameSeed implements Serializable{
		private int _nTogo;
		private int _nLimitRound;
		private String[] _team1Names;
		private String[] _team2Names;
		private int _nSetFirstTeam;
		private int _nLegFirstTeam;
		private int _nLegLimit;
		
		GameSeed(
				int nTogo,
				int nLegLimit,
				int nSetFirstTeam,
				int nLegFirstTeam,
				String[] team1Names,
				String[] team2Names,
				int nLimitRound
			){
			boolean set_ok = false;
			for(int i=0;i<Set1st.length;i++){
				if((nSetFirstTeam & ~0x400) == Set1st[i]){
						set_ok = true;
					break;
				}
			}
			if(!set_ok){
				Log.e("SetGames", "nSetFirstTeam invalid Value!:"+nSetFirstTeam);
				throw new Error("SetGames");
			}
			boolean leg_ok = false;
			for(int i=0;i<SetGames.Leg1st.length;i++){
				if((nLegFirstTeam & ~0x400 & ~0x800) == SetGames.Leg1st[i]){
					leg_ok = true;
					break;
				}
			}
			if(!leg_ok){
				Log.e("SetGames", "nLegFirstTeam invalid Value!:"+nLegFirstTeam);
				throw new Error("SetGames");
			}
			_nSetFirstTeam = nSetFirstTeam;
			_nLegFirstTeam = nLegFirstTeam;
			_nLegLimit = nLegLimit;
			_nTogo = nTogo;
			_team1Names = team1Names;
			_team2Names = team2Names;
			_nLimitRound = nLimitRound;
		}
		
		public int getLegLimit(){
			return _nLegLimit;
		}

		public int getTogo(){
			return _nTogo;
		}

		public int getLimitRound(){
			return _nLimitRound;
		}
		
		public int getSetFirstTeam(){
			return _nSetFirstTeam;
		}

		public int getLegFirstTeam(){
			return _nLegFirstTeam;
		}

		public String[] getTeamNames(int team){
			// Only Team1 or Team2 is accepted; any other value throws an Error.
			if(!(team == Team1 || team == Team2))
				throw new Error();
			return (team == Team1) ? _team1Names : _team2Names;
		}
	}

	/**
	 * The lists and arrays are read in parallel by index, so each needs at least togos.size()
	 * entries. A previous schedule is discarded, and clearing nowSeed makes nextSeed restart at
	 * index 0.
	 */
	public void createSchedule(ArrayList<Integer> togos,String[][] team1players, String[][] team2players, ArrayList<Integer> legLimits,ArrayList<Integer> limitRounds,int setFirstTeam,ArrayList<Integer> legFirstTeam){
		if(gameSeeds == null)
			gameSeeds = new ArrayList<GameSeed>();
		else {
			gameSeeds.clear();
			nowSeed = null;
			hasNextGame = true;
		}
		
		for(int i=0;i<togos.size();i++){
			addSeed(new GameSeed(
							togos.get(i),
							legLimits.get(i),
							setFirstTeam,
							legFirstTeam.get(i),
							team1players[i],team2players[i],limitRounds.get(i)
						));
		}
		// Requires at least one seed, because nextSeed reads index 0 directly.
		nextSeed();
		nextGame();
	}
	
	public ScheduledGames(){
		// No first team is fixed at match level; each seed carries its own codes.
		super(UndeterinatedFirstTeam);
	}
	/**
	 * Builds a fixed seven-seed schedule (1001, then six 501s) with set code 4 and leg code 1, and
	 * selects the first seed without starting a game.
	 */
	void testCreateSeedS(){
		gameSeeds = new ArrayList<GameSeed>();
		final int[] togos = {1001,501,501,501,501,501,501};
		final String[][] team2players = {{"PlayerA-1","PlayerA-2","PlayerA-3","PlayerA-4"},{"PlayerA-2","PlayerA-4"},{"PlayerA-1","PlayerA-3"},{"PlayerA-1"},{"PlayerA-2"},{"PlayerA-3"},{"PlayerA-4"}};
		final String[][] team1players = {{"PlayerB-1","PlayerB-2","PlayerB-3","PlayerB-4"},{"PlayerB-1","PlayerB-2"},{"PlayerB-3","PlayerB-4"},{"PlayerB-1"},{"PlayerB-2"},{"PlayerB-3"},{"PlayerB-4"}};
		final int[] legLimits =  {   1   ,   2     ,    2       ,     2         ,    2   ,    2    ,   2};
		final int[] limitRounds =  {30     , 15       ,    15    ,     15         ,    15   ,    15  ,  15};

		for(int i=0;i<togos.length;i++){
			addSeed(new GameSeed(
					togos[i],
					legLimits[i],
					4,
					1,
					team1players[i],team2players[i],limitRounds[i]
				));
		}
		nextSeed();
	}

	/**
	 * gameSeeds must already exist, i.e. after createSchedule or testCreateSeedS.
	 */
	public void addSeed(GameSeed seed){
		gameSeeds.add(seed);
	}
	
	/**
	 * On the last seed the index stays put and only hasNextGame is cleared, so the final seed
	 * remains current; with 3 seeds at index 2, next is 3, which is not below 3.
	 */
	private void nextSeed(){
		if(nowSeed == null){
			nowSeedIndex = 0;
			nowSeed = gameSeeds.get(0);
		}else{
			final int next = nowSeedIndex+1;
			if(next < gameSeeds.size()){
				nowSeedIndex++;
				nowSeed = gameSeeds.get(nowSeedIndex);
			}else{//次のseedがないときは、もうこれ以上試合が発生しない状態。
				hasNextGame = false;
			}
		}
	}
	private void previousSeed(){
		// Index 0 or -1 means there is no earlier seed to return to.
		if(nowSeedIndex == 0 || nowSeedIndex == -1){//開始前には帰れない
			return;
		}
		final int pre = nowSeedIndex-1;
		if(pre < 0)
			return;
		nowSeed = gameSeeds.get(pre);
		nowSeedIndex = pre;
		// Stepping back makes further games possible again.
		hasNextGame=true;
	}
	/**
	 * Selects the first seed lazily if none has been chosen yet.
	 */
	private GameSeed getNowSeed(){
		if(nowSeed == null)
			nextSeed();
		return nowSeed;
	}
	
	@Override
	/**
	 * 両チームとも獲得レッグが0のときだけ、前のSeedに戻します
	 */
	public void returnPreviousGame(){
		// Only at the start of a set (0 legs each) does undoing cross into the previous seed;
		// SetGames' own rollback then runs in either case.
		if(getNowTeamLeg(Team1)==0 && getNowTeamLeg(Team2)==0){
			previousSeed();
		}
		super.returnPreviousGame();
	}
	
	@Override
	public String[] getTeamName_full(int team) {
		checkTeamValue(team,"getTeamName_full");
		return getNowSeed().getTeamNames(team);
	}

	@Override
	public String getTeamName_simple(int team, String split) {
		checkTeamValue(team,"getTeamName_simple");
		// Fixed labels indexed by team, so Team1 gives "TeamA".
		final String[] teams={"TeamA","TeamB"};
		return teams[team];
	}
	@Override
	public String getTeamName_simple(int team) {
		return getTeamName_simple(team,null);
	}
	@Override
	public void nextGame() {
		GameSeed s = getNowSeed();
		// Creates a fresh game from the current seed without advancing it, so calling this twice
		// replays the same seed.
		DartsGame g = new ZeroOneGame(s.getTogo(),getTeamName_full(Team1),getTeamName_full(Team2),s.getLimitRound());
		setNowGame(g);
	}
	@Override
	public boolean hasNextGame() {
		return hasNextGame;
	}
	@Override
	int getNowSetLimit() {
		// One set per seed, so seven seeds give a set limit of 7.
		return gameSeeds.size();
	}
	@Override
	int getNowLegLimit() {
		final GameSeed s = getNowSeed();
		return s.getLegLimit();
	}
	@Override
	int getSetFirstTeam() {
		final GameSeed s = getNowSeed();
		return s.getSetFirstTeam();
	}
	@Override
	int getLegFirstTeam() {
		final GameSeed s = getNowSeed();
		return s.getLegFirstTeam();
	}
	@Override
	void finishSet(int teamWinner) {
		// The winner is not recorded here; only the seed moves on, or hasNextGame is cleared after
		// the last seed.
		nextSeed();
	}
	
	public String getGameFormat(){
		return "Scheduled";
	}
}
