/*
 * Result shape whose data list holds BolgData posts, which double as ORMLite rows of table
 * _fd_blog_data through their @DatabaseField columns. Fields without @DatabaseField, such as
 * extend, pics, detailList, tagTextsList, userType and isGetHb, live only in memory and are not
 * stored by ORMLite. The localPic column stores picture paths as one comma-joined string, and
 * getListWithPicStr splits it back into a list. stateSend, progress and layoutType are stored
 * integer columns that hold local state alongside the parsed fields.
 */
package com.cydafen.im.aui.activity.campsquare.resultes;

import cn.elbelix.framework.annotation.JsonIgnore;
import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.framework.db.model.BaseTable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RsTipList extends IResult {

	public List<BolgData> data;

	/**
	 * Implementing Serializable means every field reachable from an instance must serialize too;
	 * extend is typed Object, so its runtime value decides whether that succeeds.
	 */
	@DatabaseTable(tableName = "_fd_blog_data")
	public static class BolgData extends BaseTable implements Serializable {
		public String bkgdMode;
		public Object extend;

		/**
		 * dataBaseUserId is inherited from BaseTable. Fields not named here, such as tagTextsList,
		 * userType, isGetHb and bkgdMode, do not appear in the output.
		 */
		@Override
		public String toString() {
			return "BolgData{" +
					"userid='" + dataBaseUserId + "'" +
					"topic_id='" + topic_id + '\'' +
					", uid='" + uid + '\'' +
					", u_avtar='" + u_avtar + '\'' +
					", u_nickname='" + u_nickname + '\'' +
					", u_school='" + u_school + '\'' +
					", ctitle='" + ctitle + '\'' +
					", ctime='" + ctime + '\'' +
					", location='" + location + '\'' +
					", content='" + content + '\'' +
					", comment_num='" + comment_num + '\'' +
					", point_num='" + point_num + '\'' +
					", contentid='" + contentid + '\'' +
					", more='" + more + '\'' +
					", share='" + share + '\'' +
					", share_url='" + share_url + '\'' +
					", app_url='" + app_url + '\'' +
					", ctype='" + ctype + '\'' +
					", visitCount='" + visitCount + '\'' +
					", goodCount='" + goodCount + '\'' +
					", collect_flag='" + collect_flag + '\'' +
					", point_flag='" + point_flag + '\'' +
					", extend=" + extend +
					", pics=" + pics +
					", localPic='" + localPic + '\'' +
					", stateSend=" + stateSend +
					", progress=" + progress +
					", detailList=" + detailList +
					", layoutType=" + layoutType +
					'}';
		}

		@DatabaseField
		public String topic_id;// 话题id
		@DatabaseField
		public String uid;
		@DatabaseField
		public String u_avtar;
		@DatabaseField
		public String u_nickname;
		@DatabaseField
		public String u_school;
		@DatabaseField
		public String ctitle;
		@DatabaseField
		public String ctime;
		@DatabaseField
		public String location;
		@DatabaseField
		public String content;// 内容
		@DatabaseField
		public String comment_num;// 评论数
		@DatabaseField
		public String point_num;// 点赞数
		@DatabaseField
		public String contentid;// 皮肤id，（0：无皮肤，其它有对应的皮肤id）
		@DatabaseField
		public String more;
		@DatabaseField
		public String share;// 分享用的文字内容
		@DatabaseField
		public String share_url;// 分享用的皮肤小图
		@DatabaseField
		public String app_url;
		@DatabaseField
		public String ctype;// 1=有更多信息里面有图片的，2：无皮肤，3：皮肤动态
		@DatabaseField
		public String visitCount;// 访问量
		@DatabaseField
		public String goodCount;// 已提交的赞
		@DatabaseField
		public String collect_flag; /* 是否已收藏（1=是，0=否）*/
		@DatabaseField
		public String point_flag;/* 是否已赞（1=是，0=否）*/

		/**
		 * Declares an inner type with one extend string; BolgData's own extend field is typed
		 * Object, not Data.
		 */
		public class Data {
			public String extend;
		}

		public String userType;

		@JsonIgnore
		public boolean isCollect = false;

		/**
		 * pics is not a column; the stored form is localPic, and getListWithPicStr rebuilds a list
		 * from it.
		 */
		@JsonIgnore
		public ArrayList<String> pics;
		@JsonIgnore
		@DatabaseField
		public String localPic;

		/**
		 * Splits on commas, so "a.jpg,b.jpg" gives [a.jpg, b.jpg]. String.split drops trailing
		 * empty pieces, so "a.jpg,," gives [a.jpg]. A null input returns null rather than an empty
		 * list, so callers must check. The result is a fresh ArrayList that callers may modify.
		 */
		public static ArrayList<String> getListWithPicStr(String localPic) {
			if (localPic != null) {
				return new ArrayList<String>(Arrays.asList(localPic.split(",")));
			}else {
				return null;
			}
		}

		/**
		 * mark the rs is sending
		 */
		@JsonIgnore
		@DatabaseField
		public int stateSend;

		/**
		 * 正在处理的任务
		 */
		@JsonIgnore
		@DatabaseField
		public int progress;

		/**
		 * detailList and tagTextsList are not columns, so they are empty after a row is loaded
		 * from the database.
		 */
		@JsonIgnore
		public List<String> detailList;

		@JsonIgnore
		public List<List<CampLifeDataBean.TagTexts>>tagTextsList;

		public String isGetHb;
		/**
		 * layoutType is stored and starts at 1 for every new instance until something changes it.
		 */
		@JsonIgnore
		@DatabaseField
		public int layoutType = 1;
	}
}
