/*
 * Request parameters built on JGetParams for discuss/discusslist?, naming a post by topic_id and
 * contentid along with uid; result class RsSquareComment, isCacheNewest returns true.
 */
package com.cydafen.im.aui.activity.campsquare.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.campsquare.resultes.RsSquareComment;
import com.cydafen.im.framework.http.base.JGetParams;

public class RqSquareComment extends JGetParams {
	public String uid;
	public String topic_id;
	public String contentid;

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsSquareComment.class;
	}

	@Override
	public boolean isCacheNewest() {
		return true;
	}

	@Override
	public String getAction() {
		return "discuss/discusslist?";
	}

}
