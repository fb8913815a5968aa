package com.cydafen.im.aui.activity.chat.emoji.custom;

import java.io.Serializable;

/**
 * One emoji character, kept as the text that shows it. Code points above 0xFFFF become a
 * surrogate pair.
 */
public class Emojicon implements Serializable {

	private static final long serialVersionUID = 1L;

	private String emoji;

	private Emojicon(String emoji) {
		this.emoji = emoji;
	}

	public static Emojicon fromCodePoint(int codePoint) {
		return new Emojicon(new String(Character.toChars(codePoint)));
	}

	public static Emojicon fromChar(char ch) {
		return new Emojicon(Character.toString(ch));
	}
}
