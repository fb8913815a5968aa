/*
 * Sends the uid, touid and notes strings on a JPosstEntityParams base. Its path has no trailing
 * '?', and replies are typed as RsUpdateSubText.
 */
package com.cydafen.im.aui.activity.message.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.message.results.RsUpdateSubText;
import com.cydafen.im.framework.http.base.JPosstEntityParams;

/**
 * RqUpdateSubText
 */
public class RqUpdateSubText extends JPosstEntityParams {
	public String uid;
	public String touid;
	public String notes;

	@Override
	public String getAction() {
		return "AppnewsConnector/Notes";
	}
 

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsUpdateSubText.class;
	}
}
