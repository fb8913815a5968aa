/*
 * Returns the message for a status code from the RecodeProperties asset, or null.
 */
package com.elbelix.Aa.zone.util;

public class Recodes {
	
	
	public static String getRecode(String recode) {
		String s = GetAssetsValueUtil.getAssetsValue("RecodeProperties", recode);
		return s ;
	}

}
