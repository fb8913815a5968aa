/*
 * Request parameters built on JPosstEntityParams for the discuss/add action with RsSendComment as
 * result class; blogid, content, touid, uid, topic_id and commentAddr all start unset.
 */
package com.cydafen.im.aui.activity.campsquare.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.campsquare.resultes.RsSendComment;
import com.cydafen.im.framework.http.base.JPosstEntityParams;

public class RqSendComment extends JPosstEntityParams {
	public String blogid;

	public String content;
	public String touid;
	public String uid;

	public String topic_id;
	public String commentAddr;
	@Override
	public Class<? extends IResult> getResultClass() {
		return RsSendComment.class;
	}

	@Override
	public String getAction() {
		return "discuss/add";
	}

}
