/*
 * Confirms the end of a game with the dart count shown in the message, and reports Yes or No to
 * the target fragment together with the team from the arguments. The No button is added, and the
 * dialog can be cancelled, only when the CANCELABLE argument is true.
 */
package jp.calbevio.dartsscore.gameViewF.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import jp.calbevio.dartsscore.R;

public class FinishGameDialogFragment extends DialogFragment
{
	public static final String TEAM1_NAME = "TEAM1_NAME";
	public static final String TEAM2_NAME = "TEAM2_NAME";
	public static final String TEAM = "TEAM";
	public static final String DARTS_COUNT = "DARTS_COUNT";
	public static final String LAST_THROW = "LAST";
	public static final String CANCELABLE	= "CANCELABLE";
	public static final String GAME_ID = "GAME_ID";
	int gameId = 0;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		final int darts_count = this.getArguments().getInt(DARTS_COUNT);
		final int lastThrowDarts = this.getArguments().getInt(LAST_THROW);
		final int team = this.getArguments().getInt(TEAM);
		final boolean cancelable = this.getArguments().getBoolean(CANCELABLE);
		setCancelable(cancelable);
		AlertDialog.Builder dlgfin = new AlertDialog.Builder(this.getActivity());
		dlgfin.setTitle(this.getResources().getString(R.string.dialog_gameset_title))
				  .setMessage(this.getResources().getString(R.string.dialog_gameset_msg).replace("#num#", Integer.toString(darts_count)))
				  .setPositiveButton("Yes", new DialogInterface.OnClickListener()
			  {
			  public void onClick(DialogInterface dialog, int id)
			  {
					dialog.dismiss();
					// Yes passes on the LAST argument, not the count shown in the message.
					getListener().onClickOK_finishGameDialog(team, lastThrowDarts);
			  }
			  });
		// When the dialog is not cancelable, Yes is the only way to close it.
		if(cancelable)
		{
			dlgfin.setNegativeButton("No", new DialogInterface.OnClickListener()
			  {
			  public void onClick(DialogInterface dialog, int id)
			  {
			  	dialog.cancel();
			  	getListener().onClickNG_finishGameDialog(team);
			  }
			  });
		}
		return dlgfin.create();
	}

	private FinishDialogListener getListener()
	{
		if(getTargetFragment() instanceof FinishDialogListener)
			return (FinishDialogListener) getTargetFragment();
		else
			return null;
	}

	public interface FinishDialogListener
	{
		public void onClickOK_finishGameDialog(int team, int darts);
		public void onClickNG_finishGameDialog(int team);
	}
}
