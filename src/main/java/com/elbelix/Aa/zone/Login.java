/*
 * Sends a username and password as a multipart form; once reply text is in rawRes, parserResult
 * extracts the JSON, records the reply code and, on success, spreads the user's profile into
 * TApplication, shared preferences and the ORM helper. Code, uid and avatar live in static fields,
 * so getRecode, getUid, getU_avtar and getGetResult report the latest parsed reply from any
 * instance. parserResult must run before these getters mean anything, and it returns null.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.component.BaseApp;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.dao.DaoHelper;
import com.elbelix.Aa.util.UserLoginSharedPreferenceUtils;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends InterfaceBase {

	private static String u_avtar;
	public static String code0 = "登录成功";
	public static String code201 = "用户名不存在";
	public static String code202 = "用户名或密码错误";
	public static String code203 = "用户不合法";
	private static String getResult;
	public static int INTERFACE_RESULT_FAILED = -1;

	private static String uid;
	private static String u_sex;
	/**
	 * Starts at -1 and stays there until a reply is parsed; getGetResult maps -1 to the
	 * unknown-error text.
	 */
	private static Integer rcode = INTERFACE_RESULT_FAILED;

	private String u_nickName, u_school, u_major;

	public Login(String uname, String passwd, Handler handler) {
		cmdType = 1029;
		hostUrl = "http://app.example/index.php/user/login";
		HTTP_Method = 3;
		notifyHandler = handler;
		try {
			// If encoding fails, the error is printed and entity is not assigned.
			entity = makeAttachedEntity(uname, passwd);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object parserResult() {
		try {
			// Keeps the text from the first '{' through the last '}', so 'ok{"rcode":"202"}'
			// becomes {"rcode":"202"}; with no '{' the substring call throws and the generic catch
			// sets rcode to -1.
			String json = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			Log.i("登录返回的用户信息", rawRes);
			JSONObject jeson = new JSONObject(json);
			String recode = jeson.getString("rcode");
			if (recode != null) {
				// Non-numeric text throws NumberFormatException and ends in the generic catch with
				// -1; a nonzero code such as 202 is kept, so getGetResult returns its matching
				// message.
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					// A code that parses to 0 but is not spelled "0", such as "00", is turned into
					// failure here.
					if (recode.equals("0")) {
						String data = jeson.getString("data");
						// uid, u_avtar and u_nickname use getString, so a missing one throws;
						// values stored before it, such as TApplication.Aacount, stay set while
						// rcode becomes -1.
						uid = new JSONObject(data).getString("uid");
						TApplication.Aacount = uid;
						u_avtar = new JSONObject(data).getString("u_avtar");
						UserLoginSharedPreferenceUtils.saveUserHeading(u_avtar);
						u_nickName = new JSONObject(data).getString("u_nickname");
						// optString yields an empty string for an absent school, major or sex, so
						// these never abort the login.
						u_school = new JSONObject(data).optString("u_school");
						u_major = new JSONObject(data).optString("u_major");
						u_sex = new JSONObject(data).optString("u_sex");
						TApplication.instance.u_school = u_school;
						TApplication.instance.u_major = u_major;
						TApplication.instance.Nick_name = u_nickName;
						UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.AaCount, uid);
						UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.SCHOOL, u_school);
						UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.MAJOR, u_major);
						UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.Nick_name, u_nickName);
						UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.headimg, u_avtar);
						UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.Sex, u_sex);
						// The DaoHelper on BaseApp is obtained only after a successful login has
						// saved the profile.
						BaseApp.instance.mDaoHelper = OpenHelperManager.getHelper(BaseApp.instance, DaoHelper.class);
					} else {
						rcode = INTERFACE_RESULT_FAILED;
					}
				}
			} else {
				rcode = INTERFACE_RESULT_FAILED;
			}
		} catch (JSONException e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		} catch (Exception e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}
		return null;
	}

	private MultipartEntity makeAttachedEntity(String uname, String passwd) throws UnsupportedEncodingException {
		// Browser-compatible mode with UTF-8; client is sent as the fixed text "2".
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
		entity.addPart("uname", new StringBody(uname));
		entity.addPart("pwd", new StringBody(passwd));
		entity.addPart("client", new StringBody("2"));

		return entity;
	}

	public static int getRecode() {
		return rcode;
	}

	public static String getUid() {
		return uid;
	}

	public static String getU_avtar() {
		return u_avtar;
	}

	public String getNickName() {
		return u_nickName;
	}

	/**
	 * Maps the static rcode to a message and caches it in getResult: 0, 201, 202 and 203 have
	 * their own text, anything else, including the initial -1, gives the unknown-error text.
	 */
	public static String getGetResult() {
		if (rcode == 0) {
			getResult = code0;
		} else if (rcode == 201) {
			getResult = code201;
		} else if (rcode == 202) {
			getResult = code202;
		} else if (rcode == 203) {
			getResult = code203;
		} else {
			getResult = "未知错误";
		}
		return getResult;
	}

}
