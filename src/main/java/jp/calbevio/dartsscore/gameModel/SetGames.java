/*
 * Keeps the score of a set match made of darts legs. When a leg is finished, addWinner adds one
 * leg to the winning team. When that team reaches the leg limit from getNowLegLimit, addWinner
 * calls finishSet, resets both leg counts, appends a fresh LegList to the SetList and raises the
 * team's set count. setNowGame adds each new leg game to the current LegList and picks its
 * first-throwing team from the bit flags returned by getSetFirstTeam or getLegFirstTeam. It does
 * so from the last loser and last first team that addWinner and setFirstTeam record.
 * returnPreviousGame rolls this state back one leg, crossing a set boundary when needed, while
 * hasNextGame and isGameSet compare set counts with getNowSetLimit.
 */
package jp.calbevio.dartsscore.gameModel;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import jp.calbevio.dartsscore.Main;
import jp.calbevio.dartsscore.R;
import jp.calbevio.dartsscore.util.LogUtil;

/** セットマッチ
 * <p>
 * 全てのセットマッチゲームが派生する抽象クラスもっ！ <br>
 * 特殊な場合を除き、セットマッチ特有の設定は継承から設定するの跪く！ <br>
 * 
 * <ul>
 * <li>
 * 継承時、Leg1stやSet1st、Deuceの設定ならびに文字列を設定すっ </li>
 * <li>
 * LegやSetの回数指定はそれを設定する扉を用意する必要があるよ！ </li>
 * </ul>
 * </p>
 */
public abstract class SetGames extends Games {
    /********************************************
     * 非公開定数
     ********************************************/
    final static int None = -1;

    /********************************************
     * 公開定数
     ********************************************/

    // Leg&Set1st系の定数 ここから

    public static final int NoneLeg = 0;
    /**
     * Zero is both the starting leg and set count and, as a value from getNowLegLimit or
     * getNowSetLimit, "no limit": a leg limit of NoneLeg makes isSetsGame false and stops
     * addWinner from ever closing a set.
     */
    public static final int NoneSet = 0;

    /**
     * Cork
     */
    public static final int Set1st_Cork        = 4;
    /**
     * Each Set1st value is a distinct bit, so a subclass can OR them together. setNowGame tests
     * them in the order Final_Cork, ChangeLast, LastLoser, Fix, Cork, so when several bits are set
     * the first one that matches decides.
     */
    public static final int Set1st_Fix         = 8;
    public static final int Set1st_Final_Cork  = 1024;
    public static final int Set1st_ChangeLast  = 1;
    public static final int Set1st_LastLoser   = 2;


    /**
     * Lists the four basic set-first modes, without the Final_Cork bit.
     */
    static final int[] Set1st = {
            Set1st_ChangeLast,
            Set1st_Cork,
            Set1st_LastLoser,
            Set1st_Fix,
    };

    /**
     * Same bit layout as the Set1st flags, tested in the leg branch of setNowGame.
     */
    public static final int Leg1st_Cork         = 4;
    public static final int Leg1st_Fix          = 8;
    public static final int Leg1st_Final_Cork   = 1024;
    public static final int Leg1st_ChangeLast   = 1;
    public static final int Leg1st_LastLoser    = 2;
    /**
     * Applies only when both teams are one leg short of the limit inside a final set where both
     * teams are also one set short.
     */
    public static final int Leg1st_FinalSet_Final_Cork  = 2048;

    static final int[] Leg1st = {
            Leg1st_ChangeLast,
            Leg1st_Cork,
            Leg1st_LastLoser,
            Leg1st_Fix
    };

    // Leg&Set1st系の定数 ここまで

    public static final int Deuce_FinalSet = 2;
    public static final int Deuce_EverySet = 3;
    public static final int Deuce_HasLimit = 4;

    /********************************************
     * 非公開変数
     ********************************************/

    /** HasLimit_Deuceの時に右辺として使う値 */
    private int _nDeuceLimit = 5;

    private int _nDeuce;

    /**
     * Leg counts of the set in play, reset to 0 when addWinner closes a set, while the set counts
     * grow for the whole match; team 0 maps to the Team1 fields and team 1 to the Team2 fields.
     */
    private int nowTeam1Leg = NoneLeg;
    private int nowTeam2Leg = NoneLeg;
    private int nowTeam1Set = NoneSet;
    private int nowTeam2Set = NoneSet;

    /**
     * nowLegList is always the last element of nowSetList, so adding a leg to it also adds it to
     * the set history.
     */
    private SetList nowSetList;
    private LegList nowLegList;

    /**
     * Stays None until the first set ends; while it is None the LastLoser set mode leaves the
     * first team unchanged.
     */
    int nLastSetLoser = None;
    /**
     * Written by setFirstTeam when both leg counts are 0, read by the Set ChangeLast and Fix
     * modes, and restored by returnPreviousGame when a set is reopened.
     */
    int nLastSet1stLeg_FirstTeam;

    /**
     * Written on every leg by addWinner; stays None before the first leg ends, which makes the
     * LastLoser leg mode skip.
     */
    int nLastLegLoser = None;
    /**
     * Written on every setFirstTeam call and restored by returnPreviousGame; read by the Leg
     * ChangeLast and Fix modes.
     */
    int nLastLeg_FirstTeam;

    /** 第一セット第一レグの先攻チーム（Noneなら未指定） */
    int _nFirstLegFirstTeam;

    /********************************************
     * コンストラクタ
     ********************************************/

    /**
     * @param nFirstLegFirstTeam 第一セット第一レグの先攻チーム（0, 1 または None）
     */
    public SetGames (int nFirstLegFirstTeam) {
        // Only None, 0 or 1 are accepted; anything else is logged and aborts construction with an
        // Error.
        if (nFirstLegFirstTeam != None && nFirstLegFirstTeam != 0 && nFirstLegFirstTeam != 1) {
            android.util.Log.e("SetGames", "Invalid Value nFirstLegFirstTeam");
            throw new Error("SetGames");
        }
        _nFirstLegFirstTeam = nFirstLegFirstTeam;

        // The first LegList is created and added here so that nowSetList is never empty and
        // setNowGame has a list to add the first leg into; 10 is only an initial capacity.
        this.nowLegList = new LegList(10);
        this.nowSetList = new SetList(10);
        this.nowSetList.add(this.nowLegList);
    }

    /********************************************
     * 公開メソッド
     ********************************************/ 

    /**
     * 現在のLegのチームスコアを取得する
     * 
     * @param nTeam チームを指定
     * @return nRetScore スコア
     */
    public int getNowTeamLeg (int nTeam) {
        int nRetScore;
        if (nTeam == 0) {
            nRetScore = this.nowTeam1Leg;
        } else if (nTeam == 1) {
            nRetScore = this.nowTeam2Leg;
        } else {
            // Any team index other than 0 or 1 is logged and turned into an Error carrying the
            // localized message, read through Main.mainApp.
            LogUtil.e(R.string.error_teamValueFailer);
            throw new Error(Main.mainApp.getResources().getString(R.string.error_teamValueFailer));
        }
        return nRetScore;
    }

    /** チームセットスコア */
    public int getNowTeamSet (int nTeam) {
        int nRetScore;
        if (nTeam == 0) {
            nRetScore = this.nowTeam1Set;
        } else if (nTeam == 1) {
            nRetScore = this.nowTeam2Set;
        } else {
            LogUtil.e(R.string.error_teamValueFailer);
            throw new Error(Main.mainApp.getResources().getString(R.string.error_teamValueFailer));
        }
        return nRetScore;
    }

    /** チームセットスコア */
    public int getTeamSetScore (int nTeam) {
        // Returns the same counts as getNowTeamSet, but reports a bad team index with a plain log
        // tag and an empty Error message.
        if (nTeam != 0 && nTeam != 1) {
            android.util.Log.e("getTeamSetScore", "Invalid team Value");
            throw new Error("");
        }
        return (nTeam == 0) ? nowTeam1Set : nowTeam2Set;
    }

    /** セット制の試合かどうか */
    public boolean isSetsGame () {
        // For example, a leg limit of 3 means the first team to win 3 legs takes the set; a limit
        // of NoneLeg means legs are never grouped into sets.
        return getNowLegLimit() != NoneLeg;
    }

    /** セットを取るのに必要なセット数（NoneSetなら無制限） */
    abstract int getNowSetLimit ();
    /** セットを取るのに必要なレグ数（NoneLegならセット制ではない） */
    abstract int getNowLegLimit ();

    /** セット先攻の決め方 */
    abstract int getSetFirstTeam ();
    /** レグ先攻の決め方 */
    abstract int getLegFirstTeam ();

    /**
     * addWinner calls this after nLastSetLoser is updated but before the leg counts are reset and
     * the set count is raised, so an implementation still sees the deciding leg score and the old
     * set count.
     */
    abstract void finishSet (int nWinTeam);

    /**
     * Holds the legs of one set in the order they were played.
     */
    public class LegList extends java.util.ArrayList<DartsGame> {
        /**
         * コンストラクタ（ArrayListの代理だよ☆）
         * @param nCapacity
         */
        public LegList(int nCapacity) {
            super(nCapacity);
        }

        /**
         * チームが勝ったLeg数を数える
         * @param nTeam NoneはNG
         * @return
         */
        public int getTeamLegScore (int nTeam) {
            int nRet = 0;
            if (!((nTeam == 0 ) || (nTeam == 1))) {
                LogUtil.e(R.string.error_teamValueFailer);
                throw new Error(Main.mainApp.getResources().getString(R.string.error_teamValueFailer));
            }
            for (Iterator<DartsGame> i = iterator(); i.hasNext();) {
                DartsGame e = i.next();
                // A leg counts for the team when its getWinner value equals the team index.
                if (e.getWinner() == nTeam) {
                    nRet++;
                }
            }
            return nRet;
        }


        /**
         * Only PointGame legs contribute. A leg won by the team adds getWinnerScore(); any other
         * leg adds 3 for each entry in the first row of getTeamScores, so 7 entries add 21. A null
         * score array adds nothing.
         */
        public int getDartsThrownPoint (int nTeam) {
            int nRet = 0;
            for (DartsGame g : this) {
                if (g instanceof PointGame) {
                    PointGame pg = (PointGame) g;

                    if (pg.getWinner() == nTeam) {
                        nRet += pg.getWinnerScore();
                    } else {
                        int[][] nt = pg.getTeamScores(nTeam);
                        if (nt != null && nt[0] != null) {
                            nRet += nt[0].length * 3;
                        }
                    }
                }
            }
            return nRet;
        }

        /**
         * Sums every value in the first row of getTeamScores over the PointGame legs, skipping
         * null arrays.
         */
        public int getDartsScoreTotalPoint (int nTeam) {
            int nRet = 0;
            for (DartsGame g : this) {
                if (g instanceof PointGame) {
                    PointGame pg = (PointGame) g;
                    int[][] nt = pg.getTeamScores(nTeam);

                    if (nt != null && nt[0] != null) {
                        for (int nPoint : nt[0]) {
                            nRet += nPoint;
                        }
                    }
                }
            }
            return nRet;
        }

        /** チームごとの1投あたりの平均得点 */
        public float getDartsScoreAvePoint (int nTeam) {
            if (!((nTeam == 0 ) || (nTeam == 1))) {
                LogUtil.e(R.string.error_teamValueFailer);
                throw new Error(Main.mainApp.getResources().getString(R.string.error_teamValueFailer));
            }
            float fRet = 0;

            int nAllThrown = getDartsThrownPoint(nTeam);
            // Returning 0 here avoids the 0/0 division, which as floats would give NaN; otherwise,
            // for example, a total of 540 over 21 thrown gives about 25.71.
            if (nAllThrown == 0) {
                return 0f;
            }
            int nAllScore = getDartsScoreTotalPoint(nTeam);
            fRet = (float)nAllScore / (float)nAllThrown;

            return fRet;
        }
    }

    /**
     * One LegList per set; the last one is the set in play, or an empty list once the final set
     * has closed.
     */
    public class SetList extends ArrayList<LegList> {
        /**
         * コンストラクタ（ArrayListの代理だよ☆）
         * @param nCapacity
         */
        public SetList (int nCapacity) {
            super(nCapacity);
        }

        /**
         * ゲームのリストに変換
         * @return
         */
        public final ArrayList<DartsGame> toDartsGameArray () {
            // Flattens the legs in set order, then leg order within each set.
            ArrayList<DartsGame> result = new ArrayList<DartsGame>();
            for (LegList lList : this) {
                for (DartsGame g : lList) {
                    result.add(g);
                }
            }
            return result;
        }


        /** チームごとの1投あたりの平均得点 */
        public float getDartsScoreAvePoint (int nTeam) {
            if (!((nTeam == 0 ) || (nTeam == 1))) {
                LogUtil.e(R.string.error_teamValueFailer);
                throw new Error(Main.mainApp.getResources().getString(R.string.error_teamValueFailer));
            }
            float fRet = 0;

            int nAllThrown = 0;
            int nAllScore  = 0;

            // Totals are summed over all sets before dividing, so the result is weighted by throws
            // rather than a mean of per-set averages. Sets at 60/3 and 300/30 give 360/33, about
            // 10.9, not 15.
            for (LegList lList : this) {
                nAllThrown += lList.getDartsThrownPoint(nTeam);
                nAllScore  += lList.getDartsScoreTotalPoint(nTeam);
            }
            fRet = (nAllThrown == 0) ? 0 : (float) nAllScore / (float) nAllThrown;

            return fRet;
        }
    }

    /********************************************
     * 公開メソッド 
     ********************************************/

    @Override
    public void finishNowGame (int team, int nLastThrow) {
        // The superclass finishes the game first, then addWinner updates the leg and set tally;
        // finishNowGameByMiddle follows the same order.
        super.finishNowGame(team, nLastThrow);
        addWinner(team);
    }

    @Override
    public void finishNowGameByMiddle (int team) {
        super.finishNowGameByMiddle(team);
        addWinner(team);
    }

    /**
     * TeamがDartsGameの勝者だった時に実行下さい。<br>
     * 
     * [セットが決まったら次のLegListを生成]
     * 
     * @param team
     */
    private void addWinner (int team) {
        checkTeamValue(team, "finishNowGame");
        // The loser is the other team and is recorded for every leg, whether or not it ends a set.
        nLastLegLoser = (team == 0) ? 1 : 0;

        int _nLegLimit = getNowLegLimit();
        if (team == 0) {
            nowTeam1Leg++;
            // With a leg limit of 3, team 0 winning its third leg makes nowTeam1Leg equal 3, which
            // closes the set.
            if (_nLegLimit != NoneLeg && nowTeam1Leg == _nLegLimit) {
                // The loser of the deciding leg is also the loser of the set.
                nLastSetLoser = nLastLegLoser;
                this.finishSet(team);

                nowTeam1Leg = 0;
                nowTeam2Leg = 0;
                // The new list gets an initial capacity of twice the limit plus one, for example 7
                // for a limit of 3. It is added even after the final set, which is why
                // returnPreviousGame can find an empty nowLegList.
                nowLegList = new LegList((_nLegLimit * 2) + 1);
                nowSetList.add(nowLegList);

                nowTeam1Set++;
            }
        } else {
            nowTeam2Leg++;
            if (_nLegLimit != NoneLeg && nowTeam2Leg == _nLegLimit) {
                nLastSetLoser = nLastLegLoser;
                this.finishSet(team);

                nowTeam1Leg = 0;
                nowTeam2Leg = 0;
                nowLegList = new LegList((_nLegLimit * 2) + 1);
                nowSetList.add(nowLegList);

                nowTeam2Set++;
            }
        }
    }

    @Override
    public void returnPreviousGame () {
        if (!(nowTeam1Leg == 0 && nowTeam2Leg == 0 && nowTeam1Set == 0 && nowTeam2Set == 0)) {

            if (!isGameSet()) {
                // 現在のゲームがリストにある時、まず消す（終了すると終了済みゲームがshiftDartsGameに接続されている）
                nowLegList.remove(nowLegList.size() - 1);
            }

            // An empty list here means the leg being undone was the deciding leg of the previous
            // set. That set's list is reopened, the winner's set count is taken back, and the leg
            // counts are rebuilt from its legs. For example, a set won 3-1 by team 0 lowers
            // nowTeam1Set and restores 3-1, which the decrement below turns into 2-1.
            if (nowLegList.size() == 0) {
                // 現在のゲームがリストにない時、それはセットの最終レグの終了直後
                LegList pLeg = nowSetList.get(nowSetList.size() - 2);

                // The previous set's list was read from size-2 before the trailing list is
                // removed.
                nowSetList.remove(nowSetList.size() - 1);

                nowLegList = pLeg;

                int t1  = nowLegList.getTeamLegScore(0);
                int t2  = nowLegList.getTeamLegScore(1);
                if (t1 > t2) {
                    nowTeam1Set--;
                } else {
                    nowTeam2Set--;
                }

                // スコアを現在のセットスコアに変更
                nowTeam1Leg = t1;
                nowTeam2Leg = t2;

                // Restores the first team of the reopened set's first leg, so the Set ChangeLast
                // and Fix modes read the right value again.
                nLastSet1stLeg_FirstTeam = pLeg.get(0).getFirstTeam();
            }

            DartsGame previousGame = nowLegList.get(nowLegList.size() - 1);

            // The winner must be read before cancelFinish reopens the game.
            int nWinner = previousGame.getWinner();
            previousGame.cancelFinish();

            if (nWinner == 0) {
                this.nowTeam1Leg--;
            } else {
                this.nowTeam2Leg--;
            }

            nLastLeg_FirstTeam = previousGame.getFirstTeam();
            // The superclass method is used instead of this class's override, so the reopened game
            // is not added to nowLegList a second time and the first-team rules are not applied
            // again.
            super.setNowGame(previousGame);
        }
    }

    @Override
    public String getGameProgress () {
        StringBuffer sbL = new StringBuffer();
        sbL.append("Leg:");
        sbL.append(nowTeam1Leg);
        sbL.append('-');
        sbL.append(nowTeam2Leg);

        String sProgress;

        // Gives, for example, "Leg:2-1" without sets and "Set:1-0 Leg:2-1" with sets.
        if ((getNowLegLimit()) == NoneLeg) {
            sProgress = sbL.toString();
        } else {
            final StringBuffer sb = new StringBuffer();
            sb.append("Set:");
            sb.append(nowTeam1Set);
            sb.append('-');
            sb.append(nowTeam2Set);
            sb.append(' ');
            sb.append(sbL);

            sProgress = sb.toString();   
        }

        return sProgress;
    }

    @Override
    public boolean hasNextGame () {
        int _nSetLimit = getNowSetLimit();
        // With a set limit of 3, a 2-3 score returns false; a limit of NoneSet always returns
        // true.
        return (_nSetLimit == NoneSet) || !(nowTeam1Set == _nSetLimit || nowTeam2Set == _nSetLimit);
    }

    @Override
    public boolean isGameSet () {
        int _nSetLimit = getNowSetLimit();
        // With a set limit of NoneSet the match is never over by sets.
        return !(_nSetLimit == NoneSet) && ((nowTeam1Set >= _nSetLimit || nowTeam2Set >= _nSetLimit));
    }

    @Override
    public void setFirstTeam (int f) {
        super.setFirstTeam(f);

        // Both leg counts at 0 means the first leg of a set, including the first leg of the match.
        if (nowTeam1Leg == NoneLeg && nowTeam2Leg == NoneLeg) {
            // セットの第1レグの場合のみ
            // セット第1レグの先攻チームとして記録する
            nLastSet1stLeg_FirstTeam = f;
        }

        // Leg共通の処理
        // 直近レグの先攻チームとして記録する
        nLastLeg_FirstTeam  = f;
    }


    @Override
    public void setNowGame (DartsGame dartsGame) {
        super.setNowGame(dartsGame);
        // The new game is added to the current set before its first team is chosen, so the
        // setFirstTeam calls below apply to it.
        nowLegList.add(getNowGame());

        int _nSetLimit = getNowSetLimit();
        int _nLegLimit = getNowLegLimit();
        int _nSetFirstTeam = getSetFirstTeam();
        int _nLegFirstTeam = getLegFirstTeam();

        // All four counts are 0 only at the start of the match. There, the constructor's team is
        // used if one was given; otherwise the first team is left unset, for a cork throw.
        if (nowTeam1Leg == NoneLeg && nowTeam1Set == NoneSet
                && nowTeam2Leg == NoneLeg && nowTeam2Set == NoneSet) {
            // 試合開始

            android.util.Log.i("SetGames.setNowGame", "Set-First");

            if (_nFirstLegFirstTeam != None) {
                setFirstTeam(_nFirstLegFirstTeam);
            }
        } else if (nowTeam1Leg == NoneLeg && nowTeam2Leg == NoneLeg ) {
            // Set試合開始

            if ((_nSetFirstTeam & Set1st_Final_Cork) == Set1st_Final_Cork
                    && nowTeam1Set == (_nSetLimit - 1) && nowTeam2Set == (_nSetLimit - 1)) {

                // 最終セットである場合、Cork1stで確定
                android.util.Log.i("SetGames.setNowGame", "Set-Final");
            } else if ((_nSetFirstTeam & Set1st_ChangeLast) == Set1st_ChangeLast) {

                android.util.Log.i("SetGames.setNowGame", "Set-ChangeLast");
                // Set1st_ChangeLast の動作
                setFirstTeam(nLastSet1stLeg_FirstTeam == 0 ? 1 : 0);
            } else if ((_nSetFirstTeam & Set1st_LastLoser) == Set1st_LastLoser) {

                android.util.Log.i("SetGames.setNowGame", "Set-LastLoser");
                if (nLastSetLoser != None)
                    setFirstTeam(nLastSetLoser);
            } else if ((_nSetFirstTeam & Set1st_Fix) == Set1st_Fix) {

                android.util.Log.i("SetGames.setNowGame", "Set-Fix");
                // The team that started the previous set's first leg starts this one again.
                setFirstTeam(nLastSet1stLeg_FirstTeam);
            } else if ((_nSetFirstTeam & Set1st_Cork) == Set1st_Cork) {
                android.util.Log.i("SetGames.setNowGame", "Set-Cork");

            } else {

                android.util.Log.i("SetGames.setNowGame", "Set-????");
            }
        } else if ((_nLegFirstTeam & Leg1st_Final_Cork) == Leg1st_Final_Cork
                && nowTeam1Leg == (_nLegLimit - 1) && nowTeam2Leg == (_nLegLimit - 1)) {

            // 最終レグである場合、nLegFirstTeamの値に拠らずCork1stで確定
            android.util.Log.i("SetGames.setNowGame", "Leg-Final");
        } else if ((_nLegFirstTeam & Leg1st_FinalSet_Final_Cork) == Leg1st_FinalSet_Final_Cork
                && nowTeam1Leg == (_nLegLimit - 1) && nowTeam2Leg == (_nLegLimit - 1)
                && nowTeam1Set == (_nSetLimit - 1) && nowTeam2Set == (_nSetLimit - 1)) {

            // 最終セットの最終レグである場合、Cork1stで確定
            android.util.Log.i("SetGames.setNowGame", "Leg-FinalSet-Final");
        } else if ((_nLegFirstTeam & Leg1st_ChangeLast) == Leg1st_ChangeLast) {

            // チェンジラスト
            // 前回の一投目から
            android.util.Log.i("SetGames.setNowGame", "Leg-ChangeLast");
            // Alternates relative to the team that started the previous leg.
            setFirstTeam(nLastLeg_FirstTeam == 0 ? 1 : 0);
        } else if ((_nLegFirstTeam & Leg1st_LastLoser) == Leg1st_LastLoser) {

            // ラストルーザー
            android.util.Log.i("SetGames.setNowGame", "Leg-LastLoser");
            // The loser of the previous leg starts; nothing changes while no leg has been lost
            // yet.
            if (nLastLegLoser != None)
                setFirstTeam(nLastLegLoser);
        } else if ((_nLegFirstTeam & Leg1st_Fix) == Leg1st_Fix) {

            android.util.Log.i("SetGames.setNowGame", "Leg-Fix");
            // The team that started the previous leg starts again.
            setFirstTeam(nLastLeg_FirstTeam);
        } else if ((_nLegFirstTeam & Leg1st_Cork) == Leg1st_Cork) {
            // デフォルトのコルク一投だけ
            android.util.Log.i("SetGames.setNowGame", "Leg-Cork");

        } else {

            android.util.Log.i("SetGames.setNowGame", "Leg-????");
        }
        return;
    }

    /********************************************
     *  GET / SET
     ********************************************/ 

    public SetList getSetList () {
        // Returns the live list held by this object, not a copy.
        return nowSetList;
    }

}
