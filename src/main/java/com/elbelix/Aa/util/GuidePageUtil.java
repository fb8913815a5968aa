package com.elbelix.Aa.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydafen.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页: the three full-screen guide pictures, in order.
 */
public class GuidePageUtil {

	private static final int[] PAGES = { R.drawable.ac1, R.drawable.ac2, R.drawable.ac3 };

	public static List<View> getPageList(Context context) {
		List<View> list = new ArrayList<View>();
		for (int res : PAGES) {
			ImageView image = new ImageView(context);
			image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setImageResource(res);
			list.add(image);
		}
		return list;
	}
}
