package com.elbelix.Aa.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 全局字体: applies the app font (assets/fonts/app.ttf when present) to every TextView under a view.
 * Without the font file the texts keep the system font.
 */
public class FontUtils {

	private static final String FONT_PATH = "fonts/app.ttf";
	private static Typeface typeface;
	private static boolean loaded;

	private static Typeface getTypeface(Context context) {
		if (!loaded) {
			loaded = true;
			try {
				typeface = Typeface.createFromAsset(context.getAssets(), FONT_PATH);
			} catch (Exception e) {
				typeface = null;
			}
		}
		return typeface;
	}

	public static void changeFonts(View root, Context context) {
		Typeface tf = getTypeface(context);
		if (tf == null || root == null) {
			return;
		}
		apply(root, tf);
	}

	private static void apply(View view, Typeface tf) {
		if (view instanceof TextView) {
			((TextView) view).setTypeface(tf);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				apply(group.getChildAt(i), tf);
			}
		}
	}
}
