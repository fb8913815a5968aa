/*
 * Registration result whose data object carries the new uid and userType strings.
 */
package com.cydafen.im.aui.activity.register.results;

import cn.elbelix.framework.pojos.IResult;

/**
 * 注册result
 */
public class RsRegist extends IResult {
	public RsRegist() {
		super();
	}

	public RsRegistEntity data;

	public class RsRegistEntity {
		public String uid;
		public String userType;
	}
}
