/*
 * Mutable option holder: ID starts at 0, both URL strings start empty, R null.
 */
package com.elbelix.Aa.bean;

import android.graphics.drawable.Drawable;

/**
 * 发布主題選項的單一項目
 * <br>圖片，介紹，超連接
 * */
public class ReleaseACInfo {
	public int ID = 0;
	public Drawable R;
	public String showImgURL = "";
	public String URL = "";
}
