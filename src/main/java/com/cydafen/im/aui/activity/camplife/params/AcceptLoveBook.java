/*
 * GET parameters for the "frd/accpfrd?" action, carrying touid, with the reply parsed as
 * AcceptResult.
 */
package com.cydafen.im.aui.activity.camplife.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.results.AcceptResult;
import com.cydafen.im.framework.http.base.JGetParams;

public class AcceptLoveBook extends JGetParams {

	public String touid;

	@Override
	public String getAction() {
		return "frd/accpfrd?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return AcceptResult.class;
	}
}
