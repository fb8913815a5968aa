/*
 * GET parameters for "AppnewsConnector/privateblog?", paged by page for a uid, with the reply
 * parsed as SimiCampLifeResult and isCacheNewest returning true.
 */
package com.cydafen.im.aui.activity.camplife.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.results.SimiCampLifeResult;
import com.cydafen.im.framework.http.base.JGetParams;

/**
 * 标签式发布的动态
 * 
 */
public class RqSimiCampLifeDataParams extends JGetParams {
	public String page;
	public String uid;

	@Override
	public String getAction() {
		return "AppnewsConnector/privateblog?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return SimiCampLifeResult.class;
	}

	@Override
	public boolean isCacheNewest() {
		return true;
	}

}
