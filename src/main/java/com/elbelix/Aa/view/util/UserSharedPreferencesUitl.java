/*
 * Stores per-account user settings in one SharedPreferences file named USER_INFO plus
 * TApplication.Aacount. Typed save and get helpers write with commit() and read with fixed
 * defaults. Objects are stored by Java-serializing them into an uppercase hex string (saveObject,
 * bytesToHexString), and StringToBytes and readObject reverse those steps. The static preferences
 * field is opened once when the class loads. saveObject and readObject recompute the file name on
 * every call, so if Aacount changes they can address a different file than the other helpers.
 */
package com.elbelix.Aa.view.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elbelix.Aa.component.TApplication;
import com.nostra13.universalimageloader.utils.L;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class UserSharedPreferencesUitl {
	/**
	 * Base file name; the current account value is appended to it.
	 */
	public static final String USER_INFO = "user_info";

	public static String User_name = "User_name";// 用户ID前拼接Aa
	public static String AaCount = "AaCount";// 原始用户ID
	public static String UserOnline = "UserOnline";// 是否登录成功
	public static String Nick_name = "Nick_name";
	public static String Birthday = "Birthday";
	public static String Sex = "Sex";
	public static String Password = "Password";
	public static String headimg = "headimg";// 头像
	public static String longitude = "longitude"; // 獲取經度
	public static String latitude = "latitude"; // 緯度
	public static String address = "address"; // 地址
	public static String SCHOOL = "school", MAJOR = "major"; // 學校與專業
	public static String firstLogin = "first_login";
	public static String firstVisited = "first_visited";// 第一次访问标记

	public static String schoolName = "schoolName"; // 学校名字
	public static String onceRegister = "onceRegister"; // 一次注册完成。
	public static String localGetTopic = "Topic";// 本地取话题
	public static String localTopicContentClist = "TopicContent";// 本地文章
	public static String localHotList = "Crazy_Hot";// 本地热点
	public static String localSpaceControllerMyBlog = "SpaceControllerMyBlog";// 本地我的动态
	public static String localPersonImage = "personImage";// 本地个人图像
	public static String localPersonInfo = "personInfo";// 本地个人信息
	public static String SetDefautbcHttp = "SetDefautbcHttp";// 默认的地址
	public static String ISSCHOOLSAVED = "isSchoolSaved";// 是否存储了学校列表
	public static String ISMAJORSAVED = "isMAJORSAVED";// 是否存储了专业列表
	public static String ISFIRSTAPPOINT = "isFirstAppoint";// 是否第一次预约
	public static String VOTED_NAME = "voted_name";
	public static String FirstLoginOrRegist = "FirstLoginOrRegist";// 第一次登陆注册

	public static String KEY_POST_NEW_ADDRESS = "KEY_POST_NEW_ADDRESS";
	public static String KEY_POST_NEW_SESSION = "KEY_POST_NEW_SESSION";
	public static String KEY_POST_NEW_SYS_MSG = "KEY_POST_NEW_SYS_MSG";
	public static String KEY_POST_BLUE_REMIND_KISS = "KEY_POST_BLUE_REMIND_KISS";
	public static String KEY_POST_BLUE_REMIND_UPLOAD_PIC = "KEY_POST_BLUE_REMIND_UPLOAD_PIC";
	public static String KEY_POST_BLUE_REMIND_SCROLL = "KEY_POST_BLUE_REMIND_SCROLL";

	/**
	 * Evaluated once, when the class is first used, with the Aacount value at that moment. Later
	 * changes to Aacount do not reopen it.
	 */
	public static SharedPreferences preferences = TApplication.instance
			.getSharedPreferences(USER_INFO + TApplication.Aacount,
					Context.MODE_PRIVATE);

	public static String getVotedName() {
		return preferences.getString(VOTED_NAME, "");
	}

	public static void saveVotedName(String name) {
		// commit() writes synchronously, and its boolean result is ignored here and in the other
		// savers.
		preferences.edit().putString(VOTED_NAME, name).commit();
	}

	public static void svaeIsFirstAppoint(boolean isFirst) {
		preferences.edit().putBoolean(ISFIRSTAPPOINT, isFirst).commit();
	}

	public static boolean isFirstAppoint() {
		// A missing key counts as a first appointment.
		return preferences.getBoolean(ISFIRSTAPPOINT, true);
	}

	public static void saveSetDefautbcHttp(String url) {
		preferences.edit().putString(SetDefautbcHttp, url).commit();
	}

	public static void saveSchoolSaved(boolean isSaved) {
		preferences.edit().putBoolean(ISSCHOOLSAVED, isSaved).commit();
	}

	public static boolean isSchoolSaved() {
		return preferences.getBoolean(ISSCHOOLSAVED, false);
	}

	public static void saveMajorSaved(boolean isSaved) {
		preferences.edit().putBoolean(ISMAJORSAVED, isSaved).commit();
	}

	public static boolean isMajorSaved() {
		return preferences.getBoolean(ISMAJORSAVED, false);
	}

	/**
	 * All overloads share one key space. Reading a key back with a getter of a different type
	 * throws ClassCastException in SharedPreferences.
	 */
	public static void save(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public static void save(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}

	public static void save(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	/**
	 * Blanks only the password and leaves the account and profile fields in place.
	 */
	public static void loginOutPassword() {
		preferences.edit().putString(Password, "").commit();
	}

	/**
	 * Writes "" rather than removing the keys, so get() returns "" either way. headimg and the
	 * other keys are left untouched.
	 */
	public static void cleanUserInfo() {
		preferences.edit().putString(User_name, "").putString(Nick_name, "")
				.putString(Password, "").putString(AaCount, "")
				.putString(Sex, "").putString(Birthday, "").commit();
	}

	public static void saveRegisterinfo(String user_name, String nick_name,
			String password, String aacount, String sex, String birthday) {
		preferences.edit().putString(User_name, user_name)
				.putString(Nick_name, nick_name).putString(Password, password)
				.putString(AaCount, aacount).putString(Sex, sex)
				.putString(Birthday, birthday).commit();
	}

	public static void saveRegisterinfoHead(String head) {
		preferences.edit().putString(headimg, head).commit();
	}

	/**
	 * Returns "" both for a missing key and for a stored empty string.
	 */
	public static String get(String key) {
		return preferences.getString(key, "");
	}

	/* 清除个人信息 */
	public static void clearUserInformation(String KeyName) {
		// Removes the key entirely, unlike the blanking done by cleanUserInfo.
		preferences.edit().remove(KeyName).commit();
	}

	public static void putMayKnow(String u_id) {
		// The user id itself is the key, so it shares the namespace with the named keys above.
		preferences.edit().putBoolean(u_id, true).commit();
	}

	public static boolean getMayKnow(String u_id) {
		return preferences.getBoolean(u_id, false);
	}

	/**
	 * 保存对象
	 * 
	 * @param context
	 * @param key
	 * @param obj
	 *            要保存的对象，只能保存实现了serializable的对象，以16进制字符串存储
	 */
	public static void saveObject(Context context, String key, Object obj) {
		try {
			// 保存对象
			SharedPreferences.Editor sharedata = context.getSharedPreferences(
					USER_INFO + TApplication.Aacount, Context.MODE_PRIVATE)
					.edit();
			// 先将序列化结果写到byte缓存中，其实就分配一个内存空间
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream os = new ObjectOutputStream(bos);
			// 将对象序列化写入byte缓存
			os.writeObject(obj);
			// Each serialized byte becomes two hex characters, so the stored string is twice the
			// byte length.
			String bytesToHexString = bytesToHexString(bos.toByteArray());
			sharedata.putString(key, bytesToHexString);
			// 将序列化的数据转为16进制保存
			sharedata.commit();
			L.e("", "保存obj成功");
		} catch (IOException e) {
			e.printStackTrace();
			L.e("", "保存obj失败");
		}
	}

	/**
	 * Returns null for null input and "" for an empty array. Otherwise each byte becomes exactly
	 * two uppercase hex digits, for example bytes {10, -1} become "0AFF".
	 */
	public static String bytesToHexString(byte[] bArray) {
		if (bArray == null) {
			return null;
		}
		if (bArray.length == 0) {
			return "";
		}
		StringBuffer sb = new StringBuffer(bArray.length);
		String sTemp;
		for (int i = 0; i < bArray.length; i++) {
			// The mask drops sign extension: -1 gives "ff" instead of "ffffffff".
			sTemp = Integer.toHexString(0xFF & bArray[i]);
			// Single-digit values are left-padded. Appending the int 0 adds the character '0', so
			// 10 → "a" → "0A".
			if (sTemp.length() < 2)
				sb.append(0);
			sb.append(sTemp.toUpperCase());
		}
		return sb.toString();
	}

	/**
	 * 获取保存的Object对象
	 */
	public static Object readObject(Context context, String key) {
		try {
			SharedPreferences sharedata = context.getSharedPreferences(
					USER_INFO + TApplication.Aacount, Context.MODE_PRIVATE);
			// A missing key falls through to the final null.
			if (sharedata.contains(key)) {
				String stringBase64 = sharedata.getString(key, "");

				// An empty stored string yields null instead of an empty stream error.
				if (TextUtils.isEmpty(stringBase64)) {
					return null;
				} else {
					byte[] base64Bytes = StringToBytes(stringBase64);
					ByteArrayInputStream bis = new ByteArrayInputStream(
							base64Bytes);
					ObjectInputStream is = new ObjectInputStream(bis);
					// The stored object's class must still be loadable, or ClassNotFoundException
					// ends in a null return.
					return (Object) is.readObject();
				}
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] StringToBytes(String hex) {
		// An odd-length string drops its last character, so "ABC" decodes to one byte.
		int len = (hex.length() / 2);
		byte[] result = new byte[len];
		char[] achar = hex.toCharArray();
		for (int i = 0; i < len; i++) {
			int pos = i * 2;
			// High nibble shifted over low nibble: "0A" → 0<<4|10 = 10, and "FF" → 15<<4|15 = 255,
			// which the cast turns into -1.
			result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
		}
		return result;
	}

	private static byte toByte(char c) {
		// Only uppercase hex digits map to 0 through 15, matching what bytesToHexString writes.
		// Any other character maps to -1.
		byte b = (byte) "0123456789ABCDEF".indexOf(c);
		return b;
	}

}
