/*
 * Sends a uid and an otherUId as UTF-8 multipart text fields and turns the server's JSON reply
 * into a status code kept in a static field. The constructor fills the fields inherited from
 * InterfaceBase (command type, URL, method, handler and body). parserResult then reads rawRes and
 * records the code, and getGetResult maps that code to a message. The code is static, so every
 * instance shares it and getGetResult reports whichever reply was parsed last.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Aa空间--屏蔽日志
 */
public class SpaceControllerShieldingContent extends InterfaceBase {
	
	public static int INTERFACE_RESULT_FAILED	= -1;

	/**
	 * Starts at -1, so getGetResult reports a failure until a reply with rcode 0 has been parsed.
	 */
	private static Integer rcode				= INTERFACE_RESULT_FAILED;
	

	public static String code0					= "获取成功" ;
	private static String getResult ;
	
	public static String uid = "uid" ;
	public static String otherUId = "otherUId" ;
	
	public SpaceControllerShieldingContent(String uid , String otherUId , Handler handler )
	{
		
		this.cmdType = 1283 ;
		this.hostUrl = "http://me.zone.example/file.php/space_controller/shielding_content";
		this.HTTP_Method = 3 ;
		this.notifyHandler = handler ;
		try {
			// If the UTF-8 text bodies cannot be built, the exception is only printed and entity
			// is not assigned here.
			this.entity = makeAttachedEntity(uid , otherUId);
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}
		
	}
	
	@Override
	public Object parserResult()
	{	
		try {
			
			// Keeps the text from the first '{' through the last '}', so anything around the JSON
			// object is dropped. With no '{' the substring call throws, and the generic catch sets
			// rcode to -1.
			String json = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(json);
			String recode = jeson.getString("rcode");
			if (recode != null ) {
				rcode = Integer.valueOf(recode);
				if (rcode == 0 )
				{
					// Catches codes that parse to zero without being exactly "0": for "00",
					// Integer.valueOf gives 0 but equals fails, so -1 is recorded.
					if ( !recode.equals("0") )
					{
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
		// Always null; callers read the outcome through getGetResult.
		return null;
	}
	
	private MultipartEntity makeAttachedEntity(String uid , String otherUId) throws UnsupportedEncodingException {
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,null,Charset.forName("UTF-8"));
		entity.addPart(SpaceControllerShieldingContent.uid, new StringBody(uid));
		entity.addPart(SpaceControllerShieldingContent.otherUId, new StringBody(otherUId));
		return entity;
	}

    public static String getGetResult() {
    	if (rcode == 0) {
    		getResult = code0;
    	} else {
    		// Any non-zero code, including -1, is looked up by its decimal text as a key in the
    		// RecodeProperties asset; for example, code 3 uses key "3".
    		getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode + "");
    	}
    	return getResult;
    }

}
