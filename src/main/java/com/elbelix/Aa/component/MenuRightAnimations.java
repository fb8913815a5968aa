/*
 * initOffset sets shared static offsets from the screen density, and offsetOf combines them with
 * each child's RelativeLayout margins to get its fly distance. startAnimationsIn makes every child
 * visible and clickable, then plays a translate from that offset to the child's place, with an
 * overshoot and a fade-in. startAnimationsOut disables clicks at once and plays the reverse,
 * hiding each child only when its own animation ends. The children are staggered across 100 ms, in
 * order going in and in reverse order going out.
 */
package com.elbelix.Aa.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

/**
 * 右下角弹出菜单动画: the composer buttons fly out of the show/hide button in the corner and back.
 * Shown buttons are visible and clickable; hidden ones are gone.
 */
public class MenuRightAnimations {

	/** 按钮飞出的距离(px) */
	private static int xOffset = 15;
	/**
	 * These defaults apply until initOffset replaces them with density-scaled values.
	 */
	private static int yOffset = -13;

	public static void initOffset(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// For example, at density 3.0 xOffset becomes 32 and yOffset becomes -26, since 32.001 and
		// 26.001 are truncated.
		xOffset = (int) (10.667 * density);
		yOffset = -(int) (8.667 * density);
	}

	public static Animation getRotateAnimation(float fromDegrees, float toDegrees, int durationMillis) {
		// The pivot is the view's centre, and setFillAfter keeps the final angle once the
		// animation ends.
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(durationMillis);
		rotate.setFillAfter(true);
		return rotate;
	}

	public static void startAnimationsIn(ViewGroup viewgroup, int durationMillis) {
		for (int i = 0; i < viewgroup.getChildCount(); i++) {
			View child = viewgroup.getChildAt(i);
			child.setVisibility(View.VISIBLE);
			child.setFocusable(true);
			child.setClickable(true);
			int[] delta = offsetOf(child);
			// AnimationSet(false) lets the translate keep its own overshoot interpolator, while
			// the set's duration still applies to both parts.
			AnimationSet set = new AnimationSet(false);
			// The arguments are fromX, toX, fromY and toY, so the child starts shifted by delta
			// and ends where it is laid out.
			Animation move = new TranslateAnimation(delta[0], 0, delta[1], 0);
			move.setInterpolator(new OvershootInterpolator(2f));
			set.addAnimation(move);
			set.addAnimation(new AlphaAnimation(0f, 1f));
			set.setDuration(durationMillis);
			// The delay is i*100/childCount ms in integer division; with 4 children that gives 0,
			// 25, 50 and 75 ms.
			set.setStartOffset((i * 100) / viewgroup.getChildCount());
			child.startAnimation(set);
		}
	}

	public static void startAnimationsOut(ViewGroup viewgroup, int durationMillis) {
		for (int i = 0; i < viewgroup.getChildCount(); i++) {
			final View child = viewgroup.getChildAt(i);
			int[] delta = offsetOf(child);
			// Passing true shares one interpolator across both parts, so there is no overshoot on
			// the way out.
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(new TranslateAnimation(0, delta[0], 0, delta[1]));
			set.addAnimation(new AlphaAnimation(1f, 0f));
			set.setDuration(durationMillis);
			// Reversed stagger: with 4 children, child 3 starts at 0 ms and child 0 at 75 ms.
			set.setStartOffset(((viewgroup.getChildCount() - 1 - i) * 100) / viewgroup.getChildCount());
			set.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The child becomes GONE only after its motion ends, so it stays visible while
					// it flies back.
					child.setVisibility(View.GONE);
				}
			});
			// Clicks are turned off before the animation starts, so a fading button cannot be
			// tapped.
			child.setFocusable(false);
			child.setClickable(false);
			child.startAnimation(set);
		}
	}

	/** How far a button sits from the corner it flies out of (its right and bottom margins). */
	private static int[] offsetOf(View child) {
		// Children without RelativeLayout params fly the bare offsets.
		int dx = xOffset;
		int dy = yOffset;
		if (child.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) child.getLayoutParams();
			// For example, with xOffset 32, yOffset -26 and margins right 100 and bottom 40, dx =
			// 68 and dy = 14.
			dx = lp.rightMargin - xOffset;
			dy = lp.bottomMargin + yOffset;
		}
		return new int[] { dx, dy };
	}
}
