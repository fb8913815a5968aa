/*
 * Requests the friend list for uid, with RsMyFriends as the reply type. It is one of the requests
 * that override isCacheNewest to return true.
 */
package com.cydafen.im.aui.activity.message.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.message.results.RsMyFriends;
import com.cydafen.im.framework.http.base.JGetParams;

/**
 * RqMyFriends
 */
public class RqMyFriends extends JGetParams {
	public String uid;

	@Override
	public boolean isCacheNewest() {
		// 是否在没网能够获取到缓存的数据
		return true;
	}

	@Override
	public String getAction() {
		return "frd/myfrdlist?";
	}


	@Override
	public Class<? extends IResult> getResultClass() {
		return RsMyFriends.class;
	}
}
