/*
 * Subclass of CustomListView that adds nothing; it forwards the three standard view constructors
 * so it can be built from code or inflated from layouts.
 */
package com.elbelix.Aa.component;

import android.content.Context;
import android.util.AttributeSet;

public class CustomListViewMeet extends CustomListView{

	public CustomListViewMeet(Context context) {
		super(context);
	}

	public CustomListViewMeet(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListViewMeet(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
