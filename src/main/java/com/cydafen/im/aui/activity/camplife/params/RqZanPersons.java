/*
 * GET parameters for "user/pointcoll?", keyed by topicid, uid and contentid with a pagesize, with
 * the reply parsed as ZanPersionResult and isCacheNewest returning true.
 */
package com.cydafen.im.aui.activity.camplife.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.results.ZanPersionResult;
import com.cydafen.im.framework.http.base.JGetParams;

/**
 * 点赞的人
 */
public class RqZanPersons extends JGetParams {
	public String topicid;
	public String uid;
	public String contentid;
	public String pagesize;

	@Override
	public String getAction() {
		return "user/pointcoll?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return ZanPersionResult.class;
	}

	@Override
	public boolean isCacheNewest() {
		return true;
	}

}
