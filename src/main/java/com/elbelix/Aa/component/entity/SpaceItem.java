/*
 * Plain data holder for one space content entry: title, content, tags, address, photo and audio
 * strings, int status and permission values, an id, a creation time and the owner's user id.
 * Unlike SpaceInfo, the fields are private, so the getter and setter pairs are the only access,
 * and they read and write the fields directly with no checks.
 */
package com.elbelix.Aa.component.entity;

public class SpaceItem {

	private String c_addrs;

	private String c_audio;

	private int c_coll_stat;

	private String c_content;

	private int c_flag;

	private int c_permissions;

	private String c_photo;

	private int c_praise_stat;

	private int c_say_stat;

	private int c_share;

	private String c_tags;

	private String c_title;

	/**
	 * cid and user_id are ints that read 0 until set, so a 0 here cannot be told apart from an id
	 * that was never set.
	 */
	private int cid;

	/**
	 * ctreattime is a long like SpaceInfo.createtime, so values can be copied between the two
	 * classes without conversion.
	 */
	private long ctreattime;

	private int type;

	private int user_id;

	public String getC_addrs() {
		return c_addrs;
	}

	public void setC_addrs(String c_addrs) {
		this.c_addrs = c_addrs;
	}

	public String getC_audio() {
		return c_audio;
	}

	public void setC_audio(String c_audio) {
		this.c_audio = c_audio;
	}

	public int getC_coll_stat() {
		return c_coll_stat;
	}

	public void setC_coll_stat(int c_coll_stat) {
		this.c_coll_stat = c_coll_stat;
	}

	public String getC_content() {
		return c_content;
	}

	public void setC_content(String c_content) {
		this.c_content = c_content;
	}

	public int getC_flag() {
		return c_flag;
	}

	public void setC_flag(int c_flag) {
		this.c_flag = c_flag;
	}

	public int getC_permissions() {
		return c_permissions;
	}

	public void setC_permissions(int c_permissions) {
		this.c_permissions = c_permissions;
	}

	public String getC_photo() {
		return c_photo;
	}

	public void setC_photo(String c_photo) {
		this.c_photo = c_photo;
	}

	public int getC_praise_stat() {
		return c_praise_stat;
	}

	public void setC_praise_stat(int c_praise_stat) {
		this.c_praise_stat = c_praise_stat;
	}

	public int getC_say_stat() {
		return c_say_stat;
	}

	public void setC_say_stat(int c_say_stat) {
		this.c_say_stat = c_say_stat;
	}

	public int getC_share() {
		return c_share;
	}

	public void setC_share(int c_share) {
		this.c_share = c_share;
	}

	public String getC_tags() {
		return c_tags;
	}

	public void setC_tags(String c_tags) {
		this.c_tags = c_tags;
	}

	public String getC_title() {
		return c_title;
	}

	public void setC_title(String c_title) {
		this.c_title = c_title;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public long getCtreattime() {
		return ctreattime;
	}

	public void setCtreattime(long ctreattime) {
		this.ctreattime = ctreattime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

}
