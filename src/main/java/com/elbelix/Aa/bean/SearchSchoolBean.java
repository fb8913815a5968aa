/*
 * Holds one user record as 33 public String fields, each paired with a getter and setter that read
 * and write the field directly, so both routes see the same value. Nothing here parses or checks a
 * value: regtime, logintime, flag and the _v fields are all text, and any conversion is left to
 * the code that reads them. Every field starts null because none has an initializer.
 */
package com.elbelix.Aa.bean;

public class SearchSchoolBean {

	/**
	 * Declared first, though its accessors come after uid's; accessor order doesn't follow field
	 * order.
	 */
	public String u_clientpf;
	/**
	 * The id is uid here, whereas PersonalBean names it user_id; code filling one bean from the
	 * other must map that name.
	 */
	public String uid;
	/**
	 * u_type has no counterpart field in PersonalBean.
	 */
	public String u_type;
	public String u_school;
	public String u_major;
	public String u_telephone;
	public String u_mobile;
	/**
	 * Each _v field is separate from its base field, so changing u_mobile leaves u_mobile_v as it
	 * was.
	 */
	public String u_mobile_v;
	public String u_email;
	public String u_email_v;
	public String u_qq;
	public String u_qq_v;
	public String u_sex;
	public String u_nickname;
	public String u_birthday;
	public String u_avtar;
	public String u_local;
	public String u_from;
	public String u_interest;
	public String u_language;
	public String u_signlang;
	public String u_frdsay;
	public String u_constellation;
	public String u_bloodtype;
	public String u_selfsay;
	public String u_likehere;
	public String u_likecomm;
	/**
	 * u_likething and u_likeactive have getters and setters here, unlike in PersonalBean where
	 * they are bare fields.
	 */
	public String u_likething;
	public String u_likeactive;
	/**
	 * regtime and logintime are stored as given; comparing or sorting them needs parsing by the
	 * caller, since string order matches time order only if the format does.
	 */
	public String regtime;
	public String logintime;
	/**
	 * Free text; nothing here limits it to particular values.
	 */
	public String flag;
	public String more;
	
	/**
	 * Every getter returns the stored reference and every setter overwrites it, accepting null.
	 */
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getU_clientpf() {
		return u_clientpf;
	}

	public void setU_clientpf(String u_clientpf) {
		this.u_clientpf = u_clientpf;
	}

	public String getU_type() {
		return u_type;
	}

	public void setU_type(String u_type) {
		this.u_type = u_type;
	}

	public String getU_school() {
		return u_school;
	}

	public void setU_school(String u_school) {
		this.u_school = u_school;
	}

	public String getU_major() {
		return u_major;
	}

	public void setU_major(String u_major) {
		this.u_major = u_major;
	}

	public String getU_telephone() {
		return u_telephone;
	}

	public void setU_telephone(String u_telephone) {
		this.u_telephone = u_telephone;
	}

	public String getU_mobile() {
		return u_mobile;
	}

	public void setU_mobile(String u_mobile) {
		this.u_mobile = u_mobile;
	}

	public String getU_mobile_v() {
		return u_mobile_v;
	}

	public void setU_mobile_v(String u_mobile_v) {
		this.u_mobile_v = u_mobile_v;
	}

	public String getU_email() {
		return u_email;
	}

	public void setU_email(String u_email) {
		this.u_email = u_email;
	}

	public String getU_email_v() {
		return u_email_v;
	}

	public void setU_email_v(String u_email_v) {
		this.u_email_v = u_email_v;
	}

	public String getU_qq() {
		return u_qq;
	}

	public void setU_qq(String u_qq) {
		this.u_qq = u_qq;
	}

	public String getU_qq_v() {
		return u_qq_v;
	}

	public void setU_qq_v(String u_qq_v) {
		this.u_qq_v = u_qq_v;
	}

	public String getU_sex() {
		return u_sex;
	}

	public void setU_sex(String u_sex) {
		this.u_sex = u_sex;
	}

	public String getU_nickname() {
		return u_nickname;
	}

	public void setU_nickname(String u_nickname) {
		this.u_nickname = u_nickname;
	}

	public String getU_birthday() {
		return u_birthday;
	}

	public void setU_birthday(String u_birthday) {
		this.u_birthday = u_birthday;
	}

	public String getU_avtar() {
		return u_avtar;
	}

	public void setU_avtar(String u_avtar) {
		this.u_avtar = u_avtar;
	}

	public String getU_local() {
		return u_local;
	}

	public void setU_local(String u_local) {
		this.u_local = u_local;
	}

	public String getU_from() {
		return u_from;
	}

	public void setU_from(String u_from) {
		this.u_from = u_from;
	}

	public String getU_interest() {
		return u_interest;
	}

	public void setU_interest(String u_interest) {
		this.u_interest = u_interest;
	}

	public String getU_language() {
		return u_language;
	}

	public void setU_language(String u_language) {
		this.u_language = u_language;
	}

	public String getU_signlang() {
		return u_signlang;
	}

	public void setU_signlang(String u_signlang) {
		this.u_signlang = u_signlang;
	}

	public String getU_frdsay() {
		return u_frdsay;
	}

	public void setU_frdsay(String u_frdsay) {
		this.u_frdsay = u_frdsay;
	}

	public String getU_constellation() {
		return u_constellation;
	}

	public void setU_constellation(String u_constellation) {
		this.u_constellation = u_constellation;
	}

	public String getU_bloodtype() {
		return u_bloodtype;
	}

	public void setU_bloodtype(String u_bloodtype) {
		this.u_bloodtype = u_bloodtype;
	}

	public String getU_selfsay() {
		return u_selfsay;
	}

	public void setU_selfsay(String u_selfsay) {
		this.u_selfsay = u_selfsay;
	}

	public String getU_likehere() {
		return u_likehere;
	}

	public void setU_likehere(String u_likehere) {
		this.u_likehere = u_likehere;
	}

	public String getU_likecomm() {
		return u_likecomm;
	}

	public void setU_likecomm(String u_likecomm) {
		this.u_likecomm = u_likecomm;
	}

	public String getU_likething() {
		return u_likething;
	}

	public void setU_likething(String u_likething) {
		this.u_likething = u_likething;
	}

	public String getU_likeactive() {
		return u_likeactive;
	}

	public void setU_likeactive(String u_likeactive) {
		this.u_likeactive = u_likeactive;
	}

	/**
	 * Returns regtime exactly as stored; no format is imposed on it.
	 */
	public String getRegtime() {
		return regtime;
	}

	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}

	public String getLogintime() {
		return logintime;
	}

	public void setLogintime(String logintime) {
		this.logintime = logintime;
	}

	/**
	 * Returns flag unchanged, null if it was never set.
	 */
	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * more comes last among the accessors, as it does among the fields.
	 */
	public String getMore() {
		return more;
	}

	public void setMore(String more) {
		this.more = more;
	}
	
	
}
