/*
 * Fetches the space info of user ouid as seen by uid and keeps it as one HomePic. parserResult
 * sets the static rcode and, on code 0, the static homePic, which getDatas returns. Both are
 * shared by all instances, so the last parse wins.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.elbelix.Aa.bean.HomePic;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取个人空间信息
 * 
 */
public class UserSpaceInfo extends InterfaceBase {
	// 默认的网络错误信息，后面还可以有其他错误编码
	public static int INTERFACE_RESULT_FAILED = -1;
	// 保存接口的reqult
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	// 接口成功时的提示信息
	public static String code0 = "\u83b7\u53d6\u6210\u529f";
	// 记录接口结果的提示信息
	private static String getResult;
	private static HomePic homePic;

	// 接口所需的的参数
	private String uid;
	private String ouid;
	protected String u_name;
	private String u_avtar;

	public UserSpaceInfo(String uid, String ouid, Handler handler) {
		this.uid = uid;
		this.ouid = ouid;
		cmdType = 0x0518;
		hostUrl = "http://api.example/index.php/user/spaceinfo";
		HTTP_Method = 1;
		notifyHandler = handler;
	}

	@Override
	public void buildParams() {
		StringBuilder sb = new StringBuilder();
		sb.append("?uid=").append(uid).append("&ouid=").append(ouid);
		rawReq = sb.toString();
	}

	private static ArrayList<HomePic> datas = null;

	@Override
	public Object parserResult() {
		datas = new ArrayList<HomePic>();
		try {
			String temp = rawRes.substring(rawRes.indexOf("{"), rawRes
					.lastIndexOf("}") + 1);
			JSONObject json = new JSONObject(temp);
			String recodeString = json.getString("rcode");
			if (recodeString != null) {
				rcode = Integer.valueOf(recodeString);
				if (rcode == 0) {
					if (recodeString.equals("0")) {
						// optString gives an empty string when data is missing, so a reply without
						// data leaves homePic null rather than failing.
						String data = json.optString("data");
						// homePic is cleared only on the success path; after a failed parse,
						// getDatas still returns the value from an earlier reply.
						homePic = null;
						if (!TextUtils.isEmpty(data)) {
							// fastjson maps the data text onto the fields of HomePic.
							HomePic parseObject = com.alibaba.fastjson.JSONObject.parseObject(data, HomePic.class);
							homePic=parseObject;
						}
					} else {
						rcode = INTERFACE_RESULT_FAILED;
					}
				}
			} else {
				rcode = INTERFACE_RESULT_FAILED;
			}
		} catch (JSONException e) {
			// 错误则返回默认值
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "\u8fd8\u56de\u7ed3\u679c\u6709\u8bef\u2014\u2014" + rawRes);
			e.printStackTrace();
		} catch (Exception e) {
			// 错误则返回默认值
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "\u8fd8\u56de\u7ed3\u679c\u6709\u8bef\u2014\u2014" + rawRes);
			e.printStackTrace();
		}
		return null;
	}

	public static HomePic getDatas() {
		return homePic;
	}

	public int getRcode() {
		return rcode;
	}

	/**
	 * For rcode 0 this is code0; otherwise the text for the key ""+rcode, such as "-1", comes from
	 * RecodeProperties, and null becomes an empty string.
	 */
	public static String getGetResult() {
		if (rcode == 0) {
			getResult = code0;
		} else {
			getResult = GetAssetsValueUtil
					.getAssetsValue("RecodeProperties", "" + rcode);
		}
		if (getResult == null) {
			getResult = "";
		}
		return getResult;
	}

}
