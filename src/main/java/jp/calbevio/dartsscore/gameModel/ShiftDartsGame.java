/*
 * Base for darts games in which two teams take turns throwing up to three darts. Each dart is
 * stored in dartsThrows under a "team-round" key, and each addition is followed by
 * updateScore(false, d) in the subclass, while the undo paths call updateScore(true, null).
 * nowTeam and nowRound form the turn cursor: setFirstTeam puts it on the starting team,
 * playerChange moves it forward, and reveseRound moves it back. The round only advances after the
 * second team has thrown. In strict mode, adding a dart or a point anywhere other than the cursor
 * throws an Error.
 */
package jp.calbevio.dartsscore.gameModel;

import java.util.HashMap;
import java.util.Map;

import jp.calbevio.dartsscore.R;
import jp.calbevio.dartsscore.util.ErrorUtil;
import jp.calbevio.dartsscore.util.LogUtil;

/**
 * ShiftType Game
 * <p>
 * チームが交代しながら各ラウンドで最大3投ずつ投げるゲームの基底クラスもっ！
 * <br>
 * </p>
 */
public abstract class ShiftDartsGame extends DartsGame {
    /********************************************
     * 非公開変数
     ********************************************/

    /** 各投
     * <p>
     * （Team, Round）ごとに、そのラウンドで投げたダーツを保持する
     * </p>
     */
    private Map<String, OneThrow> dartsThrows;

    /**
     * One GamePoint per team-round key; a later addPoint for the same key replaces the earlier
     * one.
     */
    private Map<String, GamePoint> points;

    /**
     * The constructor always overwrites this default.
     */
    private boolean bStrictRound = true;

    /**
     * Stays -1 until setFirstTeam places the cursor; nowRound counts from 0.
     */
    private int nowTeam = -1;
    private int nowRound;

    /********************************************
     * コンストラクタ
     ********************************************/

    public ShiftDartsGame(String[] team1Player, String[] team2Player, int nLimitRound, boolean bStrictRound) {
        super(team1Player, team2Player, nLimitRound);
        this.bStrictRound = bStrictRound;
        this.dartsThrows  = new HashMap<String, OneThrow>();
        this.points       = new HashMap<String, GamePoint>();
    }

    @Override
    public void cancelFinish () {
    }

    @Override
    public void setFirstTeam (int f) {
        super.setFirstTeam(f);
        // Moves only the team cursor and leaves the round unchanged.
        nowTeam = f;
    }

    /********************************************
     * 非公開メソッド
     ********************************************/

    /**
     * 現在のチーム・ラウンド以外への投擲を禁止するかどうか
     * 
     * @return 厳密モードならtrue
     */
    private final boolean isStrictRound () {
        return this.bStrictRound;
    }
    /********************************************
     * 公開定数
     ********************************************/

    public class ThrowLimitExceedException extends Exception {

    }

    public class RoundLimitExceedException extends Exception {

    }

    /********************************************
     * 公開メソッド
     ********************************************/

    public void addOneDart (OneDart d) throws ThrowLimitExceedException, FinishGameException {
        // Adds the dart at the current cursor position.
        addOneDart(this.nowTeam, this.nowRound, d);
    }
    /**
     * @throws FinishGameException
     */
    public void addOneDart (int nTeam, int nRound, OneDart d) throws ThrowLimitExceedException, FinishGameException {
        // In strict mode a dart for any team or round other than the cursor is rejected with an
        // Error.
        if (isStrictRound() && !(this.nowTeam == nTeam && this.nowRound == nRound)) {
            throw new Error("");
        }
        if (nTeam == 0 || nTeam == 1) {
            // Nothing
        } else {
            LogUtil.d(R.string.error_teamValueFailer);
            ErrorUtil.throwError(R.string.error_teamValueFailer);
        }
        if (d.getNumber() == 25 && d.getTimes() == 3) {
            throw new Error("");
        }

        final String sKey = getKey(nTeam, nRound);
        OneThrow set = dartsThrows.get(sKey);

        // A round's list is created on its first dart.
        if (set == null) {
            set = new OneThrow();
            dartsThrows.put(sKey, set);
            LogUtil.d("tttttt");
        }
        // The check runs before the add, so this path never stores more than three darts in a
        // round.
        if (set.size() >= 3) {
            // 1ラウンド内の投擲回数が３回を超える場合、例外を投げます
            throw new ThrowLimitExceedException();
        }

        set.add(d);

        // The score is updated after the dart is stored, so updateScore can see it in dartsThrows.
        updateScore(false, d);
    }

    private final String getKey (int nTeam, int nRound) {
        // For example, team 1 round 12 gives "1-12"; the hyphen keeps it apart from team 11 round
        // 2, "11-2".
        return Integer.toString(nTeam) + '-' + Integer.toString(nRound);
    }

    public final boolean isNowThrowFinished () {
        // Only a round holding exactly three darts counts as finished; a turn ended early by
        // playerChange does not.
        return getOneThrowNowRound() != null && getOneThrowNowRound().size() == 3;
    }

    protected void addPoint (int nTeam, int nRound, GamePoint p) {
        // Uses the same strict-mode and team checks as addOneDart.
        if (isStrictRound() && !(this.nowTeam == nTeam && this.nowRound == nRound)) {
            throw new Error("");
        }
        if (nTeam == 0 || nTeam == 1) {
            // Nothing
        } else {
            LogUtil.d(R.string.error_teamValueFailer);
            ErrorUtil.throwError(R.string.error_teamValueFailer);
        }

        final String sKey = getKey(nTeam, nRound);
        points.put(sKey, p);
    }

    /**
     * 現在のラウンドを取り消し、前の手番に戻します
     * @param bClearAll 前の手番のダーツを全て取り消すならtrue、最後の1投だけならfalse
     * @category nonFinishedGame
     * @category strictMode
     */
    public void reveseRound (boolean bClearAll) {
        // The darts at the current cursor are discarded without rescoring; rescoring happens once,
        // below.
        clearRound(false);

        // Stepping back from the first team crosses into the previous round. At round 0 there is
        // nothing earlier, so the score is only recalculated and the cursor stays where it is.
        if (nowTeam == this.getFirstTeam()) {
            if (nowRound == 0) {
                try {
                    this.updateScore(true, null);
                } catch (FinishGameException excpt) {

                }
                return;
            }
            nowRound--;
        }
        // With team 0 starting, (0,2) steps back to (1,1) and (1,2) steps back to (0,2).
        nowTeam = (nowTeam == 0) ? 1 : 0;

        if (bClearAll) {
            clearRound(true);
        } else {
            OneThrow oneThrow = getOneThrowNowRound();
            // An empty or blank turn leaves nothing to remove.
            int lastIndex = oneThrow.size() - 1;
            if (lastIndex >= 0) {
                oneThrow.remove(lastIndex);
            }
            try {
                this.updateScore(true, null);
            } catch (FinishGameException excpt) {

            }
        }
    }

    private final void clearRound (boolean bUpdateScore) {
        final String sKey = getKey(nowTeam, nowRound);
        OneThrow ot = this.dartsThrows.get(sKey);

        if (ot != null) {
            this.dartsThrows.remove(sKey);
        }

        // Rescoring is optional so that reveseRound can clear a round and recalculate only once
        // afterwards.
        if (bUpdateScore) {
            try {
                this.updateScore(true, null);
            } catch (FinishGameException excpt) {

            }
        }
    }
    public void clearRound () {
        this.clearRound(true);
    }

    //
    // 取得系
    //

    /** チームとラウンドを指定して該当するポイントを取得 */
    public final GamePoint getPoint (int nTeam, int nRound) {
        if (nTeam == 0 || nTeam == 1) {
            // Nothing
        } else {
            LogUtil.d(R.string.error_teamValueFailer);
            ErrorUtil.throwError(R.string.error_teamValueFailer);
        }
        final String sKey = getKey(nTeam, nRound);
        // Returns null when no point was recorded for that team and round.
        return points.get(sKey);
    }

    /** 現在のラウンドのダーツセットを取得 */
    public final OneThrow getOneThrowNowRound () {
        // Returns null if the current turn has no darts yet.
        return getOneThrow(getNowTeam(), getNowRound());
    }
    public final OneThrow getOneThrow (int team, int round) {
        final String sKey = getKey(team, round);
        return dartsThrows.get(sKey);
    }

    /** 現在投げているチームIDを取得 */
    public final int getNowTeam () {
        return this.nowTeam;
    }

    /**
     * 現在投げているRoundIDを取得します
     * @category nonStrictMode
     * 
     * @return 0から始まります
     */
    public final int getNowRound () {
        return this.nowRound;
    }

    /** チームのラウンドを返します */
    public final int getTeamThrowRound (int nTeam) {
        if (nTeam == 0 || nTeam == 1) {
            // Nothing
        } else {
            LogUtil.d(R.string.error_teamValueFailer);
            ErrorUtil.throwError(R.string.error_teamValueFailer);
        }

        int nRound = 0;
        // Counts the consecutive rounds from 0 that have entries and returns the last index; for
        // example, rounds 0 to 2 present gives 2, and none present gives -1.
        for (;;) {
            final String sKey = getKey(nTeam, nRound);
            OneThrow ot = dartsThrows.get(sKey);
            if (ot == null) {
                break;
            }
            nRound++;
        }

        return nRound - 1;
    }

    public final int getTeamThrowDarts (int nTeam) {
        if (nTeam == 0 || nTeam == 1) {
            // Nothing
        } else {
            LogUtil.d(R.string.error_teamValueFailer);
            ErrorUtil.throwError(R.string.error_teamValueFailer);
        }

        int nThrowDart = 0;

        OneThrow last = null;
        final int otherTeam = nTeam == 0 ? 1 : 0;
        final boolean bFirstThrow = (getFirstTeam() == nTeam);

        int iRound = 0;
        for (;;) {
            final String sKey = getKey(nTeam, iRound);
            OneThrow now = dartsThrows.get(sKey);

            if (now == null) {
                // スローを終了する場合、今回スローした回数を加えて終了
                if (iRound != 0) {
                    // The team's latest round counts its actual darts only while it is still that
                    // team's turn, meaning the opponent has no entry for the matching round yet.
                    // Otherwise it counts as 3, as each earlier round does. For example, a first
                    // team with rounds 0 and 1, holding 2 darts in round 1, against an opponent
                    // with only round 0, gives 3+2=5.
                    nThrowDart += (bFirstThrow && dartsThrows.get(getKey(otherTeam, iRound - 1)) == null
                            || !bFirstThrow && dartsThrows.get(getKey(otherTeam, iRound)) == null)
                            ? last.size()
                                    : 3;
                }
                break;
            }

            if (last != null) {
                nThrowDart += 3;
            }

            last = now;

            iRound++;
        }

        return nThrowDart;
    }

    //
    // ゲーム進行系
    //

    /** 次のプレイヤーに交代します
     * @throws RoundLimitExceedException 最終ラウンドを超える場合 */
    public void playerChange () throws RoundLimitExceedException {
        // 1投も投げていないと言う設定です
        if (this.dartsThrows.get(getKey(this.nowTeam, this.nowRound)) == null) {
            // An empty entry marks the turn as taken, so getTeamThrowRound and getTeamThrowDarts
            // count it even with no darts.
            this.dartsThrows.put(getKey(this.nowTeam, this.nowRound), new OneThrow());
        }
        // The round advances only when the second team ends its turn.
        if (this.nowTeam != this.getFirstTeam()) {
            // With a limit of 10, ending the second team's turn in round 9 throws, leaving both
            // team and round unchanged.
            if (nowRound + 1 == this.getLimitRound()) {
                throw new RoundLimitExceedException();
            }
            this.nowRound++;
        }
        this.nowTeam = (this.nowTeam == 0) ? 1 : 0;
    }

    /**
     * Called with bReverse false and the new dart after each addition, and with true and null
     * after darts have been removed.
     */
    abstract protected void updateScore (boolean bReverse, OneDart updated) throws FinishGameException;

}
