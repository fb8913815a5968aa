package com.cydafen.im.aui.activity.message.utils;

import com.cydafen.im.aui.activity.message.model.FriendUser;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.Comparator;

/**
 * Orders friends by the pinyin of their names (A to Z); names that do not start with a letter or
 * a Chinese character come last.
 */
public class PinyinComparator implements Comparator<FriendUser> {

	@Override
	public int compare(FriendUser o1, FriendUser o2) {
		String s1 = toPinyin(o1.toName);
		String s2 = toPinyin(o2.toName);
		boolean letter1 = s1.length() > 0 && s1.charAt(0) >= 'A' && s1.charAt(0) <= 'Z';
		boolean letter2 = s2.length() > 0 && s2.charAt(0) >= 'A' && s2.charAt(0) <= 'Z';
		if (letter1 != letter2) {
			return letter1 ? -1 : 1;
		}
		return s1.compareTo(s2);
	}

	/** The name with each Chinese character replaced by its pinyin, in upper case. */
	private static String toPinyin(String name) {
		if (name == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : name.toCharArray()) {
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
			if (pinyin != null && pinyin.length > 0) {
				sb.append(pinyin[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString().toUpperCase();
	}
}
