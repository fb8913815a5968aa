/*
 * Request parameters built on JPosstEntityParams for AppnewsConnector/piccommerce, carrying
 * topic_id, uid and home_pic; unlike the JGetParams actions, this path has no trailing "?".
 */
package com.cydafen.im.aui.activity.campsquare.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.campsquare.resultes.RsChangeBg;
import com.cydafen.im.framework.http.base.JPosstEntityParams;

public class RqChangeBg extends JPosstEntityParams {
	public String topic_id;
	public String uid;
	public String home_pic;

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsChangeBg.class;
	}

	@Override
	public String getAction() {
		return "AppnewsConnector/piccommerce";
	}

}
