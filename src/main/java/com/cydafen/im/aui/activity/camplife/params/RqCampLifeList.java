/*
 * POST entity parameters for "getMyUniversity.do", paged by sinceID, pageSize and updown for a
 * userID, with the reply parsed as RsCampLifeContentList.
 */
package com.cydafen.im.aui.activity.camplife.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.results.RsCampLifeContentList;
import com.cydafen.im.framework.http.base.JPosstEntityParams;

public class RqCampLifeList extends JPosstEntityParams {

	public String userID;
	public String sinceID;
	public String pageSize;
	public String updown;

	@Override
	public String getAction() {
		return "getMyUniversity.do";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsCampLifeContentList.class;
	}

}
