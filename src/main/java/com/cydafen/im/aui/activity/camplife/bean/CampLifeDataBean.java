/*
 * Carries one feed post's fields as Strings and offers static helpers that turn the post's JSON
 * strings into objects. parseLikes reads a JSON array into LikePerson entries, while
 * parseBlogPhotos, parseTexts, parseTagTexts and parseBlogExtends each parse the same
 * BlogImgExtends shape with Gson and return one part of it, or null when parsing fails.
 * copyToBolgData moves a subset of the fields into a RsTipList.BolgData.
 */
package com.cydafen.im.aui.activity.camplife.bean;

import com.cydafen.im.aui.activity.campsquare.resultes.RsTipList;
import com.cydafen.im.comm.utils.LogUtil;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class CampLifeDataBean extends CampLifeBean {
	public String bkgdMode;
	public String comment_num;//：评论数量，String
	public String content; //说说内容，String

	public String contentid;//评论的id，String
	public String ctitle;//：说说正文的标题，String
	public String dz;//点赞的人数
	public String extend;//：扩展，String
	public String isGetHb;//：该说说是否收到占座红包，预定状态，String
	public String pl;
	public String point_num;//：赞的数量，String
	public String regtime;//：创建时间
	public String topic_id;//说说话题的id，String
	public String touid;//：另一个用户id，String
	public String u_avtar;//：用户的头像，String
	public String u_nickname;//：用户名，String
	public String u_school;//：用户所在的学校，String
	public String uid;//：说说发布者的id，String
	public String visitCount;
	public String userType;

	public HashMap<String, String> maps;
	public String point_flag = "0";

	public boolean wasParse = false;

	/**
	 * Gson maps JSON keys to these field names exactly, so
	 * {"imgurl":{"k":"a.jpg"},"DescText":["hi"]} fills imgurl and DescText and leaves tags null.
	 */
	public static class BlogImgExtends {
		public HashMap<String, String> imgurl;
		public List<String> DescText;
		public List<List<TagTexts>> tags;

		public BlogImgExtends() {
		}

		public static BlogImgExtends parse(String str) {
			return new Gson().fromJson(str, BlogImgExtends.class);
		}
	}

	/**
	 * Re-parses each array element's text into a LikePerson; "[]" gives an empty list, but any
	 * failure, such as malformed JSON or an element Gson cannot map, discards the whole list and
	 * returns null rather than a partial one.
	 */
	public static ArrayList<LikePerson> parseLikes(String str) {
		ArrayList<LikePerson> mList = null;
		try {
			JSONArray mlJo = new JSONArray(str);
			mList = new ArrayList<LikePerson>();
			LikePerson liP;
			Gson gs = new Gson();
			int len = mlJo.length();
			for (int i = 0; i < len; i++) {
				String ss = mlJo.get(i).toString();
				liP = gs.fromJson(ss, LikePerson.class);
				mList.add(liP);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mList = null;
		}
		return mList;
	}

	/**
	 * Returns only the imgurl map; a null or unparsable input yields null, and a failure is logged
	 * with the raw string.
	 */
	public static HashMap<String, String> parseBlogPhotos(String str) {
		HashMap<String, String> map = null;
		try {
			BlogImgExtends bie = BlogImgExtends.parse(str);
			if (bie != null) {
				map = bie.imgurl;
			}
		} catch (Exception e) {
			LogUtil.error("parseBlogPhotos", str);
		}
		return map;
	}

	/**
	 * Overwrites ten fields of bd with dataBean's values; bd's other fields keep what they held,
	 * and a null argument throws NullPointerException.
	 */
	public static void copyToBolgData(CampLifeDataBean dataBean, RsTipList.BolgData bd) {
		bd.topic_id = dataBean.topic_id;
		bd.contentid = dataBean.contentid;
		bd.uid = dataBean.uid;
		bd.content = dataBean.content;
		bd.u_avtar = dataBean.u_avtar;
		bd.u_school = dataBean.u_school;
		bd.u_nickname = dataBean.u_nickname;

		bd.extend = dataBean.extend;

		bd.point_num = dataBean.point_num;
		bd.comment_num = dataBean.comment_num;
	}

	/**
	 * Same pattern as parseBlogPhotos but returns DescText, logging failures under the same tag.
	 */
	public static List<String> parseTexts(String str) {
		List<String> texts = null;
		try {
			BlogImgExtends bie = BlogImgExtends.parse(str);
			if (bie != null) {
				texts = bie.DescText;
			}
		} catch (Exception e) {
			LogUtil.error("parseBlogPhotos", str);
		}
		return texts;
	}

	public static List<List<TagTexts>> parseTagTexts(String str) {
		List<List<TagTexts>> tags = null;
		try {
			BlogImgExtends bie = BlogImgExtends.parse(str);
			if (bie != null) {
				tags = bie.tags;
			}
		} catch (Exception e) {
			LogUtil.error("parseBlogPhotos", str);
		}
		return tags;
	}

	public static BlogImgExtends parseBlogExtends(String str) {
		BlogImgExtends ble = null;
		try {
			ble = BlogImgExtends.parse(str);
		} catch (Exception e) {
			LogUtil.error("parseBlogPhotos", str);
		}
		return ble;
	}

	/**
	 * x and y default to "0"; because Gson builds this class through its no-argument constructor,
	 * a JSON tag without x or y keeps those defaults.
	 */
	public static class TagTexts implements Serializable {
		public String type;
		public String name;
		public String y = "0";
		public String x = "0";
	}
}
