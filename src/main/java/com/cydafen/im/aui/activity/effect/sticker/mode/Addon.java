package com.cydafen.im.aui.activity.effect.sticker.mode;

/**
 * 贴纸: a sticker bundled with the app, named by its drawable resource.
 */
public class Addon {
	private int id;

	public Addon(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
