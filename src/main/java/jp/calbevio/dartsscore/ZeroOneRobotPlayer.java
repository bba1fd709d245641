/*
 * Generates a computer opponent's complete 01 darts game as a list of darts, counting a starting
 * score down to zero. getPlay plays rounds of three throws. For each throw, getNextAim picks a
 * planned dart from the remaining score by handing off to a helper for that score range, the
 * inherited Aim turns that plan into the dart that is recorded, and its score is subtracted. The
 * helpers choose from weighted candidate tables, where a value listed more often is more likely to
 * be picked. Two random pickers are used: one treats every value as a single, and the other turns
 * values above 20 into triples or the double bull. The only field declared here is nTogo, which
 * getPlay reads but never changes.
 */
package jp.calbevio.dartsscore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

import jp.calbevio.dartsscore.gameModel.OneDart;
import jp.calbevio.dartsscore.gameModel.ZeroOneGame;

/**
 * 01ゲーム用のロボットプレイヤークラス<br>
 *
 */
public class ZeroOneRobotPlayer extends RobotPlayer implements Serializable{

    /** 残り点数 */
    private int nTogo;

    /**
     * コンストラクタ
     *
     * @param level レベル
     * @param ntogo 残り点数
     */
    public ZeroOneRobotPlayer(int level, int ntogo){
        super(level);
        // nTogo is only the starting point: getPlay copies it into a local, so every call
        // simulates a fresh game from the same score.
        this.nTogo = ntogo;
    }

    /**
     * コンストラクタ(残り点数は501)
     *
     * @param level レベル
     */
    public ZeroOneRobotPlayer(int level){
        super(level);
        // Without an explicit score the robot starts from 501.
        this.nTogo = 501;
    }

    /**
     * 上がるまでのプレイを生成する.<br>
     * 1ラウンド3投で、バーストしたラウンドは残り点数を戻し、残りの投は-1で埋める。<br>
     */
    @Override
    public ArrayList<OneDart> getPlay() {
        // nlast is the score confirmed at the end of the last round that was not a burst, and each
        // round restarts from it. The loop keeps adding whole rounds until a finishing dart brings
        // nlast to 0, so the returned list holds the entire game, not just one round.
        int nlast = this.nTogo;
        ArrayList<OneDart> plist = new ArrayList<>();
        while(nlast > 0) {
            // last is the working score inside the round, so a burst can be discarded without
            // touching nlast.
            int last = nlast;
            for(int i = 0; i < 3; i++) {
                // Once the round has burst, each remaining throw of the three is filled with a
                // OneDart built from OneDart.Burst. This keeps every round at three entries,
                // except a round that ends on a finish.
                if(last == OneDart.Burst) {
                    try {
                        // A failure to build the filler dart is only printed, and the round
                        // continues without that entry.
                        plist.add(new OneDart(OneDart.Burst, 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The flag is true only on the third dart (i == 2), which lets getNextAim
                    // choose differently when no later dart remains in the round.
                    OneDart p = this.getNextAim(last, i == 2);
                    OneDart res = this.Aim(p);
                    plist.add(res);
                    // cal is the score left after this dart, computed from the OneDart returned by
                    // Aim, not from the planned dart p.
                    int cal = last - res.getScore();
                    // Only a remainder of 2 or more keeps the round going. A remainder of 1 can
                    // never be finished by the doubles and double bull that getNextAim plans, so
                    // it is treated like going below zero.
                    if (cal > 1) {
                        last = cal;
                    } else if (cal == 0 && res.getTimes() == 2) {
                        last = 0;
                        break;
                    } else {
                        // Every other outcome is a burst: a remainder of 1, a negative remainder,
                        // or reaching 0 without a times-2 dart. Marking last lets the following
                        // throws in this round become fillers.
                        last = OneDart.Burst;
                    }
                }
            }
            // A burst round leaves nlast unchanged, so the next round retries from the pre-round
            // score. Otherwise the round's result (or 0 on a finish, which ends the while loop) is
            // carried forward.
            if (last != OneDart.Burst) nlast = last;
        }
        // Example: from 32, a first dart that returns score 16 leaves 16, and the second dart is
        // then planned as OneDart(8, 2).
        return plist;
    }

    /**
     * 01ゲームを取得する。
     */
    @Override
    public ZeroOneGame getDartsGame() {
        // Casts whatever the superclass holds; if that game is not a ZeroOneGame, the cast throws
        // ClassCastException.
        return (ZeroOneGame)super.getDartsGame();
    }

    /**
     * 指定した配列の中からランダムで1つを選択して点数を求める.<br>
     * 選択した数値はシングルとして扱う<br>
     *
     * @param aims ダーツのスコア候補ソース
     * @return 点数結果
     * @throws Exception ダーツの生成に失敗したとき
     */
    protected OneDart getSinglePoint_from_Array_by_Random(int[] aims) throws Exception {
        OneDart dart;
        // ランダムに1つ選ぶ
        Random random = new Random();
        // A new Random is created on every call. An empty array makes nextInt throw
        // IllegalArgumentException. Duplicates add weight: {1, 1, 9} yields 1 with probability
        // 2/3.
        int rnd = random.nextInt(aims.length);
        // The chosen value is always built as a single (times 1), whatever its size, so callers
        // only pass values that are single segments.
        dart = new OneDart(aims[rnd],1);
        return dart;
    }

    /**
     * 指定した配列の中からランダムで1つを選択して点数を求める.<br>
     * 元となる配列が、getScore()で得られる整数値となっている前提。<br>
     * ex.)1～20の数字、25、50など<br>
     *
     * 20以下と25は1倍、50は25の2倍として扱う<br>
     * それ以外はトリプルに変換<br>
     *
     * @param aims ダーツのスコア候補ソース
     * @return 点数結果
     * @throws Exception 20より大きく25、50以外で、3で割れない数値が指定されたとき
     */
    protected OneDart getPoint_from_Array_by_Random(int[] aims) throws Exception {
        OneDart dart;
        // ランダムに1つ選ぶ
        Random random = new Random();
        // Same weighted choice as the single picker. The chosen value is a target total, and the
        // branches below turn it into a segment and multiplier.
        int rnd = random.nextInt(aims.length);
        int aim = aims[rnd];
        // Values up to 20 and 25 become singles, e.g. 14 becomes OneDart(14, 1) and 25 becomes
        // OneDart(25, 1).
        if(aim <= 20 || aim == 25) {
            dart = new OneDart(aim, 1);
        } else if(aim == 50) {
            // 50 is the only value built as a double: OneDart(25, 2).
            dart = new OneDart(25, 2);
        } else if((aim % 3) == 0) {
            // Every other multiple of 3 becomes a triple of its third. For example, 57 becomes
            // OneDart(19, 3), 45 becomes OneDart(15, 3), and 21 becomes OneDart(7, 3).
            dart = new OneDart((aim/3), 3);
        } else {
            // A value such as 52 (over 20, not 25 or 50, and not divisible by 3) throws.
            // getNextAim would then return null.
            throw new Exception("トリプルではない数字が指定された。");
        }
        return dart;
    }

    /**
     * 残り50の場合<br>
     * 
     * @param last_shot	最終ショットか否か<br>
     * true: BULLを狙う<br>
     * false: 一定確率でBULL、それ以外は10、14、18のシングルを狙う<br>
     * @return　パラメータに応じたダーツ
     */
    protected OneDart nextAims_50(boolean last_shot) throws Exception {
        OneDart dart;
        // On the round's last dart the robot always goes for the double bull, OneDart(25, 2).
        if(last_shot) {
            dart = new OneDart(25, 2);
        } else {
            Random random = new Random();
            // BULLを狙う確率
            double try_out = 0.2;
            // Otherwise a single draw below 0.2 (a 20% chance) still goes for the bull, and the
            // remaining 80% picks a single 10, 14 or 18.
            if(random.nextDouble() < try_out){
                dart = new OneDart(25, 2);
            } else {
                // Each of these leaves an even remainder from 50 (40, 36 or 32), which getNextAim
                // then aims at as a double: 20, 18 or 16.
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{10, 14, 18});
            }
        }
        return dart;
    }
    /**
     * 40未満の奇数の場合<br>
     * 偶数が残るようにシングルを狙う<br>
     * @param last_shot	残り点数
     * @return　パラメータに応じたダーツ
     */
    protected OneDart nextAims_under40odd(int last_shot) throws Exception {
        OneDart dart;
        // The parameter is the remaining score despite its name. Each case chooses a single whose
        // value, subtracted from an odd remainder, leaves an even number.
        switch (last_shot){
            case 3:
                dart = new OneDart(1, 1);
                break;
            case 5:
                dart = new OneDart(1, 1);
                break;
            case 7:
                // 7 minus a single 3 leaves 4, which getNextAim plans as OneDart(2, 2).
                dart = new OneDart(3, 1);
                break;
            case 9:
                dart = new OneDart(1, 1);
                break;
            case 11:
                dart = new OneDart(3, 1);
                break;
            case 13:
                dart = new OneDart(5, 1);
                break;
            case 15:
                dart = new OneDart(7, 1);
                break;
            case 17:
                // From here the choice is weighted random. For 17, a single 1 (chance 2/3) leaves
                // 16, and a single 9 leaves 8.
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{1, 1, 9});
                break;
            case 19:
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{3, 3, 11});
                break;
            case 21:
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{5, 5, 5, 17, 13});
                break;
            case 23:
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{3, 7, 7, 7, 19, 15, 15});
                break;
            case 25:
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{1, 5, 7, 9, 9, 9, 9, 9, 13, 17, 17, 17});
                break;
            case 27:
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{3, 7, 7, 11, 11, 11, 11, 11, 19, 19});
                break;
            case 29:
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{1, 5, 5, 11, 13, 13, 13, 13, 13});
                break;
            case 31:
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{3, 3, 15, 15, 15, 15, 19, 19, 1, 15, 15});
                break;
            case 33:
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{1, 1, 1, 1, 1, 1, 5, 5, 5, 17, 17, 17});
                break;
            case 35:
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{3, 3, 19, 19, 11, 11, 7});
                break;
            case 37:
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{5, 5, 5, 5, 1, 1, 1});
                break;
            case 39:
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{3, 3, 3, 19, 19, 7, 7, 15, 15});
                break;
            default:
                // Any value that is not an odd number from 3 to 39 throws, including 1. getNextAim
                // turns that into a null result.
                throw new Exception("40以下の奇数ではない。");
        }
        return dart;
    }


    /**
     * 残り点数が多い場合<br>
     * 20トリプルから順に確率で決定する<br>
     * @return　パラメータに応じたダーツ
     */
    public OneDart nextAims_getScore() throws Exception {
        // The three rates are applied as separate draws in sequence. This gives 20 a chance of
        // 0.7, 19 a chance of 0.3 × 0.7 = 0.21, 18 a chance of 0.09 × 0.7 = 0.063, and 17 the
        // remaining 0.027, all as triples.
        double shooting_rate_20 = 0.7;
        double shooting_rate_19 = 0.7;
        double shooting_rate_18 = 0.7;
        Random random = new Random();
        OneDart dart;
        // Each condition calls nextDouble again, so a later branch does not reuse the earlier
        // draw.
        if(random.nextDouble() < shooting_rate_20) {
            dart = new OneDart(20, 3);
        } else if(random.nextDouble() < shooting_rate_19){
            dart = new OneDart(19, 3);
        } else if(random.nextDouble() < shooting_rate_18) {
            dart = new OneDart(18, 3);
        } else {
            dart = new OneDart(17, 3);
        }
        return dart;
    }
    /**
     * 41以上49以下の数字の場合<br>
     * @param last_shot	残り点数
     * @return　パラメータに応じたダーツ
     */
    protected OneDart nextAims_under50_upper40(int last_shot) throws Exception {
        OneDart dart;
        // All candidates are singles, chosen so that the remainder is a double-friendly even
        // number.
        switch (last_shot) {
            case 41:
                // For 41, a 1 leaves 40 (double 20), a 9 leaves 32 (double 16), and a 5 leaves 36
                // (double 18). The repeats make 9 the most likely choice, at 3/6.
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{1, 1, 9, 9, 9, 5});
                break;
            case 42:
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{2, 2, 2, 10, 10, 10, 6, 6, 14});
                break;
            case 43:
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{3, 3, 3, 19, 11, 11, 11, 11, 7});
                break;
            case 44:
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{4, 4, 4, 12, 12, 12, 8, 8});
                break;
            case 45:
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{5, 5, 13, 13, 13, 9});
                break;
            case 46:
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{6, 6, 6, 6, 10, 10, 10, 10, 14, 14});
                break;
            case 47:
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{7, 7, 19, 19, 15, 15, 15});
                break;
            case 48:
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{16, 16, 16, 8, 8, 20, 12});
                break;
            case 49:
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{9, 9, 17, 17, 17, 13});
                break;
            default:
                throw new Exception("41～49ではない。");
        }
        return dart;
    }

    /**
     * 51以上60以下の数字の場合<br>
     * @param last_shot	残り点数
     * @return　パラメータに応じたダーツ
     */
    protected OneDart nextAims_under61_upper50(int last_shot) throws Exception {
        OneDart dart;
        // Singles again, leaving 40 or another even double-out number. For example, 52 minus a
        // single 20 leaves 32.
        switch (last_shot) {
            case 51:
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{19, 19, 19, 11, 11, 15});
                break;
            case 52:
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{20, 20, 20, 12, 12, 16});
                break;
            case 53:
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{13, 13, 13, 17});
                break;
            case 54:
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{14, 14, 14, 18});
                break;
            case 55:
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{15, 15, 15, 19});
                break;
            case 56:
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{16, 16, 16, 20});
                break;
            case 57:
                // For 57, the list of seven holds six 17s and one 25. A single 17 leaves 40, and
                // the single bull, 25, leaves 32.
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{17, 17, 17, 17, 17, 17, 25});
                break;
            case 58:
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{18});
                break;
            case 59:
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{19});
                break;
            case 60:
                dart = this.getSinglePoint_from_Array_by_Random(new int[]{20});
                break;
            default:
                throw new Exception("51～60ではない。");
        }
        return dart;
    }
    /**
     * 61以上99以下の数字の場合<br>
     * @param last_shot	残り点数
     * @return　パラメータに応じたダーツ
     */
    protected OneDart nextAims_under100_upper61(int last_shot) throws Exception {
        OneDart dart;
        // This helper uses getPoint_from_Array_by_Random, so values above 20 become triples, 50
        // becomes the double bull, and 25 stays a single. Every listed value must be one of these
        // forms, or the pick throws.
        switch (last_shot) {
            case 61:
                // For 61, 45 becomes triple 15 and leaves 16, 25 becomes a single bull and leaves
                // 36, and 21 becomes triple 7 and leaves 40.
                dart = this.getPoint_from_Array_by_Random(new int[]{21, 25, 25, 25, 45, 45, 45, 45, 45});
                break;
            case 62:
                dart = this.getPoint_from_Array_by_Random(new int[]{30, 30, 30, 54});
                break;
            case 63:
                dart = this.getPoint_from_Array_by_Random(new int[]{51, 51, 39, 39, 39});
                break;
            case 64:
                dart = this.getPoint_from_Array_by_Random(new int[]{14, 24, 48});
                break;
            case 65:
                dart = this.getPoint_from_Array_by_Random(new int[]{25, 25, 45, 45, 57});
                break;
            case 66:
                // For 66, 30 becomes triple 10 and leaves 36, and 50 becomes the double bull and
                // leaves 16.
                dart = this.getPoint_from_Array_by_Random(new int[]{30, 30, 30, 50});
                break;
            case 67:
                dart = this.getPoint_from_Array_by_Random(new int[]{27, 51, 51});
                break;
            case 68:
                dart = this.getPoint_from_Array_by_Random(new int[]{60, 60, 48, 36});
                break;
            case 69:
                dart = this.getPoint_from_Array_by_Random(new int[]{57, 45, 45});
                break;
            case 70:
                dart = this.getPoint_from_Array_by_Random(new int[]{54, 60, 30});
                break;
            case 71:
                dart = this.getPoint_from_Array_by_Random(new int[]{39, 39, 39, 51});
                break;
            case 72:
                dart = this.getPoint_from_Array_by_Random(new int[]{36, 36, 60, 48, 48, 48});
                break;
            case 73:
                dart = this.getPoint_from_Array_by_Random(new int[]{57});
                break;
            case 74:
                dart = this.getPoint_from_Array_by_Random(new int[]{42, 42, 42, 54});
                break;
            case 75:
                dart = this.getPoint_from_Array_by_Random(new int[]{25, 51, 51, 51});
                break;
            case 76:
                dart = this.getPoint_from_Array_by_Random(new int[]{60});
                break;
            case 77:
                dart = this.getPoint_from_Array_by_Random(new int[]{57});
                break;
            case 78:
                dart = this.getPoint_from_Array_by_Random(new int[]{54, 54, 54, 60});
                break;
            case 79:
                dart = this.getPoint_from_Array_by_Random(new int[]{39, 57, 57, 57});
                break;
            case 80:
                dart = this.getPoint_from_Array_by_Random(new int[]{60, 60, 60, 60, 48});
                break;
            case 81:
                dart = this.getPoint_from_Array_by_Random(new int[]{57, 57, 57, 45, 45});
                break;
            case 82:
                dart = this.getPoint_from_Array_by_Random(new int[]{50, 50, 50, 50, 42});
                break;
            case 83:
                dart = this.getPoint_from_Array_by_Random(new int[]{51, 51, 51, 25});
                break;
            case 84:
                dart = this.getPoint_from_Array_by_Random(new int[]{60, 60, 60, 60, 48, 25});
                break;
            case 85:
                dart = this.getPoint_from_Array_by_Random(new int[]{25, 25, 57, 57, 57, 45, 45, 45, 45, 57, 45});
                break;
            case 86:
                dart = this.getPoint_from_Array_by_Random(new int[]{54});
                break;
            case 87:
                dart = this.getPoint_from_Array_by_Random(new int[]{51});
                break;
            case 88:
                dart = this.getPoint_from_Array_by_Random(new int[]{60, 60, 60, 48});
                break;
            case 89:
                dart = this.getPoint_from_Array_by_Random(new int[]{57});
                break;
            case 90:
                dart = this.getPoint_from_Array_by_Random(new int[]{54, 54, 54, 50, 50, 60, 60});
                break;
            case 91:
                dart = this.getPoint_from_Array_by_Random(new int[]{51});
                break;
            case 92:
                dart = this.getPoint_from_Array_by_Random(new int[]{60});
                break;
            case 93:
                dart = this.getPoint_from_Array_by_Random(new int[]{57});
                break;
            case 94:
                dart = this.getPoint_from_Array_by_Random(new int[]{54});
                break;
            case 95:
                dart = this.getPoint_from_Array_by_Random(new int[]{57, 57, 57, 45});
                break;
            case 96:
                dart = this.getPoint_from_Array_by_Random(new int[]{60});
                break;
            case 97:
                dart = this.getPoint_from_Array_by_Random(new int[]{57});
                break;
            case 98:
                dart = this.getPoint_from_Array_by_Random(new int[]{60});
                break;
            case 99:
                dart = this.getPoint_from_Array_by_Random(new int[]{57, 57, 57, 57, 51});
                break;
            default:
                throw new Exception("61～99ではない。");
        }
        return dart;
    }


    /**
     * 100以上170以下の数字の場合<br>
     * 
     * @param last_shot	残り点数
     * @param count_shotable_or_side 最終ショットか否か
     * @return　パラメータに応じたダーツ
     */
    protected OneDart nextAims_under171_upper100(int last_shot, boolean count_shotable_or_side) throws Exception {
        OneDart dart;
        // Shared weighted tables. {60, 60, 60, 57, 54} picks triple 20 with chance 3/5 and triples
        // 19 and 18 with 1/5 each. The two-value tables favour their first value 2/3 to 1/3.
        int[] _60_57_54 = {60, 60, 60, 57, 54};
        int[] _60_57 = {60, 60, 57};
        int[] _60_51 = {60, 60, 51};
        int[] _57_48 = {57, 57, 48};
        int[] _54_45 = {54, 54, 45};
        // Cases that fall through share one table. The boolean parameter plays no part in this
        // method, so the same remainder always uses the same table.
        switch (last_shot) {
            case 100:
                dart = this.getPoint_from_Array_by_Random(new int[]{60});
                break;
            case 101:
                dart = this.getPoint_from_Array_by_Random(new int[]{60, 60, 57, 54, 51, 51, 51, 51});
                break;
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
                dart = this.getPoint_from_Array_by_Random(_60_57_54);
                break;
            case 110:
                dart = this.getPoint_from_Array_by_Random(new int[]{60});
                break;
            case 111:
            case 112:
                dart = this.getPoint_from_Array_by_Random(_60_57_54);
                break;
            case 113:
                dart = this.getPoint_from_Array_by_Random(new int[]{60, 57});
                break;
            case 114:
                dart = this.getPoint_from_Array_by_Random(_60_57_54);
                break;
            case 115:
            case 116:
            case 117:
                dart = this.getPoint_from_Array_by_Random(_60_57);
                break;
            case 118:
                dart = this.getPoint_from_Array_by_Random(new int[]{60, 60, 60, 54});
                break;
            case 119:
                dart = this.getPoint_from_Array_by_Random(new int[]{57});
                break;
            case 120:
                dart = this.getPoint_from_Array_by_Random(new int[]{60});
                break;
            case 121:
            case 124:
            case 127:
                dart = this.getPoint_from_Array_by_Random(_60_51);
                break;
            case 122:
            case 125:
                dart = this.getPoint_from_Array_by_Random(_54_45);
                break;
            case 123:
            case 126:
                dart = this.getPoint_from_Array_by_Random(_57_48);
                break;
            case 128:
                dart = this.getPoint_from_Array_by_Random(new int[]{54});
                break;
            case 129:
                dart = this.getPoint_from_Array_by_Random(new int[]{57});
                break;
            case 130:
                dart = this.getPoint_from_Array_by_Random(new int[]{60});
                break;
            case 131:
                dart = this.getPoint_from_Array_by_Random(_60_57_54);
                break;
            case 132:
                dart = this.getPoint_from_Array_by_Random(new int[]{50, 50, 50, 60});
                break;
            case 133:
                dart = this.getPoint_from_Array_by_Random(_60_57_54);
                break;
            case 134:
                dart = this.getPoint_from_Array_by_Random(_60_57_54);
                break;
            case 135:
                dart = this.getPoint_from_Array_by_Random(new int[]{50, 50, 50, 50, 60, 57});
                break;
            case 136:
                dart = this.getPoint_from_Array_by_Random(_60_57);
                break;
            case 137:
                dart = this.getPoint_from_Array_by_Random(_60_57);
                break;
            case 138:
            case 139:
                dart = this.getPoint_from_Array_by_Random(_60_57);
                break;
            case 140:
                dart = this.getPoint_from_Array_by_Random(new int[]{60});
                break;
            case 141:
            case 142:
            case 143:
            case 144:
            case 145:
            case 146:
            case 147:
            case 148:
            case 149:
            case 150:
            case 151:
            case 152:
                dart = this.getPoint_from_Array_by_Random(_60_57_54);
                break;
            case 153:
                dart = this.getPoint_from_Array_by_Random(_60_57);
                break;
            case 154:
                dart = this.getPoint_from_Array_by_Random(_60_57_54);
                break;
            case 155:
                dart = this.getPoint_from_Array_by_Random(_60_57);
                break;
            case 156:
                dart = this.getPoint_from_Array_by_Random(new int[]{60});
                break;
            case 157:
                dart = this.getPoint_from_Array_by_Random(_60_57);
                break;
            case 158:
                dart = this.getPoint_from_Array_by_Random(new int[]{60});
                break;
            case 159:
                dart = this.getPoint_from_Array_by_Random(_60_57);
                break;
            case 160:
                dart = this.getPoint_from_Array_by_Random(new int[]{60});
                break;
            case 161:
            case 162:
            case 163:
            case 164:
            case 165:
            case 166:
                dart = this.getPoint_from_Array_by_Random(_60_57_54);
                break;
            case 167:
                dart = this.getPoint_from_Array_by_Random(_60_57);
                break;
            case 168:
            case 169:
                dart = this.getPoint_from_Array_by_Random(_60_57_54);
                break;
            case 170:
                // 170 always aims at triple 20, which leaves 110 when it hits.
                dart = this.getPoint_from_Array_by_Random(new int[]{60});
                break;
            default:
                // Scores outside 100 to 170 throw. getNextAim only calls this helper inside that
                // range.
                throw new Exception("100～170ではない。");
        }
        return dart;
    }

    /**
     * 171以上195以下の数字の場合<br>
     * 最終ショットなら点数ごとの候補、それ以外は60、57、54から選ぶ<br>
     * @param last_shot	残り点数
     * @param count_shotable_or_side 最終ショットか否か
     * 
     * @return　パラメータに応じたダーツ
     */
    protected OneDart nextAims_under196_upper171(int last_shot, boolean count_shotable_or_side) throws Exception {
        OneDart dart;
        int[] _60_57_54 = {60, 60, 60, 57, 54};
        int[] _60_57 = {60, 60, 57};
        int[] _60_51 = {60, 60, 51};
        int[] _57_48 = {57, 57, 48};
        int[] _54_45 = {54, 54, 45};
        // tmp stays null unless the last-dart flag is set and the score has its own entry.
        int[] tmp = null;
        int[] _60_54 = {60, 54};
        int[] _60 = {60};
        int[] _57 = {57};
        int[] _54 = {54};
        // The range check rejects anything outside 171 to 195 with an exception.
        if(171 <= last_shot && last_shot <= 195) {
            // Only when the flag is true (getPlay passes i == 2, the round's last dart) does the
            // score get its own table. For example, 195 aims at 50, the double bull, and leaves
            // 145.
            if(count_shotable_or_side == true) {
                switch (last_shot) {
                    case 177:
                        tmp = _60_57;
                        break;
                    case 178:
                        tmp = _60_54;
                        break;
                    case 179:
                        tmp = _57;
                        break;
                    case 180:
                    case 181:
                        tmp = _60;
                        break;
                    case 182:
                        tmp = _54_45;
                        break;
                    case 183:
                        tmp = _57_48;
                        break;
                    case 184:
                    case 185:
                        tmp = new int[]{50, 50, 54, 54, 45};
                        break;
                    case 186:
                        tmp = _57;
                        break;
                    case 187:
                        tmp = _60_51;
                        break;
                    case 188:
                        tmp = _54;
                        break;
                    case 189:
                        tmp = _57;
                        break;
                    case 190:
                        tmp = _60;
                        break;
                    case 195:
                        tmp = new int[]{50};
                        break;
                    default:
                        break;
                }
                // Scores with no case in the switch (171–176 and 191–194) leave tmp null and fall
                // through to the shared table below.
                if(tmp != null) {
                    dart = this.getPoint_from_Array_by_Random(tmp);
                    return dart;
                }
            }
            // This shared pick covers both the unlisted scores and every score when the flag is
            // false.
            dart = this.getPoint_from_Array_by_Random(_60_57_54);
        } else {
            throw new Exception("171～195ではない。");
        }
        return dart;
    }
    /**
     * 残り点数に応じて次に狙うダーツを決める<br>
     * 決められない場合はnullを返す<br>
     * 
     * @param after_shot 残り点数
     * @param last_shot	最終ショットか否か
     * @return　パラメータに応じたダーツ
     */
    public OneDart getNextAim(int after_shot, boolean last_shot) {
        OneDart dart = null;
        try {
            // The checks run in order, so the first match wins. Everything above 325 goes to the
            // probabilistic triple-20/19/18/17 choice.
            if(after_shot > 325) {
                dart = this.nextAims_getScore();
            } else if(after_shot == 50){
                dart = this.nextAims_50(last_shot);
            } else if(after_shot <= 40 && (after_shot % 2) == 0) {
                dart = new OneDart((after_shot/2), 2);
            } else if(after_shot < 40 && (after_shot % 2) == 1) {
                dart = this.nextAims_under40odd(after_shot);
            } else if(41 <= after_shot && after_shot <= 49){
                dart = this.nextAims_under50_upper40(after_shot);
            } else if(51 <= after_shot && after_shot <= 60){
                dart = this.nextAims_under61_upper50(after_shot);
            } else if(61 <= after_shot && after_shot <= 99){
                dart = this.nextAims_under100_upper61(after_shot);
            } else if(100 <= after_shot && after_shot <= 170) {
                dart = this.nextAims_under171_upper100(after_shot, last_shot);
            } else if(171 <= after_shot && after_shot <= 195) {
                dart = this.nextAims_under196_upper171(after_shot, last_shot);
            } else {
                // The 196–325 range, which no earlier branch covers, always aims at 60, i.e.
                // triple 20.
                dart = this.getPoint_from_Array_by_Random(new int[]{60});
            }
        } catch (Exception e) {
        }
        // Any exception from a helper is swallowed and dart stays null, so the caller receives
        // null in that case.
        return dart;
    }
}
