/*
 * Draws a score sheet for one 01 leg as a vertical stack: a row with the two team names around
 * "vs", then a header row with each team's first-throw mark and remaining score on either side of
 * a round column, then one row per round. create() builds the two fixed rows once and keeps their
 * text views in fields. update() fills those rows from the game passed to setZeroOneGame, and it
 * grows, reuses or hides the round rows below. Each round row keeps a ViewHolder in its tag, so
 * update() can refill it without searching its children.
 */
package jp.calbevio.dartsscore.gameViewF;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

import jp.calbevio.dartsscore.R;
import jp.calbevio.dartsscore.gameModel.ZeroOneGame;

/**
 * スコアシート風の表示を行うView
 * 各ゲームの参加者情報、投擲データなどを表示します
 */
class ScoreSheetView extends LinearLayout implements Serializable{
	
	/**
	 * Number of fixed rows (names and headers) above the round rows; subtracting it from a child
	 * index gives the round index.
	 */
	static final int HEADER_ROW_COUNT = 2;
	
	final float[] nameview_weight = new float[]{7.0f, 2.0f, 7.0f};
	/**
	 * Column weights for the header row, in the order team 1 mark, team 1 remaining, round, team 2
	 * mark, team 2 remaining; ViewHolder repeats the same values for round rows so their columns
	 * line up.
	 */
	final float[] score_weight = new float[]{3.5f, 3.5f, 2.0f, 3.5f, 3.5f};
	
	/**
	 * Marks a cell with no value, which update() shows as blank text; it lies outside -1..-3, so
	 * it is never printed as an x mark.
	 */
	static final int EMPTY_SCORE = -100;
	/**
	 * update() prints any cell value from -1 to -3 as x1 to x3; it produces these values by
	 * negating getLastThrow() when a remaining score is 0.
	 */
	static final int lastThrow_1 = -1;
	static final int lastThrow_2 = -2;
	static final int lastThrow_3 = -3;
	
	/**
	 * View ids for the fixed cells; getNewTextView switches on them to fill the matching fields,
	 * while round cells use id 0, which matches none of them.
	 */
	static final int ID_TEAM1_NAME = 0xf000;
	static final int ID_VS_SPACE = 0xf002;
	static final int ID_TEAM2_NAME = 0xf001;
	
	static final int ID_TEAM1_FIRST_SYMBOL = 0xf101;
	static final int ID_TEAM2_FIRST_SYMBOL = 0xf102;
	static final int ID_TEAM1_TOGO = 0xf103;
	static final int ID_TEAM2_TOGO = 0xf104;
	static final int ID_ROUND = 0xf105;
	
	String symbol_first;
	
	final String vsString = "vs";
	
	public ScoreSheetView(Context context) {
		super(context);
		create();
	}
	
	public ScoreSheetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		create();
	}
	
	
	/**
	 * Game being shown; it stays null until setZeroOneGame, and update() does nothing while it is
	 * null.
	 */
	ZeroOneGame mGame;
	TextView mTeam1NameView, mTeam2NameView;
	TextView mTeam1FirstSymbol, mTeam2FirstSymbol;
	TextView mTeam1Togo, mTeam2Togo;
	
	
	/**
	 * 表示するスコアデータをセットします
	 * 
	 * @param game
	 */
	public void setZeroOneGame(ZeroOneGame game){
		mGame = game;
		update();
	}
	
	/**
	 * TextViewを生成・初期化して返します
	 * 内部で特定TextViewのフィールドに保持します
	 * 
	 * @param id
	 * @return
	 */
	private TextView getNewTextView(final int id){
		// getDimension already returns pixels, so setTextSize is given COMPLEX_UNIT_PX to keep the
		// size from being scaled a second time.
		final float fontSize = getResources().getDimension(R.dimen.ScoreSheetView_font_size);
		final int textColor = Color.BLACK;
		
		TextView v = new TextView(getContext());
		v.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.border));
		v.setTextColor(textColor);
		v.setGravity(Gravity.CENTER);
		v.setId(id);
		
		switch(id){
		case ID_TEAM1_NAME:
			mTeam1NameView = v;
			break;
		case ID_TEAM2_NAME:
			mTeam2NameView = v;
			break;
		case ID_TEAM1_FIRST_SYMBOL:
			mTeam1FirstSymbol = v;
			break;
		case ID_TEAM2_FIRST_SYMBOL:
			mTeam2FirstSymbol = v;
			break;
		case ID_TEAM1_TOGO:
			mTeam1Togo = v;
			break;
		case ID_TEAM2_TOGO:
			mTeam2Togo = v;
			break;
		}
		
		return v;
	}
	
	/**
	 * 各種子Viewを初期化します
	 */
	private void create(){
		setOrientation(VERTICAL);
		
		int[] names = new int[]{ID_TEAM1_NAME, ID_VS_SPACE, ID_TEAM2_NAME};
		
		LinearLayout name_row = new LinearLayout(getContext());
		name_row.setOrientation(HORIZONTAL);
		
		for(int i=0; i<names.length; i++){
			TextView v = getNewTextView(names[i]);
			if(names[i] == ID_VS_SPACE){
				v.setText(vsString);
			}
			name_row.addView(v);
			
			// The row assigns LinearLayout.LayoutParams during addView, so they are read after
			// adding; setWidth(0) pins the text's own width at zero, so the weights alone split
			// the row 7:2:7.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)v.getLayoutParams();
			lp.width = LayoutParams.WRAP_CONTENT;
			lp.height = LayoutParams.FILL_PARENT;
			lp.weight = nameview_weight[i];
			
			v.setWidth(0);
		}
		addView(name_row);
		
		int[] headers = new int[]{ID_TEAM1_FIRST_SYMBOL, ID_TEAM1_TOGO, ID_ROUND, ID_TEAM2_FIRST_SYMBOL, ID_TEAM2_TOGO};
		
		LinearLayout header_row = new LinearLayout(getContext());
		header_row.setOrientation(HORIZONTAL);
		for(int i=0; i<headers.length; i++){
			TextView v = getNewTextView(headers[i]);
			if(headers[i] == ID_ROUND){
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_round));
			}
			
			header_row.addView(v);
			
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
			lp.width = LayoutParams.WRAP_CONTENT;
			lp.weight = score_weight[i];
			
			v.setWidth(0);
		}
		addView(header_row);
		
		// Mark placed in the header cell of whichever team throws first.
		symbol_first = getContext().getResources().getString(R.string.symbol_first_player);
	}
	
	/**
	 * 現在のスコアシートの数を返します
	 * 
	 * @return
	 */
	private int getScoreSheetCount(){
		// Counts all round rows, hidden ones included, because update() hides surplus rows instead
		// of removing them.
		return getChildCount() - HEADER_ROW_COUNT;
	}
	
	/**
	 * スコアシートを取得します
	 * 
	 * @param index
	 * @return 該当するスコアシートが存在しないときはnull
	 */
	private LinearLayout getScoreRow(final int index){
		// Round i is child i+2, so round 0 is child 2; returns null past the last child, which
		// tells update() to create a row.
		final int realIndex = index + HEADER_ROW_COUNT;
		return getChildCount() > realIndex ? (LinearLayout) getChildAt(realIndex)
				: null;
	}
	
	/**
	 * スコアシートを生成します
	 * 
	 * @param index
	 * @return 生成したスコアシート
	 */
	private LinearLayout newScoreRow(int index){
		// addView appends, so the new row lands at index+2 only if rows are made in order;
		// update() requests rows 0, 1, 2 and so on, which keeps that order. The label is
		// (index+1)*3, e.g. index 1 shows 6.
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		addView(row);
		new ViewHolder(row).mRound.setText(Integer.toString((index+1)*3));
		return row;
	}
	
	/**
	 * スコアの更新
	 */
	public void update(){
		if(mGame == null){
			return;
		}
		
		mTeam1NameView.setText(mGame.getTeam1Name_string());
		mTeam2NameView.setText(mGame.getTeam2Name_string());
		mTeam1Togo.setText(Integer.toString(mGame.getToGo(0)));
		mTeam2Togo.setText(Integer.toString(mGame.getToGo(1)));
		mTeam1FirstSymbol.setText(mGame.getFirstTeam() == 0 ? symbol_first : "");
		mTeam2FirstSymbol.setText(mGame.getFirstTeam() == 1 ? symbol_first : "");
		
		// In each team array, [0] feeds the scored column and [1] feeds the remaining column.
		final int[][] team1 = mGame.getTeamScores(0);
		final int[][] team2 = mGame.getTeamScores(1);
		
		// The loop runs to the larger of rounds played and rows already built; e.g. 4 rounds with
		// 6 rows visits rows 0-5 and hides rows 4 and 5.
		final int max_round = Math.max(team1[0].length, team2[0].length);
		final int scoresheeet_length = getScoreSheetCount();
		for(int i=0; i<max_round || i<scoresheeet_length; i++){
			LinearLayout row = getScoreRow(i);
			
			if(row != null && i>=max_round){
				
				// 削除されたスコアの行は非表示にする
				row.setVisibility(GONE);
				
			}else{
				
				//---------------------------
				//  SetScore
				//---------------------------
				if(row == null){
					row = newScoreRow(i);
				}else if(row.getVisibility() == GONE){
					row.setVisibility(VISIBLE);
				}
				
				ViewHolder holder = (ViewHolder) row.getTag();
				
				// A remaining score of 0 is replaced by the negated getLastThrow(); e.g. 2 becomes
				// -2 and is printed as x2. Rounds past the array get EMPTY_SCORE.
				final int t1_togo =
					i>=team1[1].length ? EMPTY_SCORE :
					 team1[1][i]==0    ? mGame.getLastThrow() *-1 : team1[1][i];
				final int t2_togo =
					i>=team2[1].length ? EMPTY_SCORE :
					 team2[1][i]==0    ? mGame.getLastThrow() *-1 : team2[1][i];
				
				final int[] numbers = new int[]{
						i<team1[0].length ? team1[0][i] : EMPTY_SCORE,
						t1_togo,
						(i+1)*3,
						i<team2[0].length ? team2[0][i] : EMPTY_SCORE,
						t2_togo
				};
				
				
				// Scored cells of 100 or more get the border_ton background; every background is
				// set again on each pass because rows are reused.
				final int[] border_ids =new int[]{
						(i<team1[0].length && team1[0][i]>=100) ? R.drawable.border_ton : R.drawable.border,
						R.drawable.border,
						R.drawable.border_round,
						(i<team2[0].length && team2[0][i]>=100) ? R.drawable.border_ton : R.drawable.border,
						R.drawable.border
				};
				
				final TextView[] views = new TextView[]{
					holder.mTeam1Scored,
					holder.mTeam1Togo,
					holder.mRound,
					holder.mTeam2Scored,
					holder.mTeam2Togo
				};
				
				for(int j=0; j<numbers.length; j++){
					TextView v = views[j];
					
					v.setBackgroundDrawable(getResources().getDrawable(border_ids[j]));
					
					if(numbers[j] == lastThrow_1 || numbers[j] == lastThrow_2 || numbers[j] == lastThrow_3){
						// 投擲中の場合の処理
						v.setText(new StringBuilder(2).append('x').append(numbers[j]*-1).toString());
						
					}else if(numbers[j] == EMPTY_SCORE){
						// スコアが無い場合は空にする
						v.setText("");
						
					}else{
						// 得点を表示する
						v.setText(Integer.toString(numbers[j]));
						
					}
				}
				
			}
			
		}// end scoresheet loop
		
	}
	
	/**
	 * スコアシート新規生成のための表示データ
	 */
	class ViewHolder{
		TextView 
		mTeam1Scored, 
		mTeam1Togo, 
		mRound,
		mTeam2Scored,
		mTeam2Togo;
		
		/**
		 * Builds the five cells of one round row in the same column order and weights as the
		 * header row, then stores itself as the row's tag for update(). Id 0 keeps getNewTextView
		 * from overwriting the header fields.
		 */
		public ViewHolder(LinearLayout layout){
			layout.addView(mTeam1Scored = getNewTextView(0));
			layout.addView(mTeam1Togo = getNewTextView(0));
			layout.addView(mRound = getNewTextView(0));
			layout.addView(mTeam2Scored = getNewTextView(0));
			layout.addView(mTeam2Togo = getNewTextView(0));
			
			setLayoutParam(mTeam1Scored, 3.5f);
			setLayoutParam(mTeam1Togo, 3.5f);
			setLayoutParam(mRound, 2.0f);
			setLayoutParam(mTeam2Scored, 3.5f);
			setLayoutParam(mTeam2Togo, 3.5f);
			
			layout.setTag(this);
		}
		
		private void setLayoutParam(TextView v, float weight){
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
			lp.width = LayoutParams.WRAP_CONTENT;
			lp.weight = weight;
			v.setWidth(0);
		}
	}
	
	
	
}
