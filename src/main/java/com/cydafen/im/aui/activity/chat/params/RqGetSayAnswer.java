/*
 * GET request description with action path getAms?, result class RsGetSayAnswer, and isCacheNewest
 * overridden to return true.
 */
package com.cydafen.im.aui.activity.chat.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.chat.results.RsGetSayAnswer;
import com.cydafen.im.framework.http.base.JGetParams;

public class RqGetSayAnswer extends JGetParams {

	@Override
	public String getAction() {
		return "getAms?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsGetSayAnswer.class;
	}
	@Override
	public boolean isCacheNewest(){
		return true;
	}
}
