/*
 * Result shape holding a list of CampSquare topic entries plus one ImageData object. In ImageData,
 * each numbered JSON key holds an array of strings, and aa nests an ImageLink.
 */
package com.cydafen.im.aui.activity.campsquare.resultes;

import cn.elbelix.framework.pojos.IResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RsCampSquare extends IResult{
	public List<CampSquare> data;
	public ImageData img;
	
	public class ImageLink{
		public String link;
	}
	
	public class ImageData{
		/**
		 * Each numbered key maps to a String[], so the JSON value must be an array; img1 to img5
		 * follow the key order shown, and the field names carry no other meaning.
		 */
		@SerializedName("320250")
		public String[] img1;
		@SerializedName("320320")
		public String[] img2;
		@SerializedName("480320")
		public String[] img3;
		@SerializedName("640320")
		public String[] img4;
		@SerializedName("640500")
		public String[] img5;
		/**
		 * The JSON object under key aa is parsed into an ImageLink, which holds a single link
		 * string.
		 */
		public ImageLink aa;
	}
}
