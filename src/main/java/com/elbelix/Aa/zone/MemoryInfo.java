/*
 * Requests one page of memory-log entries and delivers them to a Handler: the constructor keeps
 * the query values, buildParams turns them into a query string in rawReq, and parserResult reads
 * the reply code and, on success, has getMemoryInfo turn the data array into MemoryBean objects
 * sent as a message. rcode is static, so getGetResult reports the most recently parsed reply of
 * any instance.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.MemoryBean;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemoryInfo extends InterfaceBase {

	public static int rcode;
	public static String code0 = "获取成功";
	public static int INTERFACE_RESULT_FAILED = -1;
	private static String getResult;

	private String uid;
	private int section, limit, page;
	public int what;

	public MemoryInfo(String uid, int section, int limit, int page, Handler handler,int what) {
		cmdType = 1025;
		this.uid = uid;
		this.section = section;
		this.limit = limit;
		this.page = page;
		this.what = what;
		notifyHandler = handler;
		cmdType = 1034;
		hostUrl = "http://app.example/user.php/memory/log";
		HTTP_Method = 1;
	}

	@Override
	public void buildParams() {
		StringBuilder builder = new StringBuilder();
		builder.append("?uid=").append(this.uid);
		builder.append("&section=").append(this.section);
		builder.append("&limit=").append(this.limit);
		// The page argument is sent under the name next: uid "7", section 2, limit 10, page 1
		// gives ?uid=7&section=2&limit=10&next=1.
		builder.append("&next=").append(this.page);

		rawReq = builder.toString();
	}

	@Override
	public Object parserResult() {
		try {
			Log.i("lele", rawRes);
			String json = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(json);
			String recode = jeson.getString("rcode");
			if (recode != null) {
				// A nonzero code stays in rcode for getGetResult and no message is sent.
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					if (recode.equals("0")) {
						Log.i("lele", "有");
						List<MemoryBean> list = getMemoryInfo(jeson.getString("data"));
						if (list != null) {
							// The message carries the constructor's what code and the list as obj;
							// a null list from a failed parse sends nothing.
							notifyHandler.obtainMessage(what, list).sendToTarget();
						}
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

	public static String getGetResult() {
		if (rcode == 0) {
			getResult = code0;
		} else {
			// Other codes are looked up by their decimal text, e.g. key "-1", in the
			// RecodeProperties asset.
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode + "");
		}
		return getResult;
	}

	// 解析记录本信息
	public List<MemoryBean> getMemoryInfo(String json) {
		List<MemoryBean> info = new ArrayList<MemoryBean>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				MemoryBean m = new MemoryBean();
				m.setId(object.optInt("id"));
				m.setUid(object.optString("uid"));
				m.setRegtime(object.optString("regtime"));
				m.setContent(object.optString("content"));
				m.setSection(object.optInt("section"));
				m.setU_avtar(object.optString("u_avtar"));
				m.setU_nickname(object.optString("u_nickname"));
				m.setWriter(object.optString("writer"));
				try {
					// getString throws when media is absent; the inner catch logs it and the entry
					// is still added without images.
					String medias = object.getString("media");
					Log.i("lele", medias);
					if (medias != null && !medias.equals("")) {

						JSONObject imgurl = new JSONObject(medias).getJSONObject("imgurl");
						if (imgurl != null) {
							List<String> list = new ArrayList<String>();
							// Reads keys "0", "1", ... in order and stops at the first gap, so
							// keys 0, 1 and 3 yield two images.
							for (int j = 0; imgurl.has(String.valueOf(j)); j++) {
								String item = imgurl.optString(String.valueOf(j));
								list.add(item);
							}
							m.imageList = new String[list.size()];
							m.imageList = list.toArray(m.imageList);
						}
					}
				} catch (Exception e) {
					Log.i("lele", "图片解析异常");
				}
				info.add(m);
			}
		} catch (Exception e) {
			// If data is not an array or an element is not an object, the whole list becomes null
			// and rcode -1.
			rcode = INTERFACE_RESULT_FAILED;
			info = null;
			Log.i("lele", "异常");
		}
		return info;

	}

}
