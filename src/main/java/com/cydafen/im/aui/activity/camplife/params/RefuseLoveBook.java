/*
 * GET parameters for the "frd/refusal?" action, carrying frd, with the reply parsed as
 * RefuseResult.
 */
package com.cydafen.im.aui.activity.camplife.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.results.RefuseResult;
import com.cydafen.im.framework.http.base.JGetParams;

public class RefuseLoveBook extends JGetParams {
	public String frd;

	@Override
	public String getAction() {
		return "frd/refusal?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RefuseResult.class;
	}
}
