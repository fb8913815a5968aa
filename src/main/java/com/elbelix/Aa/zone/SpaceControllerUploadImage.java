/*
 * Uploads a single image file with a type label as a multipart request and pulls the stored
 * image's URL from the JSON reply. parserResult reads data.img.url and wraps it as
 * {"imgurl":{"0":url}} in a static JSONObject. getImgurl hands that object out, getRecode gives
 * the static code, and getGetResult gives its message. rcode reflects the reply parsed most
 * recently, while the wrapped URL changes only when a reply succeeds.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Aa空间-上传图片
 */
public class SpaceControllerUploadImage extends InterfaceBase {
	
	public static int INTERFACE_RESULT_FAILED	= -1;

	private static Integer rcode				= INTERFACE_RESULT_FAILED;
	public static String code0					= "获取成功" ;
	
	private static String getResult ;
	public static String type = "type" ;
	public static String file = "img" ;
	
	private static String imgUrl ;
	/**
	 * Reassigned only on a successful reply, so after a failed one getImgurl still returns the
	 * earlier upload's URL, or null if none succeeded.
	 */
	private static JSONObject object2;
	private static ArrayList<String> beans ;
	
	public SpaceControllerUploadImage(String type , File file , Handler handler)
	{
		this.cmdType = 1301 ;
		this.hostUrl = "http://me.zone.example/file.php/space_controller/upload_image";
		this.HTTP_Method = 3 ;
		this.notifyHandler = handler ;
		try {
			this.entity = makeAttachedEntity(type , file);
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}
	}
	
	@Override
	public Object parserResult()
	{	
		/*
		 * 返参说明：

		[rcode] => 0
		[data] => Array
		    (
		        [img] => Array
		            (
		                [url] => /uploads/upload_img/1/1313240424-3644.png
		            )

		    )
	[msg] =>  
				 */
		try {
			Log.i("单张图片上传", "===>aa space json:"+ rawRes);
			// Takes the text from the first '{' to the last '}'. A reply without braces throws
			// here and is caught below as rcode -1.
			String json = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(json);
			String recode = jeson.getString("rcode");
			if (recode != null ) {
				// A non-numeric rcode makes parseInt throw NumberFormatException, which the
				// generic catch turns into -1.
				rcode = Integer.parseInt(recode);
				if (rcode == 0 )
				{
					if ( recode.equals("0") )
					{
						// data and data.img are read as strings and parsed again, so both must be
						// JSON objects. A missing data, img or url key throws JSONException and
						// sets rcode to -1.
						String dataJson = jeson.getString("data");
						JSONObject imgurl = new JSONObject(dataJson);
						imgUrl = new JSONObject(imgurl.getString("img")).getString("url"); // 解析 data 获取图片url
						// Example: a url of "/uploads/a.png" ends up as
						// {"imgurl":{"0":"/uploads/a.png"}}, the single-entry form callers read
						// through getImgurl.
						JSONObject object = new JSONObject();
						object.put("0", imgUrl);
						object2 = new JSONObject();
						object2.put("imgurl", object);
						Log.i("info", object2+"**");
					} else
					{
						// The code parsed as zero but was not written exactly "0" (for example
						// "00"), so it is treated as a failure.
						rcode = INTERFACE_RESULT_FAILED ;
					}
				}
			}
			else{
				rcode = INTERFACE_RESULT_FAILED;
			}
		}
			
		catch (JSONException e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		} catch (Exception e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}
		
		
		
		// Always null; results are read through the static getters.
		return null;
	}
	
    public static JSONObject getImgurl() {
    	return object2 ;
    }
    
	public static int getRecode() {
		return rcode ;
	}
	
	private MultipartEntity makeAttachedEntity(String type , File file) throws UnsupportedEncodingException {
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,null,Charset.forName("UTF-8"));
		entity.addPart(SpaceControllerUploadImage.type, new StringBody(type));
		// The file goes in a part named "img", the same key the reply nests the URL under inside
		// data.
		entity.addPart(SpaceControllerUploadImage.file , new FileBody(file)) ;
		return entity;
	}
	
    public static String getGetResult() {
    	if (rcode == 0) {
    		getResult = code0;
    	} else {
    		// Non-zero codes are mapped to text through the RecodeProperties asset, keyed by the
    		// code as a string.
    		getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode + "");
    	}
    	return getResult;
    }

}
