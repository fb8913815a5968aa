/*
 * Requests the space ubrief endpoint for a uid/ouid pair and keeps the reply's imgs array as JSON
 * text. The constructor records the pair in static fields and per instance, and prepares a UTF-8
 * multipart body with the same two values. buildParams puts the per-instance pair in the query
 * string. parserResult reads rawRes and sets the static rcode and, on success, the static img
 * text, which getImgs and getGetResult expose to any caller.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.MyBlogContentClistBean;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpaceUbrief extends InterfaceBase {
	public static int INTERFACE_RESULT_FAILED = -1;
	/**
	 * Shared by all instances, so getRcode returns -1 until a reply with code 0 is parsed, and
	 * again after any failed parse.
	 */
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	private static String getResult;

	public static int getRcode() {
		return rcode;
	}
	
	/**返回结果成功*/
	public static String code0 = "获取成功";
	
	private static String img;
	
	private String data;
	private static ArrayList<String> list;
	private static ArrayList<MyBlogContentClistBean> beans;
	/**
	 * Static and overwritten by every constructor. Each instance's buildParams sends its own
	 * pair from reqUid and reqOuid.
	 */
	public static String uid,ouid;
	private String reqUid, reqOuid;

	/***
	 * @param uid
	 * @param ouid
	 *            空间所有者的id
	 * @param handler
	 */
	public SpaceUbrief(String uid, String ouid, Handler handler) {
		SpaceUbrief.uid = uid;
		SpaceUbrief.ouid = ouid;
		this.reqUid = uid;
		this.reqOuid = ouid;
		this.cmdType = 1303;
		this.hostUrl = "http://api.social.example/index.php/space/ubrief";
		this.HTTP_Method = 1;
		this.notifyHandler = handler;
		// If a part cannot be built, the exception is only printed, entity is not assigned here,
		// and construction still completes.
		try {
			this.entity = makeAttachedEntity(uid,ouid);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void buildParams() {
		StringBuilder buf = new StringBuilder();
		buf.append("?uid=").append(reqUid).append("&ouid=")
		   .append(reqOuid);
		this.rawReq = buf.toString();
	}

	@Override
	public Object parserResult() {
		try {
	
				String json = this.rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}")+1);
				JSONObject jeson = new JSONObject(json);
				String recode = jeson.getString("rcode");
				if (recode != null) {
					rcode = Integer.valueOf(recode);
					if (rcode == 0) {
						if(recode.equals("0")){
							
							data = jeson.getString("data");
							// data holds a JSON object as text, and its imgs array is stored in
							// img as JSON text such as ["a.jpg","b.jpg"]. A missing imgs key
							// throws, so rcode becomes -1 and img keeps its earlier value.
							if(data!=null){
								JSONObject jsondata = new JSONObject(data);
								JSONArray jsonAry = jsondata.getJSONArray("imgs");
								img = jsonAry.toString();
								System.out.println("****imgs****:"+jsonAry);
							}
						
						}else {
							rcode = INTERFACE_RESULT_FAILED;
						}
					}
				}else{
					rcode = INTERFACE_RESULT_FAILED;
				}
			} catch (JSONException e) {
				rcode = INTERFACE_RESULT_FAILED;
				Log.i("register", "还回结果有误——" + rawRes);
				e.printStackTrace();
			} catch (Exception e){
				rcode = INTERFACE_RESULT_FAILED;
				Log.i("register", "还回结果有误——" + rawRes);
				e.printStackTrace();
			}

		return null;
	}
	public static ArrayList<String> getArrayList(){
		return list;
	}
	
	public static String getGetResult(){
		if(rcode==0){
			getResult = code0;
		}else{
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties",""+rcode);
		}
		return getResult;
	}
	
	public static String getImgs(){
		return img;
	}

	private MultipartEntity makeAttachedEntity(String uid2, String ouid2) throws UnsupportedEncodingException {
		MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,null,Charset.forName("UTF-8"));
		// The part names are the field names uid and ouid, and their values are uid2 and
		// ouid2.
		reqEntity.addPart("uid", new StringBody(uid2));
		reqEntity.addPart("ouid", new StringBody(ouid2));
        return reqEntity;
 	}
}
