/*
 * Result shape whose data field holds one TopData object of string values.
 */
package com.cydafen.im.aui.activity.campsquare.resultes;

import cn.elbelix.framework.pojos.IResult;

public class RsTop extends IResult {

	public TopData data;

	public class TopData {
		public String topic_id;
		public String tname;
		public String location;
		public String home_pic;
		public String home_pic_320320;
		public String home_pic_480320;
		public String home_pic_640320;
		public String home_pic_640500;
		public String user;
		public String notice;
		public String interview_count;
		public String attention_count;
		public String st_flag;
		public String hot_flag;
		public String count_flag;
		public String link;
		public String app_url;
		public String share_url;
		public String topic_type;
		public String visitCount;
		public String goodCount;
	}
}
