/*
 * Request description for a user's photo album by uid, on the JGetParams base. Its action is
 * photo/index?, its result type is AlbumResults, and isCacheNewest is overridden to return true.
 */
package com.cydafen.im.aui.activity.myinfo.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.myinfo.results.AlbumResults;
import com.cydafen.im.framework.http.base.JGetParams;

/**
 * 用户相册
 *
 */
public class AlbumParams extends JGetParams {
	public String uid;

	@Override
	public String getAction() {
		return "photo/index?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return AlbumResults.class;
	}

	@Override
	public boolean isCacheNewest() {
		return true;
	}
}
