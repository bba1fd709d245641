/*
 * Wraps android.util.Log so callers can log by message resource ID or by concatenated strings,
 * tagging each entry with the calling class and method. Debug-level output is written only while
 * Main.isDebugMode is set, while error-level output is written every time. Message lookup and tag
 * building fall back to fixed text when Main.mainApp is null or the stack is too short.
 */
package jp.calbevio.dartsscore.util;

import android.util.Log;

import jp.calbevio.dartsscore.Main;

public class LogUtil {

	public static final void d(String tag,String s) {
		if (Main.isDebugMode) {
			Log.d(tag,s);
		}
	}
	
	public static final void d(String... msg) {
		if (Main.isDebugMode) {
			String tag = getTag();
			StringBuffer buf = new StringBuffer();
			for(String m: msg) {
				buf.append(m);
			}
			Log.d(tag,buf.toString());
		}
	}

	public static final void d(int msgID,int param) {
		if (Main.isDebugMode) {
			String msg = getMsg(msgID);
			String tag = getTag();
			StringBuffer str = new StringBuffer(msg);
			// The number follows the message text with no separator, so message "count=" and 3
			// give "count=3".
			str.append(param);
		    Log.d(tag,str.toString());
		}
	}

	public static final void d(int msgID) {
		if (Main.isDebugMode) {
			String msg = getMsg(msgID);
			String tag = getTag();
		    Log.d(tag,msg);
		}

	}

	public static final void e(int msgID) {
		String msg = getMsg(msgID);
		String tag = getTag();
	    Log.e(tag,msg);
	}
	
	public static final void e(String... msg) {

		String tag = getTag();
		StringBuffer txt = new StringBuffer();
		for(String m: msg) {
			txt.append(m);
		}
	    Log.e(tag,txt.toString());
	}

	final static String getMsg(int msgID) {
		
		String msg = "NO MSG";
		if (Main.mainApp != null) {
			msg = Main.mainApp.getResources().getString(msgID);
		}
		return msg;
		
	}
	
	final static String getTag() {
		
		String tag = "NO TAG";
    	// Index 2 names the right frame only when a public logging method calls getTag directly.
    	StackTraceElement[] stes = new Exception().getStackTrace();
    	// StackTraceElement[0] is getTag
    	// StackTraceElement[1] is public method 
    	// So, StackTraceElement[2] shows caller class.
    	if (stes != null && stes.length >= 3) {
    		StackTraceElement ste = stes[2];
    		StringBuffer buf = new StringBuffer(ste.getClassName());
    		buf.append("-").append(ste.getMethodName());
    		tag = buf.toString();
    	}
    	else {
    		if (Main.mainApp != null) {
				tag = Main.mainApp.getApplicationContext().getPackageName();
			}
    	}
	    return tag;
	}
}
