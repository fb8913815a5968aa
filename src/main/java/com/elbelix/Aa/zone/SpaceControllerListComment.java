/*
 * Requests the comment list for one blog_id and turns a successful reply into CommentBean objects.
 * The constructor sets the inherited request fields and a one-part multipart entity. parserResult
 * reads the inherited rawRes, stores the code in the static rcode, and, only when rcode is exactly
 * "0", refills the static beans list from the "data" array. getComment and getGetResult expose
 * that shared state, so callers see whatever the last parse of any instance left behind.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.CommentBean;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpaceControllerListComment extends InterfaceBase {

	public static int INTERFACE_RESULT_FAILED = -1;

	private static String getResult;
	/**
	 * Stays -1 until a reply is parsed; when a parse fails part-way through the list, this is set
	 * to -1 while beans keeps the entries already added.
	 */
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	public static String code0 = "获取成功";
	public static String blog_id = "blog_id";

	/**
	 * Null until the first successful reply, after which the same list object is reused and
	 * refilled.
	 */
	private static List<CommentBean> beans;

	public SpaceControllerListComment(String blog_id, Handler notifyHandler) {
		cmdType = 1291;
		hostUrl = "http://space.example/file.php/space_controller/list_comment";
		this.HTTP_Method = 3;
		this.notifyHandler = notifyHandler;
		try {
			// On an encoding failure the trace is printed and entity stays unassigned here.
			this.entity = makeAttachedEntity(blog_id);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		;
	}

	@Override
	public Object parserResult() {
		try {
			// Cuts the reply to the outermost braces so text around the JSON object is ignored.
			String testReturn = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(testReturn);
			String recode = jeson.getString("rcode");
			if (recode != null) {
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					if (recode.equals("0")) {

						// Created once and then cleared, so a list handed out earlier by
						// getComment changes in place on the next success.
						if (beans == null) {
							beans = new ArrayList<CommentBean>();
						}
						beans.clear();
						JSONArray jsonArray = jeson.getJSONArray("data");
						// A missing key in any element throws JSONException part-way: with three
						// elements and the third lacking discussc, beans ends with two entries and
						// rcode becomes -1.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject js = jsonArray.getJSONObject(i);
							CommentBean bean = new CommentBean();
							bean.setHead(js.getString("u_avtar"));
							bean.setCommentName(js.getString("u_nickname"));
							bean.setCommentContent(js.getString("discussc"));
							beans.add(bean);
						}

						Log.i(getClass().getName() + "---------->"
								+ hashCode(), beans.size() + "");

					} else {
						// A zero written other than "0", such as "00", is treated as failure, and
						// the list is then left untouched.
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

	/**
	 * Returns the shared list itself, not a copy; null before any success, and it still holds the
	 * last good list after a failure that occurs before clear.
	 */
	public static List<CommentBean> getComment() {
		return beans;
	}

	private MultipartEntity makeAttachedEntity(String blog_id)
			throws UnsupportedEncodingException {
		MultipartEntity mmultipartEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName("UTF-8"));
		// The class-qualified static gives the part name, since the parameter blog_id shadows it.
		mmultipartEntity.addPart(SpaceControllerListComment.blog_id,
				new StringBody(blog_id));
		return mmultipartEntity;
	}

	public static String getGetResult() {
		if(rcode == 0){
			getResult = code0;
		}else{
			// Maps any non-zero code to text from the RecodeProperties asset.
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode + "");
		}
		return getResult;
	}
}
