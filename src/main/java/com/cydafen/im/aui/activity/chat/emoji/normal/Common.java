package com.cydafen.im.aui.activity.chat.emoji.normal;

import com.cydafen.im.R;

/**
 * Image emotions of the chat panel. The order pairs by index with the texts of
 * R.array.emotion_decode_texts.
 */
public class Common {

	public static final int[] EMOTION_ICON_IDS = new int[] {
			R.drawable.emotion_01, R.drawable.emotion_02, R.drawable.emotion_03, R.drawable.emotion_04, R.drawable.emotion_05, R.drawable.emotion_06,
			R.drawable.emotion_07, R.drawable.emotion_08, R.drawable.emotion_09, R.drawable.emotion_10, R.drawable.emotion_11, R.drawable.emotion_12,
			R.drawable.emotion_13, R.drawable.emotion_14, R.drawable.emotion_15, R.drawable.emotion_16, R.drawable.emotion_17, R.drawable.emotion_18,
			R.drawable.emotion_19, R.drawable.emotion_20, R.drawable.emotion_21, R.drawable.emotion_22, R.drawable.emotion_23, R.drawable.emotion_24 };

	/** The panel shows the same icons that the parser puts into the text. */
	public static final int[] EMOTION_ICON_DRAWABLE_IDS = EMOTION_ICON_IDS;
}
