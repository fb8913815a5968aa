/*
 * Stores login credentials, profile fields, the first-login flag, the avatar and the latest meet
 * id in the private USER_LOGIN SharedPreferences file. Every save writes through commit(), and the
 * string getters fall back to an empty string.
 */
package com.elbelix.Aa.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elbelix.Aa.component.TApplication;

public class UserLoginSharedPreferenceUtils {
	/**
	 * These are the preference keys; they are public and non-final, so reassigning one redirects
	 * every later save and read.
	 */
	public static String user_id = "userID";
	public static String user_phoneId="userPhoneID";
	public static String user_password = "userPassword";
	public static String user_school = "userSchool";
	public static String user_major = "userMajor";
	public static String user_sex = "userSex";
	public static String isFirstLogin = "isFirst";
	public static String isThirdLogin = "isThirdLogin";
	public static String user_header = "userHeader";
	public static String new_meet = "newMeet";
	/**
	 * Opened when the class is first loaded, so TApplication.instance must already be set by then.
	 */
	public static SharedPreferences instance = TApplication.instance
			.getSharedPreferences("USER_LOGIN", Context.MODE_PRIVATE);

	// 保存登陆的账号和密码
	public static void saveLoginMsg(String account, String password) {
		instance.edit().putString(user_id, account)
				.putString(user_password, password).commit();
	}

	public static String getAccount() {
		return instance.getString(user_id, "");
	}

	public static String getPassword() {
		return instance.getString(user_password, "");
	}
	
	// 更新最新的遇见id
	public static void saveNewMeet(String newMeetId){
		instance.edit().putString(new_meet, newMeetId).commit();
	}
	public static String getNewMeet(){
		return instance.getString(new_meet,"");
	}

	// 保存用户的学校、专业和性别
	public static void saveUserMsg(String school, String major, String sex) {
		instance.edit().putString(user_school, school)
				.putString(user_major, major).putString(user_sex, sex).commit();
	}

	// 判断是不是第一次登陆
	// 保存状态
	public static void saveIsFirst(boolean flg) {
		instance.edit().putBoolean(isFirstLogin, flg).commit();
	}

	// 获得登陆状态
	public static boolean getIsFirst() {
		// Defaults to true when nothing has been saved, so a fresh install counts as a first
		// login.
		return instance.getBoolean(isFirstLogin, true);
	}

	// 保存用户头像
	public static void saveUserHeading(String heading) {
		instance.edit().putString(user_header, heading).commit();
	}

	public static String getUserHeading() {
		return instance.getString(user_header, "");
	}
}
