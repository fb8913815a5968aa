/*
 * POST entity parameters for "AppnewsConnector/blogdelete", identifying the post by contentid,
 * with the reply parsed as RsDelTip.
 */
package com.cydafen.im.aui.activity.camplife.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.results.RsDelTip;
import com.cydafen.im.framework.http.base.JPosstEntityParams;

public class RqDelTip extends JPosstEntityParams {
	public String contentid;

	@Override
	public String getAction() {
		return "AppnewsConnector/blogdelete";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsDelTip.class;
	}
}
