package com.elbelix.Aa.util;

/**
 * @discription 判断字符串是否为空
 */
public class CheckString {

	/**
	 * null or a string of only spaces gives true. A "\r\n" reached before any other character also
	 * gives true.
	 */
	public static boolean checkNull(String str){
		boolean bool = false;
		if (str == null || str.length() == 0) {
			return true;//为null 也属于空字符串
		} else {
			for (int i = 0; i < str.length(); i++) {
				if (str.charAt(i) == ' ') {//判断空格字符串
					bool = true;
				} else if (str.charAt(i) == '\r') {//判断回车键
					if ((i + 1) < str.length()) {
						if (str.charAt(i + 1) == '\n') {
							return true;
						}
					}
				} else {
					return false;
				}
			}
		}

		return bool;
	}

}
