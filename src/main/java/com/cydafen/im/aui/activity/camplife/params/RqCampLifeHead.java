/*
 * GET parameters for "space_controller/get_bg?", with the reply parsed as RsCampLifeHead and
 * isCacheNewest returning true.
 */
package com.cydafen.im.aui.activity.camplife.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.results.RsCampLifeHead;
import com.cydafen.im.framework.http.base.JGetParams;

/**
 * 请求校园生活头部背景
 * 
 */
public class RqCampLifeHead extends JGetParams {
	public String uid;
	/**
	 * Defaults to "1" unless the caller sets another type.
	 */
	public String type = "1";

	@Override
	public String getAction() {
		return "space_controller/get_bg?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsCampLifeHead.class;
	}

	@Override
	public boolean isCacheNewest() {
		return true;
	}
}
