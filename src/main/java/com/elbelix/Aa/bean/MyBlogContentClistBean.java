/*
 * Carries one diary entry as plain mutable state. Every value except the draft image list and
 * publishState is a String, so counts and flags arrive and leave as text and any numeric use must
 * parse them first. Most fields are private behind getter/setter pairs, but more, tempFileList and
 * endtime are also public and can be changed without their setters. toString builds a debug line
 * that skips null fields.
 */
package com.elbelix.Aa.bean;

import java.util.ArrayList;

public class MyBlogContentClistBean {
	

	private String s_flag;//扩展用字段
	private String source_id;//扩展用字段
	private String extend;//扩展参数
	private String contentid;//统计编号
	private String uid;//用户标识
	private String u_avtar;//用户头像
	private String u_nickname;//用户昵称
	private String ctitle;//日记标题
	private String ctime;//发布时间
	private String location;//发布地点
	private String content;//日记内容
	private String comment_num;//评论人数
	private String point_num;//点赞人数
	/**
	 * Kept as text like the counts above; the bean never checks which value it holds.
	 */
	private String point_flag;//是否点过赞
	private String collect_flag;
	private String content_label;//日记标签
	private String ctype;//日记类型
	/**
	 * Public, so callers may assign it directly as well as through setMore; both routes write the
	 * same field.
	 */
	public String more;
	/**
	 * Starts as an empty list rather than null, so a fresh bean can take paths at once;
	 * setTempFileList can still replace it with null.
	 */
	public ArrayList<String> tempFileList=new ArrayList<String>();//本地创建草稿的图片地址
	public String endtime;
	/**
	 * The only primitive field, so it is never null and reads 0 until setPublishState is called;
	 * the bean puts no limit on the stored value.
	 */
	private int publishState=0;//0 初始状态
	private String topic_id;//专题id
	private String tvFlag;

	public String getS_flag() {
		return s_flag;
	}

	public void setS_flag(String s_flag) {
		this.s_flag = s_flag;
	}

	public String getSource_id() {
		return source_id;
	}

	public void setSource_id(String source_id) {
		this.source_id = source_id;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public String getContentid() {
		return contentid;
	}

	public void setContentid(String contentid) {
		this.contentid = contentid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getU_avtar() {
		return u_avtar;
	}

	public void setU_avtar(String u_avtar) {
		this.u_avtar = u_avtar;
	}

	public String getU_nickname() {
		return u_nickname;
	}

	public void setU_nickname(String u_nickname) {
		this.u_nickname = u_nickname;
	}

	public String getCtitle() {
		return ctitle;
	}

	public void setCtitle(String ctitle) {
		this.ctitle = ctitle;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getComment_num() {
		return comment_num;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public String getPoint_num() {
		return point_num;
	}

	public void setPoint_num(String point_num) {
		this.point_num = point_num;
	}

	public String getPoint_flag() {
		return point_flag;
	}

	public void setPoint_flag(String point_flag) {
		this.point_flag = point_flag;
	}

	public String getCollect_flag() {
		return collect_flag;
	}

	public void setCollect_flag(String collect_flag) {
		this.collect_flag = collect_flag;
	}

	public String getContent_label() {
		return content_label;
	}

	public void setContent_label(String content_label) {
		this.content_label = content_label;
	}

	public String getCtype() {
		return ctype;
	}

	public void setCtype(String ctype) {
		this.ctype = ctype;
	}

	public String getMore() {
		return more;
	}

	public void setMore(String more) {
		this.more = more;
	}

	/**
	 * Returns the live list, not a copy, so adding to the result changes this bean's draft paths.
	 */
	public ArrayList<String> getTempFileList() {
		return tempFileList;
	}

	/**
	 * Stores the given reference as is, so the caller and the bean then share one list.
	 */
	public void setTempFileList(ArrayList<String> tempFileList) {
		this.tempFileList = tempFileList;
	}

	public int getPublishState() {
		return publishState;
	}

	public void setPublishState(int publishState) {
		this.publishState = publishState;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getTvFlag() {
		return tvFlag;
	}

	public void setTvFlag(String tvFlag) {
		this.tvFlag = tvFlag;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	@Override
	public String toString() {
		// Each non-null field adds "name=value, " and each null one adds nothing, while
		// publishState is printed unconditionally because an int can't be null. extend comes after
		// ctype, not in field order. endtime, printed last, has no separator, so a new bean with
		// only the list set prints MyBlogContentClistBean [tempFileList=[], publishState=0, ].
		return "MyBlogContentClistBean ["
				+ (s_flag != null ? "s_flag=" + s_flag + ", " : "")
				+ (source_id != null ? "source_id=" + source_id + ", " : "")
				+ (contentid != null ? "contentid=" + contentid + ", " : "")
				+ (uid != null ? "uid=" + uid + ", " : "")
				+ (u_avtar != null ? "u_avtar=" + u_avtar + ", " : "")
				+ (u_nickname != null ? "u_nickname=" + u_nickname + ", " : "")
				+ (ctitle != null ? "ctitle=" + ctitle + ", " : "")
				+ (ctime != null ? "ctime=" + ctime + ", " : "")
				+ (location != null ? "location=" + location + ", " : "")
				+ (content != null ? "content=" + content + ", " : "")
				+ (comment_num != null ? "comment_num=" + comment_num + ", "
						: "")
				+ (point_num != null ? "point_num=" + point_num + ", " : "")
				+ (point_flag != null ? "point_flag=" + point_flag + ", " : "")
				+ (collect_flag != null ? "collect_flag=" + collect_flag + ", "
						: "")
				+ (content_label != null ? "content_label=" + content_label
						+ ", " : "")
				+ (ctype != null ? "ctype=" + ctype + ", " : "")
				+ (extend != null ? "extend=" + extend + ", " : "")
				+ (more != null ? "more=" + more + ", " : "")
				+ (tempFileList != null ? "tempFileList=" + tempFileList + ", "
						: "")
				+ "publishState="
				+ publishState
				+ ", "
				+ (topic_id != null ? "topic_id=" + topic_id + ", " : "")
				+ (tvFlag != null ? "tvFlag=" + tvFlag + ", " : "")
				+ (endtime != null ? "endtime=" + endtime : "") + "]";
	}

	


}
