/*
 * Describes the account-and-password login, posted as an entity to "user/login" with uname, pwd,
 * channelID and client fixed at "2". The reply becomes RsLogin, whose UserData
 * LoginUtils.saveUserinfo stores.
 */
package com.cydafen.im.aui.activity.login.pramas;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.login.results.RsLogin;
import com.cydafen.im.framework.http.base.JPosstEntityParams;

/**
 * 登录请求参数
 */
public class RqLogin extends JPosstEntityParams {

	public String uname;
	public String pwd;
	public String client = "2";
	public String channelID;

	@Override
	public String getAction() {
		return "user/login";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsLogin.class;
	}

	@Override
	public boolean isCacheNewest() {
		return true;
	}
}
