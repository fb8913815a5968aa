/*
 * Holds one topic content entry as a plain data carrier: author fields, text, counters and flags
 * kept as strings, chat room data, a list of UserTopBean entries, local temporary file paths and a
 * publish state. Each accessor reads or writes its field directly with no checks or conversion.
 * Several fields are also public, so code can reach them with or without the accessors. The class
 * is Serializable, so its non-static fields go through Java serialization.
 */
package com.elbelix.Aa.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicContentClistBean implements Serializable {
	/**
	 * Kept at 1 so serialized instances are read back by this class while the value is unchanged;
	 * changing it makes data written under the old value fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String uid;
	private String contentid;
	private String u_avtar;
	private String u_nickname;
	private String ctime;
	private String location;
	private String content;
	private String ctitle;
	private String extend;
	/**
	 * Counters such as comment_num and point_num are strings, so callers must parse them before
	 * any arithmetic and handle null or non-numeric text themselves.
	 */
	private String comment_num;
	private String point_num;
	private String point_flag;
	private String collect_flag;
	private String content_label;
	private String ctype;
	public String image;
	public String more;
	public String endtime;
	/**
	 * chatroomid and chatstate are ints and read as 0 when never set, while the string fields read
	 * as null.
	 */
	public int chatroomid;
	public int chatstate;
	public String roomname;
	public String video_path;
	public ArrayList<UserTopBean> UserTopBeans;
	private String tvFlag;
	private String share;
	/**临时文件路径集合*/
	public ArrayList<String> tempFileList = new ArrayList<String>();
	
	/** 是否在发布 0：未发布  1：正在发布*/
	private int publishState = 0;
	private String topic_id;

	public String getVideo_path() {
		return video_path;
	}


	public void setVideo_path(String video_path) {
		this.video_path = video_path;
	}


	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
	 * bean; it is null until setUserTopBeans is called.
	 */
	public ArrayList<UserTopBean> getUserTopBeans() {
		return UserTopBeans;
	}


	/**
	 * The parameter name differs from the field only in case, so the plain assignment targets the
	 * field and keeps the caller's list reference.
	 */
	public void setUserTopBeans(ArrayList<UserTopBean> userTopBeans) {
		UserTopBeans = userTopBeans;
	}


	public String getImage() {
		return image;
	}


	public void setImage(String image) {
		this.image = image;
	}


	public int getChatroomid() {
		return chatroomid;
	}


	public void setChatroomid(int chatroomid) {
		this.chatroomid = chatroomid;
	}


	public int getChatstate() {
		return chatstate;
	}


	public void setChatstate(int chatstate) {
		this.chatstate = chatstate;
	}


	public String getRoomname() {
		return roomname;
	}


	public void setRoomname(String roomname) {
		this.roomname = roomname;
	}


	public String getMore() {
		return more;
	}


	public void setMore(String more) {
		this.more = more;
	}


	public String getEndtime() {
		return endtime;
	}


	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}


	public String getUid() {
		return uid;
	}


	public void setUid(String uid) {
		this.uid = uid;
	}


	public String getContentid() {
		return contentid;
	}


	public void setContentid(String contentid) {
		this.contentid = contentid;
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


	public String getExtend() {
		return extend;
	}


	public void setExtend(String extend) {
		this.extend = extend;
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


	public String getCtitle() {
		return ctitle;
	}


	public void setCtitle(String ctitle) {
		this.ctitle = ctitle;
	}


	public String getShare() {
		return share;
	}


	public void setShare(String share) {
		this.share = share;
	}


	/**
	 * Returns the live list; it starts as an empty list, so it is non-null unless setTempFileList
	 * was given null.
	 */
	public ArrayList<String> getTempFileList() {
		return tempFileList;
	}


	/**
	 * Replaces the whole list, dropping the default empty one; passing null makes getTempFileList
	 * return null.
	 */
	public void setTempFileList(ArrayList<String> tempFileList) {
		this.tempFileList = tempFileList;
	}


	/**
	 * Per the field's note, 0 means not publishing and 1 means publishing; the field starts at 0,
	 * and nothing here limits it to those two values.
	 */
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


	/**
	 * Builds one line of name=value pairs by string concatenation; null fields print as "null",
	 * and both lists print through their element types' own toString.
	 */
	@Override
	public String toString() {
		return "TopicContentClistBean [uid=" + uid + ", contentid=" + contentid
				+ ", u_avtar=" + u_avtar + ", u_nickname=" + u_nickname
				+ ", ctime=" + ctime + ", location=" + location + ", content="
				+ content + ", ctitle=" + ctitle + ", extend=" + extend
				+ ", comment_num=" + comment_num + ", point_num=" + point_num
				+ ", point_flag=" + point_flag + ", collect_flag="
				+ collect_flag + ", content_label=" + content_label
				+ ", ctype=" + ctype + ", image=" + image + ", more=" + more
				+ ", endtime=" + endtime + ", chatroomid=" + chatroomid
				+ ", chatstate=" + chatstate + ", roomname=" + roomname
				+ ", UserTopBeans=" + UserTopBeans + ", tempFileList="
				+ tempFileList + ", publishState=" + publishState
				+ ", topic_id=" + topic_id + ", tvFlag=" + tvFlag + ", share="
				+ share + "]";
	}
	
	
}
