/*
 * Email syntax check: it trims the input, then requires local@domain ending in a dot and two or
 * more letters; null fails.
 */
package com.tencent.view.util;

import java.util.regex.Pattern;

/**
 * 邮箱格式校验
 */
public class CheckEmail {
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	public static boolean checkEmai(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}
}
