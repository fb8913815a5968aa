/*
 * Static helpers that start or stop view animations. They cover a resource-defined animation, an
 * endless rotation about the view's centre and a one-second scale-up anchored at the bottom-left
 * corner. A clear helper both stops the animation and hides the view. Each helper attaches its
 * animation directly to the view passed in.
 */
package com.cydafen.im.comm.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import com.cydafen.im.R;

public class AnimUtil {
	
	public static void getDingAnim(Context context,View view){
		// 加载动画
		Animation translateAnimation = AnimationUtils.loadAnimation(context,
				R.anim.ding_anim);
		// 启动动画
		view.startAnimation(translateAnimation);
	}
	
	
	/**
	 * 旋转动画
	 * */
	public static void setRotateAnim(View v){
		/*
         * 这6个参数的意思是：（开始的角度，结束时的角度，伸缩类型x轴，x轴确定点，伸缩类型y轴，y轴的确定点）
         */
        RotateAnimation r_animation=new RotateAnimation (0, 360, Animation.RELATIVE_TO_SELF, 0.5f, 
                        Animation.RELATIVE_TO_SELF, 0.5f);         
        
         // A linear interpolator keeps the spin speed constant, so each 2-second turn joins the
         // next without easing.
         LinearInterpolator lir = new LinearInterpolator();  
         r_animation.setInterpolator(lir);
        
         r_animation.setDuration(2000);//设置动画持续时间 
         // A repeat count of -1 equals Animation.INFINITE, so the rotation runs until
         // clearAnimation is called.
         r_animation.setRepeatCount(-1);//设置重复次数     
         
         v.setAnimation(r_animation); 
         r_animation.start(); 
	}

	/**
	 * 清除动画
	 * */
	public static void clearAnimation(View v){
		// GONE also removes the view from layout, so a caller reusing the view must make it
		// visible again.
		v.clearAnimation();
		v.setVisibility(View.GONE);
	}
	
	
	/**
	 * 放大扩散动画
	 * */
	public static void setScaleAnim(View v){
        // Pivot x 0 and pivot y 1.0, relative to the view itself, fix the bottom-left corner, so
        // the view grows to 1.5 times its size up and to the right.
        ScaleAnimation s_animation=new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, 
        		ScaleAnimation.RELATIVE_TO_SELF, 0f, 
        		  ScaleAnimation.RELATIVE_TO_SELF, 1.0f);//创建一个放大或缩小的动画，这8个参数的意思是：（x轴初始值，x轴结束值，y轴初始值，y轴结束值，伸缩类型，x的确定点，伸缩类型，y的确定点)  
         s_animation.setDuration(1000);//设置动画持续时间  
         // With fillAfter false, the view returns to its original size once the one-second run
         // ends.
         s_animation.setFillAfter(false);  
         v.setAnimation(s_animation);  
         s_animation.start();  
	}
}
