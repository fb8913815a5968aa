/*
 * Result whose data groups a count with a list of CollectedZoomInfo entries inside the inner
 * CollectionData type.
 */
package com.cydafen.im.aui.activity.myinfo.results;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.myinfo.bean.CollectedZoomInfo;

import java.util.ArrayList;

public class CollectionZoomResults extends IResult {
	public CollectionData data;
	public class CollectionData {
		public int count;
		public ArrayList<CollectedZoomInfo> list;
	}


}
