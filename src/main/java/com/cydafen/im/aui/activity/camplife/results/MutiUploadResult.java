/*
 * Holds an upload response that maps keys to Url objects, and turns such a map plus description
 * texts and tag lists into one JSON string. parseMutiResultToJson reduces each Url to its url
 * string, packs the three parts into an UploadUrl, serializes it with Gson and logs the output.
 */
package com.cydafen.im.aui.activity.camplife.results;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.comm.utils.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MutiUploadResult extends IResult {
	public HashMap<String, Url> data;

	public class Url {
		public String url;
	}
	public static String parseMutiResultToJson(HashMap<String, Url> data ,ArrayList<String> des,List<List<CampLifeDataBean.TagTexts>> tags){


		// Only a null map returns null; an empty map still gives JSON with an empty imgurl object.
		if (data== null) {
			return null;
		}
		
		HashMap<String ,String> imgurl=new HashMap<String, String>();
		Set<String> keySets=data.keySet();
		for (String key : keySets) {
			// Each value must be non-null, or reading its url throws NullPointerException.
			imgurl.put(key, data.get(key).url);
		}
		UploadUrl mUploadUrl=new UploadUrl();
		mUploadUrl.imgurl=imgurl;
		mUploadUrl.DescText=des;
		mUploadUrl.tags=tags;
 
		Gson gson=new Gson();
		// Gson names keys after the fields, e.g.
		// {"imgurl":{"0":"a.jpg"},"DescText":[...],"tags":[...]}; by default it leaves out a null
		// des or tags.
		String result=gson.toJson(mUploadUrl);
		
		LogUtil.error("parseMutiResultToJson", result+"");
		return result;
	}
	
	public static class UploadUrl{
		public HashMap<String,String> imgurl;
		public List<String> DescText;
		public List<List<CampLifeDataBean.TagTexts>> tags;
		
	}
}
