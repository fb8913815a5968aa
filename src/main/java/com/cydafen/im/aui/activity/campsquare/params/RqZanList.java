/*
 * Request parameters built on JGetParams for the /pointcoll? action, whose path begins with a
 * slash; result class RsZanList, pagesize defaults to "10", isCacheNewest returns true.
 */
package com.cydafen.im.aui.activity.campsquare.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.campsquare.resultes.RsZanList;
import com.cydafen.im.framework.http.base.JGetParams;

public class RqZanList extends JGetParams {
	public String topicid;
	public String contentid;
	public String pagesize = "10";
    public String uid;
	@Override
	public Class<? extends IResult> getResultClass() {
		return RsZanList.class;
	}

	@Override
	public boolean isCacheNewest() {
		return true;
	}
	@Override
	public String getAction() {
		return "/pointcoll?";
	}

}
