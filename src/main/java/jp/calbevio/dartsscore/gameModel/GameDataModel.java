/*
 * Derives darts statistics for a set of games and keeps them current as legs finish or are
 * reversed. GameDataModel listens for game events and forwards each one to every GameStats it has
 * handed out. getSupportedGames reports which game kinds exist in the set list, and
 * getSupportedStats lazily builds the matching stats object. The 01 implementation keeps one
 * Scores accumulator per team and per player in a map. That map is filled from finished games at
 * construction and on each finished leg, and rebuilt from the remaining games when a leg is
 * reversed; queries merge those totals with the rounds of the leg in progress.
 */
package jp.calbevio.dartsscore.gameModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.calbevio.dartsscore.util.LogUtil;

public class GameDataModel implements GamesUpdateNotificationListener{
    /**
     * Key returned by getSupportedGames and accepted by getSupportedStats for 01 games.
     */
    public static final String zeroOneGame = "01";
    /**
     * Map keys for the two team totals in ZeroOneGameStats, indexed by team number 0 or 1;
     * getPlayerTeam and getLegScore test them before trying the Team<n>: player pattern.
     */
    public static final String[] teamNames_unique = new String[]{"Team1<>?_*+`{}~=)('&%%$","Team2<>?_*+`{}~=)('&%%$"};
    public static final String[] teamNames_humanreadable = new String[]{"Team1","Team2"};

    /**
     * Created on the first request by getSupportedStats and reused afterwards.
     */
    private ZeroOneGameStats zeroOneStats;

    /**
     * Every stats object handed out so far; the listener methods at the end forward each event to
     * all of them.
     */
    private List<GameStats> gameStatsList;
    protected SetGames game;
    public GameDataModel(SetGames game){
        gameStatsList = new ArrayList<GameDataModel.GameStats>();
        this.game = game;
    }
    /**
     * Adds the 01 key once if any game in the set list is a ZeroOneGame; otherwise the result is
     * empty.
     */
    public ArrayList<String> getSupportedGames(){
        ArrayList<DartsGame> list = game.getSetList().toDartsGameArray();
        ArrayList<String> s = new ArrayList<String>();
        for(DartsGame g : list){
            if(g instanceof ZeroOneGame && !s.contains(zeroOneGame)){
                s.add(zeroOneGame);
            }
        }
        return s;
    }
    /**
     * Only the 01 key is recognised, and any other key returns null. The first call builds the
     * stats, which reads all finished games, and registers them for event forwarding, so later
     * calls get the same object.
     */
    public GameStats getSupportedStats(String game){
        GameStats stats = null;
        if(game.equals(zeroOneGame)){
            if(zeroOneStats == null){
                zeroOneStats = new ZeroOneGameStats();
                gameStatsList.add(zeroOneStats);
            }
            stats = zeroOneStats;
        }
        return stats;
    }

    /**
     * Query contract for a game kind: team indexes teamNames_unique, name is a player's name as
     * listed for that team, and the String labels come from the matching supported arrays; unknown
     * labels yield zero in the 01 implementation.
     */
    public abstract class GameStats implements GamesUpdateNotificationListener{
        public abstract String[] getTeamSupportedStats();
        public abstract String[] getPlayerSupportedStats();
        public abstract float getStats(int team, String stats);
        public abstract float getStats(int team, String name, String stats);

        public abstract String[] getTeamSupportedCount();
        public abstract String[] getPlayerSupportedCount();
        public abstract String[] getTeamSupportedScoreCount();
        public abstract String[] getPlayerSupportedScoreCount();
        public abstract int getCounts(int team, String counts);
        public abstract int getCounts(int team, String name, String counts);
        public abstract int getScoreCounts(int team, String counts);
        public abstract int getScoreCounts(int team, String name, String counts);
    }
    /**
     * Statistics for 01 games. Each key maps to a Scores accumulator holding finished-leg totals,
     * and every query adds the rounds of the current leg unless that leg has already been folded
     * in.
     */
    class ZeroOneGameStats extends GameStats{
        static final String dartsave = "Darts ave.";
        static final String scoreave = "Score ave.";
        static final String first9dartsave = "First 9Darts ave.";
        /**
         * Teams get all three averages; players only get the score average.
         */
        private final String[] teamSupportedStats = new String[]{dartsave, scoreave, first9dartsave};
        private final String[] playerSupportedStats = new String[]{scoreave};

        final String totalSet = "Sets won";
        final String currentLeg = "Legs won(in current set)";
        final String totalLeg = "Legs won(Total)";
        final String count100plus = "100+";
        final String count140plus = "140+";
        final String count170plus = "170+";
        final String count180 = "180";
        final String highOff = "HighOff";
        final String off100plus = "100+ Off";
        final String shortDarts = "Short";
        final String worstDarts = "Worst";
        final String breaksOfThrow = "Breaks of Throw";
        final String dartsCountSuffix = " darts";

        /**
         * Counts dropped from the team list when the match is not played in sets.
         */
        private final String[] teamSupportedCounts_except_NoneSet = new String[]{totalSet, currentLeg};
        private final String[] teamSupportedCounts = new String[]{totalSet,currentLeg,totalLeg,count100plus, count140plus,count170plus, count180, highOff, off100plus, shortDarts, worstDarts, breaksOfThrow};
        /**
         * Per-player counts leave out set, leg, finish-length and break figures, because
         * updateScores collects those only for team keys.
         */
        private final String[] playerSupportedCounts = new String[]{count100plus, count140plus,count170plus, count180, highOff, off100plus};

        /**
         * Prefix of player keys, which are built as Team<team+1>:<name>.
         */
        final String team_prefix = "Team";
        /**
         * Finished-leg totals, keyed by a teamNames_unique entry or a player key.
         */
        Map<String,Scores> finishedLegScores;
        public ZeroOneGameStats(){
            finishedLegScores = new HashMap<String, Scores>();
            // Folds in every game already finished, so stats requested mid-match start complete.
            updateAll();
        }
        public String[] getTeamSupportedStats() {
            return teamSupportedStats;
        }
        public String[] getPlayerSupportedStats(){
            return playerSupportedStats;
        }
        private final boolean isTeam(String name){
            return teamNames_unique[0].equals(name) || teamNames_unique[1].equals(name);
        }
        /**
         * Returns the player's index in z's name list for the team, or -1 if absent; that index
         * decides which of the team's rounds belong to the player.
         */
        private final int getPlayerRound(String name, ZeroOneGame z){
            int team = getPlayerTeam(name);
            String[] tname = z.getTeamName(team);
            String rowname = getRowPlayerName(name);
            for(int j = 0; j < tname.length; j++){
                if(tname[j].equals(rowname)){
                    return j;
                }
            }
            return -1;
        }
        /**
         * Returns one leg's per-round scores: row 0 of getTeamScores for a team key, or only that
         * player's share of it for a player key. Returns null if the team has no scores or the
         * player cannot be found.
         */
        private final int[] getLegScore(String name, ZeroOneGame z){
            int[] scores;
            if(teamNames_unique[0].equals(name)){
                int[][] tmp = z.getTeamScores(0);
                scores = tmp == null ? null : tmp[0];
            }else if(teamNames_unique[1].equals(name)){
                int[][] tmp = z.getTeamScores(1);
                scores = tmp == null ? null : tmp[0];
            }else{
                int team= getPlayerTeam(name);
                int round = getPlayerRound(name, z);
                if(team == -1 || round == -1){
                    scores = null;
                }else {
                    int[][] tmp_s = (z.getTeamScores(team));
                    if (tmp_s != null) {
                        int[] tscore = tmp_s[0];
                        int players = z.getTeamName(team).length;
                        // the team's rounds are shared in turn by its players; pick this player's rounds
                        int tmp = tscore.length / players;
                        // Rounds alternate between players, so each player gets length/players
                        // rounds and the first length%players players get one more. With 7 rounds
                        // and 2 players, round 0 takes indices 0, 2, 4, 6 and round 1 takes 1, 3,
                        // 5.
                        int tmp2 = tscore.length - tmp * players;
                        int length = tmp + (round < tmp2 ? 1 : 0);
                        scores = new int[length];
                        for (int i = 0; i < length; i++) {
                            scores[i] = tscore[i * players + round];
                        }
                    } else {
                        scores = null;
                    }

                }
            }
            return scores;
        }
        /**
         * Returns the current leg's scores for a key. Returns null when the current game is not a
         * 01 game, or when it is finished and already stored under this key, which stops it being
         * counted twice.
         */
        private final int[] getNowLegScores(String name){
            int[] is = null;
            DartsGame g = game.getNowGame();
            if(g instanceof ZeroOneGame){
                ZeroOneGame z = (ZeroOneGame)g;
                // An isFinished result of -1 is handled as a game still in progress.
                if(z.isFinished() == -1) {
                    is = getLegScore(name, z);
                }else{
                    Scores s = finishedLegScores.get(name);
                    if(s == null || !s.games.contains(z)){
                        is = getLegScore(name,z);
                    }
                }

            }
            return is;
        }
        /**
         * Combines finished totals with the current leg's rounds; either may be null, and zero
         * darts gives 0. Darts ave. comes only from finished legs. For Score ave., 300 points over
         * 12 finished darts plus current rounds 60 and 45 gives 405/18 = 22.5.
         */
        private float getStats(Scores score, String stats, int[] now){
            int total;
            float f = 0f;
            if ((score != null || now != null) && stats != null) {
                if (stats.equals(dartsave)) {
                    if(score != null) {
                        f = score.dartsAve;
                    }
                } else if (stats.equals(ZeroOneGameStats.scoreave)) {
                    int thrw = score != null ? score.throwDarts : 0;
                    // Each current round counts as three darts.
                    thrw += now != null ? now.length * 3 : 0;
                    if (thrw != 0) {
                        total = score != null ? score.dartsScore : 0;
                        for (int i = 0; now != null && i < now.length; i++) {
                            total += now[i];

                        }
                        f = (float) total / thrw;
                    }

                } else if (stats.equals(first9dartsave)) {
                    int thrw = score != null ? score.first9DartsThrows : 0;
                    // Only the first three rounds (nine darts) of the current leg count toward the
                    // first-nine average.
                    thrw += now != null ? Math.min(9 / 3, now.length) * 3 : 0;
                    if (thrw != 0) {
                        total = score != null ? score.first9DartsTotal : 0;
                        for (int i = 0; now != null && i < (9 / 3) && i < now.length; i++) {
                            total += now[i];
                        }
                        f = (float) total / thrw;
                    }

                }
            }
            return f;
        }
        /**
         * team indexes teamNames_unique, so it must be 0 or 1.
         */
        public float getStats(int team, String stats){
            Scores last = finishedLegScores.get(teamNames_unique[team]);
            int[] nowGameScores = getNowLegScores(teamNames_unique[team]);
            return getStats(last, stats, nowGameScores);
        }

        /**
         * Looks up the player under the Team<team+1>:<name> key.
         */
        public float getStats(int team, String name, String stats){
            String playerName = getPlayerName(team, name);
            Scores last = finishedLegScores.get(playerName);
            int[] nowGameScores = getNowLegScores(playerName);
            return getStats(last,stats,nowGameScores);
        }

        /**
         * Labels are matched in order. Set and current-leg counts are read live from the game, and
         * only for team entries. Finish-related counts come only from finished legs, while the
         * score bands also add the current leg's rounds. A label ending in " darts" counts won
         * legs of exactly that many darts, and an unparsable number gives 0.
         */
        private int getCounts(Scores score, String stats, int[] now){
            int n = 0;
            if(score != null || now != null) {
                if (stats.equals(totalSet)) {
                    // Player entries keep team -1, so they get 0 here.
                    n = (score == null || score.team == -1 ? 0 : game.getNowTeamSet(score.team));
                } else if (stats.equals(currentLeg)) {
                    n = (score == null || score.team == -1 ? 0 : game.getNowTeamLeg(score.team));
                } else if (stats.equals(totalSet)) {
                    n = score == null ? 0 : score.winSets;
                } else if (stats.equals(totalLeg)) {
                    n = score == null ? 0 : score.winLegs;

                } else if (stats.equals(highOff)) {
                    n = score == null ? 0 : score.highOff;
                } else if (stats.equals(off100plus)) {
                    n = score == null ? 0 : score.off100plus;
                } else if (stats.equals(shortDarts)) {
                    n = score == null ? 0 : score.shortDarts;
                } else if (stats.equals(worstDarts)) {
                    n = score == null ? 0 : score.worstDarts;
                } else if (stats.equals(breaksOfThrow)) {
                    n = score == null ? 0 : score.breaksOfThrow;
                } else if (stats.equals(count100plus)) {
                    n = score == null ? 0 : score.count100plus;
                    for (int i = 0; now != null && i < now.length; i++) {
                        if (now[i] >= 100 && now[i] < 140) {
                            n++;
                        }
                    }
                } else if (stats.equals(count140plus)) {
                    n = score == null ? 0 : score.count140plus;
                    for (int i = 0; now != null && i < now.length; i++) {
                        if (now[i] >= 140 && now[i] < 170) {
                            n++;
                        }
                    }
                } else if (stats.equals(count170plus)) {
                    n = score == null ? 0 : score.count170plus;
                    for (int i = 0; now != null && i < now.length; i++) {
                        if (now[i] >= 170 && now[i] < 180) {
                            n++;
                        }
                    }
                } else if (stats.equals(count180)) {
                    n = score == null ? 0 : score.count180;
                    for (int i = 0; now != null && i < now.length; i++) {
                        if (now[i] == 180) {
                            n++;
                        }
                    }
                } else if (stats.endsWith(dartsCountSuffix)) {
                    n = 0;
                    if (score != null) {
                        int count;
                        String countStr = stats.substring(0, stats.length() - dartsCountSuffix.length());
                        try {
                            count = Integer.parseInt(countStr);
                        } catch (NumberFormatException e) {
                            return n;
                        }
                        for (int i = 0; i < score.dartsFinish.size(); i++) {
                            if (score.dartsFinish.get(i).intValue() == count) {
                                n++;
                            }
                        }
                    }
                }
            }
            return n;
        }
        public int getCounts(int team, String counts){
            Scores last = finishedLegScores.get(teamNames_unique[team]);
            int[] nowGameScores = getNowLegScores(teamNames_unique[team]);
            return getCounts(last,counts,nowGameScores);
        }
        public int getCounts(int team, String name, String stats){
            String playerName = getPlayerName(team, name);
            Scores last = finishedLegScores.get(playerName);
            int[] nowGameScores = getNowLegScores(playerName);
            return getCounts(last,stats,nowGameScores);
        }
        public int getScoreCounts(int team, String counts){
            Scores last = finishedLegScores.get(teamNames_unique[team]);
            return getScoreCounts(last,counts);
        }
        public int getScoreCounts(int team, String name, String counts){
            return 0;
        }
        public String[] getPlayerSupportedCount(){
            return playerSupportedCounts;
        }
        /**
         * For non-set matches, returns a new array without the set and current-leg labels, keeping
         * the order of teamSupportedCounts; otherwise returns the shared array itself.
         */
        public String[] getTeamSupportedCount() {
            if(!game.isSetsGame()){
                ArrayList<String> array = new ArrayList<String>();
                ArrayList<String> except = new ArrayList<String>(Arrays.asList(teamSupportedCounts_except_NoneSet));
                for(String s : teamSupportedCounts){
                    if(!except.contains(s)){
                        array.add(s);
                    }
                }
                return array.toArray(new String[array.size()]);
            }else{
                return teamSupportedCounts;
            }
        }
        public String[] getPlayerSupportedScoreCount(){
            return new String[0];
        }
        /**
         * Builds one label per distinct positive winner score among finished 01 games, sorted
         * ascending: winner scores 15, 9 and 15 give "9 darts" and "15 darts". getScoreCounts
         * parses these labels back.
         */
        public String[] getTeamSupportedScoreCount(){
            ArrayList<Integer> dartsCounts = new ArrayList<Integer>();
            ArrayList<ZeroOneGame> gm = getZeroOneGame();
            for(ZeroOneGame g : gm){
                if(g.isFinished() != -1 && g.getWinnerScore()>0){
                    Integer n = g.getWinnerScore();
                    if(!dartsCounts.contains(n)){
                        dartsCounts.add(n);
                    }
                }
            }
            Integer[] list = dartsCounts.toArray(new Integer[0]);
            Arrays.sort(list);
            String[] supported = new String[list.length];
            for(int i = 0; i < list.length; i++){
                supported[i] = new StringBuilder(dartsCountSuffix.length()+2).append(Integer.toString(list[i])).append(dartsCountSuffix).toString();
            }
            return supported;
        }
        /**
         * Filters the set list down to its 01 games, keeping their order.
         */
        private ArrayList<ZeroOneGame> getZeroOneGame(){
            ArrayList<DartsGame> games = game.getSetList().toDartsGameArray();
            ArrayList<ZeroOneGame> g = new ArrayList<ZeroOneGame>(games.size());
            for(DartsGame gm : games){
                if(gm instanceof ZeroOneGame){
                    g.add((ZeroOneGame)gm);
                }
            }
            return g;
        }
        /**
         * Team index 0 gives Team1, so getPlayerTeam subtracts one when parsing the key back.
         */
        private final String getPlayerName(int team, String rowname){
            StringBuffer b = new StringBuffer(team_prefix).append(team+1).append(':').append(rowname);
            return b.toString();
        }
        /**
         * Returns the text after the first Team<digits>: match, or the whole name if there is
         * none; Team2:P1 gives P1.
         */
        private final String getRowPlayerName(String name){
            StringBuffer regb = new StringBuffer(team_prefix.length()+6);
            regb.append(team_prefix).append("[0-9]+").append(':').append("(.+)");
            Pattern p = Pattern.compile(regb.toString());
            Matcher m = p.matcher(name);
            if(m.find()){
                return m.group(1);
            }
            return name;
        }
        /**
         * Team keys map to 0 or 1, player keys to their parsed number minus one (Team2:P1 gives
         * 1), and anything else to -1.
         */
        private final int getPlayerTeam(String name){
            int i = 0;
            if(teamNames_unique[0].equals(name)){
                i = 0;
            }else if(teamNames_unique[1].equals(name)){
                i = 1;
            }else{
                StringBuffer regb = new StringBuffer(team_prefix.length()+6);
                regb.append(team_prefix).append("([0-9]+)").append(':');
                Pattern p = Pattern.compile(regb.toString());
                Matcher m = p.matcher(name);
                if(m.find()){
                    String str = m.group(1);
                    i = Integer.parseInt(str)-1;
                }else{
                    i = -1;
                }
            }
            return i;
        }
        /**
         * Lists both team keys, then each player key of both teams without duplicates, so every
         * accumulator a leg affects is covered.
         */
        private final ArrayList<String> getAllNames(ZeroOneGame z){
            ArrayList<String> names = new ArrayList<String>();
            names.add(teamNames_unique[0]);
            names.add(teamNames_unique[1]);
            String[][] t = new String[][]{z.getTeamName(0),z.getTeamName(1)};
            for(int i = 0; i < t.length; i++){
                String[] s = t[i];
                for(String l : s){
                    String n = getPlayerName(i,l);
                    if(!names.contains(n)) {
                        names.add(n);
                    }
                }
            }
            return names;
        }
        /**
         * Adds one finished leg z to the accumulator for name. On first use it creates the
         * accumulator, setting team for team keys and name for player keys. Each call appends z to
         * s.games and adds its figures, so a leg is counted once per call.
         */
        private final void updateScores(String name, ZeroOneGame z){
            Scores s = finishedLegScores.get(name);
            if(s == null){
                s = new Scores();
                if(name.equals(teamNames_unique[0])){
                    s.team = 0;
                }else if(name.equals(teamNames_unique[1])){
                    s.team = 1;
                }else{
                    s.name = name;
                }
                finishedLegScores.put(name, s);
            }
            s.games.add(z);
            int[] scores = getLegScore(name,z);
            int team = getPlayerTeam(name);
            int round = getPlayerRound(name,z);
            LogUtil.d("name:"+name+" round:"+round);
            int players = z.getTeamName(team).length;
            boolean isTeam = isTeam(name);
            if(scores != null){
                for(int i = 0; i < scores.length; i++){
                    if(100 <= scores[i] && scores[i] < 140){
                        s.count100plus++;
                    }else if(140 <= scores[i] && scores[i] < 170){
                        s.count140plus++;
                    }else if(170 <= scores[i] && scores[i] < 180){
                            s.count170plus++;
                    }else if(scores[i] == 180){
                        s.count180++;
                    }
                }
                // Defaults to three darts per round; a winning leg replaces this below.
                int thrw = scores.length*3;
                // Finish figures are recorded only for entries on the winning team.
                if(z.getWinner() == team){
                    int off = 0;
                    int finish = z.getWinnerScore();
                    // For team entries, the winner score is the leg's dart count, used for short
                    // and worst legs, the win count and the darts average. A break is counted when
                    // getFirstTeam differs from the winner.
                    if(isTeam){
                        off = scores[scores.length - 1];
                        if(s.worstDarts < finish){
                            s.worstDarts = finish;
                        }
                        if((s.shortDarts == 0) || (s.shortDarts != 0 && s.shortDarts > finish)){
                            s.shortDarts = finish;
                        }
                        s.winLegs++;
                        thrw = finish;
                        s.dartsTotal += finish;
                        s.dartsAve = (float) s.dartsTotal / s.winLegs;
                        s.dartsFinish.add(finish);
                        if(z.getFirstTeam() != team){
                            s.breaksOfThrow++;
                        }

                    }else {
                        // Only the player who threw the finishing round gets the checkout.
                        // Counting darts from 1, that round is (finish-1)/3, and rounds rotate
                        // among players. For 14 darts and 2 players, 13/3 = 4 and 4 % 2 = 0, so
                        // index 0 finished; that player's darts become (rounds-1)*3 plus
                        // getLastThrow.
                        if (((finish - 1) / 3) % players == round) {
                            off = scores[scores.length - 1];
                            thrw = (scores.length - 1) * 3 + z.getLastThrow();
                        }
                    }
                    // The last round's score is the checkout value used for the high-finish and
                    // 100+ finish counts.
                    if(s.highOff < off){
                        s.highOff = off;
                    }
                    if(off >= 100){
                        s.off100plus++;
                    }
                }
                s.throwDarts += thrw;
                // First-nine figures take at most the first three rounds of each leg.
                for(int i = 0; i < 9/3 && i < scores.length; i++){
                    s.first9DartsTotal += scores[i];
                }
                s.first9DartsThrows += Math.min(9/3,scores.length)*3;

                for(int i = 0; i < scores.length; i++){
                    s.dartsScore += scores[i];
                }
            }
        }
        /**
         * Counts won legs whose dart count equals the number in a label such as "9 darts". A null
         * entry, another label or an unparsable number gives 0.
         */
        private int getScoreCounts(Scores score, String stats){
            int c = 0;
            if(score != null){
                if(stats.endsWith(dartsCountSuffix)) {
                    int count;
                    String countStr = stats.substring(0, stats.length() - dartsCountSuffix.length());
                    try {
                        count = Integer.parseInt(countStr);
                    } catch (NumberFormatException e) {
                        return c;
                    }
                    for (int i = 0; i < score.dartsFinish.size(); i++) {
                        if (score.dartsFinish.get(i).intValue() == count) {
                            c++;
                        }
                    }
                }
            }
            return c;
        }
        /**
         * Undoes one leg by dropping z, removing the entry and replaying every remaining game
         * through updateScores into a new accumulator.
         */
        private final void removeScores(String name, ZeroOneGame z){
            Scores s = finishedLegScores.get(name);
            if(s != null) {
                s.games.remove(z);
                List<ZeroOneGame> list = s.games;
                // Removal must come first, so that updateScores starts a new Scores instead of
                // adding to the old totals.
                finishedLegScores.remove(name);
                for(ZeroOneGame g : list){
                    updateScores(name, g);
                }

            }
        }
        /**
         * Replays every finished 01 game in the set list for every team and player key.
         */
        private final void updateAll(){
            List<DartsGame> l = game.getSetList().toDartsGameArray();
            for(DartsGame g : l){
                if(g instanceof ZeroOneGame){
                    ZeroOneGame z = (ZeroOneGame)g;
                    if(z.isFinished() != -1) {
                        List<String> names = getAllNames(z);
                        for (String n : names) {
                            updateScores(n, z);
                        }
                    }
                }
            }
        }
        /**
         * Returns the current game if it is a 01 game, else null.
         */
        private ZeroOneGame getNowGame(){
            DartsGame g = game.getNowGame();
            if(g instanceof ZeroOneGame){
                g = (ZeroOneGame)g;
            }else{
                g = null;
            }
            return (ZeroOneGame)g;
        }
        /**
         * Folds the current game into every key's totals when a leg ends; from then on
         * getNowLegScores stops adding it.
         */
        public void onFinishLeg(){
            ZeroOneGame z = getNowGame();
            if(z != null) {
                ArrayList<String> names = getAllNames(z);
                for (String s : names) {
                    updateScores(s, z);
                }
            }
        }
        /**
         * Takes the second-to-last game of the set list and rebuilds each key's totals without it;
         * with one game or none, nothing changes.
         */
        public void onBeforeReverseLeg() {
            ArrayList<DartsGame> gm = game.getSetList().toDartsGameArray();
            if(gm.size() > 1) {
                DartsGame g = gm.get(gm.size() - 2);
                if (g instanceof ZeroOneGame) {
                    ZeroOneGame z = (ZeroOneGame) g;
                    ArrayList<String> names = getAllNames(z);
                    for (String s : names) {
                        removeScores(s, z);
                    }
                }
            }
        }

        /**
         * Does nothing; the totals were already rebuilt in onBeforeReverseLeg.
         */
        public void onAfterReverseLeg() {

        }
        /**
         * These events need no accumulator update, since current-leg rounds are read live at query
         * time.
         */
        public void onFinishGame(){};
        public void onSetScore(){};
        public void onOneThrow(){};
        public void onReverseThrow(){};

        /**
         * Running totals for one key over the finished games in games; team stays -1 for player
         * entries.
         */
        private class Scores{
            String name;
            int team = -1;
            int count100plus, count140plus, count170plus, count180;
            List<ZeroOneGame> games = new ArrayList<ZeroOneGame>();
            /**
             * dartsTotal divided by winLegs, giving darts per won leg for team entries.
             */
            float dartsAve;
            int dartsScore;
            int dartsTotal;
            /**
             * Darts thrown across finished legs, with a winning leg cut to its actual dart count.
             */
            int throwDarts;
            int first9DartsTotal;
            int first9DartsThrows;
            int winSets;
            int winLegs;
            int worstDarts;
            int shortDarts;
            int off100plus;
            int highOff;
            int breaksOfThrow;
            /**
             * Dart count of each won leg, one entry per win, matched by the "N darts" labels.
             */
            List<Integer> dartsFinish = new ArrayList<Integer>();
        }
    }

    /**
     * Forwards each event to every stats object created by getSupportedStats; kinds never
     * requested receive nothing.
     */
    @Override
    public void onFinishLeg() {
        for(GameStats stats : gameStatsList){
            stats.onFinishLeg();
        }
    }

    @Override
    public void onBeforeReverseLeg() {

        for(GameStats stats : gameStatsList){
            stats.onBeforeReverseLeg();
        }
    }

    @Override
    public void onAfterReverseLeg() {
        for(GameStats stats : gameStatsList){
            stats.onAfterReverseLeg();
        }
    }

    @Override
    public void onFinishGame() {
        for(GameStats stats : gameStatsList){
            stats.onFinishGame();
        }
    }

    @Override
    public void onOneThrow() {
        for(GameStats stats : gameStatsList){
            stats.onOneThrow();
        }
    }

    @Override
    public void onReverseThrow() {
        for(GameStats stats : gameStatsList){
            stats.onReverseThrow();
        }
    }

    @Override
    public void onSetScore() {
        for(GameStats stats : gameStatsList){
            stats.onSetScore();
        }
    }

}
