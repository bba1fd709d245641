/*
 * Declares what a host activity gives its fragments: the current SetGames and a way to show
 * dialogs, optionally dismissed on orientation change.
 */
package jp.calbevio.dartsscore.gameViewF;

import android.app.AlertDialog;

import jp.calbevio.dartsscore.gameModel.SetGames;

public interface DartsFragmentActivityInterface {
	SetGames getGame();
	AlertDialog showDialog(AlertDialog.Builder builder);

	AlertDialog showDialog(AlertDialog d);

	AlertDialog showDialog(AlertDialog.Builder builder, boolean dismissWhenOrientationChange);

	AlertDialog showDialog(AlertDialog d,
			boolean dismissWhenOrientationChange);
}
