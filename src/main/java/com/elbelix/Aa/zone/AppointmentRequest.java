/*
 * Sends an appointment request from uid to touid as a multipart form body, built once in the
 * constructor and kept in the inherited entity field. Because every value travels in that body,
 * buildParams has nothing to add to the query string. Replies are handled by the inherited
 * parserResult.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/*******************************************************************************
 * 类描述：填写约会内容
 ******************************************************************************/
public class AppointmentRequest extends InterfaceBase {

	private String uid, touid, content;
	private int isappointment;

	/**
	 * 发送约会请求
	 * @param uid
	 * @param touid
	 * @param lon
	 * @param lat
	 * @param isappointment
	 */
	public AppointmentRequest(String uid, String touid, String content, String lon, String lat, int isappointment, Handler h) {
		this.uid = uid;
		this.touid = touid;
		this.isappointment = isappointment;
		this.content = content;
		this.cmdType = 4100;
		this.notifyHandler = h;
		HTTP_Method = 3;
		this.hostUrl = "http://api.app.example/user.php/frd/sendfrd";
		try {
			// If building the body fails on encoding, the error is only printed and entity is not
			// assigned.
			this.entity = makeAttachedEntity(uid, touid, content, lon, lat, isappointment);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private MultipartEntity makeAttachedEntity(String uid, String touid, String content, String lon, String lat, int isappointment) throws UnsupportedEncodingException {
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
		// uid and touid use StringBody's default charset, while content, lon, lat and
		// isappointment are sent as UTF-8.
		entity.addPart("uid", new StringBody(uid));
		entity.addPart("touid", new StringBody(touid));
		entity.addPart("content", new StringBody(content,Charset.forName("UTF-8")));
		// lon and lat are optional: a null value leaves its part out of the form entirely.
		if(lon != null){
			entity.addPart("lon", new StringBody(lon,Charset.forName("UTF-8")));
		}
		if(lat != null){
			entity.addPart("lat", new StringBody(lat,Charset.forName("UTF-8")));
		}
		entity.addPart("isappointment", new StringBody(String.valueOf(isappointment),Charset.forName("UTF-8")));
		return entity;
	}

	@Override
	public void buildParams() {

	}

	@Override
	public Object parserResult() {
		rawRes = rawRes;
		return super.parserResult();
	}
}
