/*
 * Turns JSON-like strings into lists: the values of a flat object, the comma-separated pieces of a
 * bracketed text, or beans parsed by fastjson. Input without the expected outer brackets yields an
 * empty list instead of an error.
 */
package com.elbelix.Aa.util;

import com.elbelix.Aa.bean.LabelTagBean;
import com.elbelix.Aa.bean.MaybeKnowBean;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * 将String字符转化成list keyUser 例如： "usrid"："123456"
	 * 
	 * @param userlist JSON对象字符串
	 * @return list
	 * @throws JSONException
	 * */
	public static ArrayList<String> getStringList(String userlist)
			throws JSONException
	{
		ArrayList<String> list = new ArrayList<String>();
		// Keys are discarded and only the values are kept. A null argument throws
		// NullPointerException before the brace check.
		if (!userlist.startsWith("{") || !userlist.endsWith("}"))
			return list;
		// {"id_1":"uid_1",}
		JSONObject jsonObj = new JSONObject(userlist);
		Iterator<String> keyIter = jsonObj.keys();
		while (keyIter.hasNext())
		{
			String key = keyIter.next();
			String value = jsonObj.getString(key);
			list.add(value);
		}
		return list;
	}

	/**
	 * 将String字符转化成list
	 * 例如 ："test","test1","test2"
	 * 
	 * @param userlist 数组形式的字符串
	 * @return list
	 * @throws JSONException
	 * */
	public static ArrayList<String> getStringList_zone(String userlist)
			throws JSONException
	{
		ArrayList<String> list = new ArrayList<String>();
		if (!userlist.startsWith("[") || !userlist.endsWith("]"))
			return list;
		StringBuffer sb = new StringBuffer(userlist);
		sb.deleteCharAt(userlist.length() - 1);
		sb.deleteCharAt(0);
		// Splits on raw commas without JSON parsing, so quotes and spaces stay. "[a, b]" gives "a"
		// and " b", and "[]" gives one empty string.
		String parts[] = sb.toString().split(",");
		for (int i = 0; i < parts.length; i++)
		{
			list.add(parts[i]);
		}
		return list;
	}
	
	/**
	 * 将String字符转化成list
	 * 
	 * @param tagString JSON数组字符串
	 * @return list
	 * */
	public static  ArrayList<LabelTagBean> getLabelTag(String tagString)
	{
		ArrayList<LabelTagBean> beans = new ArrayList<LabelTagBean>();
		try
		{
			// Null or malformed input is caught below, and the empty list is returned.
			if (tagString.startsWith("[") && tagString.endsWith("]"))
			{
				beans = (ArrayList<LabelTagBean>) com.alibaba.fastjson.JSONArray.parseArray(tagString,LabelTagBean.class);
			}
				
				
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return beans;
	}
	
	
	/**
	 * 将String字符转化成list
	 * 
	 * @param tagString JSON数组字符串
	 * @return list
	 * */
	public static  ArrayList<MaybeKnowBean> getMaybeS(String tagString)
	{
		ArrayList<MaybeKnowBean> beans = new ArrayList<MaybeKnowBean>();
		try
		{
			if (tagString.startsWith("[") && tagString.endsWith("]"))
			{
				beans = (ArrayList<MaybeKnowBean>) com.alibaba.fastjson.JSONArray.parseArray(tagString,MaybeKnowBean.class);
			}	
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return beans;
	}

	
	
}
