/*
 * GET parameters for "ams/mySchool?", paged by sinceuid and pagesize, with the reply parsed as
 * CampLifeResult and isCacheNewest returning true.
 */
package com.cydafen.im.aui.activity.camplife.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.results.CampLifeResult;
import com.cydafen.im.framework.http.base.JGetParams;

/**
 * 请求校园生活动态列表
 * 
 */
public class RqCampLifeDataParams extends JGetParams {
	public String uid;
	public String sinceuid;
	public String pagesize;

	@Override
	public String getAction() {
		return "ams/mySchool?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return CampLifeResult.class;
	}

	@Override
	public boolean isCacheNewest() {
		return true;
	}
}
