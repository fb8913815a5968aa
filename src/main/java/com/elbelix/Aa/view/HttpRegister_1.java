/*
 * Builds and parses the account registration request. The constructor sets the request fields
 * inherited from InterfaceBase and a multipart body built by makeAttachedEntity. parserResult then
 * reads the raw reply, stores the outcome in static fields and, on success, saves the new uid and
 * default profile values. Callers read the outcome afterwards through getRecode, getAacount and
 * getGetResult; these are static, so they reflect the last reply parsed by any instance.
 */
package com.elbelix.Aa.view;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.InterfaceBase;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRegister_1 extends InterfaceBase {
	/**
	 * Message last produced by getGetResult.
	 */
	private static String getResult;
	private static String Aacount;
	/*** 字段key */
	public static String SCHOOL ="school";
	public static String MAJOR ="major";
	public static String BIRTHDAY ="birthday";
	public static String SEX ="sex";
	public static String AGE ="age";
	public static String NICKNAME ="nickname";
	public static String PHONE ="phone";
	public static String EMAIL ="email";
	
	/** 返回码 - 注册成功*/
	public static String code0 = "注册成功，即将登录";
	/** 返回码 - 用户名已注册*/
	public static String code100 = "用户名已注册";
	/** 返回码 - 邮箱已绑定到另一账号 */
	public static String code101 = "邮箱已绑定到另一账号";
	/** 返回码 - 手机已绑定到另一账号 */
	public static String code102 = "手机已绑定到另一账号";
	/**  返回码 - QQ已绑定到另一账号*/
	public static String code103 = "QQ已绑定到另一账号";
	/** 返回码 - 密码格式不合法*/
	public static String code105 = "密码格式不合法3-16位，只含数字与字母";
	
	/**
	 * 默认的失败返回码
	 */
	public static int INTERFACE_RESULT_FAILED = -1;

	/**
	 * Starts as the failure code and is overwritten by each parse; shared by all instances.
	 */
	private static int rcode = INTERFACE_RESULT_FAILED;
	/**
	 * Form field names, not values. Constructor parameters share these names, so
	 * makeAttachedEntity reaches them through this.
	 */
	private String uname = "uname";// 用户名
	private String pwd = "pwd";// 密码
	private String u_sex = "u_sex";//性别
	private String birthday="birthday";//生日
	private String nickname = "nickname";// 昵称
	private String u_avtar="u_avtar";//头像
	private String m_nick;
	
	
	
	/**
	 * 注册请求
	 * 
	 * @param uname 用户名
	 * @param pwd 密码
	 * @param handler
	 */
	public HttpRegister_1( String uname,
			String pwd,String nickname,int u_sex,String birthday,String u_avtar,
			Handler handler) {
		cmdType =1027;
		hostUrl ="http://me.host.example/index.php/user/register";
		HTTP_Method = 3;
		notifyHandler = handler;
		// Kept so parserResult can save the nickname once registration succeeds.
		m_nick=nickname;
		// If building the body throws, the exception is only printed and entity is not assigned
		// here.
		try {
			entity = makeAttachedEntity( uname, pwd, nickname,u_sex,birthday,u_avtar );
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}// 添加POST参数
	}
	
	@Override
	public Object parserResult() {
		try {
			// Keeps the text from the first { to the last }, dropping anything around the JSON.
			// With no braces, substring throws and the catch below sets the failure code.
			int start = rawRes.indexOf("{");
			int end = rawRes.lastIndexOf("}");
			String json = rawRes.substring(start, end + 1);
			JSONObject jeson = new JSONObject(json);
			// getString throws JSONException when rcode is missing, and a non-numeric value makes
			// Integer.valueOf throw; both cases end with the failure code.
			String recode = jeson.getString("rcode");
			if (recode != null) {
				rcode = Integer.valueOf(recode);

				if (rcode == 0) {
					// On success, the uid is stored in TApplication and in preferences together
					// with the nickname, while head image, school and major are reset to empty.
					if (recode.equals("0")) {
						JSONObject jdata = new JSONObject(jeson.getString("data"));
						Aacount = jdata.getString("uid");
						TApplication.Aacount = Aacount;
						UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.AaCount,Aacount);
						UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.headimg,"");
						// 保存昵称
						UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.Nick_name,m_nick);
						UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.SCHOOL,"");
						UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.MAJOR,"");
					}else{
						rcode = INTERFACE_RESULT_FAILED;
					}
				}
			} else {
				rcode = INTERFACE_RESULT_FAILED;
			}
		} catch (JSONException e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——"+rawRes);
			e.printStackTrace();
		}catch (Exception e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——"+rawRes);
			e.printStackTrace();
		}
		// Always returns null; results are read through the static getters.
		return null;
	}

	public static int getRecode() {
		return rcode;
	}
	public static String getAacount() {
		return Aacount;
	}
	/**
	 * 获取接口获取的返回值,为了保持程序的可拓展性，如果新增代码 在此添加静态字段即可 外部通过getGetResult()获取具体反馈结果
	 */
	public static String getGetResult() {
		// Maps the stored code to its message; for example, 101 gives code101. Any code not
		// listed, including the default -1, gives the unknown-error text.
		if (rcode == 0) {
			getResult = code0;
		} else if (rcode == 100) {
			getResult = code100;
		} else if (rcode == 101) {
			getResult = code101;
		} else if (rcode == 102) {
			getResult = code102;
		} else if (rcode == 103) {
			getResult = code103;
		} else if (rcode == 105) {
			getResult = code105;
		}  else {
			getResult = "未知错误";
		}
		return getResult;
	}
	
	/**
	 * 添加 Unicode 编码格式文件 必须Content-Type: multipart/form-data;
	 * charset=UTF-8 否则乱码
	 * 
	 * @throws UnsupportedEncodingException
	 */
	private MultipartEntity makeAttachedEntity( String uname,
			String pwd,String nickname,int u_sex,String birthday,String u_avtar ) throws UnsupportedEncodingException {
		// Multipart body with UTF-8 as the entity charset. Nickname is the only part given an
		// explicit UTF-8 charset, and the birthday and avatar parts are added only when not null.
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
		entity.addPart(this.uname, new StringBody(uname));
		entity.addPart(this.pwd, new StringBody(pwd));
		entity.addPart(this.nickname, new StringBody(nickname,Charset.forName("UTF-8")));
		entity.addPart(this.u_sex, new StringBody(String.valueOf(u_sex)));
		if (birthday!=null){
			entity.addPart(this.birthday, new StringBody(birthday));
		}
		if (u_avtar!=null){
			entity.addPart(this.u_avtar, new StringBody(u_avtar));
		}

		return entity;
		
	}
	

}
