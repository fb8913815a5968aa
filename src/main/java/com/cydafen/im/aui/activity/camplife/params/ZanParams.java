/*
 * GET parameters for "content/piontadd?", identifying a post by contentid, uid and topic_id, with
 * the reply parsed as ZanResult.
 */
package com.cydafen.im.aui.activity.camplife.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.results.ZanResult;
import com.cydafen.im.framework.http.base.JGetParams;

public class ZanParams extends JGetParams {
	public String contentid;
	public String uid;
	public String topic_id;

	@Override
	public String getAction() {
		return "content/piontadd?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return ZanResult.class;
	}
}
