package com.elbelix.Aa.util;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 引导页: program A's guide pages (com.cydafen.im.comm.utils.GuidePageUtil), called statically as B does.
 */
public class GuidePageUtil {

	public static List<View> getPageList(Context context) {
		return com.cydafen.im.comm.utils.GuidePageUtil.getInstance().getPageList(context);
	}
}
