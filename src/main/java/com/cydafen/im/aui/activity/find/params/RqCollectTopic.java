/*
 * Describes the GET request for the topic list, pairing the action path "topic/getlist?" and a uid
 * field with RsCollectTopic as its result type.
 */
package com.cydafen.im.aui.activity.find.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.find.results.RsCollectTopic;
import com.cydafen.im.framework.http.base.JGetParams;

public class RqCollectTopic extends JGetParams {
	public String uid;

	@Override
	public String getAction() {
		return "topic/getlist?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsCollectTopic.class;
	}
}
