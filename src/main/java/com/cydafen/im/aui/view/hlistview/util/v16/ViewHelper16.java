/*
 * Adds to the API 14 helper by forwarding postOnAnimation to the view's native API 16 method.
 */
package com.cydafen.im.aui.view.hlistview.util.v16;

import android.annotation.TargetApi;
import android.view.View;

import com.cydafen.im.aui.view.hlistview.util.v14.ViewHelper14;

public class ViewHelper16 extends ViewHelper14 {

	public ViewHelper16(View view) {
		super(view);
	}

	@Override
	@TargetApi(16)
	public void postOnAnimation(Runnable action) {
		view.postOnAnimation(action);
	}

}
