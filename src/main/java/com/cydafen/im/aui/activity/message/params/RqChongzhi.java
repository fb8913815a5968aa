/*
 * Request parameters on a JPosstEntityParams base, holding uid, money, type, account and autonym
 * as strings. Unlike the JGetParams requests, the path has no trailing '?'. Replies map to
 * RsChongzhi.
 */
package com.cydafen.im.aui.activity.message.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.message.results.RsChongzhi;
import com.cydafen.im.framework.http.base.JPosstEntityParams;

/**
 * RqChongzhi
 */
public class RqChongzhi extends JPosstEntityParams {
	
	public String uid;
	public String money;
	public String type;
	public String account;
	public String autonym;

	@Override
	public String getAction() {
		return "AppnewsConnector/moblepay";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsChongzhi.class;
	}
}
