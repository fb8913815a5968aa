/*
 * Plain data holder for one space record: name, avatar, cover and tag strings, several int status
 * and type codes, a creation time, and the owning user's id, school, major and sex. It has no
 * logic; each field is public and also has a getter and setter that read or write it directly, so
 * direct field access and the accessors always see the same value.
 */
package com.elbelix.Aa.component.entity;

public class SpaceInfo {

	public int atc_access_stat;
	public int atc_stat;
	/**
	 * createtime is a long, and nothing here fixes its unit or range, so callers decide what it
	 * holds.
	 */
	public long createtime;
	public int s_auth;
	public String s_avtar;
	public String s_cover;
	public int s_flag;
	public String s_name;
	public String s_tags;
	public int s_type;
	public String safesid;
	/**
	 * Long here, while SpaceItem keeps user_id as an int, so copying an id from this class into
	 * SpaceItem needs a narrowing cast that drops the high bits of ids above 2147483647.
	 */
	public long user_id;
	public String user_major;
	public String user_school;
	public int user_sex;

	/**
	 * The accessors add nothing beyond the public fields; int fields read 0 and String fields null
	 * until a setter or a direct assignment runs.
	 */
	public int getAtc_access_stat() {
		return atc_access_stat;
	}

	public void setAtc_access_stat(int atc_access_stat) {
		this.atc_access_stat = atc_access_stat;
	}

	public int getAtc_stat() {
		return atc_stat;
	}

	public void setAtc_stat(int atc_stat) {
		this.atc_stat = atc_stat;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public int getS_auth() {
		return s_auth;
	}

	public void setS_auth(int s_auth) {
		this.s_auth = s_auth;
	}

	public String getS_avtar() {
		return s_avtar;
	}

	public void setS_avtar(String s_avtar) {
		this.s_avtar = s_avtar;
	}

	public String getS_cover() {
		return s_cover;
	}

	public void setS_cover(String s_cover) {
		this.s_cover = s_cover;
	}

	public int getS_flag() {
		return s_flag;
	}

	public void setS_flag(int s_flag) {
		this.s_flag = s_flag;
	}

	public String getS_name() {
		return s_name;
	}

	public void setS_name(String s_name) {
		this.s_name = s_name;
	}

	public String getS_tags() {
		return s_tags;
	}

	public void setS_tags(String s_tags) {
		this.s_tags = s_tags;
	}

	public int getS_type() {
		return s_type;
	}

	public void setS_type(int s_type) {
		this.s_type = s_type;
	}

	public String getSafesid() {
		return safesid;
	}

	public void setSafesid(String safesid) {
		this.safesid = safesid;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getUser_major() {
		return user_major;
	}

	public void setUser_major(String user_major) {
		this.user_major = user_major;
	}

	public String getUser_school() {
		return user_school;
	}

	public void setUser_school(String user_school) {
		this.user_school = user_school;
	}

	public int getUser_sex() {
		return user_sex;
	}

	public void setUser_sex(int user_sex) {
		this.user_sex = user_sex;
	}

}
