/*
 * Request parameters for the "user/register" action. Public fields carry the user name,
 * verification code, passwords and profile data; most default to empty strings and client is fixed
 * at "2". RsRegist is the result class.
 */
package com.cydafen.im.aui.activity.register.pramas;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.register.results.RsRegist;
import com.cydafen.im.framework.http.base.JPosstEntityParams;

public class RqRegist extends JPosstEntityParams {
	public RqRegist() {
		super();
	}

	public String uname;
	public String verifyCode;
	public String pwd = "";
	public String enpwd = "";
	public String u_sex = "";
	public String birthday = "";
	public String nickname = "";
	public String u_avtar = "";
	public String client = "2";

	@Override
	public String getAction() {
		return "user/register";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsRegist.class;
	}

}
