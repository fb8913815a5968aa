/*
 * Turns emotion text codes in chat text into inline images. The constructor reads the emotion text
 * array, pairs each text by index with Common.EMOTION_ICON_IDS in a lookup map, and compiles one
 * regex matching any of the texts literally. parserEmotionText then covers each match with an
 * ImageSpan for the mapped drawable. init must run before getInstance, which returns null until
 * then, and each later init replaces the shared instance.
 */
package com.cydafen.im.aui.activity.chat.emoji.parser;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.chat.emoji.normal.Common;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情解析
 */
public class EmotionParser {
	/**
	 * Texts are paired with icons purely by position, so this array's order must follow
	 * Common.EMOTION_ICON_IDS.
	 */
	public static final int EMOTION_TEXTS = R.array.emotion_decode_texts;

	/** 上下文 **/
	private final Context mContext;
	private static EmotionParser emotionParser;

	private final String[] emotionTexts;

	/**
	 * 表情对应png缓存
	 */
	private final HashMap<String, Integer> mEmotionToRes;

	/**
	 * 表情解析正则
	 */
	private final Pattern mPattern;

	public static EmotionParser getInstance() {
		return emotionParser;
	}

	public static void init(Context context) {
		emotionParser = new EmotionParser(context);
	}

	private EmotionParser(Context context) {
		mContext = context;
		emotionTexts = mContext.getResources().getStringArray(EMOTION_TEXTS);
		mEmotionToRes = buildEmotionToRes();
		mPattern = buildPattern();
	}

	/**
	 * 构建表情资源列表
	 */
	private HashMap<String, Integer> buildEmotionToRes() {
		// The index pairing below needs equal lengths; a mismatch stops construction with an
		// IllegalStateException.
		if (Common.EMOTION_ICON_IDS.length != emotionTexts.length) {
			throw new IllegalStateException(
					"emotion resource ID/text mismatch");
		}
		HashMap<String, Integer> emotionToRes = new HashMap<String, Integer>(
				emotionTexts.length);
		for (int i = 0; i < emotionTexts.length; i++) {
			emotionToRes.put(emotionTexts[i], Common.EMOTION_ICON_IDS[i]);
		}
		return emotionToRes;
	}

	/**
	 * 构建表情解析正则
	 */
	private Pattern buildPattern() {
		StringBuilder patternString = new StringBuilder(emotionTexts.length * 3);
		patternString.append('(');
		// Each text is quoted so symbols such as brackets match literally, and at any position the
		// alternatives are tried in array order, so a text that is a prefix of a later one wins.
		for (String emotionText : emotionTexts) {
			patternString.append(Pattern.quote(emotionText));
			patternString.append('|');
		}
		patternString.replace(patternString.length() - 1,
				patternString.length(), ")");
		return Pattern.compile(patternString.toString());
	}

	/**
	 * 解析文本中的表情
	 */
	public CharSequence parserEmotionText(CharSequence msg) {
		if (msg == null) {
			return null;
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder(msg);
		Matcher matcher = mPattern.matcher(msg);
		while (matcher.find()) {
			int resId = mEmotionToRes.get(matcher.group());
			// EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge outside the image.
			ssb.setSpan(new ImageSpan(mContext, resId), matcher.start(),
					matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ssb;

	}
}
