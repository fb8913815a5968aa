/*
 * Request parameters built on JGetParams for AppnewsConnector/Theme_list?, naming RsCampSquare as
 * result class, with isCacheNewest returning true; carries only uid.
 */
package com.cydafen.im.aui.activity.campsquare.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.campsquare.resultes.RsCampSquare;
import com.cydafen.im.framework.http.base.JGetParams;

public class RqCampSquare extends JGetParams {
	public String uid;

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsCampSquare.class;
	}

	@Override
	public boolean isCacheNewest() {
		return true;
	}

	@Override
	public String getAction() {
		return "AppnewsConnector/Theme_list?";
	}

}
