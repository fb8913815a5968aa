/*
 * Builds the guide-page views. A lazily created singleton returns a new list of three pages in a
 * fixed order. Each page is inflated from the page_item layout, with one drawable set as its image
 * background. Every call inflates new views, so the returned list is not shared between callers.
 */
package com.cydafen.im.comm.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cydafen.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页工具类
 * 
 */
public class GuidePageUtil {
	private static GuidePageUtil instance;

	public static final boolean isCycle = false;

	private GuidePageUtil() {
	}

	public static GuidePageUtil getInstance() {
		if (instance == null) {
			synchronized (GuidePageUtil.class) {
				if (instance == null) {
					instance = new GuidePageUtil();
				}
			}
		}

		return instance;
	}

	/**
	 * 获取引导页
	 * 
	 * @param context
	 * @return
	 */
	public List<View> getPageList(Context context) {
		List<View> pageList = new ArrayList<View>();
		pageList.add(getPageView(context, R.drawable.ac1));
		pageList.add(getPageView(context, R.drawable.ac2));
		pageList.add(getPageView(context, R.drawable.ac3));
		return pageList;
	}

	/**
	 * 获取引导页一个页
	 * 
	 * @param context
	 * @param imgId
	 * @return
	 */
	private static View getPageView(Context context, int imgId) {
		// Inflating with a null parent leaves the root's layout parameters unapplied until a
		// container adds the page.
		View page = LayoutInflater.from(context).inflate(R.layout.page_item,
				null);
		ImageView imgPage = (ImageView) page.findViewById(R.id.imgPage);
		imgPage.setBackgroundResource(imgId);
		return page;
	}
}
