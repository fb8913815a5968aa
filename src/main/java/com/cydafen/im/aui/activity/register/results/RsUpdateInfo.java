/*
 * Profile-update result that adds no fields to those inherited from IResult.
 */
package com.cydafen.im.aui.activity.register.results;

import cn.elbelix.framework.pojos.IResult;

public class RsUpdateInfo extends IResult {

	public RsUpdateInfo() {
		super();
	}
}
