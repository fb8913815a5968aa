/*
 * Describes the GET request to "AppnewsConnector/Wallet?" for a given uid, with RsRedPacket as its
 * result type and isCacheNewest overridden to return true.
 */
package com.cydafen.im.aui.activity.find.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.find.results.RsRedPacket;
import com.cydafen.im.framework.http.base.JGetParams;

public class RqRedPacket extends JGetParams {
	public String uid;

	@Override
	public String getAction() {
		return "AppnewsConnector/Wallet?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsRedPacket.class;
	}
	

	@Override
	public boolean isCacheNewest() {
		return true;
	}
}
