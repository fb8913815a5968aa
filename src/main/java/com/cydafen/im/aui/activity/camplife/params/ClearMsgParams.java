/*
 * GET parameters for "ams/rsMySchoolMsg?" with a uid, whose reply is read only as the base
 * IResult.
 */
package com.cydafen.im.aui.activity.camplife.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.framework.http.base.JGetParams;

public class ClearMsgParams extends JGetParams {
	public String uid;

	@Override
	public String getAction() {
		return "ams/rsMySchoolMsg?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return IResult.class;
	}

}
