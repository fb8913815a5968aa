/*
 * A HorizontalScrollView subclass whose computeScroll override only calls the parent's and adds no
 * behaviour.
 */
package com.tencent.view;

import android.content.Context;
import android.widget.HorizontalScrollView;

public class MyHorizontalScollView extends HorizontalScrollView{

	public MyHorizontalScollView(Context context) {
		super(context);
	}
	
	@Override
	public void computeScroll() {
		super.computeScroll();
		
	}

}
