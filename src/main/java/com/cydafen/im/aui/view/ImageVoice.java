/*
 * A voice-message icon that plays or stops a wave animation, choosing the right-hand or left-hand
 * drawables from the off field. Only VOICE_TO selects the right side; VOICE_FROM, the default 0
 * and any other value select the left. setoff should come before start or stop, since both read
 * the side.
 */
package com.cydafen.im.aui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cydafen.im.R;

public class ImageVoice extends ImageView {
    private AnimationDrawable mAnimDrawable;
    private int off;
    public ImageVoice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
     public ImageVoice(Context context) {
        super(context);
    }

    /**
     * Passing true starts the animation and false stops it.
     */
    public void set_av(boolean _isAnim) {
        if(_isAnim)
        {
            this.start();
        }
        else
        {
            this.stop();
        }
    }

    /**
     * Each call replaces the drawable, so a running animation restarts from its first frame on the
     * chosen side.
     */
    public void start() {
        if(off == VOICE_TO)
        {
            this.setImageResource(R.drawable.voice_right_anim);
            mAnimDrawable = (AnimationDrawable) getDrawable();
            mAnimDrawable.start();
        }
        else
        {
            this.setImageResource(R.drawable.voice_left_anim);
            mAnimDrawable = (AnimationDrawable) getDrawable();
            mAnimDrawable.start();
        }
    }

    /**
     * Stops only an animation that is still running, then shows the static background for the same
     * side.
     */
    public void stop() {
        if (mAnimDrawable != null && mAnimDrawable.isRunning()){
            mAnimDrawable.stop();
        }
        if(off == VOICE_TO)
            this.setImageResource(R.drawable.im_av_r_bg);
        else
            this.setImageResource(R.drawable.im_av_l_bg);
    }

    public void setoff(int _off) {
        off = _off;
    }


    public static final int VOICE_TO = 1;
    public static final int VOICE_FROM = 2;
}
