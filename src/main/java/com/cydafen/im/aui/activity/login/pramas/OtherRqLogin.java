/*
 * Describes the third-party login request: action "user/thlogin?", result type RsLogin (the same
 * as RqLogin), and fields unionid, openstr and channelID, with type starting at "2".
 */
package com.cydafen.im.aui.activity.login.pramas;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.login.results.RsLogin;
import com.cydafen.im.framework.http.base.JGetParams;

/**
 * 第三方登录
 */
public class OtherRqLogin extends JGetParams {

	public String unionid;
	public String openstr;
	public String type = "2";
	public String channelID;

	@Override
	public String getAction() {
		return "user/thlogin?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsLogin.class;
	}

}
