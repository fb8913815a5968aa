/*
 * GET parameters carrying uid and touid. getAction gives the relative path, which ends in '?', and
 * getResultClass names RsAddFriend as the response type.
 */
package com.cydafen.im.aui.activity.message.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.message.results.RsAddFriend;
import com.cydafen.im.framework.http.base.JGetParams;

/**
 * RqAddFriend
 */
public class RqAddFriend extends JGetParams {
	public String uid;
	public String touid;

	@Override
	public String getAction() {
		return "user/sendfrd?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsAddFriend.class;
	}

	
}
