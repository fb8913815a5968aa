/*
 * Asks the server, by uid with a GET request, for the people the user passed by, and parses the
 * JSON reply into LbsCJBean entries. parserResult stores the outcome in static fields, so getRcode
 * and getlist report the most recent reply parsed by any instance.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.LbsCJBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 擦肩列表: the people the user passed by, after LbsLbsc has stored the user's position.
 * Reply: {"rcode":0,"data":[{"uid","u_nickname","u_avtar","flag"},...]}.
 */
public class LbsCJ extends InterfaceBase {
	public static int INTERFACE_RESULT_FAILED = -1;
	/**
	 * Stays -1 until a reply has been parsed.
	 */
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	private static ArrayList<LbsCJBean> list = new ArrayList<LbsCJBean>();
	private String uid;

	public LbsCJ(String uid, Handler notifyHandler) {
		this.uid = uid;
		this.notifyHandler = notifyHandler;
		this.cmdType = 2060;
		this.hostUrl = "http://api.campus.example/index.php/lbs/cj";
		this.HTTP_Method = HTTP_GET;
	}

	public void buildParams() {
		rawReq = "?uid=" + uid;
	}

	public static int getRcode() {
		return rcode;
	}

	public static ArrayList<LbsCJBean> getlist() {
		return list;
	}

	@Override
	public Object parserResult() {
		ArrayList<LbsCJBean> result = new ArrayList<LbsCJBean>();
		try {
			// Cuts from the first '{' to the last '}' to drop text around the JSON. With no brace,
			// or a null reply, an exception is thrown and the catch reports failure.
			String data = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			JSONObject json = new JSONObject(data);
			rcode = json.getInt("rcode");
			if (rcode == 0) {
				JSONArray array = json.optJSONArray("data");
				for (int i = 0; array != null && i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					LbsCJBean bean = new LbsCJBean();
					bean.setUid(item.optString("uid"));
					bean.setU_nickname(item.optString("u_nickname"));
					bean.setU_avtar(item.optString("u_avtar"));
					bean.setFlag(item.optString("flag"));
					result.add(bean);
				}
			}
		} catch (Exception e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("LbsCJ", "还回结果有误——" + rawRes);
		}
		// The list is replaced on every parse, so after a failure or a nonzero rcode it is empty
		// instead of holding the previous result.
		list = result;
		return null;
	}
}
