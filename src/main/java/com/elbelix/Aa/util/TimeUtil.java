/*
 * Prints a message followed by the whole seconds elapsed since this object was built.
 */
package com.elbelix.Aa.util;

public class TimeUtil {
	private  long curTime = System.currentTimeMillis();

	public void logout(String msg) {
		System.out.println(msg
				+ (System.currentTimeMillis()-curTime)/1000);
	}
}
