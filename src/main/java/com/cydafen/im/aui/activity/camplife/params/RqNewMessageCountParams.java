/*
 * GET parameters for "ams/getCntMsg?" with a uid, whose reply is parsed as NewMessageResult, with
 * isCacheNewest returning true.
 */
package com.cydafen.im.aui.activity.camplife.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.results.NewMessageResult;
import com.cydafen.im.framework.http.base.JGetParams;

/**
 * 获得新消息数目
 * 
 */
public class RqNewMessageCountParams extends JGetParams {
	public String uid;

	/**
	 * Explicit no-argument constructor that sets nothing.
	 */
	public RqNewMessageCountParams() {
	}

	@Override
	public String getAction() {
		return "ams/getCntMsg?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return NewMessageResult.class;
	}

	@Override
	public boolean isCacheNewest() {
		return true;
	}

}
