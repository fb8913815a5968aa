/*
 * Result whose data is a single UserInfo; the inner UserData type pairs a count with a UserInfo.
 */
package com.cydafen.im.aui.activity.myinfo.results;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.myinfo.bean.UserInfo;

public class UserInfoResults extends IResult {
	
	public UserInfo data;
	
	public class UserData{
		public int count;
		public UserInfo persionData;
		
	}
	
}
