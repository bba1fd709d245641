/*
 * Simulates a computer darts opponent whose accuracy is set by a level. A subclass supplies a
 * whole leg of throws through getPlay. Start stores that list, next hands it out one dart at a
 * time, and getNowRound derives the round from how many darts have been handed out. The aim
 * methods turn an intended target into a randomly perturbed OneDart using four probabilities:
 * triple, single and double accuracy, plus the chance of drifting to a neighbouring number.
 * setGame links the player to a DartsGame and records its own team index and the opposing one.
 */
package jp.calbevio.dartsscore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

import jp.calbevio.dartsscore.gameModel.DartsGame;
import jp.calbevio.dartsscore.gameModel.OneDart;

abstract public class RobotPlayer implements Serializable {
	private DartsGame game;
	private int team;
	private int other_team;

    double tripleA = 0.3;	//♪トリプル確率
    double singleA = 0.65;	//♪シングル確率
    double doubleA = 0.35;	//♪ダブル確率
    double side		 = 0.3;	//♪隣の数字ねらう確率
    /**
     * Numbers run clockwise around the standard board from the top, so array neighbours are board
     * neighbours, and the two ends wrap.
     */
    int[] board = { 20, 1, 18, 4, 13, 6, 10, 15, 2, 17, 3, 19, 7, 16,
    		8, 11, 14, 9, 12, 5};
    int nScoreCount = 0;	//♪legScoresのindexカウント

    /**
     * Returns -1 for any value not on the ring, such as 25 or 0.
     */
    int getBoardIndex(int num)
    {
    	for(int i = 0; i < this.board.length;i++)
    		if(this.board[i] == num) return i;
    	return -1;
    }

    public DartsGame getDartsGame()
    {
    	return this.game;
    }

    /**
     * Factor applied to the drift chance at each nested drift in tripleAim.
     */
    final double weightingBalance = 0.2;//
    public RobotPlayer(int nLevel){
    	//レベル設定
    	initialize(nLevel);
    }

    /**
     * nLevel indexes the table rows, so only 0 to 8 are accepted and any other value throws
     * ArrayIndexOutOfBoundsException. Example: level 3 gives triple 0.35, single 0.65, double 0.32
     * and side 0.3.
     */
    protected void initialize(int nLevel){

        //各レベルごとに {tripleA, singleA, doubleA, side} を指定
        double rob_aim[][] ={{0.2,0.4,0.2,0.65},
                             {0.2,0.5,0.22,0.5},
                             {0.25,0.6,0.28,0.35},
                             {0.35,0.65,0.32,0.3},
                             {0.4,0.7,0.4,0.15},
                             {0.6,0.8,0.6,0.08},
                             {0.65,0.9,0.9,0.03},
                             {0.65,0.9,1,0},
                             {0.9,1,1,0}
                            };

        this.tripleA = rob_aim[nLevel][0];
        this.singleA = rob_aim[nLevel][1];
        this.doubleA = rob_aim[nLevel][2];
        this.side		= rob_aim[nLevel][3];

    }

	//素のArrayList
	ArrayList<OneDart> legScores;

    public final void setGame(DartsGame game,int team)
    {
        this.team = team;
        this.game = game;
        // Any team other than 0, including values above 1, gets 0 as the opponent.
        this.other_team = (team == 0) ? 1 : 0;
    }


    public final int getRoboTeam()
    {
    	return this.team;
    }

    public final int getOtherTeam()
    {
    	return this.other_team;
    }


    /**StartedSetGame用。ゲームのシミュレーションを行い、スコア結果をセットする。**/
    public void Start() {
		// Start must run before next or getStartedPlay, since legScores is only filled here; it
		// also rewinds the cursor.
		legScores = getPlay();
		nScoreCount = 0;
    }

    /**
     * getNextで現在ラウンドを得るために提供
     * @return roundをかえす
     */
	public int getNowRound()
	{
		// Three darts make a round: after 0 to 2 darts this is round 1, and after 3 it is round 2.
		return 1 + (nScoreCount / 3);
	}

    abstract ArrayList<OneDart> getPlay();


    /**
     * StartedSetGameで結果をセットし、結果を1投ずつ返す関数
     * @return onedartのインスタンスを返す。終了->null
     */
    public OneDart next()
    {
        // The post-increment hands out the current dart and then advances; once every dart is
        // used, each call returns null.
        return ( legScores.size() > nScoreCount ? legScores.get(nScoreCount++) : null );
    }


    /**
     * StartedSetGameでセットした結果の一覧を返す関数
     * @return onedartのリストを返す
     */
    public ArrayList<OneDart> getStartedPlay()
    {
        return legScores;
    }


    // 隣の数字を乱数で選ぶ
    int getSideNumByRandom(int num){

        if(num <= 0|| num>20){
        	return 0;
        }else{
            Random r = new Random();
            boolean isleft = r.nextBoolean();
            int sign = isleft ? +1 : -1;
            // Adding the length keeps the index non-negative before the modulo. Example: 20 sits
            // at index 0, so sign -1 gives (0+20-1)%20 = 19, which is 5, and sign +1 gives index
            // 1, which is 1.
            int idx = (this.getBoardIndex(num)+this.board.length+sign)%this.board.length;//配列のインデックス

            num = this.board[idx];

            return num;
        }
    }

    public OneDart tripleAim(int num){
        return tripleAim(num, 1.0);
    }
    public OneDart tripleAim(int num, double weighting){
        OneDart od= null;
        if(num <= 0|| num>20){
        	return od;
        }else{
        	try{
                Random r = new Random();
                double rnd = 0;

                // Each drift multiplies the drift chance by weightingBalance, so with side 0.3 the
                // chances are 0.3, then 0.06, then 0.012, which ends the recursion quickly.
                if(side*weighting > r.nextDouble()) {	//[side]％的中
                	num = getSideNumByRandom(num);
                	return tripleAim(num, this.weightingBalance * weighting);
                }else{		//[side]％外れ
                	rnd = r.nextDouble();
            		// With no drift, a triple hits with chance tripleA; otherwise a double has
            		// chance (1-(tripleA+singleA))*0.05, which is zero or below when the two sum
            		// to 1 or more, as at level 3; otherwise the dart is a single.
            		if(tripleA > rnd) return od = new OneDart(num,3);			//[tirpleA]％でTripleを取ってくる
                    else if( (1-(tripleA + singleA))*0.05 > r.nextDouble())	return od = new OneDart(num,2);			//[(1-(tripleA + singleA)]％でダブルミス
                    else	return od = new OneDart(num,1);
                }
        	} catch (Exception e) {
        	}
        }

        return od;
    }


    public OneDart doubleAim(int num){
        OneDart od= null;
        // Only 1 to 20 and 25 are accepted; anything else returns null, as does any exception
        // inside.
        if((num >=1 && num <=20)||num ==25){
        	try{
                Random r = new Random();
                double rnd = 0;
                double balanceRate = 0.8;		//Side的中率の比率//現状の調整範囲２割

	        	if(num==25){ //全く自信がない########################################################↓
	        		// For the bull, a drift becomes a random single from 1 to 20; otherwise
	        		// tripleA, not doubleA, decides between a double bull and a single bull.
	        		od=( side > r.nextDouble()) ? new OneDart(r.nextInt(20)+1,1) : ((tripleA > r.nextDouble()) ? new OneDart(num,2) :  new OneDart(num,1));
	        	}else if(side*balanceRate > r.nextDouble()){    //Side的中判定######################↓
	        		//数値上側を引かせる。
	        		num = getSideNumByRandom(num);
	        		// Unlike tripleAim, the drift chance is not reduced on recursion, so each
	        		// nested call drifts again with the same side*0.8 chance.
	        		return od = doubleAim(num);
	            }else{	//裏の土の外れ値を計算
		           	rnd =  r.nextDouble();

		           	// A roll below doubleA gives a double and one below doubleA+singleA gives a
		           	// single, half of which are recorded with number 0; any higher roll lands on
		           	// the triple.
		           	if(doubleA > rnd)	return od=new OneDart(num,2);
	            	else if(doubleA+singleA > rnd)	return new OneDart((r.nextBoolean()) ? num:0 ,1);
	            	else return od = new OneDart(num,3);
	            }
           } catch (Exception e) {
        	}
        }
        return od;
    }

    public OneDart singleAim(int num){
        OneDart od= null;
        if((num >=1 && num <=20)||num ==25){
        	try{
                Random r = new Random();
                double rnd = 0;
                double balanceRate = 0.7;	//Side的中率の比率

   	        	if(num==25){ //全く自信がない########################################################↓
	        		// The bull is handled as in doubleAim, but drift from 1 to 20 uses side*0.7.
	        		return od=( side > r.nextDouble()) ? new OneDart(r.nextInt(20)+1,1) : ((tripleA > r.nextDouble()) ? new OneDart(num,2) :  new OneDart(num,1));
	        	}else if(side*balanceRate > r.nextDouble()){    //Side的中判定######################↓
	        		num = getSideNumByRandom(num);
                	return od = singleAim(num);
		        }else{	//其処を打つ
			        rnd =  r.nextDouble();
			        if(singleA > rnd){
			        	return od = new OneDart(num,1);
					}else if(singleA > r.nextDouble()){
						return od = new OneDart(num,3);
					}else{
						return od = new OneDart(num,2);
					}
				}
            } catch (Exception e) {
        	}
        }

        return od;
    }


	/*
	コンピュータのエイム処理関数　osの番号からコンピュータエイムのtripleAim等のメソッドを呼び出す。自動ハンドリング
	*/
    public OneDart Aim(OneDart os){
        // Dispatches on the requested multiplier: 3 goes to tripleAim, 2 to doubleAim and any
        // other value to singleAim.
        return (os.getTimes() == 3) ? tripleAim( os.getNumber()) :
               ((os.getTimes() == 2) ? doubleAim( os.getNumber()) : singleAim( os.getNumber()));
    }

}
