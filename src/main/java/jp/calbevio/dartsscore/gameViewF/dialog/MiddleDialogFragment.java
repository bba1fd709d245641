/*
 * Shows a list dialog offering the two team names passed in the arguments bundle. Picking one
 * reports the chosen index (0 for TEAM1_NAME, 1 for TEAM2_NAME) to the target fragment, if it
 * implements MiddleDialogListener, along with the GAME_ID from the same bundle. The arguments must
 * hold all three keys before the dialog is created.
 */
package jp.calbevio.dartsscore.gameViewF.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import jp.calbevio.dartsscore.R;

public class MiddleDialogFragment extends DialogFragment implements DialogInterface.OnClickListener{

	public static final String TEAM1_NAME = "TEAM1_NAME";
	public static final String TEAM2_NAME = "TEAM2_NAME";
	public static final String GAME_ID = "GAME_ID";
	int gameId = 0;
	
	public MiddleDialogFragment(){}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle(getResources().getString(R.string.dialog_gameset_cork));
		CharSequence[] itemF =
		{	getArguments().getString(TEAM1_NAME),
			getArguments().getString(TEAM2_NAME)
		};
		alertDialogBuilder.setItems(itemF,this);
		alertDialogBuilder.setCancelable(false);
		// The fragment's own cancelable flag is also cleared, so the back key cannot dismiss the
		// dialog and a team must be picked.
		setCancelable(false);
		// Stored in a field so onClick can pass it back. Bundle.getInt gives 0 when the key is
		// absent.
		gameId = getArguments().getInt(GAME_ID);
		return alertDialogBuilder.create();
	}

	//アイテムが選択された時
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//呼び出し元に通知
	    if(getTargetFragment() instanceof MiddleDialogListener){
	    	((MiddleDialogListener)this.getTargetFragment()).onClick_middleDialog(which,gameId);
	    }
	}

	/**
	 * which is the list position, in the same order as the two team names in the arguments.
	 */
	public interface MiddleDialogListener{
		public void onClick_middleDialog(int which,int gameId);
	}



}
