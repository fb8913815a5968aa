/*
 * Wraps one RsFinsdUser.FindUser as loginUser; it is a separate type from the nested
 * RsLogin.UserData.
 */
package com.cydafen.im.aui.activity.login.results;

import com.cydafen.im.aui.activity.find.results.RsFinsdUser;

/**
 * 资料补充数据
 *
 */
public class UserData {
	 public RsFinsdUser.FindUser loginUser;
}
