/*
 * Builds plain-text sections describing a darts match held in a SetGames, for sharing: a header,
 * the set/leg tally, stats blocks and score sheets. Each stats method builds a fresh GameDataModel
 * and writes one "key : team0  -  team1" line per supported key of each supported game. The
 * score-sheet methods walk SetList, then LegList, then DartsGame, keep only finished ZeroOneGame
 * legs and format each one through getText_1Leg as a fixed-width table of rounds. Each method
 * returns its own string, and callers join the sections they need.
 */
package jp.calbevio.dartsscore.share;

import java.util.ArrayList;

import jp.calbevio.dartsscore.gameModel.DartsGame;
import jp.calbevio.dartsscore.gameModel.GameDataModel;
import jp.calbevio.dartsscore.gameModel.GameDataModel.GameStats;
import jp.calbevio.dartsscore.gameModel.SetGames;
import jp.calbevio.dartsscore.gameModel.SetGames.LegList;
import jp.calbevio.dartsscore.gameModel.SetGames.SetList;
import jp.calbevio.dartsscore.gameModel.ZeroOneGame;
import jp.calbevio.dartsscore.util.LogUtil;
import jp.calbevio.dartsscore.util.StringUtil;

public class ShareText {

	/**
	 * These are only initial capacities; each StringBuilder grows past them as needed.
	 */
	static final int BUFFER_DEFAULT = 48;
	static final int BUFFER_MIDDLE	= 256;
	static final int BUFFER_LARGE	= 1024;
	
	SetGames	games;
	
	/**
	 * コンストラクタ
	 */
	public ShareText(SetGames g){
		this.games = g;
	}
	
	/**
	 * ヘッダーデータを生成
	 */
	public String getText_getHeader(){
		StringBuilder b = new StringBuilder(BUFFER_DEFAULT);
		// Produces for example "A vs B" from the two simple team names.
		b.append(games.getTeamName_simple(0))
			.append(" vs ")
			.append(games.getTeamName_simple(1));
		
		return b.toString();
	}
	
	/**
	 * セット・レグの試合数を生成
	 */
	public String getText_SetLegCount(){
		StringBuilder b = new StringBuilder(BUFFER_DEFAULT);
		// A sets game gives for example "Set:2-1 / Leg:0-2"; otherwise only "Leg:3-1" is produced.
		if(games.isSetsGame()){
			b.append("Set:")
				.append(games.getNowTeamSet(0))
				.append('-')
				.append(games.getNowTeamSet(1))
				.append(" / ");
		}
		b.append("Leg:")
			.append(games.getNowTeamLeg(0))
			.append('-')
			.append(games.getNowTeamLeg(1));
		return b.toString();
	}
	
	/**
	 * アベレージ等の文字列取得
	 */
	public String getText_Averages(){
		StringBuilder b = new StringBuilder(BUFFER_DEFAULT);
		
		GameDataModel model = new GameDataModel(games);
		ArrayList<String> gameNames = model.getSupportedGames();
		for(String g:gameNames){
			// A game with no stats object contributes no lines.
			GameStats stats = model.getSupportedStats(g);
			if(stats!=null){
				String[] keys = stats.getTeamSupportedStats();
				for(String s:keys){
					// A newline goes before every line except the first, so the text has no
					// leading or trailing newline and is empty when there are no keys.
					if(b.length()!=0)
						b.append('\n');
					b.append(s).append(" : ");
					b.append(StringUtil.getStatsString(stats.getStats(0, s)));
					b.append("  -  ");
					b.append(StringUtil.getStatsString(stats.getStats(1, s)));
				}
			}
		}
		return b.toString();
	}
	
	/**
	 * カウント系の文字列取得
	 */
	public String getText_Counts(){
		StringBuilder b = new StringBuilder(BUFFER_DEFAULT);
		
		GameDataModel model = new GameDataModel(games);
		ArrayList<String> gameNames = model.getSupportedGames();
		for(String g:gameNames){
			GameStats stats = model.getSupportedStats(g);
			if(stats!=null){
				String[] keys = stats.getTeamSupportedCount();
				for(String s:keys){
					if(b.length()!=0)
						b.append('\n');
					b.append(s).append(" : ");
					// Counts are appended as raw values, whereas the averages above go through
					// StringUtil.getStatsString.
					b.append(stats.getCounts(0, s));
					b.append("  -  ");
					b.append(stats.getCounts(1, s));
				}
			}
		}
		return b.toString();
	}
	
	/**
	 * ScoreCount文字列取得
	 */
	public String getText_ScoreCounts(){
		StringBuilder b = new StringBuilder(BUFFER_DEFAULT);
		
		GameDataModel model = new GameDataModel(games);
		ArrayList<String> gameNames = model.getSupportedGames();
		for(String g:gameNames){
			GameStats stats = model.getSupportedStats(g);
			if(stats!=null){
				// This uses the same getCounts accessor as getText_Counts, but with the
				// score-count key set.
				String[] keys = stats.getTeamSupportedScoreCount();
				for(String s:keys){
					if(b.length()!=0)
						b.append('\n');
					b.append(s).append(" : ");
					b.append(stats.getCounts(0, s));
					b.append("  -  ");
					b.append(stats.getCounts(1, s));
				}
			}
		}
		return b.toString();
	}
	
	/**
	 * 1セット前までの文字列（最後のセットが終了している場合が前提）を生成
	 */
	public String getText_Last1Set(){
		StringBuilder b = new StringBuilder(BUFFER_LARGE);
		if(games.isSetsGame()){
			SetList list = games.getSetList();
			// At least two sets are required, because the set reported is the one before the last
			// entry. With three entries it reports list.get(1), labelled "Set2".
			if(list.size() <= 1){
				LogUtil.e("No set is finished");
				return "No set is finished";
			}
			LegList l = list.get(list.size()-2);
			int setCount = list.size()-1;
			
			//セットごとスコア
			b.append("Set").append(setCount).append(" ");
			b.append(l.getTeamLegScore(0)).append(" - ").append(l.getTeamLegScore(1));
			b.append("\n");
			//アベレージスコア
			b.append(games.getTeamName_simple(0)).append(' ')
				.append(StringUtil.getStatsString(l.getDartsScoreAvePoint(0))).append('\n');
			b.append(games.getTeamName_simple(1)).append(' ')
				.append(StringUtil.getStatsString(l.getDartsScoreAvePoint(1))).append('\n');
			b.append('\n');
			
			b.append(getText_1Set(l)).append("\n\n");
		}else{
			// Games without sets get the literal "Not Supported" instead of a sheet.
			LogUtil.e("This game is not set Game");
			return "Not Supported";
		}
		return b.toString();
	}
	
	/**
	 * 最後の短距離ゲームの文字列を生成
	 * @return　スコアシート
	 */
	public String getText_Last1Leg(){
		StringBuilder b = new StringBuilder(BUFFER_LARGE);
		
		ZeroOneGame z = null;
		SetList list = games.getSetList();
		int iSet = 0,iLeg = 0;
		
		if(list.size() == 0){
			LogUtil.e("No set is started");
			return "No set is started";
		}
		//最新のゲームを検索
		for(int i = list.size()-1;i>=0;i--){
			ArrayList<DartsGame> a = list.get(i);
			for(int j = a.size()-1;j>=0;j--){
				if(a.get(j).isFinished()!=-1){
					if(a.get(j) instanceof ZeroOneGame){
						z = (ZeroOneGame)a.get(j);
						iLeg = j + 1;
						iSet = i + 1;
						break;
					}else{
						LogUtil.d(a.get(j).toString());
					}
				}
			}
			if(iSet!=0){
				break;
			}
		}
		
		// z stays null when no set holds a finished zero-one leg.
		if(z==null){
			LogUtil.e("No zerone game found.");
			return "No Zeroone game found.";
		}
		
		//セット・レグを表示
		if(games.isSetsGame()){
			b.append("Set").append(iSet).append('/');
		}
		b.append("Leg").append(iLeg).append('\n');
		
		b.append(getText_1Leg(z)).append("\n\n");
		
		return b.toString();
	}
	
	/**
	 * 文字列を生成
	 * @return 全発射スコア
	 */
	public String getText_AllScores(){
		StringBuilder b = new StringBuilder(BUFFER_LARGE);
		
		SetList list = this.games.getSetList();
		// Every set is listed, including one still in progress. getText_1Set drops its unfinished
		// legs.
		for(int i=0;i<list.size();i++){
			LegList l = list.get(i);
			
			//セットごとスコア
			b.append("Set").append(i+1).append(" ");
			b.append(l.getTeamLegScore(0)).append(" - ").append(l.getTeamLegScore(1));
			b.append("\n");
			//アベレージスコア
			b.append(games.getTeamName_simple(0)).append(' ')
				.append(StringUtil.getStatsString(l.getDartsScoreAvePoint(0))).append('\n');
			b.append(games.getTeamName_simple(1)).append(' ')
				.append(StringUtil.getStatsString(l.getDartsScoreAvePoint(1))).append('\n');
			b.append('\n');
			
			b.append(getText_1Set(l)).append("\n\n");
		}
		return b.toString();
	}
	
	/**
	 * 1セット分の試合経過を取得
	 * @param l　セットのレグ一覧
	 * @return スコアシート
	 */
	public final String getText_1Set(LegList l){
		StringBuilder b = new StringBuilder(BUFFER_LARGE);
		
		// Leg numbers come from the list position, so skipped legs leave gaps. For example, if leg
		// 2 is unfinished, "Leg1" and "Leg3" appear.
		for(int i=0;i<l.size();i++){
			DartsGame dg = l.get(i);
			if(dg instanceof ZeroOneGame){
				ZeroOneGame g = (ZeroOneGame)dg;
				if(g.isFinished()!=-1){
					if(b.length()!=0)
						b.append('\n');
					b.append("Leg").append(i+1).append('\n');
					b.append(getText_1Leg(g));
				}
			}
		}
		return b.toString();
	}
	
	/**
	 * 1レグ分のスコアシートを取得（未終了の場合は空文字）
	 */
	public final String getText_1Leg(ZeroOneGame g){
		// Unfinished legs give an empty string, which callers append without a check.
		if(g.isFinished()!=-1){
			StringBuilder b = new StringBuilder(256);
			
			int first = g.getFirstTeam();
			
			//勝者
			b.append("Winner:")
				.append(g.getWinner()==0 ? g.getTeam1Name_string():g.getTeam2Name_string())
				.append('\n');
			b.append("Darts:").append(g.getWinnerScore()).append("\n\n");
			
			//チーム名
			b.append(g.getTeam1Name_string())
				.append(" vs ")
				.append(g.getTeam2Name_string())
				.append('\n');
			//toGoの数
			b.append("TO GO|");
				// "1st" marks the team that threw first. Three spaces stand in for the other team
				// so both columns keep the same width.
				b.append(first==0?"1st":"   ").append(' ');
				b.append(StringUtil.getPaddingString(g.getToGo(0),4)).append('|');
				b.append(first==1?"1st":"   ").append(' ');
				b.append(StringUtil.getPaddingString(g.getToGo(1),4));
				b.append('\n');
			//スコアの数
			int team1[][] = g.getTeamScores(0);
			int team2[][] = g.getTeamScores(1);
			// The number of rows is the longer of the two teams' round arrays. The shorter team is
			// padded with blanks below.
			int max_round = Math.max(team1[0].length,team2[0].length);
			for(int i=0;i<max_round;i++){
				//全投擲数
				b.append('(').append(StringUtil.getPaddingString((i+1)*3,3)).append(")|");
				//team1
				if(i<team1[1].length){
					b.append(StringUtil.getPaddingString(team1[0][i], 3)).append(' ');
					// A zero in row 1 is printed as "x" followed by getLastThrow(). Team 1 puts
					// two spaces before the x; team 2 puts one before and one after.
					if(team1[1][i] != 0)
						b.append(StringUtil.getPaddingString(team1[1][i],4));
					else
						b.append("  x").append(g.getLastThrow());
				}else{
					// Eight spaces (3 digits, 1 space, 4 digits) fill the cell of a team that has
					// no entry for this round.
					for(int j=0;j<8;j++)
						b.append(' ');
				}
				//team2
				b.append('|');
				if(i<team2[1].length){
					b.append(StringUtil.getPaddingString(team2[0][i],3)).append(' ');
					if(team2[1][i] != 0)
						b.append(StringUtil.getPaddingString(team2[1][i],4));
					else
						b.append(" x").append(g.getLastThrow()).append(' ');
				}else{
					for(int j=0;j<8;j++)
						b.append(' ');
				}
				b.append('\n');
			}
		
			return b.toString();
		}else
			return "";
	}
}
