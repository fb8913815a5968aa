/*
 * Animation helpers: one plays the ding_anim resource once on a view, one spins a view endlessly
 * about its own center, and one stops a view's animation and hides the view.
 */
package com.elbelix.Aa.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;

import com.cydafen.im.R;

public class AnimUtil {
	
	/**
	 * 获取振动动画
	 */
	public static void getDingAnim(Context context, View view){
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.ding_anim);
		view.startAnimation(anim);
	}
	
	/**
	 * 设置旋转动画
	 * @param view
	 */
	public static void setRotateAnim(View view){
	    //参数1：开始旋转的角度,参数2：结束时候的角度,参数3:x轴旋转中心的类型,参数4:x轴旋转中心的值,参数5:y轴旋转中心的类型,参数6:y轴旋转中心的值
	    RotateAnimation rotateAnim = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
	    // One full 360° turn takes 2000 ms; with INFINITE repeat it keeps spinning until
	    // clearAnimation is called.
	    rotateAnim.setDuration(2000);//设置动画时间
	    rotateAnim.setRepeatCount(Animation.INFINITE);//设置循环播放
	    view.setAnimation(rotateAnim);
	    rotateAnim.start();
	}
	
	/**
	 * 清除所有动画
	 * @param view
	 */
	public static void clearAnimation(View view){
		view.clearAnimation();
		// GONE also takes the view out of layout, not just out of sight, so the space it used is
		// freed.
		view.setVisibility(View.GONE);
	}
}
