/*
 * POST entity parameters for the "getNewMessage.do" action, carrying a userID, with the reply
 * parsed as RsCampLifeNewMsg.
 */
package com.cydafen.im.aui.activity.camplife.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.results.RsCampLifeNewMsg;
import com.cydafen.im.framework.http.base.JPosstEntityParams;

public class RqCampLifeNewMsg extends JPosstEntityParams {
	public String userID;

	@Override
	public String getAction() {
		return "getNewMessage.do";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsCampLifeNewMsg.class;
	}
}
