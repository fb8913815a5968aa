/*
 * POST entity parameters for the "getLiked.do" action, carrying a userID, with the reply parsed as
 * RsCampLifeMyLike.
 */
package com.cydafen.im.aui.activity.camplife.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.results.RsCampLifeMyLike;
import com.cydafen.im.framework.http.base.JPosstEntityParams;

public class RqCampLifeMyLike extends JPosstEntityParams {
	public String userID;

	@Override
	public String getAction() {
		return "getLiked.do";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsCampLifeMyLike.class;
	}
}
