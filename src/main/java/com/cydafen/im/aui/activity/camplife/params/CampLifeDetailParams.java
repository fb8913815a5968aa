/*
 * GET parameters for "AppnewsConnector/Essay_content?" keyed by contentid, with the reply parsed
 * as BlodDetailResult and isCacheNewest returning true.
 */
package com.cydafen.im.aui.activity.camplife.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.results.BlodDetailResult;
import com.cydafen.im.framework.http.base.JGetParams;

public class CampLifeDetailParams extends JGetParams {
	public String contentid;

	@Override
	public String getAction() {
		return "AppnewsConnector/Essay_content?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return BlodDetailResult.class;
	}

	@Override
	public boolean isCacheNewest() {
		return true;
	}
}
