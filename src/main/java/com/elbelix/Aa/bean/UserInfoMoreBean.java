/*
 * Holds extra profile data in which several answers are string arrays, built from JSON by getBean.
 * getStrByArray turns an array into comma-joined text, and getSexByInt maps a numeric sex code to
 * a Chinese label.
 */
package com.elbelix.Aa.bean;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

public class UserInfoMoreBean {
	 private String[]  u_LovSay  ;
	 private String  u_weight ;
	 private String[]  u_nicePlace;
	 private String[] u_isLove ;
	 private String   u_height;
	 private String   u_loveKnow;
	 private String   u_age ;
	 //期望技能
	 private String [] u_wantSkill ;
	 //我的技能
	 private String [] u_mySkill ;
	 
	 

	/**
	 * Parses data with fastjson into a new bean matched by field names; any exception is logged
	 * under tag "lwl" and null is returned, so callers must check for null.
	 */
	public static UserInfoMoreBean getBean(String data) {
		UserInfoMoreBean bean = null;
		try {
			bean = JSONObject.parseObject(data, UserInfoMoreBean.class);
		} catch (Exception e) {
			Log.i("lwl", "异常");
		}
		return bean;
	}
	/**
	 * Appends each element plus a comma, then cuts the last comma: {"a","b"} gives "a,b," and then
	 * "a,b". A null or empty array gives "", and null elements print as "null".
	 */
	public static String  getStrByArray(String [] data){
		String   result = "" ;
		if (data !=null &&data.length>0) {
			for (int i = 0; i < data.length; i++) {
				result += data[i] + ",";
				}
			result = result.substring(0, result.length() - 1);
			return result ;
		}else {
			return result ;
		}
	}
	
	
	/**
	 * int =1  男 int=0  女
	 */
	public static String  getSexByInt (String iSex){
		// parseInt throws NumberFormatException for null or non-numeric text; 0 maps to 女, and any
		// other number, such as 1 or 2, maps to 男.
		int sex =  Integer.parseInt(iSex) ;
		
		return  sex==0?"女":"男" ;
	}
	
	
	public String[] getU_LovSay() {
		return u_LovSay;
	}
	public void setU_LovSay(String[] u_LovSay) {
		this.u_LovSay = u_LovSay;
	}
	public String getU_weight() {
		return u_weight;
	}
	public void setU_weight(String u_weight) {
		this.u_weight = u_weight;
	}
	public String[] getU_nicePlace() {
		return u_nicePlace;
	}
	public void setU_nicePlace(String[] u_nicePlace) {
		this.u_nicePlace = u_nicePlace;
	}
	public String[] getU_isLove() {
		return u_isLove;
	}
	public void setU_isLove(String[] u_isLove) {
		this.u_isLove = u_isLove;
	}
	public String getU_height() {
		return u_height;
	}
	public void setU_height(String u_height) {
		this.u_height = u_height;
	}
	public String getU_loveKnow() {
		return u_loveKnow;
	}
	public void setU_loveKnow(String u_loveKnow) {
		this.u_loveKnow = u_loveKnow;
	}
	public String[] getU_wantSkill() {
		return u_wantSkill;
	}
	public void setU_wantSkill(String[] u_wantSkill) {
		this.u_wantSkill = u_wantSkill;
	}
	public String[] getU_mySkill() {
		return u_mySkill;
	}
	public void setU_mySkill(String[] u_mySkill) {
		this.u_mySkill = u_mySkill;
	}
	public String getU_age() {
		return u_age;
	}
	public void setU_age(String u_age) {
		this.u_age = u_age;
	}
	
	 
}
