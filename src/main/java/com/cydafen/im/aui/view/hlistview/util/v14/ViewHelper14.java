/*
 * For API 14 and above, the default view helper's hardware-acceleration check and horizontal
 * scroll setter go directly to the wrapped view's own methods.
 */
package com.cydafen.im.aui.view.hlistview.util.v14;

import android.annotation.TargetApi;
import android.view.View;

import com.cydafen.im.aui.view.hlistview.util.ViewHelperFactory;

public class ViewHelper14 extends ViewHelperFactory.ViewHelperDefault {
	public ViewHelper14(final View view) {
		super(view);
	}

	@TargetApi(11)
	@Override
	public boolean isHardwareAccelerated() {
		return view.isHardwareAccelerated();
	}
	
	@TargetApi(14)
	@Override
	public void setScrollX(final int value) {
		view.setScrollX(value);
	}
}
