/*
 * Request parameters for the "/user/infoupdate" action, carrying the uid plus sex, school, major
 * and nickname, with RsUpdateInfo as the result class.
 */
package com.cydafen.im.aui.activity.register.pramas;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.register.results.RsUpdateInfo;
import com.cydafen.im.framework.http.base.JPosstEntityParams;

public class RqUpdateInfo extends JPosstEntityParams {

	public RqUpdateInfo() {
		super();
	}
	public String uid;
	public String u_sex,
	u_school,u_major,u_nickname;
	@Override
	public String getAction() {
		return "/user/infoupdate";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsUpdateInfo.class;
	}

}
