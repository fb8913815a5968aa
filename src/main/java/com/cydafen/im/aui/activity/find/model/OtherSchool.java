/*
 * Serializable holder for one other-school post's details as raw strings. copyToBolgData transfers
 * the fields it shares with RsTipList.BolgData.
 */
package com.cydafen.im.aui.activity.find.model;

import com.cydafen.im.aui.activity.campsquare.resultes.RsTipList;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 他校数据实体 详细 查看
 * 
 */

public class OtherSchool implements Serializable {

	public String topic_id;
	public String contentid;

	public String location;
	public String ctitle;
	public String ctype;
	public String content;
	public String uid;
	public String touid;
	public String u_nickname;
	public String u_avtar;
	public String regtime;
	public String comment_num;
	public String pl;
	public String dz;

	public String point_num;
	public String source_id;
	public String ctime;
	public String s_flag;
	public String share;
	public String u_school;
	public String collect_flag;

	public String more;
	public String extend;

	public String userType;

	public HashMap<String, String> maps;
	
	/**
	 * Defaults to false, and point_flag defaults to "0", on every new instance.
	 */
	public boolean wasParse = false;
	public String point_flag = "0";

	public static void copyToBolgData(OtherSchool bean, RsTipList.BolgData bolgData) {
		// Copies ten fields into the given bolgData in place and leaves its other fields
		// unchanged. A null bean or bolgData throws NullPointerException.
		bolgData.topic_id = bean.topic_id;
		bolgData.contentid = bean.contentid;
		bolgData.uid = bean.uid;
		bolgData.content = bean.content;
		bolgData.u_avtar = bean.u_avtar;
		bolgData.u_school = bean.u_school;
		bolgData.u_nickname = bean.u_nickname;
		bolgData.extend = bean.extend;
		bolgData.point_num = bean.point_num;
		bolgData.comment_num = bean.comment_num;
	}

}
