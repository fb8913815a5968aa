/*
 * Result of the mySchoolBlog request: data is a list of OtherData posts, each with ids, type,
 * extend, content, showto and created, all as strings.
 */
package com.cydafen.im.aui.activity.find.results;

import cn.elbelix.framework.pojos.IResult;

import java.util.List;

public class RsOtherSchool extends IResult {
	public List<OtherData> data;

	public class OtherData {
		public String id;
		public String uid;
		public String topic_id;
		public String type;
		public String extend;
		public String content;
		public String showto;
		public String created;
	}
}
