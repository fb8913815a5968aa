/*
 * Result shape whose data object wraps a list of entries, with all values kept as strings.
 */
package com.cydafen.im.aui.activity.campsquare.resultes;

import cn.elbelix.framework.pojos.IResult;

import java.util.List;

public class RsCollectList extends IResult {

	public CampSquareData data;

	public class CampSquareData {
		public List<CampSquare> list;
	}
	
	/**
	 * This nested CampSquare hides the package's top-level CampSquare inside this class, so the
	 * name here means a different, smaller type.
	 */
	public class CampSquare {
		public String topic_id;
		public String uid;
		public String title_key;
		public String imgurl;
		public String location;
		public String ctime;
	}
}
