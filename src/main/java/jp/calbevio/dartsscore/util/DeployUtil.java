/*
 * Reads this app's own package metadata through PackageManager: whether it is marked debuggable,
 * and its version name. Both methods swallow NameNotFoundException and fall back to a default,
 * false or an empty string.
 */
package jp.calbevio.dartsscore.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

public class DeployUtil {

	public static boolean isDebuggable(Context context) {
		
		boolean b = false;
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
			// Masks the flags word so only the debuggable bit decides the result.
			if ( (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE) {
				b = true;
			}
		} catch (NameNotFoundException e) {
			// ignore
		}
		return b;
	}

	public static String getVersionName(Context context) {

		String versionName = "";
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (NameNotFoundException e) {
			// ignore
		}
		return versionName;
	}
}
