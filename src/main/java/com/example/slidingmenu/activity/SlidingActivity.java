/*
 * Shows a page fragment across the full screen, with a menu fragment in a hidden frame stacked
 * above it that showRight toggles. The back key first closes an open menu. Otherwise it goes to
 * every registered MyOnTouchListener and is consumed, and it reaches the default handling only
 * when no listener is registered. The static instance points to the live activity and is cleared
 * on its destroy.
 */
package com.example.slidingmenu.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.slidingmenu.fragment.RightFragment;
import com.example.slidingmenu.fragment.ViewPageFragment;

import java.util.ArrayList;

/**
 * 侧滑菜单的宿主：中间是ViewPageFragment，右侧菜单是RightFragment。
 * showRight打开/关闭右侧菜单；返回键在菜单关闭时交给注册的MyOnTouchListener处理（弹出退出确认）
 */
public class SlidingActivity extends FragmentActivity {
	public static SlidingActivity instance;
	private FrameLayout centerFrame;
	private FrameLayout rightFrame;
	private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>();

	public interface MyOnTouchListener {
		public boolean onTouch(KeyEvent ev);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		FrameLayout root = new FrameLayout(this);
		rightFrame = new FrameLayout(this);
		// Generated ids give the fragment transaction containers without a layout file. rightFrame
		// is added after centerFrame, so it draws on top.
		rightFrame.setId(View.generateViewId());
		rightFrame.setVisibility(View.GONE);
		centerFrame = new FrameLayout(this);
		centerFrame.setId(View.generateViewId());
		root.addView(centerFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(rightFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(root);
		getSupportFragmentManager().beginTransaction().replace(centerFrame.getId(), new ViewPageFragment())
				.replace(rightFrame.getId(), new RightFragment()).commit();
	}

	public void registerMyOnTouchListener(MyOnTouchListener listener) {
		// Duplicate registrations are ignored, so one listener is not called twice per back press.
		if (!onTouchListeners.contains(listener)) {
			onTouchListeners.add(listener);
		}
	}

	public void showRight() {
		rightFrame.setVisibility(rightFrame.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (rightFrame.getVisibility() == View.VISIBLE) {
				rightFrame.setVisibility(View.GONE);
				return true;
			}
			if (!onTouchListeners.isEmpty()) {
				for (MyOnTouchListener listener : onTouchListeners) {
					// Return values are ignored; the key counts as handled whenever any listener
					// exists.
					listener.onTouch(event);
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the activity the field still points to clears it, so destroying an older instance
		// doesn't erase a newer one.
		if (instance == this) {
			instance = null;
		}
	}
}
