/*
 * Request parameters for the "user/moblie_verify" action: it carries the phone number in moblie
 * and declares RsCheckAcount as its result class.
 */
package com.cydafen.im.aui.activity.register.pramas;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.register.results.RsCheckAcount;
import com.cydafen.im.framework.http.base.JPosstEntityParams;

public class RqCheckAcount extends JPosstEntityParams {

	public RqCheckAcount() {
		super();
	}

	public String moblie;

	@Override
	public String getAction() {
		return "user/moblie_verify";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsCheckAcount.class;
	}

}
