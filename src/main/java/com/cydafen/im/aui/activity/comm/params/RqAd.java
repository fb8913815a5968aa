/*
 * A GET request for the ad: getAction gives the path, and getResultClass makes the reply parse as
 * RsAdd, whose data holds img, link and shareLink.
 */
package com.cydafen.im.aui.activity.comm.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.comm.results.RsAdd;
import com.cydafen.im.framework.http.base.JGetParams;

/**
 * Startup advertisement and invite link for uid.
 */
public class RqAd extends JGetParams {
	public String uid;

	@Override
	public String getAction() {
		return "AppnewsConnector/Ad?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsAdd.class;
	}
}
