/*
 * Request parameters built on JGetParams for content/clist? with RsTipList as result class, the
 * type whose BolgData rows TipBiz stores; no field has a default, and isCacheNewest returns true.
 */
package com.cydafen.im.aui.activity.campsquare.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.campsquare.resultes.RsTipList;
import com.cydafen.im.framework.http.base.JGetParams;

public class RqTipList extends JGetParams {
	public String uid;
	public String topic_id;
	public String content_id;
	public String updwon;
	public String pagesize;

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsTipList.class;
	}

	@Override
	public boolean isCacheNewest() {
		return true;
	}

	@Override
	public String getAction() {
		return "content/clist?";
	}

}
