/*
 * Request parameters built on JGetParams for attention/add? carrying uid, tuid and topic_id, with
 * RsCampSquareCollect as result class and no isCacheNewest override.
 */
package com.cydafen.im.aui.activity.campsquare.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.campsquare.resultes.RsCampSquareCollect;
import com.cydafen.im.framework.http.base.JGetParams;

public class RqCampSquareCollect extends JGetParams {
	public String uid;
	public String tuid;
	public String topic_id;

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsCampSquareCollect.class;
	}

	@Override
	public String getAction() {
		return "attention/add?";
	}

}
