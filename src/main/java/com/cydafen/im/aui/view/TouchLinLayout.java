/*
 * LinearLayout subclass that keeps the Context it was built with in a public field and otherwise
 * adds no behaviour; each of the three standard constructors forwards to LinearLayout.
 */
package com.cydafen.im.aui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TouchLinLayout extends LinearLayout{
	float startX,startY;
	boolean buchuantou = true;
	public Context context;
	public TouchLinLayout(Context context) {
		super(context);
		this.context=context;
	}
	public TouchLinLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	public TouchLinLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
	}
}
