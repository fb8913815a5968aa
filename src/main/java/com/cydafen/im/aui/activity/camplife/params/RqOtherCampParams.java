/*
 * GET parameters for "space_controller/my_blog", which declare no fields of their own and share
 * CampLifeResult with RqCampLifeDataParams.
 */
package com.cydafen.im.aui.activity.camplife.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.results.CampLifeResult;
import com.cydafen.im.framework.http.base.JGetParams;

public class RqOtherCampParams extends JGetParams {

	@Override
	public String getAction() {
		return "space_controller/my_blog";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return CampLifeResult.class;
	}

}
