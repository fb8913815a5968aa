package com.cydafen.im.aui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Arrow icon: each startAnimation() turns it half a turn, to pointing the other way and back.
 */
public class RotateImageView extends ImageView {

	private static final long DURATION = 200;
	private boolean turned = false;

	public RotateImageView(Context context) {
		super(context);
	}

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RotateImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void startAnimation() {
		turned = !turned;
		animate().rotation(turned ? 180f : 0f).setDuration(DURATION).start();
	}
}
