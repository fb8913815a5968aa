/*
 * Describes the GET request to "space_controller/my_blog?", carrying a uid, naming
 * RsOtherUserSchool as its result type and overriding isCacheNewest to return true.
 */
package com.cydafen.im.aui.activity.find.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.find.results.RsOtherUserSchool;
import com.cydafen.im.framework.http.base.JGetParams;

public class RqOtherUserSchool extends JGetParams {
	public String uid;

	@Override
	public String getAction() {
		return "space_controller/my_blog?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsOtherUserSchool.class;
	}
	

	@Override
	public boolean isCacheNewest() {
		return true;
	}
}
