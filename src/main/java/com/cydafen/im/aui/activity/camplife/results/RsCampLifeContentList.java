/*
 * Content-page result whose data is one CampLifeContentBean; it hides the list-typed data field
 * inherited from CampLifeResult.
 */
package com.cydafen.im.aui.activity.camplife.results;

import com.cydafen.im.aui.activity.camplife.bean.CampLifeContentBean;

/**
 * 校园生活内容页返回的Result
 */
public class RsCampLifeContentList extends CampLifeResult {

	public CampLifeContentBean data;// 结果数据

	@Override
	public String toString() {
		return "RsCampLifeContentList [data=" + data + "]";
	}

}
