/*
 * Looks up a configuration value, preferring a properties file on external storage when that file
 * turns overrides on and lists the requested key, and otherwise reading the named asset file.
 * loadConfig returns null when the file is absent or unreadable, and loadKEYS splits the file's
 * comma-separated key list.
 */
package com.elbelix.Aa.zone.util;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Properties;

public class ControlConfigUtil {
	public static String GetValueByKey(String FileName, String key) {
		// 优先读取SD卡上的测试配置，否则读取assets下的属性配置文件
		Properties p = null;
		String KEY = null;
		ArrayList<String> keys = null;
		String PATH="/sdcard/TestCongfig.txt";
		p = loadConfig(PATH);
		if (p != null) {
			KEY = p.getProperty("KEY");
			keys = loadKEYS(p);
		}
		// Override applies only when KEY equals "ture" as spelled here and the key is listed; keys
		// is non-null whenever KEY is, since both come from p.
		if (KEY!=null && KEY.equals("ture") && keys.contains(key)) {
			return p.getProperty(key);
		} else {
			return GetAssetsValueUtil.getAssetsValue(FileName, key);
		}
	}
	private static Properties loadConfig(String file) {
		Properties properties = new Properties();
		try {
			File f = new File(file);
			if (f.exists()) {
				FileInputStream s = new FileInputStream(file);
				try {
					properties.load(s);
				} finally {
					s.close();
				}
			}
			else{
				properties=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			properties=null;
		}
		return properties;
	}
	private static ArrayList<String> loadKEYS(Properties p) {
		String KEYS = p.getProperty("KEYS");
		String[] get;
		ArrayList<String> list = new ArrayList<String>();
		// A missing KEYS gives an empty list; entries are not trimmed, so "a, b" yields " b",
		// which does not match "b".
		get = KEYS == null ? new String[0] : KEYS.split(",");
		for (String s : get) {
			if(!list.contains(s)){
				list.add(s);
			}
		}
		return list;
	}
}
