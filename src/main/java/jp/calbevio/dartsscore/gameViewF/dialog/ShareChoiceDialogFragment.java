/*
 * Lets the user choose which parts of a match summary to share: four checkboxes for stats sections
 * and a radio group for the score-sheet scope. onCreateDialog inflates the layout and asks the
 * target fragment's listener for the SetGames, so it can hide scopes that cannot apply. On OK,
 * onClick reads back the view state, maps the checked radio button to a SCORES_* value and passes
 * everything to the same listener. The target fragment is expected to implement
 * ShareChoiceDialogListener and be set before the dialog is shown.
 */
package jp.calbevio.dartsscore.gameViewF.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import jp.calbevio.dartsscore.R;
import jp.calbevio.dartsscore.gameModel.SetGames;

public class ShareChoiceDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
	
	int gameId = 0;
	View dlgView = null;
	
	/**
	 * These are the values handed to the listener as scoresheet_id, one per radio button.
	 */
	public static final int SCORES_NONE = 0;
	public static final int SCORES_ALL_SET = 1;
	public static final int SCORES_ALL_LEG_IN_LAST_SET = 2;
	public static final int SCORES_LAST_LEG = 3;
	
	public ShareChoiceDialogFragment(){
		super();
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		//ビルダー取得
		AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
		dlg.setTitle(getResources().getString(R.string.dialog_sharechoice_title))
			.setPositiveButton("OK", this)
			.setCancelable(true);
		//LayoutViewの取得
		dlgView = dlg.create().getLayoutInflater().inflate(R.layout.share_choice_dialog,null);
		SetGames g = getListener().getSetGames_shareChoiceDialog();
		// If no SetGames is supplied, every radio option stays visible. With only one set, the
		// last-set option is hidden.
		if(g != null){
			//セットが1セットだけの場合
			if(g.getSetList().size() <= 1)
				dlgView.findViewById(R.id.radioButton_lastSet).setVisibility(View.GONE);
			//レグが1レグだけの場合
			if(g.getSetList().toDartsGameArray().size() <= 1){
				// With at most one leg in the flattened game list, both the last-leg and
				// all-scores options are hidden, leaving only the remaining choices.
				dlgView.findViewById(R.id.radioButton_lastLeg).setVisibility(View.GONE);
				dlgView.findViewById(R.id.radioButton_allScore).setVisibility(View.GONE);
			}
		}
		dlg.setView(dlgView);
		return dlg.create();
	}

	//呼び出し元からリスナーを取得
	private ShareChoiceDialogListener getListener(){
		return (getTargetFragment() instanceof ShareChoiceDialogListener ?
			(ShareChoiceDialogListener) getTargetFragment() : null);
	}	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//チェックボックス取得
		boolean set_leg_count = getCheckbox(R.id.checkBox_setleg_count);
		boolean averages = getCheckbox(R.id.checkBox_averages);
		boolean counts = getCheckbox(R.id.checkBox_Counts);
		boolean darts = getCheckbox(R.id.checkBox_darts);
		//スコアシートIDを取得
		int scoresheet_id = SCORES_NONE;
		// When the view or group is missing, scoresheet_id stays SCORES_NONE.
		if(dlgView != null){
			RadioGroup group = (RadioGroup)dlgView.findViewById(R.id.radiogroup);
			if(group != null){
				int n = group.getCheckedRadioButtonId();
				// -1 means no button is checked. Both -1 and the none button give SCORES_NONE, and
				// an unmatched id also leaves SCORES_NONE because the if/else chain has no final
				// else.
				if(n!=-1 && n!=R.id.radioButton_none){
					if(n==R.id.radioButton_allScore)
						scoresheet_id = SCORES_ALL_SET;
					else if(n==R.id.radioButton_lastSet)
						scoresheet_id = SCORES_ALL_LEG_IN_LAST_SET;
					else if(n==R.id.radioButton_lastLeg)
						scoresheet_id = SCORES_LAST_LEG;
				}else{
					scoresheet_id = SCORES_NONE;
				}
			}
		}
		//リスナーに通知
		getListener().onClickOK_shareChoiceDialog(set_leg_count, averages, counts, darts, scoresheet_id);
	}
	
	/**
	 * チェックボックスを取得
	 * @param id チェックボックスのID
	 * @return チェックの場合true,それ以外又はIDが見つからない場合はfalse
	 */
	public boolean getCheckbox(int id){
		// Returns false both for an unchecked box and for an id that is absent or is not a
		// CheckBox.
		if(dlgView!=null){
			View v = dlgView.findViewById(id);
			if(v!=null && v instanceof CheckBox){
				CheckBox c = (CheckBox)v;
				return c.isChecked();
			}
		}
		return false;
	}
	
	/**
	 * getSetGames_shareChoiceDialog is read while the dialog is built. onClickOK_shareChoiceDialog
	 * receives the four checkbox flags and one SCORES_* value.
	 */
	public interface ShareChoiceDialogListener{
		public SetGames getSetGames_shareChoiceDialog();
		public void onClickOK_shareChoiceDialog(boolean setLegCount,boolean averages,boolean counts,boolean darts,int scoresheet_id);
	};
}
