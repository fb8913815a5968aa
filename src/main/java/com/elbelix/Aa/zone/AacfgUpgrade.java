/*
 * Asks the server about an app upgrade for a user and keeps the answer in static fields. The
 * constructor packs Uid and Version into a multipart body, and buildParams puts the same pair into
 * a query string. parserResult checks the reply's rcode and, on success, builds an Upgrade from
 * the data object; callers then read getUpgrade and getGetResult. rcode and upgrade are static, so
 * they hold whatever the last parsed reply of any instance left.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.Upgrade;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具配置-软件升级
 */

public class AacfgUpgrade extends InterfaceBase {
	public static int INTERFACE_RESULT_FAILED = -1;
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	public static String code0 = "请求成功";
	public static String code1 = "请求失败";
	private static int version;
	private static String ntitle;
	private static String getResult;
	private String Uid;
	private String Version;
	private static Upgrade upgrade;

	public AacfgUpgrade(String Uid, String Version, Handler handler) {
		this.Uid = Uid;
		this.Version = Version;
		this.notifyHandler = handler;
		cmdType = 1;
		hostUrl = "http://api.zone.example/index.php/aacfg/upgrade";
		HTTP_Method = 1;
		this.notifyHandler = handler;
		try {
			this.entity = makeAttachedEntity(Uid, Version);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void buildParams() {
		StringBuilder sb = new StringBuilder();
		sb.append("?Uid=").append(Uid).append("&Version=").append(Version);

		rawReq = sb.toString();
	}

	@Override
	public Object parserResult() {
		try {
			// Keeps the text from the first { to the last }, so xx{"rcode":"0"}yy yields
			// {"rcode":"0"}; with no { the substring throws and the catch stores -1.
			String json = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(json);
			String recode = jeson.getString("rcode");

			Log.i("lm", json);
			if (recode != null) {
				rcode = Integer.valueOf(recode);
				if (rcode.intValue() == 0) {// 请求成功
					// Only the exact text 0 counts as success: 00 parses to 0 but fails this test
					// and is stored as -1.
					if (recode.equals("0")) {// rcode为0标示请求成功
						JSONObject data = jeson.getJSONObject("data");
						// Set only on success, so a failed reply leaves the previous Upgrade, or
						// null if none was ever parsed.
						upgrade = new Upgrade();
						upgrade.setVersion(data.getString("version"));
						upgrade.setNtitle(data.getString("ntitle"));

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
		return null;

	}

	public static Upgrade getUpgrade() {
		return upgrade;
	}
	
	// 获取错误信息值
		public static String getGetResult() {

			if (rcode.intValue() == 0) {
				getResult = code0;
			} else {
				// Non-zero codes, -1 included, are looked up by their decimal text in the
				// RecodeProperties asset.
				getResult = GetAssetsValueUtil.getAssetsValue(
						"RecodeProperties", rcode + "");
			}

			return getResult;
		}

	private MultipartEntity makeAttachedEntity(String Uid, String Version)
			throws UnsupportedEncodingException {
		MultipartEntity entity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName("UTF-8"));

		entity.addPart("Uid", new StringBody(Uid));
		entity.addPart("Version", new StringBody(Version));
		return entity;
	}

}
