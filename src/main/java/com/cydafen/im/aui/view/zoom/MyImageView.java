package com.cydafen.im.aui.view.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Picture of the zoom gallery: shown whole and centred in its cell.
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
