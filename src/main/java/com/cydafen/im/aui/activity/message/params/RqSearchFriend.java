/*
 * Keyword search whose only field is kwd, with RsSearchFriend as the reply type. Unlike
 * RqMoreSearch, it sends no uid or type.
 */
package com.cydafen.im.aui.activity.message.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.message.results.RsSearchFriend;
import com.cydafen.im.framework.http.base.JGetParams;

/**
 * RqSearchFriend
 */
public class RqSearchFriend extends JGetParams {
	public String kwd;

	@Override
	public String getAction() {
		return "search/index?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsSearchFriend.class;
	}
}
