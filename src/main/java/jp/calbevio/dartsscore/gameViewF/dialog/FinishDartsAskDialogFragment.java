/*
 * Asks how many darts were used on the finishing turn and reports the choice to the target
 * fragment. It offers only the counts from a minimum passed in the arguments up to three. The
 * dialog cannot be cancelled, so a choice is required.
 */
package jp.calbevio.dartsscore.gameViewF.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import jp.calbevio.dartsscore.R;

public class FinishDartsAskDialogFragment extends DialogFragment
{
	public static final String TEAM1_NAME = "TEAM1_NAME";
	public static final String TEAM2_NAME = "TEAM2_NAME";
	public static final String TEAM = "TEAM";
	public static final String MIN_COUNT = "DARTS_COUNT";
	public static final String GAME_ID = "GAME_ID";
	int gameId = 0;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		final int team = this.getArguments().getInt(TEAM);
		final int min = this.getArguments().getInt(MIN_COUNT);
		AlertDialog.Builder dlg = new AlertDialog.Builder(this.getActivity());
		final String[] itemF = {
				this.getResources().getString(R.string.dialog_ask_out_throws_1)
				,this.getResources().getString(R.string.dialog_ask_out_throws_2)
				,this.getResources().getString(R.string.dialog_ask_out_throws_3)};
		final String[] items;
		// Keeps the itemF entries from index min-1 onward; with min 2 the list holds the second
		// and third entries.
		items = new String[itemF.length - min+1];
		for(int i =0; i < itemF.length + 1 -min; i++)
		{
			items[i] = itemF[i+min -1];
		}
		DialogInterface.OnClickListener howManyDartsDialog = new DialogInterface.OnClickListener()
	   {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				int i = 0;
				// The clicked text is looked up again in the full list so its index gives the dart
				// count: with min 2, choice 0 matches itemF[1] and reports 2 darts.
				for(i =0; i < itemF.length; i++)
				{
					if(itemF[i].equals(items[which]))
					{
						break;
					}
				}
				getListener().onClickOK_finishAskGameDialog(team, i+1);
			}
		};
		
		dlg .setTitle(this.getResources().getString(R.string.dialog_ask_out_throws))
			.setCancelable(false)
			.setItems(items, howManyDartsDialog);
		// The fragment is made non-cancelable as well, since the DialogFragment controls
		// cancelling of the dialog it shows.
		setCancelable(false);
		return dlg.create();
	}

	private FinishDartsAskDialogListener getListener()
	{
		if(getTargetFragment() instanceof FinishDartsAskDialogListener)
			return (FinishDartsAskDialogListener) getTargetFragment();
		else
			return null;
	}

	public interface FinishDartsAskDialogListener
	{
		public void onClickOK_finishAskGameDialog(int team, int darts);
	}
}
