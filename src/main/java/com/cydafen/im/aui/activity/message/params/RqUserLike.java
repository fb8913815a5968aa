/*
 * Request with uid, touid and sinceuid, where sinceuid is "1" unless the caller sets it. Like
 * RqMyFriends, it returns true from isCacheNewest, and replies map to RsUserLike.
 */
package com.cydafen.im.aui.activity.message.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.message.results.RsUserLike;
import com.cydafen.im.framework.http.base.JGetParams;

/**
 * RqUserLike
 */
public class RqUserLike extends JGetParams {
	public String uid;
	public String touid;
	public String sinceuid = "1";


	@Override
	public boolean isCacheNewest() {
		// 是否在没网能够获取到缓存的数据
		return true;
	}

	@Override
	public String getAction() {
		return "space/getulist?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsUserLike.class;
	}
}
