package com.elbelix.Aa.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyUtil {
	/**
	 * Static, so one init() call on any instance sets lowercase, tone-free, v-style output for
	 * every static caller; until then the library's default format applies.
	 */
	private static HanyuPinyinOutputFormat spellFormat = new HanyuPinyinOutputFormat();

	public void init() {
		// 小写，不带音标
		spellFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		spellFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// v使用v表示。
		spellFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	// 判断是否是中文
	public static boolean isChinese(String name) {
		String regEx = "[\\u4e00-\\u9fa5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(name);
		return m.find();
	}

	// 判断以中文开头
	public static boolean isStartChines(String name) {
		String regEx = "[\\u4e00-\\u9fa5]";
		Pattern p = Pattern.compile(regEx);
		// An empty name throws StringIndexOutOfBoundsException here.
		String key_index = name.substring(0, 1);
		Matcher m = p.matcher(key_index);
		return m.find();
	}

	public static String chineneToSpell(String name) throws BadHanyuPinyinOutputFormatCombination {
		return PinyinHelper.toHanyuPinyinString(name, spellFormat, "");
	}

	
	/**
	 * Returns "#" when the first character is not Chinese or the conversion fails, and otherwise
	 * the first pinyin letter: a first character read as zhang gives "z".
	 */
	public static String getInitials(String str) {
		String getInitials = "#";
		if (PinyUtil.isStartChines(str)) {
			String key_index = str.substring(0, 1);
			try {
				getInitials = PinyUtil.chineneToSpell(key_index).substring(0, 1);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
		}
		return getInitials;
	}
}
