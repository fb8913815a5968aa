/*
 * Request description for a password change: uid and newpass are its values and
 * user/updatepassword is its action. It shares the UapdateInfoResults result type with
 * UpdateInfoParams.
 */
package com.cydafen.im.aui.activity.myinfo.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.myinfo.results.UapdateInfoResults;
import com.cydafen.im.framework.http.base.JPosstEntityParams;

/**
 * 修改密码
 *
 */
public class ChangePwdParams extends JPosstEntityParams {
	public String uid;
	public String newpass;

	@Override
	public String getAction() {
		return "user/updatepassword";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return UapdateInfoResults.class;
	}
}
