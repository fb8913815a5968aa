/*
 * Describes a POST-entity request to "ams/PictureNum" that declares no fields of its own and names
 * RsWallCount as its result type.
 */
package com.cydafen.im.aui.activity.find.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.find.results.RsWallCount;
import com.cydafen.im.framework.http.base.JPosstEntityParams;

public class RqWallCount extends JPosstEntityParams {

	// 图片数量
	@Override
	public String getAction() {
		return "ams/PictureNum";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsWallCount.class;
	}
}
