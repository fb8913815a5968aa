/*
 * Groups a Drawable list, created empty, with a center string and a long Time.
 */
package com.elbelix.Aa.bean;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class PhotoBrowseBean {
	public ArrayList<Drawable> list = new ArrayList<Drawable>();
	public String center;
	public long Time;
}
