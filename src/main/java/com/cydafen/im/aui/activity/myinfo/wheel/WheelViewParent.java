/*
 * A LinearLayout that adds only an angle field, starting at 10; each of its three constructors
 * passes its arguments straight to the matching LinearLayout constructor.
 */
package com.cydafen.im.aui.activity.myinfo.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class WheelViewParent extends LinearLayout {

	private float angle = 10f;

	public WheelViewParent(Context context) {
		super(context);
	}

	public WheelViewParent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WheelViewParent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
