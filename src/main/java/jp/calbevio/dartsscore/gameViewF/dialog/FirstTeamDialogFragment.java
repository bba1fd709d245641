/*
 * Asks which of two teams throws first, listing the two names from the arguments. The tapped
 * index, 0 for the first team and 1 for the second, goes to the target fragment if it implements
 * the listener. The dialog cannot be cancelled, so a team must be chosen.
 */
package jp.calbevio.dartsscore.gameViewF.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import jp.calbevio.dartsscore.R;

public class FirstTeamDialogFragment extends DialogFragment
	implements DialogInterface.OnClickListener
{
	public static final String TEAM1_NAME = "TEAM1_NAME";
	public static final String TEAM2_NAME = "TEAM2_NAME";

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle(R.string.dialog_ask_firstteam);
		CharSequence[] itemF = {this.getArguments().getString(TEAM1_NAME)
		                             , this.getArguments().getString(TEAM2_NAME)};
		alertDialogBuilder.setItems(itemF, this);
		alertDialogBuilder.setCancelable(false);
		this.setCancelable(false);
		return alertDialogBuilder.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Nothing happens when the target fragment does not implement the listener.
		if(this.getTargetFragment() instanceof FirstTeamDialogListener)
		{
			((FirstTeamDialogListener) getTargetFragment()).onClick_firstTeamDialog(which);
		}
	}

	public interface FirstTeamDialogListener
	{
		public void onClick_firstTeamDialog(int which);
	}
}
