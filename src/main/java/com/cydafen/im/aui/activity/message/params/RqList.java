/*
 * Paged request with no user field. page starts at "0", so a caller that never sets it sends page
 * 0. Replies map to RsList.
 */
package com.cydafen.im.aui.activity.message.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.message.results.RsList;
import com.cydafen.im.framework.http.base.JGetParams;

/**
 * RqList
 */
public class RqList extends JGetParams {
	public String page = "0";

	@Override
	public String getAction() {
		return "AppnewsConnector/Ranking?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsList.class;
	}
}
