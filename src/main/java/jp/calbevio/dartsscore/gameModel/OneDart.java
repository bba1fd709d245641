/*
 * Records one dart as a number and a multiplier, with special numbers for out-of-board, burst and
 * not-yet-thrown. set validates the pair, and getScore and getScoreString derive the points and a
 * label such as T20. A separate display multiplier can override the multiplier that is shown
 * without changing the score.
 */
package jp.calbevio.dartsscore.gameModel;

import java.io.Serializable;

public class OneDart implements Serializable{
	private static final long serialVersionUID = 1L;
	static final int UnsetDisplayTimes = -5;
	public static final int OutBoard = 0;
	public static final int Burst = -1;
	public static final int UnThrow = -2;//OneDartの初期値、or未取得を表す
	/**
	 * Both start as UnThrow, so a fresh dart scores 0.
	 */
	private int number = UnThrow;
	private int times = UnThrow;
	private String OB_String = "OB";
	private String Burst_String = "Burst";
	private int display_times = UnsetDisplayTimes;
	
	public OneDart(){
	}
	/**
	 * Exceptions from set are discarded here, so the caller gets no error for an invalid pair.
	 */
	public OneDart(int n,int t){
		try {
			set(n, t);
		} catch (Exception e) {
		}
	}
	public final void set(int n,int t)throws Exception{
		// OB and Burst get multiplier 0 and are left untouched by the range checks below.
		if(n==OutBoard || n==Burst){
			number = n;
			times = 0;
		}
		// Numbers 1–20 accept single, double or triple; 25 (the bull) accepts only 1 or 2.
		if(1<=n && n<=20){
			this.number = n;
			if(t<1 || 3<t)
				throw new Exception();
			times = t;
		}else if(n == 25){
			this.number = n;
			if(t<1 || 2<t)
				throw new Exception();
			times = t;
		}
		
	}
	public final void setOBString(String string){
		OB_String = string;
	}
	public final String getScoreString(){
		if(this.number == OutBoard)
			return OB_String;
		if(this.number == Burst)
			return Burst_String;
		
		StringBuffer s = new StringBuffer();
		// Multipliers 1, 2 and 3 become the prefixes S, D and T, so number 25 with times 2 reads
		// "D25".
		switch (this.times) {
		case 3:
			s.append('T');
			break;
		case 2:
			s.append('D');
			break;
		case 1:
			s.append('S');
			break;
		}
		s.append(this.getNumber());
		return s.toString();
	}
	public final int getScore(){
		if(this.number == OutBoard)
			return 0;
		if(this.number == Burst)
			return 0;
		if(this.number == UnThrow)
			return 0;
		// For example, number 20 with times 3 scores 60.
		return this.number * this.times;
	}
	public final int getNumber() {
		return number;
	}
	public final int getTimes() {
		return times;
	}
	
	/**
	 * スコアパネル上でなど、1投が表す乗数を別途設定します。
	 * @param d_times 表示用の乗数
	 */
	public final void setDisplayTimes(int d_times){
		// The display multiplier may range from 0 to the real multiplier; for a T20 the values 0
		// to 3 are accepted.
		if(times < d_times || d_times < 0){
			throw new Error("Invalid Argument");
		}
		display_times = d_times;
	}
	
	public final int getDisplayTimes(){
		// Falls back to the real multiplier until a display value is set, and again after
		// clearDisplayTimes.
		if(display_times == UnsetDisplayTimes){
			return this.getTimes();
		}
		return display_times;
	}
	public final void clearDisplayTimes(){
		display_times = UnsetDisplayTimes;
	}
}
