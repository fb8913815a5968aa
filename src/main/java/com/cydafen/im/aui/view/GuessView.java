/*
 * An ImageView that plays the guess_anima animation and, two seconds after start, replaces it with
 * the image ChatUtils.getGuessResource gives for the current type, then calls the supplied
 * listener. The type is read when the delayed step runs, so setGuessType may be called before
 * start or during the two seconds.
 */
package com.cydafen.im.aui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.chat.utils.ChatUtils;

public class GuessView extends ImageView {
    private AnimationDrawable mAnimDrawable;
    private int type;
    private AnimationListener listener;
    /**
     * On any message, shows the result image for the current type.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setImageResource(ChatUtils.getGuessResource(type));
        }
    };
    public GuessView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuessView(Context context) {
        super(context);
    }

    public void setGuessType(int type) {
        this.type = type;
    }

    public void setGuessImage() {
        setImageResource(ChatUtils.getGuessResource(type));
    }



    /**
     * The cast requires guess_anima to be an AnimationDrawable, and listener must be non-null
     * because the delayed task calls it; stop does not remove this posted task, so the result
     * image and callback still follow after a stop.
     */
    public void start(final AnimationListener listener) {
        setImageResource(R.drawable.guess_anima);
        mAnimDrawable = (AnimationDrawable) getDrawable();
        mAnimDrawable.start();
        this.listener = listener;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setImageResource(ChatUtils.getGuessResource(type));
                listener.OnStopAnimation();
            }
        },2000);
    }

    public void stop() {
        if (mAnimDrawable != null && mAnimDrawable.isRunning()){
            mAnimDrawable.stop();
        }
        // Leaves the left-side voice background shown, whether or not an animation was running.
        setImageResource(R.drawable.im_av_l_bg);
    }
    public static final int VOICE_TO = 1;
    public static final int VOICE_FROM = 2;

    public interface AnimationListener{
        void OnStopAnimation();
    }
}
