package com.cydafen.im.aui.activity.find.model;

import cn.elbelix.framework.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FindTip {
	public String type;
	// data
	public FindTipData blog;

	public static class FindTipData {

		public String id;
		public String topic_id;
		public String uid;
		public String title;
		public String commet_count;
		public String reply_count;
		public String total_count;
		public String content;
		public String location;
		public String u_avtar;
		public String u_nickname;
		public String u_school;
		public String u_major;
		public String point_num;
		public String contentid;
		public String more;
		@JsonIgnore
		public int layoutType = 1;
		public Object data;
		public String type;
		public String checked;
		public String isappointment;// 是否是活动
		public String shareuid;
		public String created;// "yyyy-MM-dd HH:mm"这样格式的时间
		public String showto;
		public String support;
		@JsonIgnore
		public ArrayList<String> pics;
		@JsonIgnore
		public String localPic;
		@JsonIgnore
		public List<String> detailList;

		/**
		 * Splits on commas and copies the result into a new ArrayList so callers can add or remove
		 * items. For example, "a.jpg,b.jpg" gives [a.jpg, b.jpg], and "a.jpg,b.jpg," gives the
		 * same two items because String.split drops trailing empty parts. A null input returns
		 * null.
		 */
		public static ArrayList<String> getListWithPicStr(String picString) {
			ArrayList<String> list = null;
			if (picString != null) {
				list = new ArrayList<String>(Arrays.asList(picString.split(",")));
			}
			return list;
		}

		/**
		 * Non-static inner class, so each instance needs an enclosing FindTipData object.
		 */
		public class Data {
			public String extend;

		}

		@Override
		public String toString() {
			// Includes the @JsonIgnore fields too, and prints unset fields as the text null.
			return "FindTip{" + "id='" + id + '\'' + ", topic_id='" + topic_id + '\'' + ", uid='" + uid + '\''
					+ ", title='" + title + '\'' + ", commet_count='" + commet_count + '\'' + ", reply_count='"
					+ reply_count + '\'' + ", total_count='" + total_count + '\'' + ", content='" + content + '\''
					+ ", location='" + location + '\'' + ", u_avtar='" + u_avtar + '\'' + ", u_nickname='" + u_nickname
					+ '\'' + ", u_school='" + u_school + '\'' + ", u_major='" + u_major + '\'' + ", point_num='"
					+ point_num + '\'' + ", contentid='" + contentid + '\'' + ", more='" + more + '\'' + ", data="
					+ data + ", type='" + type + '\'' + ", checked='" + checked + '\'' + ", isappointment='"
					+ isappointment + '\'' + ", shareuid='" + shareuid + '\'' + ", created='" + created + '\''
					+ ", showto='" + showto + '\'' + ", support='" + support + '\'' + ", pics=" + pics
					+ ", localPic='" + localPic + '\'' + ", detailList=" + detailList + ", layoutType=" + layoutType
					+ '}';
		}
	}
}
