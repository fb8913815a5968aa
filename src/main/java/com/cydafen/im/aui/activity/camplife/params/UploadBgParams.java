/*
 * POST entity parameters for "space_controller/date_qs_bg", sending a type, uid and url, with the
 * reply parsed as UploadBgResult.
 */
package com.cydafen.im.aui.activity.camplife.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.results.UploadBgResult;
import com.cydafen.im.framework.http.base.JPosstEntityParams;

public class UploadBgParams extends JPosstEntityParams {

	public String type;
	public String uid;
	public String url;

	@Override
	public String getAction() {
		return "space_controller/date_qs_bg";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return UploadBgResult.class;
	}
}
