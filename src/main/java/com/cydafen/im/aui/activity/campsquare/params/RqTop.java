/*
 * Request parameters built on JGetParams for topic/get? with RsTop as result class and
 * isCacheNewest returning true; lat and lon hold the string "0" unless assigned.
 */
package com.cydafen.im.aui.activity.campsquare.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.campsquare.resultes.RsTop;
import com.cydafen.im.framework.http.base.JGetParams;

public class RqTop extends JGetParams {
	public String uid;
	public String lat = "0";
	public String lon = "0";
	public String topic_id;

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsTop.class;
	}

	@Override
	public boolean isCacheNewest() {
		return true;
	}

	@Override
	public String getAction() {
		return "topic/get?";
	}

}
