/*
 * Uploads one memory-log entry as a multipart form and records the id the server returns. One
 * constructor adds an optional media text part; the other converts an image list into a map via
 * PublicActivityUtil and adds each entry as its own part. On success parserResult stores the new
 * id and the section in a static map, and getRecode and getGetResult expose that shared state, so
 * the latest parsed reply from any instance wins.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.util.PublicActivityUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class MemoryPostBlog extends InterfaceBase {

	public static int INTERFACE_RESULT_FAILED = -1;

	private static Integer rcode = INTERFACE_RESULT_FAILED;
	public static String code0 = "获取成功";
	/**
	 * Section text from the latest constructor call, kept static for parserResult; each new
	 * instance overwrites it.
	 */
	private static String sections;
	private static String getResult;
	/**
	 * Holds contentId and section; each success overwrites both, and getGetResult hands out this
	 * same map.
	 */
	private static Map<String, Integer> map = new HashMap<String, Integer>();

	public MemoryPostBlog(String uid, String section, String content, String writer, String media, Handler handler) {
		cmdType = 1;

		hostUrl = "http://app.example/user.php/memory/uplog";
		HTTP_Method = 3;
		sections = section;
		notifyHandler = handler;
		try {
			entity = makeAttachedEntity(uid, section, content, writer, media);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public MemoryPostBlog(String uid, String section, String content, String writer, ArrayList<String> imgList, Handler handler) {
		cmdType = 1;

		hostUrl = "http://app.example/user.php/memory/uplog";
		HTTP_Method = 3;
		sections = section;
		notifyHandler = handler;
		try {
			Map<String, String> imgMap = PublicActivityUtil.getMapByList(imgList);
			entity = makeAttachedEntity(uid, section, content, writer, imgMap);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object parserResult() {
		try {
			String json = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(json);
			String recode = jeson.getString("rcode");
			if (recode != null) {
				// Non-numeric text throws and ends in the generic catch with -1; a nonzero code is
				// kept.
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					if (recode.equals("0")) {
						// data must be an object with an integer id, otherwise JSONException sets
						// rcode to -1.
						int contentId = jeson.getJSONObject("data").getInt("id");
						map.put("contentId", contentId);
						// A non-numeric section throws after contentId is already stored, and
						// rcode becomes -1.
						map.put("section", Integer.parseInt(sections));
						Log.i("lele", jeson.toString());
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

	public static int getRecode() {
		return rcode;
	}

	private MultipartEntity makeAttachedEntity(String uid, String section, String content, String writer, String media) throws UnsupportedEncodingException {
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
		entity.addPart("uid", new StringBody(uid));
		entity.addPart("section", new StringBody(section));
		// content and writer get an explicit UTF-8 body charset; uid and section use the
		// StringBody default.
		entity.addPart("content", new StringBody(content, Charset.forName("UTF-8")));
		entity.addPart("writer", new StringBody(writer, Charset.forName("UTF-8")));
		if (media != null) // no picture was uploaded
			entity.addPart("media", new StringBody(media));
		return entity;
	}

	private MultipartEntity makeAttachedEntity(String uid, String section, String content, String writer, Map<String, String> imgMap) throws UnsupportedEncodingException {
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
		entity.addPart("uid", new StringBody(uid));
		entity.addPart("section", new StringBody(section));
		entity.addPart("content", new StringBody(content, Charset.forName("UTF-8")));
		entity.addPart("writer", new StringBody(writer, Charset.forName("UTF-8")));

		// Each map entry becomes a part named by its key, added after the four text fields in the
		// map's iteration order.
		for (Map.Entry<String, String> trys : imgMap.entrySet()) {
			entity.addPart(trys.getKey(), new StringBody(trys.getValue()));

		}
		return entity;
	}

	/**
	 * Returns the shared map only while the latest parsed code is 0, otherwise null.
	 */
	public static Map<String, Integer> getGetResult() {
		if (rcode == 0) {
			return map;
		} else {
			return null;
		}

	}

}
