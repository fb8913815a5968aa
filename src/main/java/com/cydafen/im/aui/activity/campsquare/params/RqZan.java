/*
 * Request parameters built on JGetParams for content/piontadd?, naming a post by topic_id and
 * contentid for uid, with RsZan as result class.
 */
package com.cydafen.im.aui.activity.campsquare.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.campsquare.resultes.RsZan;
import com.cydafen.im.framework.http.base.JGetParams;

public class RqZan extends JGetParams {
	public String uid;
	public String topic_id;
	public String contentid;

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsZan.class;
	}

	@Override
	public String getAction() {
		return "content/piontadd?";
	}

}
