/*
 * Uploads several image files, given as paths, in one multipart request and collects the URLs the
 * server returns for them. makeAttachedEntity names each existing file's part img0, img1 … after
 * its position in fileList. parserResult walks the same positions, takes data.imgN.url wherever
 * that key is present, and puts it in a static list exposed by getImgurlList. The list and the
 * status code are static, so every instance shares them. The constructor stores fileList before
 * building the body, because the body depends on it.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.util.LogUtils;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Aa空间-上传图片
 */
public class SpaceControllerUploadMultiImage extends InterfaceBase {
	
	public static int INTERFACE_RESULT_FAILED	= -1;

	private static Integer rcode				= INTERFACE_RESULT_FAILED;
	public static String code0					= "获取成功" ;
	
	private static String getResult ;
	public static String type = "type" ;
	public static String file = "img" ;
	
	private static String imgUrl ;
	private static JSONObject object2;
	private static ArrayList<String> imgUrlList ;
	/**
	 * Holds file paths, not File objects. makeAttachedEntity reads it to add the file parts, and
	 * parserResult reads it again to know which imgN keys to look for.
	 */
	private List<String> fileList ;
	
	public SpaceControllerUploadMultiImage(String type , ArrayList<String> fileList , Handler handler)
	{
		this.cmdType = 1301 ;
		this.hostUrl = "http://me.zone.example/file.php/space_controller/upload_image";
		this.HTTP_Method = 3 ;
		this.notifyHandler = handler ;
		this.fileList = fileList ;
		try {
			// Only the type field and the file parts are added; a failure is printed and leaves
			// entity unassigned.
			this.entity = makeAttachedEntity(type );
		} catch (UnsupportedEncodingException e) {          
			
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public Object parserResult()
	{	
		/*
		 * 返参说明：
		{"rcode":"0","data":{"img0":{"success":"ok","url":"\/uploads\/upload_img\/2\/15666333596c2.jpg"},"img1":{"success":"ok","url":"\/uploads\/upload_img\/2\/1566633366b2e5.jpg"}},"msg":""}
				 */
		try {
			Log.i("这是发帖后服务器返回的结果：", rawRes);
			String json = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(json);
			String recode = jeson.getString("rcode");
			if (recode != null ) {
				rcode = Integer.parseInt(recode);
				if (rcode == 0 )
				{
					if ( recode.equals("0") )
					{
						String dataJson = jeson.getString("data");
						JSONObject imgurl = new JSONObject(dataJson);
						// With no files, the method returns before touching imgUrlList, so
						// getImgurlList keeps the previous list (or null) even though rcode is 0.
						if(fileList == null || fileList.size() <= 0 ){
							return null ;
						}else {
							// The static list is emptied and reused rather than replaced, so a
							// reference obtained earlier from getImgurlList sees the new contents.
							if (imgUrlList == null) {
								imgUrlList = new ArrayList<String>();
							} else {
								imgUrlList.clear(); 
							}
						}
						
						// 每张图片的 url 在 data 中以 img0、img1 …… 为键
						for (int i = 0 ; i < fileList.size() ; i++) {
							// Missing keys are skipped, so the result can be shorter than fileList
							// and indexes are not kept. Example: for paths [a, b] where a does not
							// exist, only img1 is sent; if the reply holds only img1, imgUrlList
							// becomes [url of b].
							if (!imgurl.has(file+i)) {
								continue ;
							}
							// Each entry is parsed again from its string form. An entry without
							// url throws and sets rcode to -1, leaving the list with the URLs
							// added so far.
							imgUrl = new JSONObject(imgurl.getString(file+i)).getString("url") ;
							imgUrlList.add(imgUrl) ;
							LogUtils.i("yyy", "图片上传成功 i:"+ i + ", imgUrl:" + imgUrl);
						}
					} else
					{
						// The code parsed to zero but was not the exact text "0", so it is
						// recorded as a failure and the list is not touched.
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
		
		
		
		return null;
	}
	
    public static JSONObject getImgurl() {
    	return object2 ;
    }
    
    /**
     * Returns the shared list itself, which later parses clear and refill.
     */
    public static List<String> getImgurlList() {
    	return imgUrlList ;
    }
    
	public static int getRecode() {
		return rcode ;
	}
	
	private MultipartEntity makeAttachedEntity(String type) throws UnsupportedEncodingException {
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,null,Charset.forName("UTF-8"));
		entity.addPart(SpaceControllerUploadMultiImage.type, new StringBody(type));
		if(fileList == null || fileList.size() <= 0 ){
			return entity;
		}
		for (int i = 0 ; i < fileList.size() ; i ++) {
			File f = new File(fileList.get(i)) ;
			if (f.exists()) {
				// Paths that do not exist are left out, but i still advances, so the part name
				// keeps the file's index in fileList; for example, the third path always becomes
				// "img2".
				entity.addPart(file+i , new FileBody(f)) ;
			}
		}
		return entity;
	}
	
    public static String getGetResult() {
    	if (rcode == 0) {
    		getResult = code0;
    	} else {
    		// Non-zero codes, -1 included, are turned into messages by looking up their decimal
    		// text in the RecodeProperties asset.
    		getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode + "");
    	}
    	return getResult;
    }
}
