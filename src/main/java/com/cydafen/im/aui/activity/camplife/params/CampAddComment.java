/*
 * POST entity parameters for the "discuss/add" action, whose public fields hold the comment text
 * and its ids, with the reply parsed as CommentResult.
 */
package com.cydafen.im.aui.activity.camplife.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.results.CommentResult;
import com.cydafen.im.framework.http.base.JPosstEntityParams;

public class CampAddComment extends JPosstEntityParams {

	public String content;
	public String topic_id;
	public String uid;
	public String touid;
	public String blogid;

	@Override
	public String getAction() {
		return "discuss/add";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return CommentResult.class;
	}

}
