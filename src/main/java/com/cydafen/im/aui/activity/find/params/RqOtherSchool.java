/*
 * Describes the GET request to "ams/mySchoolBlog?", carrying a uid and naming RsOtherSchool as the
 * type its reply maps to.
 */
package com.cydafen.im.aui.activity.find.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.find.results.RsOtherSchool;
import com.cydafen.im.framework.http.base.JGetParams;

public class RqOtherSchool extends JGetParams {
	public String uid;

	@Override
	public String getAction() {
		return "ams/mySchoolBlog?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsOtherSchool.class;
	}
}
