/*
 * Result carrying tag text as one string, plus a static helper that splits such text into a list
 * of separate tags.
 */
package com.cydafen.im.aui.activity.myinfo.results;

import android.text.TextUtils;

import cn.elbelix.framework.pojos.IResult;

import java.util.ArrayList;
import java.util.Arrays;

public class TagResults extends IResult{
	
	public String data;
	
	public static class TagData{
		public String tagContent;
	}
	
	// 标签以全角或半角逗号分隔
	public static ArrayList<String> getTags(String TagWords){
		// Stays null for null, empty or all-whitespace input, so callers get null rather than an
		// empty list.
		ArrayList<String> tagList = null;
		if(!TextUtils.isEmpty(TagWords) && !TagWords.trim().equals("")){
			String[] tags = null;
			// The full-width comma is checked first, so text holding both kinds splits only on it;
			// for example "a，b,c" gives [a, b,c].
			if(TagWords.contains("，")){
				tags = TagWords.split("，");
			}else if(TagWords.contains(",")){
				tags = TagWords.split(",");
			}
			
			// With no comma of either kind, the whole untrimmed text becomes a one-element list.
			if(tags == null){
				tagList = new ArrayList<String>(Arrays.asList(new String[]{TagWords}));
			}else 
				tagList = new ArrayList<String>(Arrays.asList(tags));
				
		}
		return tagList;
	}
	

}
