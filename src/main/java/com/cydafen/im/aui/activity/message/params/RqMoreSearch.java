/*
 * Search request carrying uid and keyword. type defaults to "user", so callers only set it to
 * search for something else. Replies map to RsMoreSearch.
 */
package com.cydafen.im.aui.activity.message.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.message.results.RsMoreSearch;
import com.cydafen.im.framework.http.base.JGetParams;

/**
 * RqMoreSearch
 */
public class RqMoreSearch extends JGetParams {
	public String uid;
	public String keyword;
 
	public String type = "user";

	@Override
	public String getAction() {
		return "search/lookfor?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsMoreSearch.class;
	}
}
