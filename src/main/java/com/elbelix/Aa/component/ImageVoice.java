/*
 * Shows a voice-message icon that runs a frame animation while playing and a still image when
 * stopped, using the right-side assets when off is 1 and the left-side assets for any other value.
 * setoff() should be called before start() or stop() so the side is correct.
 */
package com.elbelix.Aa.component;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cydafen.im.R;

public class ImageVoice extends ImageView {

	private AnimationDrawable mAnimDrawable;

	private int off;

	public ImageVoice(Context context) {
		super(context);
	}

	public ImageVoice(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public void set_av(boolean b) {
		if (b) {
			start();
		} else {
			stop();
		}
	}

	public void start() {
		if (off == 1) {

			this.setImageResource(R.anim.voice_right_anim);
			mAnimDrawable = (AnimationDrawable) getDrawable();
			mAnimDrawable.start();
		} else {
			this.setImageResource(R.anim.voice_left_anim);
			mAnimDrawable = (AnimationDrawable) getDrawable();
			mAnimDrawable.start();
		}
	}

	public void stop() {
		// Stops only a running animation, then always sets the still image for the current side,
		// so calling stop() before any start() just shows that image.
		if (mAnimDrawable != null && mAnimDrawable.isRunning()) {
			mAnimDrawable.stop();
		}
		if (off == 1) {

			this.setImageResource(R.drawable.im_av_r_bg);
		} else {
			this.setImageResource(R.drawable.im_av_l_bg);
		}
	}

	public void setoff(int position) {

		this.off = position;

	}
}
