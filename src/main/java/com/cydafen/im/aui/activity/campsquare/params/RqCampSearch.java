/*
 * Request parameters built on JGetParams for the search/lookfor? action with RsCampSearch as
 * result class; type defaults to "topic", page to "1" and pagesize to "10".
 */
package com.cydafen.im.aui.activity.campsquare.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.campsquare.resultes.RsCampSearch;
import com.cydafen.im.framework.http.base.JGetParams;

public class RqCampSearch extends JGetParams {
	public String type = "topic";
	public String keyword;
	public String pagesize = "10";
	public String uid;
	public String page = "1";

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsCampSearch.class;
	}

	@Override
	public String getAction() {
		return "search/lookfor?";
	}

}
