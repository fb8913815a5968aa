/*
 * Posts an article to a topic as a multipart form and records the reply's status code in
 * class-wide state. Two constructor pairs build the form: one sends a text extends1 part, and the
 * other turns an image list into a map and adds one part per map entry. Each shorter constructor
 * delegates with isappointment false. parserResult then copies rcode from the JSON in rawRes into
 * the static rcode, which getRecode returns and getGetResult maps to a message. All instances
 * share rcode, so readers see the reply parsed last.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.util.PublicActivityUtil;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名：发表文章接口
 */
public class TopicControllerPostBlog extends InterfaceBase {
	private static String new_blog_id;
	public static int INTERFACE_RESULT_FAILED = -1;// 加载失败
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	private static String getResult;
	public static String code0 = "获取成功";
	/**
	 * These static fields hold the form part names, not values; makeAttachedEntity reads them
	 * through this, so reassigning one changes that name in every later request.
	 */
	public static String topic_id = "topic_id";
	public static String content = "content";
	public static String title = "title";
	public static String extends1 = "extends1";
	public static String userright = "userright";
	public static String share = "share";
	public static String uid = "uid";
	public static String Labels = "Labels";
	public static String location = "location";
	private static String more = "more";
	private static String endtime = "endtime";
	
	public TopicControllerPostBlog(String topic_id, String content, String title,
			ArrayList<String> imgList, String userright, String share,
			String uid, String Labels, String location,
			String more, String endtime,Handler handler) {
		// Delegates with isappointment false, so no isappointment part is sent.
		this(topic_id, content, title, imgList, userright, share,uid, Labels, location, more, endtime, false,
				handler);
		
	}

	public TopicControllerPostBlog(String topic_id, String content, String title,
			ArrayList<String> imgList, String userright, String share,
			String uid, String Labels, String location,
			String more, String endtime,boolean isappointment,Handler handler) {
		// cmdType and hostUrl match the text-value variant, and the endpoint is the same one
		// TopicContentPub posts to.
		this.cmdType = 16400;
		this.hostUrl = "http://api.zone.example/topic.php/content/pub";
		this.HTTP_Method = 3;
		this.notifyHandler = handler;
		try {
			// The list goes through PublicActivityUtil.getMapByList, and each resulting key and
			// value becomes one part of the form.
			Map<String, String> imgMap = PublicActivityUtil.getMapByList(imgList);
			this.entity = makeAttachedEntity(topic_id, content, title, imgMap, userright, share, uid, Labels, location, more, endtime, isappointment);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public TopicControllerPostBlog(String topic_id, String content, String title,
			String extends1, String userright, String share,
			String uid, String Labels, String location,
			String more, String endtime,Handler handler) {
		this(topic_id, content, title, extends1, userright, share, uid, Labels, location, more, endtime, false, handler);
	}
	
	public TopicControllerPostBlog(String topic_id, String content, String title,
			String extends1, String userright, String share,
			String uid, String Labels, String location,
			String more, String endtime,boolean isappointment,Handler handler) {
		this.cmdType = 16400;
		this.hostUrl = "http://api.zone.example/topic.php/content/pub";
		this.HTTP_Method = 3;
		this.notifyHandler = handler;
		try {
			this.entity = makeAttachedEntity(topic_id, content, title, extends1, userright, share, uid, Labels, location, more, endtime, isappointment);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object parserResult() {
		try {
			// Everything from the first "{" to the last "}" is parsed; a reply lacking either
			// brace ends in one of the handlers below with rcode -1.
			String json = this.rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			Log.i("这是文件上传后返回的数据", rawRes);
			JSONObject jsonObject = new JSONObject(json);
			String res = jsonObject.getString("rcode");
			if(res != null){
				// Unlike the sibling request classes, the text is not compared with "0" here, so
				// "00" is stored as success 0.
				rcode = Integer.valueOf(res);
			}else{
				rcode = INTERFACE_RESULT_FAILED;
			}
		}catch (JSONException e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}catch (Exception e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}

		return null;
	}
	public static String getnew_blogid(){
		return new_blog_id;
	}
	public static int getRecode(){
		// Unboxes the static code; it is -1 before any reply is parsed.
		return rcode;
	}

	@Override
	protected void upNotify() {
		super.upNotify();
	}

	@SuppressWarnings("deprecation")
	private MultipartEntity makeAttachedEntity(String topic_id, String content,
			String title, String extends1, String userright, String share,
			String uid, String Labels, String location,
			String more, String endtime, boolean isappointment) throws UnsupportedEncodingException {
		// content, title, Labels, location, more and endtime are encoded as UTF-8, and the other parts use
		// StringBody's default charset. Every value must be non-null.
		MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
		multipartEntity.addPart(this.topic_id, new StringBody(topic_id));
		multipartEntity.addPart(this.content, new StringBody(content,Charset.forName("UTF-8")));
		multipartEntity.addPart(this.title, new StringBody(title,Charset.forName("UTF-8")));
		multipartEntity.addPart(this.extends1, new StringBody(extends1));
		multipartEntity.addPart(this.userright, new StringBody(userright));
		multipartEntity.addPart(this.share, new StringBody(share));
		multipartEntity.addPart(this.uid, new StringBody(uid));
		multipartEntity.addPart(this.Labels, new StringBody(Labels,Charset.forName("UTF-8")));
		multipartEntity.addPart(this.location, new StringBody(location,Charset.forName("UTF-8")));
		multipartEntity.addPart(this.more, new StringBody(more,Charset.forName("UTF-8")));
		multipartEntity.addPart(this.endtime, new StringBody(endtime,Charset.forName("UTF-8")));
		// The isappointment part is present only when requested, with value "1"; nothing is sent
		// for false.
		if(isappointment){
			multipartEntity.addPart("isappointment", new StringBody("1",Charset.forName("UTF-8")));
		}
		return multipartEntity;
	}
	/**
	 * Sends the same parts as the text variant minus extends1, followed by one default-charset
	 * part per image map entry. imgMap must be non-null: a null map makes entrySet throw a
	 * NullPointerException that escapes the constructor, since only UnsupportedEncodingException
	 * is caught there.
	 */
	private MultipartEntity makeAttachedEntity(String topic_id, String content,
			String title, Map<String, String> imgMap, String userright, String share,
			String uid, String Labels, String location,
			String more, String endtime, boolean isappointment) throws UnsupportedEncodingException {
		MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
		multipartEntity.addPart(this.topic_id, new StringBody(topic_id));
		multipartEntity.addPart(this.content, new StringBody(content,Charset.forName("UTF-8")));
		multipartEntity.addPart(this.title, new StringBody(title,Charset.forName("UTF-8")));
		multipartEntity.addPart(this.userright, new StringBody(userright));
		multipartEntity.addPart(this.share, new StringBody(share));
		multipartEntity.addPart(this.uid, new StringBody(uid));
		multipartEntity.addPart(this.Labels, new StringBody(Labels,Charset.forName("UTF-8")));
		multipartEntity.addPart(this.location, new StringBody(location,Charset.forName("UTF-8")));
		multipartEntity.addPart(this.more, new StringBody(more,Charset.forName("UTF-8")));
		multipartEntity.addPart(this.endtime, new StringBody(endtime,Charset.forName("UTF-8")));
		if(isappointment){
			multipartEntity.addPart("isappointment", new StringBody("1",Charset.forName("UTF-8")));
		}
		// Map entries supply both the part name and its value, so a key equal to a fixed part name
		// sends that name twice.
		Iterator<Entry<String, String>> iterator = imgMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, String> entry = iterator.next();
			multipartEntity.addPart(entry.getKey(), new StringBody(entry.getValue()));

		}
		return multipartEntity;
	}
	/**
	 * 0 yields code0; any other code, including -1 before a parse, is looked up in the
	 * RecodeProperties asset by its decimal text.
	 */
	public static String getGetResult(){
		if(rcode == 0){
			getResult = code0;
		}else{
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode+"");
		}
		return getResult;
	}

}
