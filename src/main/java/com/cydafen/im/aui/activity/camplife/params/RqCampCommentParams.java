/*
 * GET parameters for "discuss/discusslist?" identifying a post by contentid, uid and topic_id,
 * with the reply parsed as CampCommentDataResult.
 */
package com.cydafen.im.aui.activity.camplife.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.results.CampCommentDataResult;
import com.cydafen.im.framework.http.base.JGetParams;

/**
 * 请求校园动态的评论
 * 
 */
public class RqCampCommentParams extends JGetParams {
	public String contentid;
	public String uid;
	public String topic_id;

	@Override
	public String getAction() {
		return "discuss/discusslist?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return CampCommentDataResult.class;
	}

}
