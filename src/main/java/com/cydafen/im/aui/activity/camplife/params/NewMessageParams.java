/*
 * GET parameters for "ams/mySchoolMsgList?" with a uid, whose reply is parsed as
 * NewMsgDetailResult, with no cache override.
 */
package com.cydafen.im.aui.activity.camplife.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.results.NewMsgDetailResult;
import com.cydafen.im.framework.http.base.JGetParams;

public class NewMessageParams extends JGetParams {
	public String uid;

	@Override
	public String getAction() {
		return "ams/mySchoolMsgList?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return NewMsgDetailResult.class;
	}

}
