/*
 * Looks up a string resource through the Main.mainApp instance and throws its text as an unchecked
 * Error.
 */
package jp.calbevio.dartsscore.util;

import jp.calbevio.dartsscore.Main;

public class ErrorUtil {

	public static void throwError(int msgID) throws Error {

		String message = Main.mainApp.getResources().getString(msgID);
		throw new Error(message);
	}
}
