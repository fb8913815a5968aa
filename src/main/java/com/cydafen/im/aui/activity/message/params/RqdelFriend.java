/*
 * Sends uid and frd on a JPosstEntityParams base. Its path has no trailing '?', and the reply type
 * is RsdelFriend.
 */
package com.cydafen.im.aui.activity.message.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.message.results.RsdelFriend;
import com.cydafen.im.framework.http.base.JPosstEntityParams;

/**
 * RqdelFriend
 */
public class RqdelFriend extends JPosstEntityParams {
	public String uid;
	public String frd;

	@Override
	public String getAction() {
		return "frd/delfrd";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsdelFriend.class;
	}

}
