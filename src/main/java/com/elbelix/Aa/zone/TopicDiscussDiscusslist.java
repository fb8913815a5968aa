/*
 * Requests one page of discussion comments as a query string and parses the reply's data array
 * into CommentBean objects. The constructor stores the paging values and fills the inherited
 * notifyHandler, cmdType, hostUrl and HTTP_Method fields. buildParams joins the paging values into
 * rawReq, and parserResult reads rawRes. rcode and beans are static and shared by every instance,
 * so getRcode, getBeans and getGetResult report the latest parse by any instance.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.CommentBean;
import com.elbelix.Aa.component.ui.CommentActivity;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicDiscussDiscusslist extends InterfaceBase {

	private String topic_id;
	private String uid;
	private String contentid;
	private String enddiscid;
	private String pagezise;
	private String updpwn;
	public static int INTERFACE_RESULT_FAILED = -1;
	/**
	 * Starting at INTERFACE_RESULT_FAILED means getRcode reports -1 if it is read before any
	 * parse.
	 */
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	private static ArrayList<CommentBean> beans;
	private static String getResult;
	public static String code0 = "请求成功";
	public static String code1 = "请求失败";

	public TopicDiscussDiscusslist(String topic_id, String uid,
			String contentid, String enddiscid, String pagezise,
			String updown, Handler handler) {
		this.topic_id = topic_id;
		this.uid = uid;
		this.contentid = contentid;
		this.enddiscid = enddiscid;
		this.pagezise = pagezise;
		// The constructor parameter updown is kept in updpwn, and buildParams sends it under the
		// key updown.
		this.updpwn = updown;
		notifyHandler = handler;
		cmdType = 1542;
		hostUrl = "http://api.service.example/topic.php/discuss/discusslist";
		HTTP_Method = 1;

	}

	@Override
	public void buildParams() {
		StringBuilder sb = new StringBuilder();
		sb.append("?topic_id=").append(topic_id);
		sb.append("&uid=").append(uid);
		sb.append("&contentid=").append(contentid);
		sb.append("&enddiscid=").append(enddiscid);
		sb.append("&pagezise=").append(pagezise);
		sb.append("&updown=").append(updpwn);
		// Example: values 5, 9, 3, empty, 10 and 1 give
		// "?topic_id=5&uid=9&contentid=3&enddiscid=&pagezise=10&updown=1". No value is
		// URL-encoded.
		this.rawReq = sb.toString();
	}

	@Override
	public Object parserResult() {
		try {
			// Keeps only the text from the first brace to the last one. If the reply has no brace,
			// indexOf gives -1, substring throws StringIndexOutOfBoundsException, and the catch
			// records failure.
			String s = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(s);
			String recode = jeson.getString("rcode");
			if (recode != null) {
				// When the code is non-zero, beans keeps the list from an earlier successful
				// parse.
				rcode = Integer.valueOf(recode);
				// 判断接口返回的 rcode 非0为失败返回，0为请求成功。
				if (rcode == 0) {
					// A code such as "00" parses to 0 but is not the text "0", so it is recorded
					// as -1.
					if (recode.equals("0")) {
						String tribute = jeson.getString("data");
						JSONArray json = new JSONArray();
						beans = (ArrayList<CommentBean>) JSONArray
								.parseArray(tribute, CommentBean.class);
						// If parseArray gives null, an empty list is stored, so the count below
						// becomes 0 instead of throwing NullPointerException.
						if (beans == null) {
							beans = new ArrayList<CommentBean>();
						}
						for(CommentBean bean : beans){
							LogUtil.i("评论人：",bean);
						}
						// Writes this page's comment count into a static field that
						// CommentActivity can read.
						CommentActivity.totalDiscuss = beans.size();
					} else {
						rcode = INTERFACE_RESULT_FAILED;
					}
				}
			} else {
				rcode = INTERFACE_RESULT_FAILED;
			}
		} catch (JSONException | StringIndexOutOfBoundsException | NumberFormatException e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}
		// The result always comes back as null, so callers read the outcome through the static
		// getters.
		return null;
	}

	public static int getRcode() {
		return rcode;
	}

	public static ArrayList<CommentBean> getBeans() {
		return beans;
	}

	public static String getGetResult() {
		if (rcode == 0) {
			getResult = code0;
		} else {
			// Any non-zero code, including the local -1, is looked up by its decimal text in the
			// RecodeProperties asset.
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties",
					rcode + "");
		}
		return getResult;
	}

}
