/*
 * Runs a set/leg match whose set limit, leg limit and first-team codes stay fixed for the whole
 * match. The constructor checks the first-team codes against SetGames.Set1st and Leg1st and stores
 * them, and the SetGames hooks just return these stored values while finishSet does nothing.
 * getGameFormat builds a label from the current game's format and the limits on its first call and
 * caches it.
 */
package jp.calbevio.dartsscore.gameModel;

import android.util.Log;

/**
 * Setの合計値として勝者を管理します。
 * 同じダーツゲームのSeedをループして使用します。
 *
 */
abstract public class LoopSetGames extends SetGames {
	private String gameFormatString;
	private int _nSetLimit;
	private int _nLegLimit;
	private int _nSetFirstTeam;
	private int _nLegFirstTeam;
	
	public LoopSetGames(int nSetLimit, int nLegLimit, int nSetFirstTeam,int nLegFirstTeam, int nFirstLegFirstTeam){
		super(nFirstLegFirstTeam);
		_nSetLimit = nSetLimit;
		_nLegLimit = nLegLimit;
		boolean set_ok = false;
		for(int i=0;i<Set1st.length;i++){
			// Bit 0x400 is masked off before matching, so a code passes with or without that bit
			// if the rest is listed in Set1st.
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
			// Here both 0x400 and 0x800 are masked off before comparing against Leg1st.
			if((nLegFirstTeam & ~0x400 & ~0x800) == SetGames.Leg1st[i]){
				leg_ok = true;
				break;
			}
		}
		if(!leg_ok){
			Log.e("SetGames", "nLegFirstTeam invalid Value!:"+nLegFirstTeam);
			throw new Error("SetGames");
		}
		// Stored unmasked, so getSetFirstTeam and getLegFirstTeam return the codes exactly as
		// passed in.
		_nSetFirstTeam = nSetFirstTeam;
		_nLegFirstTeam = nLegFirstTeam;
	}
	
	@Override
	int getNowSetLimit() {
		return _nSetLimit;
	}

	@Override
	int getNowLegLimit() {
		return _nLegLimit;
	}

	@Override
	void finishSet(int teamWinner) {
		return;
	}

	@Override
	int getSetFirstTeam() {
		return _nSetFirstTeam;
	}

	@Override
	int getLegFirstTeam() {
		return _nLegFirstTeam;
	}
	
	public String getGameFormat(){
		// Built only once; a later change of the current game does not change the returned string.
		if(gameFormatString!=null)
			return gameFormatString;
		
		StringBuffer b = new StringBuffer();
		b.append(getNowGame().getGameFormat());
		int setLimit = getNowSetLimit();
		int legLimit = getNowLegLimit();
		
		// An unlimited leg count gives the game format plus "(Endless)", whatever the set limit.
		if(legLimit == Games.NoRoundLimit){
			b.append("(Endless)");
			return gameFormatString=b.toString();
		}
		
		StringBuffer s = new StringBuffer();
		StringBuffer l = new StringBuffer();
		
		if(setLimit != Games.NoRoundLimit){
			if(setLimit == 1){
				s.append("1Set");
			}else{
				// A limit of n wins shows as best of 2n-1, e.g. setLimit 3 gives "Best of 5 Sets";
				// with setLimit 0 and legLimit 3 the suffix is "(Best of 5 Legs)".
				s.append("Best of ").append(setLimit*2-1).append(" Sets");
			}
		}
		if(legLimit == 1){
			l.append("1Leg");
		}else{
			l.append("Best of ").append(legLimit*2-1).append(" Legs");
		}
		b.append('(');
		if(s.length()!=0)
			b.append(s).append('/');
		return gameFormatString = b.append(l).append(')').toString();
	}
}
