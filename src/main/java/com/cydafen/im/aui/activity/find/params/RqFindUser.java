/*
 * Describes a POST-entity request to "ams/getOnlineUser" whose result type is RsFinsdUser; sex
 * starts at 0 unless the caller sets it.
 */
package com.cydafen.im.aui.activity.find.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.find.results.RsFinsdUser;
import com.cydafen.im.framework.http.base.JPosstEntityParams;

public class RqFindUser extends JPosstEntityParams{
	public int sex = 0;
	public String uid;

	/**
	 * Returns true, as RqOtherUserSchool and RqRedPacket also do; the other requests here keep the
	 * inherited value.
	 */
	@Override
	public boolean isCacheNewest() {
		return true;
	}

	@Override
	public String getAction() {
		return "ams/getOnlineUser";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsFinsdUser.class;
	}
}
