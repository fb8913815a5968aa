/*
 * Result whose data object carries a single verificationCode string.
 */
package com.cydafen.im.aui.activity.register.results;

import cn.elbelix.framework.pojos.IResult;

public class RsCheckAcount extends IResult {

	public RsCheckAcount() {
		super();
	}
	
	public VerData data;
	public class VerData{
		public String verificationCode;
	}
}
