/*
 * Exercises ZeroOneRobotPlayer in three layers: single-segment aim methods that must return null
 * for targets off the board, range-bound helpers that must throw outside their band of remaining
 * score, and getNextAim and Aim over full scores. Every test except test_Play reuses the one
 * shared robot. Throws are random, so most checks repeat testLoop times and assert only null
 * versus non-null, or exception versus none. test_Play plays 1000 games at each of levels 0 to 5
 * and prints statistics instead of asserting.
 */
package jp.calbevio.dartsscore;

import java.util.ArrayList;

import jp.calbevio.dartsscore.gameModel.OneDart;

import junit.framework.TestCase;

public class RobotPlayerTest extends TestCase {

	int testLoop	= 100;		// Unit Testのループ繰り返し回数（乱数で結果が変わるため）

	/**
	 * Shared by every test except test_Play; test_Play passes its level index as the first
	 * constructor argument in the same way.
	 */
	ZeroOneRobotPlayer robo =
			new ZeroOneRobotPlayer(3, 501);

//Low Layer....................................................
	public void testTripleAim_OutBoard() {
		for( int i = 0; i < testLoop ; i++ ){
			assertFalse("\u30a2\u30a6\u30c8\u30dc\u30fc\u30c9\u3057\u305f", robo.tripleAim(20).getNumber()==0);
		}
	}

	public void testTripleAim_Input2() {
		// Bull (25) has no triple, so tripleAim must return null for it while singleAim and
		// doubleAim must accept it.
		assertTrue("\u30d6\u30eb\u306e\u30c8\u30ea\u30d7\u30eb\u72d9\u3063\u305f\u306e\u306bnull\u304c\u5e30\u3063\u3066\u3053\u306a\u3044",
				   robo.tripleAim(25) == null);

		// Neighbours of the valid ranges: 0, 21 and 24 lie just outside 1–20, and 26 lies just
		// past the bull.
		int[] check = new int[]{0, -1, 21, 24, 26, 40};
		for( int i = 0; i < check.length; i++ ){
			OneDart p = robo.tripleAim(check[i]);
			assertTrue("\u6709\u52b9\u7bc4\u56f2\u5916\u3092\u72d9\u3063\u305f\u7d50\u679c\u304c\u60f3\u5b9a\u3068\u9055\u3046("+Integer.toString(check[i])+")",
					p==null);
		}
	}


	public void testTripleAim_Input() {
		// Unlike the single and double tests, this loop runs once, since only non-null is checked.
		for( int i = 1; i <= 20; i++ ){
			assertTrue("\u6709\u52b9\u6570\u5b57\u306a\u306e\u306bnull", robo.tripleAim(i) != null);
		}
	}


	public void testSingleAim_OutBoard() {
		for( int i = 0; i < testLoop ; i++ ){
			assertFalse("\u30a2\u30a6\u30c8\u30dc\u30fc\u30c9\u3057\u305f",
					robo.singleAim(20).getNumber()==0);
		}
	}

	public void testSingleAim_Input2() {
		int[] check = new int[]{0, -1, 21, 24, 26, 40 };
		for( int i = 0; i < check.length; i++ ){
			OneDart p = robo.singleAim(check[i]);
			assertTrue("\u6709\u52b9\u7bc4\u56f2\u5916\u3092\u72d9\u3063\u305f\u7d50\u679c\u304c\u60f3\u5b9a\u3068\u9055\u3046("+Integer.toString(check[i])+")",
					p==null);
		}
	}


	public void testSingleAim_Input() {
		for( int j = 0; j < testLoop ; j++ ){
			for( int i = 1; i <= 20; i++ ){
				OneDart p = robo.singleAim(i);
				assertTrue("\u6709\u52b9\u6570\u5b57\u306a\u306e\u306bnull["+Integer.toString(i)+"]", p != null);
			}
			assertTrue("\u6709\u52b9\u6570\u5b57\u306a\u306e\u306bnull[25]", robo.singleAim(25) != null);
		}
	}


	public void testDoubleAim_Input2() {
		for( int j = 0; j < testLoop ; j++ ){
			int[] check = new int[]{0, -1, 21, 24, 26, 40 };
			for( int i = 0; i < check.length; i++ ){
				OneDart p = robo.doubleAim(check[i]);
				assertTrue("\u6709\u52b9\u7bc4\u56f2\u5916\u3092\u72d9\u3063\u305f\u7d50\u679c\u304c\u60f3\u5b9a\u3068\u9055\u3046("+Integer.toString(check[i])+")",
						p==null);
			}
		}
	}


	public void testDoubleAim_Input() {
		for( int j = 0; j < testLoop ; j++ ){
			for( int i = 1; i <= 20; i++ ){
				assertTrue("\u6709\u52b9\u6570\u5b57\u306a\u306e\u306bnull",
						robo.doubleAim(i) != null);
			}
			assertTrue("\u6709\u52b9\u6570\u5b57\u306a\u306e\u306bnull",
					robo.doubleAim(25) != null);
		}
	}

//Middle Layer....................................................

	public void test_nextAims_under40odd(){
		// i from 1 to 19 gives the odd values 3 to 39; 1 is left out and is expected to throw in
		// test_nextAims_under40odd2.
		for(int i = 1; i < 20; i++ ){
			try {
				robo.nextAims_under40odd((i*2)+1);
			} catch (Exception e) {
				// fail throws an Error, not an Exception, so a failure raised here or inside any
				// try block below escapes the catch clauses and fails the test.
				fail("40\u4ee5\u4e0b\u306e\u5947\u6570\u3092\u6307\u5b9a\u3057\u305f\u306e\u306b\u30a8\u30e9\u30fc\u3068\u306a\u3063\u305f\u3002");
				break;
			}
		}
	}

	public void test_nextAims_under50_upper40(){
		for(int i = 41; i < 50; i++ ){
			try {
				robo.nextAims_under50_upper40(i);
			} catch (Exception e) {
				fail("41\uff5e49\u3092\u6307\u5b9a\u3057\u305f\u306e\u306b\u30a8\u30e9\u30fc\u3068\u306a\u3063\u305f\u3002");
				break;
			}
		}
	}


	public void test_nextAims_under50_upper402(){
		// Every value from 1 to 40 must throw; fail only runs if the call returns normally.
		for(int i = 1; i < 41; i++){
			try {
				robo.nextAims_under50_upper40(i);
				fail("40\u672a\u6e80\u3092\u6307\u5b9a\u3057\u305f\u306e\u306b\u30a8\u30e9\u30fc\u3068\u306a\u3089\u306a\u304b\u3063\u305f");
			} catch (Exception e) {
			}
		}
		// Values 50 to 52 probe the upper edge, so the accepted band is exactly 41 to 49.
		int[] check = new int[]{50, 51, 52};
		for( int i = 0; i < check.length; i++ ){
			try {
				robo.nextAims_under50_upper40(check[i]);
				fail("50,51,52\u3092\u6307\u5b9a\u3057\u305f\u306e\u306b\u30a8\u30e9\u30fc\u306b\u306a\u3089\u306a\u304b\u3063\u305f");
			} catch (Exception e) {
			}
		}
	}


	public void test_nextAims_under100_upper61(){
		// One try wraps all the loops, so the first exception stops every later iteration.
		try {
			for( int j = 0; j < testLoop ; j++ ){
				for(int i = 61; i < 100; i++ ){
					robo.nextAims_under100_upper61(i);
				}
			}
		} catch (Exception e) {
			fail("61\uff5e99\u3092\u6307\u5b9a\u3057\u305f\u306e\u306b\u30a8\u30e9\u30fc\u3068\u306a\u3063\u305f\u3002");
		}
	}


	public void test_nextAims_under100_upper612(){
		for( int j = 0; j < testLoop ; j++ ){
			// The accepted band is exactly 61 to 99. The loops below the band reach the bottom
			// edge, and 100 to 102 probe the top.
			for(int i = 1; i < 61; i++){
				try {
					robo.nextAims_under100_upper61(i);
					fail("61\u672a\u6e80\u3092\u6307\u5b9a\u3057\u305f\u306e\u306b\u30a8\u30e9\u30fc\u3068\u306a\u3089\u306a\u304b\u3063\u305f");
				} catch (Exception e) {
				}
			}
			int[] check = new int[]{100, 101, 102};
			for( int i = 0; i < check.length; i++ ){
				try {
					robo.nextAims_under100_upper61(check[i]);
					fail("100,101,102\u3092\u6307\u5b9a\u3057\u305f\u306e\u306b\u30a8\u30e9\u30fc\u306b\u306a\u3089\u306a\u304b\u3063\u305f");
				} catch (Exception e) {
				}
			}
		}
	}


	public void test_nextAims_under171_upper100(){
		try {
			for( int j = 0; j < testLoop ; j++ ){
				for(int i = 100; i < 171; i++ ){
					// Both flag values must be accepted for every score from 100 to 170.
					robo.nextAims_under171_upper100(i, false);
					robo.nextAims_under171_upper100(i, true);
				}
			}
		} catch (Exception e) {
			fail("100\uff5e170\u3092\u6307\u5b9a\u3057\u305f\u306e\u306b\u30a8\u30e9\u30fc\u3068\u306a\u3063\u305f\u3002");
		}
	}


	public void test_nextAims_under196_upper171(){
		try {
			for( int j = 0; j < testLoop ; j++ ){
				for(int i = 171; i < 196; i++ ){
					// Here a non-null result is also required for each score from 171 to 195 with
					// both flag values.
					OneDart p = robo.nextAims_under196_upper171(i, false);
					assertTrue("\u6b8b\u308a\u70b9\u6570 = " + Integer.toString(i), p != null);
					p = robo.nextAims_under196_upper171(i, true);
					assertTrue("\u6b8b\u308a\u70b9\u6570 = " + Integer.toString(i), p != null);
				}
			}
		} catch (Exception e) {
			fail("171\uff5e195\u3092\u6307\u5b9a\u3057\u305f\u306e\u306b\u30a8\u30e9\u30fc\u3068\u306a\u3063\u305f\u3002("+e.toString()+")");
		}
	}


	public void test_nextAims_under171_upper1002(){
		for( int j = 0; j < testLoop ; j++ ){
			for(int i = 1; i < 100; i++){
				try {
					// If the true-flag call throws, the false-flag call never runs, so this only
					// proves that at least one of the two rejects the score.
					robo.nextAims_under171_upper100(i, true);
					robo.nextAims_under171_upper100(i, false);
					fail("100\u672a\u6e80\u3092\u6307\u5b9a\u3057\u305f\u306e\u306b\u30a8\u30e9\u30fc\u3068\u306a\u3089\u306a\u304b\u3063\u305f");
				} catch (Exception e) {
				}
			}
			int[] check = new int[]{171, 172, 173};
			for( int i = 0; i < check.length; i++ ){
				try {
					robo.nextAims_under171_upper100(check[i], true);
					robo.nextAims_under171_upper100(check[i], false);
					fail("171,172,173\u3092\u6307\u5b9a\u3057\u305f\u306e\u306b\u30a8\u30e9\u30fc\u306b\u306a\u3089\u306a\u304b\u3063\u305f");
				} catch (Exception e) {
				}
			}
		}
	}



	public void test_nextAims_under40odd2(){
		for(int i = 1; i < 20; i++){
			try {
				// i * 2 gives the even values 2 to 38, all of which must throw.
				robo.nextAims_under40odd(i * 2);
				fail("40\u672a\u6e80\u306e\u5076\u6570\u3057\u3066\u3044\u3057\u305f\u306e\u306b\u30a8\u30e9\u30fc\u3068\u306a\u3089\u306a\u304b\u3063\u305f");
			} catch (Exception e) {
			}
		}
		// Edges of the odd band: 1 and 41 are odd but outside it, and 0 and 40 are even.
		int[] check = new int[]{1, 40, 0, 41};
		for( int i = 0; i < check.length; i++ ){
			try {
				robo.nextAims_under40odd(check[i]);
				fail("1,40,0,41\u3092\u6307\u5b9a\u3057\u305f\u306e\u306b\u30a8\u30e9\u30fc\u306b\u306a\u3089\u306a\u304b\u3063\u305f");
			} catch (Exception e) {
			}
		}
	}

	public void test_nextAims_getScore(){
		for( int i = 0; i < testLoop; i++ ){
			try {
				OneDart p = robo.nextAims_getScore();
				// The result must be a triple, with getTimes equal to 3, on a segment from 17 to
				// 20.
				assertEquals("\u30c8\u30ea\u30d7\u30eb\u3058\u3083\u306a\u3044", 3, p.getTimes());
				assertTrue("20,19,18,17\u3058\u3083\u306a\u3044",
						(p.getNumber()==17) ||
						(p.getNumber()==18) ||
						(p.getNumber()==19) ||
						(p.getNumber()==20) );
			} catch (Exception e) {
				fail("Exception");
			}
		}
	}

//High Layer....................................................

	public void testnextAim(){

		int i;
		for( int j = 0; j < testLoop ; j++ ){
			// Covers every remaining score from 2 to 501. Only the true-flag call must be
			// non-null; the false-flag call only has to return without throwing.
			for( i = 2; i <= 501; i++ ){
				OneDart p = robo.getNextAim(i, true);
				assertTrue("\u6b8b\u308a\u70b9\u6570 = " + Integer.toString(i),
						p != null);

				robo.getNextAim(i, false);
			}
		}

	}

	public void testAim() {
		// 結果は乱数で変わるので、Aimが例外なく動けばOK
		for( int j = 0; j < testLoop ; j++ ){
			for( int i = 1; i <= 20; i++ ){
				try {
					// The second constructor argument is what getTimes returns: 1, 2 or 3.
					OneDart p1 = new OneDart(i, 1);
					OneDart p2 = new OneDart(i, 2);
					OneDart p3 = new OneDart(i, 3);
					robo.Aim(p1);
					robo.Aim(p2);
					robo.Aim(p3);
				} catch (Exception e) {
					fail(e.toString());
				}
			}
			try {
				// Bull is tried only with 1 and 2, matching tripleAim(25) returning null.
				OneDart p4 = new OneDart(25, 1);
				OneDart p5 = new OneDart(25, 2);
				robo.Aim(p4);
				robo.Aim(p5);
			} catch (Exception e) {
				fail(e.toString());
			}
		}
	}

	public void testTripleAim() {
		//low level
		for( int j = 0; j < testLoop ; j++ ){
			for( int i = 1; i <= 20; i++ ){
				robo.tripleAim(i);
			}
		}
	}
	public void testDoubleAim() {
		for( int j = 0; j < testLoop ; j++ ){
			for( int i = 1; i <= 20; i++ ){
				robo.doubleAim(i);
			}
			robo.doubleAim(25);
		}
	}

	public void testSingleAim() {
		for( int j = 0; j < testLoop ; j++ ){
			for( int i = 1; i <= 20; i++ ){
				robo.singleAim(i);
			}
			robo.singleAim(25);
		}
	}

	public void test_Play() {
		// Games played per level; every average below divides by this.
		int l = 1000;
		String s = "\n";
		for( int lv = 0; lv < 6; lv++ ){
			int count = 0;
			// -1 marks that no game has been seen yet, so the first game always sets min.
			int min = -1;
			int max = 0;
			int first9total = 0;
			int cnt180 = 0;
			int cntDouble = 0;
			int cnt45DartsOver = 0;
			// Holds the sum of squared dart counts; Math.pow returns a double, which the compound
			// += narrows back to int.
			int variance = 0;

			RobotPlayer r = new ZeroOneRobotPlayer(lv, 501);

			for(int i = 0; i < l; i++){
				ArrayList<OneDart> p = r.getPlay();

				//投げた本数
				count += p.size();
				variance += Math.pow(p.size(), 2);

				//45本超え
				if( p.size() > 45 ){
					cnt45DartsOver++;
				}

				//最小本数
				if( min == -1 || p.size() < min ){
					min = p.size();
				}
				//最大本数
				if( p.size() > max ){
					max = p.size();
				}
				//最初の9本の得点とダブル数
				for(int j = 0 ; j < 9; j++){
					// Reads indices 0 to 8, so each game must last at least nine darts or get will
					// throw.
					first9total += p.get(j).getScore();
					if( p.get(j).getTimes() == 2 ){
						cntDouble++;
					}
				}
				//180
				for(int j = 0 ; j + 2 < p.size(); j+=3){
					if( p.get(j).getScore()   == 60 &&
						p.get(j+1).getScore() == 60 &&
						p.get(j+2).getScore() == 60){
						cnt180++;
					}
				}
				//結果確認
				if( lv == 8 ){
					String a = "\u672c\u6570:" + p.size() + "\n";
					String b = "";
					int pt = 0;
					for(int j = 0 ; j < p.size(); j++){
						pt += p.get(j).getScore();
						b += p.get(j).getScoreString() + ",";
						if( (j % 3) == 2 ){
							b += "\uff08"+ Integer.toString(pt) + "\uff09,";
							pt = 0;
						}
					}
					if( pt != 0 ){
						b += "\uff08"+ Integer.toString(pt) + "\uff09,";
					}
					s+= a + b + "\n\n" ;
				}
			}
			// All divisions truncate. For example, with first9total 540000 and l 1000, first9 is
			// 540 / 9 = 60 points per dart. The variance is mean of squares minus squared mean:
			// counts 15 and 17 give 514 / 2 − 16² = 1.
			s+= "level: " + Integer.toString(lv+1) + ":" +
				"ave darts: " + Integer.toString(count/l) +
				" first9: " + Integer.toString((first9total/l/3/3)) +
				" first9catchDouble: " + Double.toString((double)cntDouble/l/3) +
				" 180: " + Integer.toString(cnt180) +
				" 45over: " + Double.toString((double)cnt45DartsOver/l) +
				" min: " + Integer.toString(min) +
				" max: " + Integer.toString(max) +
				" variance:" + Double.toString(((double) variance/l) - Math.pow(((double) count/l), 2)) +
				"\n";
		}
		// Prints the per-level statistics in s.
		System.out.println(s);
	}
}
