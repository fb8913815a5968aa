/*
 * Request description on the JGetParams base for action topic/getlist?, keyed by uid. Its result
 * type is CollectionZoomResults, and isCacheNewest returns true.
 */
package com.cydafen.im.aui.activity.myinfo.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.myinfo.results.CollectionZoomResults;
import com.cydafen.im.framework.http.base.JGetParams;

public class CollectionZoomParams extends JGetParams{
	public String uid;
	@Override
	public String getAction() {
		return "topic/getlist?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return CollectionZoomResults.class;
	}
	
	@Override
	public boolean isCacheNewest() {
		return true;
	}
}
