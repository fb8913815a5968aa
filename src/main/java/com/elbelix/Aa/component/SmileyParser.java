/*
 * init must run before getInstance, which returns null until then. The parser keeps the
 * application context when one exists. addSmileySpans copies the text into a
 * SpannableStringBuilder and lays an ImageSpan over each token whose name resolves to a drawable.
 */
package com.elbelix.Aa.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情解析: turns the emotion tokens that the emotion panel writes ("[e14c]") back into their
 * pictures (drawable "e14c"). Unknown tokens stay as text.
 */
public class SmileyParser {

	/**
	 * Matches "e" plus exactly three lowercase hex digits inside square brackets, and group 1 is
	 * the drawable name. For example, [e14c] gives e14c, while [E14C] and [e14] do not match.
	 */
	private static final Pattern TOKEN = Pattern.compile("\\[(e[0-9a-f]{3})\\]");
	private static SmileyParser instance;
	private Context mContext;

	private SmileyParser(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new SmileyParser(context);
		}
	}

	public static SmileyParser getInstance() {
		return instance;
	}

	public CharSequence addSmileySpans(CharSequence text) {
		if (text == null) {
			// Null input returns an empty string instead of throwing.
			return "";
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = TOKEN.matcher(text);
		while (matcher.find()) {
			int resId = mContext.getResources().getIdentifier(matcher.group(1), "drawable",
					mContext.getPackageName());
			// getIdentifier returns 0 when no drawable has that name, so the token is left as
			// plain text.
			if (resId == 0) {
				continue;
			}
			Drawable drawable = mContext.getResources().getDrawable(resId);
			// The picture is shown at two thirds of its intrinsic size; for example, 48 by 48
			// becomes 32 by 32.
			drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() / 1.5),
					(int) (drawable.getIntrinsicHeight() / 1.5));
			// Exclusive bounds keep text typed next to a token from joining its span.
			builder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
}
