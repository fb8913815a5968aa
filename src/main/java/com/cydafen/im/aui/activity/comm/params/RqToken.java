/*
 * A GET request carrying three public fields: uid, channelId and token. getResultClass maps the
 * reply to RsToken, which adds no fields, so only the base result is read.
 */
package com.cydafen.im.aui.activity.comm.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.comm.results.RsToken;
import com.cydafen.im.framework.http.base.JGetParams;

/**
 * Registers the device's push channel and token for uid.
 */
public class RqToken extends JGetParams {
	public String uid;
	public String channelId;
	public String token;

	@Override
	public String getAction() {
		return "push/androidup?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsToken.class;
	}
}
