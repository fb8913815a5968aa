/*
 * Uploads an image file as a multipart POST and reads back the stored image's URL. The constructor
 * builds the multipart entity once, with the file under the part name jpg. After the base class
 * sends it, parserResult reads data, then the object under that same jpg key, then its url, into a
 * static field. The reply code and URL are static, so getHead, getHeadimg_url and getGetResult
 * return what the last parsed upload produced.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

public class HeadImgUpload extends InterfaceBase {
	public static int INTERFACE_RESULT_FAILED = -1;
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	private static String getResult;
	private static String headimg_url;
	private String jpg = "jpg";
	public static String code0 = "头像上传成功";
	public static String code1 = "头像上传失败";

	public String getHeadimg_url() {
		return headimg_url;
	}
	public void setHeadimg_url(String headimg_url) {
		// This instance setter writes the static field, so the value is seen by every instance and
		// by getHead.
		HeadImgUpload.headimg_url = headimg_url;
	}
	public static String getHead() {
		return headimg_url;
	}

	public HeadImgUpload(File file,Handler notifyHandler) {
		this.cmdType = 1030;
		this.hostUrl = "http://api.campus.example/file.php/usr_pic/upload";
		HTTP_Method = HTTP_POST_STRING_FILE;
		this.notifyHandler = notifyHandler;
		this.postFile_ = file;
		try {
			this.entity = makeAttachedEntity();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private MultipartEntity makeAttachedEntity()throws UnsupportedEncodingException {
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName("UTF-8"));

		entity.addPart(jpg, new FileBody(postFile_));
		return entity;
	}
	public Object parserResult() {
		try {
			String data = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			org.json.JSONObject jeson = new org.json.JSONObject(data);
			String de = jeson.getString("rcode");
			Log.i("头像修改成功后返回的数据", data);
			if (de != null) {

				// A non-numeric code throws NumberFormatException, which only the base class's
				// perform catch handles, so the handler message is then not sent.
				rcode = Integer.valueOf(de);
				if (rcode == 0) {

					if (de.equals("0")) {
						String body = jeson.getString("data");
						org.json.JSONObject u = new org.json.JSONObject(body);
						String body1 = u.getString(jpg);

						org.json.JSONObject j = new org.json.JSONObject(body1);
						headimg_url = j.getString("url");
					} else {
						rcode = INTERFACE_RESULT_FAILED;

					}
				}
			} else {
				rcode = INTERFACE_RESULT_FAILED;

			}
		} catch (org.json.JSONException e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}
		return null;
	}

	public static String getGetResult(){
		// Codes other than 0 and 1, including -1 from a parse failure, all get the same
		// unknown-error text.
		if(rcode==0)
			getResult = code0;
		else if(rcode==1)
			getResult = code1;
		else
			getResult = "未知错误";
		return getResult;
	}
}
