/*
 * Uses fastjson to serialize a PersonalBean into a JSON post body, wrapped in UserInfoRequest with
 * a command string and the bean's user_id. parserResult later reads the numeric rcode from the
 * reply into a static field. getGetResult turns that code into one of six fixed messages, or a
 * generic one for any other code.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;

import com.elbelix.Aa.bean.PersonalBean;
import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPersonalInfo extends InterfaceBase {

	private PersonalBean bean;
	private static String getResult;
	public static int rcode;
	public static String code0 = "修改成功";
	public static String code100 = "检测的数据错误";
	public static String code101 = "数据库更新失败";
	public static String code102 = "用户账户丢失";
	public static String code103 = "获取新数据失败";
	public static String code406 = "用户信息无更新";
	public static int INTERFACE_RESULT_FAILED = -1;

	public SendPersonalInfo(PersonalBean bean, Handler notifyHandler) {

		// With a null bean nothing is set, so notifyHandler, cmdType, hostUrl and postData keep
		// whatever values they had.
		if (bean != null) {
			this.notifyHandler = notifyHandler;
			this.cmdType = 0x402;
			this.hostUrl = "http://" + System.getProperty("server.ip", "192.168.1.55") + "/dev/index.php";
			this.HTTP_Method = 2;
			UserInfoRequest request  = new UserInfoRequest();
			// The cmd inside the JSON body is "555", set separately from cmdType.
			request.setCmd("555");
			request.setUser_id(bean.user_id);
			request.setUserinfo(bean);
			String string = JSON.toJSONString(request);
			this.postData = string;
		}
	}
	
	
	/**
	 * fastjson writes this object through its getters, which gives the keys cmd, user_id and
	 * userinfo.
	 */
	class UserInfoRequest {
		
		String cmd;//String   是  json命令   	 
		String user_id;//String   是  用户id  
		public String getCmd() {
			return cmd;
		}
		public void setCmd(String cmd) {
			this.cmd = cmd;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public PersonalBean getUserinfo() {
			return userinfo;
		}
		public void setUserinfo(PersonalBean userinfo) {
			this.userinfo = userinfo;
		}
		//用户信息
		PersonalBean userinfo;		
	}
	

	public Object parserResult() {
		try {
			String substring = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(substring);
			String recode = jeson.getString("rcode");
			if (recode != null) {
				rcode = Integer.valueOf(recode);
			} else {
				rcode = INTERFACE_RESULT_FAILED;
			}
		} catch (JSONException e) {
			rcode = INTERFACE_RESULT_FAILED;
			e.printStackTrace();
		} catch (NumberFormatException e) {
			rcode = INTERFACE_RESULT_FAILED;
			e.printStackTrace();
		} catch (StringIndexOutOfBoundsException e) {
			rcode = INTERFACE_RESULT_FAILED;
			e.printStackTrace();
		}
		// rcode is recorded first, and the return value is then whatever
		// InterfaceBase.parserResult gives.
		return super.parserResult();
	}

	public static String getGetResult() {
		if (rcode == 0)
		{
			getResult = code0;
		}
		else if(rcode == 100){
			getResult = code100;
		}
		else if(rcode == 101){
			getResult = code101;
		}
		else if (rcode == 102) {
			getResult = code102;
		}
		else if (rcode == 103) {
			getResult = code103;
		}
		else if (rcode == 406) {
			getResult = code406;
		}
		else {
			// Any code other than 0, 100, 101, 102, 103 and 406, including -1, gets this generic
			// text.
			getResult = "未知结果还回";
		}
		return getResult;
	}
}
