/*
 * Adds person-versus-person focus handling to ZeroOneView. After an entry, it moves focus to the
 * next score editor, or shows the middle dialog when there is none. It also places focus on the
 * editor for the next throw, based on the rounds each team has recorded.
 */
package jp.calbevio.dartsscore.gameViewF;

import android.util.SparseArray;

import java.io.Serializable;

import jp.calbevio.dartsscore.util.LogUtil;

/**
 * 対人戦用のView<br>
 */
public class ZeroOneView_vsPerson extends ZeroOneView implements Serializable{
	
	/**
	 * 次のEditorにフォーカスを移す(入力支援)
	 */
	@Override
	void toNextEditor(EditPoint now) {
		LogUtil.d("toNextEditor");
		final EditPoint next = getNextEditor(now);
		
		// When no next editor exists, the middle dialog is shown instead.
		if(next != null){
			LogUtil.d("next not null");
			if(!next.isFocusable()){
				next.setFocusable(true);
				next.setFocusableInTouchMode(true);
			}
			next.requestFocus();
		}else{
			showMiddleDialog();
		}
	}
	
	/**
	 * 最後の入力点にフォーカスを合わせる
	 */
	@Override
	public void requestFocusLastEditPoint() {
		if(game.isGameSet()){
			return;
		}
		
		final int first = getNowGame().getFirstTeam();
		
		// チームの先攻後攻がわからないので処理停止
		if(first == -1){
			return;
		}
		
		final int 
			second = first == 0 ? 1 : 0,
			scores1[][] = getNowGame().getTeamScores(first),
			scores2[][] = getNowGame().getTeamScores(second);
		
		// Editors are chosen by throwing order, so t1Scores always belongs to the team that throws
		// first.
		final SparseArray<EditPoint> t1Scores = first == 0 ? team1_editTexts : team2_editTexts;
		final SparseArray<EditPoint> t2Scores = first == 1 ? team1_editTexts : team2_editTexts;
		
		// 点数配列がnullなら空の配列として
		int index;
		// Null score arrays count as zero rounds, so focus then goes to the first team's editor 0.
		int[][] t1 = scores1 == null ? new int[2][0] : scores1, t2 = scores2 == null ? new int[2][0] : scores2;
		EditPoint tx;
		
		// すべてのEditTextのフォーカスを有効に
		for(index=0; index<t1[0].length; index++){
			tx = t1Scores.get(index);
			tx.setFocusable(true);
			tx.setFocusableInTouchMode(true);
		}
		for(index=0; index<t2[0].length; index++){
			tx = t2Scores.get(index);
			tx.setFocusable(true);
			tx.setFocusableInTouchMode(true);
		}
		
		// focusView
		EditPoint focusView = null;
		// The second team's next slot gets focus when the first team is a round ahead; e.g. 3
		// rounds against 2 focuses the second team's editor 2. On a tie, the first team's next
		// slot gets focus.
		if(t1[0].length > t2[0].length){
			focusView = t2Scores.get(t2[0].length);
		}else if(t1[0].length == t2[0].length){
			focusView = t1Scores.get(t1[0].length);
		}
		
		if(focusView != null){
			focusView.setFocusable(true);
			focusView.setFocusableInTouchMode(true);
			focusView.requestFocus();
		}
	}
	
	/**
	 * The focus is placed before the inherited first-team setup runs.
	 */
	@Override
	protected void firstTeamSetting() {
		// next focus
		requestFocusLastEditPoint();
		
		super.firstTeamSetting();
	}
}
