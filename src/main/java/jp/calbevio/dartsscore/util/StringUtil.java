/*
 * Formats text for display: truncation with optional trailing dots, stats values with two
 * decimals, and right-aligned integers.
 */
package jp.calbevio.dartsscore.util;

public class StringUtil {

	public static final String substring(String s,int limit) {
		return substring(s,limit,true);
		
	}
	public static final String substring(String s,int limit,boolean addPeriods) {
		
		if (s.length() > limit) {
			String newString = s.substring(0,limit);
			if (addPeriods) {
				newString = new StringBuilder(newString).append("...").toString();
			}
			return newString;
		}
		else {
			return s;
		}
	}

	public static final String getStatsString(float value) {
		
		String str = Float.toString(value);
		int indx = str.indexOf(".");
		if (indx != -1) {
			// Keeps exactly two digits after the point, so "1.5" becomes "1.50" and "2.345" is cut
			// to "2.34" with no rounding.
			if (str.length() < (indx + 2 + 1)) {
				str = new StringBuilder(str).append("0").toString();
			}
			else {
				str = str.substring(0,indx + 2 + 1);
			}
		}
		return str;
		
	}
	public static final String getPaddingString(int input,int keta) {
		// Pads with leading spaces to keta characters, so input 7 with keta 3 gives "  7".
		return String.format("%1$" + keta + "d",input);
	}

}
