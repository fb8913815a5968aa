/*
 * Answers a friend request between uid and touid. Because option starts at "0", a request sent
 * without changing it accepts, and only setting "1" rejects. Replies map to RsReceiveFriend.
 */
package com.cydafen.im.aui.activity.message.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.message.results.RsReceiveFriend;
import com.cydafen.im.framework.http.base.JGetParams;

/**
 * RqReceiveFriend
 */
public class RqReceiveFriend extends JGetParams {

	/**
	 * 好友A的用户ID
	 */
	public String uid;

	/**
	 * B的用户ID
	 */
	public String touid;

	/**
	 * 0接受 1拒绝
	 */
	public String option = "0";

	@Override
	public String getAction() {
		return "user/accpfrd?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsReceiveFriend.class;
	}
}
