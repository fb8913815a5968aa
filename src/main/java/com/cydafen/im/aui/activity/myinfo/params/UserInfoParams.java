/*
 * Request description for one user's profile by uid. Its action is getuserinfo, with no path
 * prefix, its result type is UserInfoResults, and isCacheNewest returns true.
 */
package com.cydafen.im.aui.activity.myinfo.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.myinfo.results.UserInfoResults;
import com.cydafen.im.framework.http.base.JPosstEntityParams;

/***
 * 用户资料查询（单个）
 *
 */
public class UserInfoParams extends JPosstEntityParams {
	public String uid;

	@Override
	public String getAction() {
		return "getuserinfo";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return UserInfoResults.class;
	}

	@Override
	public boolean isCacheNewest() {
		return true;
	}
}
