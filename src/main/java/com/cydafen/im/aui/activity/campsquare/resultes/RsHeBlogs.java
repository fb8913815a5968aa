/*
 * Result shape carrying a list of HeBlog entries, each holding a content id and a related URL
 * string.
 */
package com.cydafen.im.aui.activity.campsquare.resultes;

import cn.elbelix.framework.pojos.IResult;

import java.util.List;

public class RsHeBlogs extends IResult{
	
	 public List<HeBlog> data;

	 public static class HeBlog{
		 public String contentid;
		 public String relateBlogUrl;
	 }
}
