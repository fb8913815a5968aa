/*
 * Picks a view helper by the running API level, so HListView reaches scrolling and frame posting
 * through one type at any level.
 */
package com.cydafen.im.aui.view.hlistview.util;

import android.os.Build;
import android.view.View;

import com.cydafen.im.aui.view.hlistview.util.v14.ViewHelper14;
import com.cydafen.im.aui.view.hlistview.util.v16.ViewHelper16;

/**
 * Gives the view helper that suits the running API level.
 */
public class ViewHelperFactory {

	public static ViewHelperDefault create(View view) {
		// Checked from the highest level down, so a level-16 device gets ViewHelper16 rather than
		// ViewHelper14.
		if (Build.VERSION.SDK_INT >= 16) {
			return new ViewHelper16(view);
		} else if (Build.VERSION.SDK_INT >= 14) {
			return new ViewHelper14(view);
		}
		return new ViewHelperDefault(view);
	}

	/** What works on every API level. */
	public static class ViewHelperDefault {
		protected View view;

		public ViewHelperDefault(View view) {
			this.view = view;
		}

		public boolean isHardwareAccelerated() {
			return false;
		}

		public void setScrollX(int value) {
			view.scrollTo(value, view.getScrollY());
		}

		public void postOnAnimation(Runnable action) {
			view.post(action);
		}
	}
}
