/*
 * Describes a request to "AppnewsConnector/Fung_Message?" that carries only a uid; its reply is
 * parsed as RsFirstLogin, which adds no fields.
 */
package com.cydafen.im.aui.activity.login.pramas;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.login.results.RsFirstLogin;
import com.cydafen.im.framework.http.base.JGetParams;

public class RqFirstLogin extends JGetParams {

	public String uid;

	@Override
	public String getAction() {
		return "AppnewsConnector/Fung_Message?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsFirstLogin.class;
	}

}
