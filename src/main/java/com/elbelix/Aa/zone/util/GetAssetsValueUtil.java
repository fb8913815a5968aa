/*
 * Reads one key from a properties file in the app's assets and re-decodes the value as UTF-8,
 * since Properties.load on a stream reads ISO-8859-1. Any failure, including a missing key whose
 * null value makes getBytes throw, returns null.
 */
package com.elbelix.Aa.zone.util;

import com.elbelix.Aa.component.TApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class GetAssetsValueUtil {
	public static String getAssetsValue(String FileName, String key) {
		// 获取工程目录下的assets文件下的属性配置文件
		Properties prop = new Properties();
		String agentCode = null;
		// A null FileName or key throws here, before the try, so it is not caught.
		String name = FileName.trim();
		String ID = key.trim();
		try {
			InputStream is = TApplication.instance.getResources().getAssets()
					.open(name);
			prop.load(is);
			agentCode = prop.getProperty(ID);
			agentCode = new String(agentCode.getBytes("ISO8859-1"), "utf-8");
			is.close();
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return agentCode;
	}
	
	
}
