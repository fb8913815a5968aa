/*
 * Describes the GET request sent to "user/addToBlackList?" with uid, buid and likeState; it shares
 * RsLikeDisLike with RqLikeDisLike and differs from it only in that path.
 */
package com.cydafen.im.aui.activity.find.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.find.results.RsLikeDisLike;
import com.cydafen.im.framework.http.base.JGetParams;

public class RqDisLike extends JGetParams{
	public String uid;
	public String buid;
	public int likeState;
	@Override
	public String getAction() {
		return "user/addToBlackList?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsLikeDisLike.class;
	}

}
