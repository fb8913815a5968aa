/*
 * Sends a friend request reply from uid to touid with a fixed option=0 and stores the reply's
 * code. Unlike its siblings, parserResult keeps whatever rcode the server returns, non-zero codes
 * included, and reads no data; getRecode and getGetResult expose the static result.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendHttp extends InterfaceBase {

	public static int INTERFACE_RESULT_FAILED = -1;
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	public static String code0 = "专题获取成功";

	private static String getResult;
	private String uid;
	private String touid = null;

	public AddFriendHttp(String uid,String touid, Handler handler) {
		this.uid = uid;
		this.touid = touid;
		this.notifyHandler = handler;
		cmdType = 1031;
		hostUrl = "http://api.zone.example/user.php/frd/accpfrd";
		HTTP_Method = 1;

	}

	@Override
	public void buildParams() {
		String uidParam = "?uid=" + uid;
		String toUidParam = "&touid=" + touid;
		// For uid 7 and touid 9 the query is ?uid=7&touid=9&option=0.
		rawReq = uidParam+toUidParam + "&option=0";
		
	}

	@Override
	public Object parserResult() {
		try {
			String json = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(json);
			String recode = jeson.getString("rcode");

			if (recode != null) {
				// Any numeric text is accepted here, so 00 is stored as 0 and reported as success.
				rcode = Integer.valueOf(recode);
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

	public static int getRecode() {
		return rcode;
	}

	// 获取错误信息值
	public static String getGetResult() {

		if (rcode.intValue() == 0) {
			getResult = code0;
		} else {
			// Non-zero codes map to text from the RecodeProperties asset, keyed by the code's
			// decimal string.
			getResult = GetAssetsValueUtil.getAssetsValue(
					"RecodeProperties", rcode + "");
		}
		return getResult;
	}
}
