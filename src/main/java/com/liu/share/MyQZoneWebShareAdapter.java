/*
 * Shows the ShareSDK QZone web share page as a title-less dialog with its own title text.
 */
package com.liu.share;

import android.view.Window;

import cn.sharesdk.tencent.qzone.QZoneWebShareAdapter;

import com.cydafen.im.R;

public class MyQZoneWebShareAdapter extends QZoneWebShareAdapter
{
	@Override
	public void onCreate()
	{
		// Theme and window feature are applied before super.onCreate, since requestWindowFeature
		// must precede content being set; the title is set after, once the title layout exists.
		getActivity().setTheme(android.R.style.Theme_Dialog);
		getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate();
		getTitleLayout().getTvTitle().setText(R.string.qzone_customer_share_style);
	}
}
