/*
 * Result shape for a search that returns a list of CampSchoolData entries. Each entry keeps every
 * value as a string and adds nothing to the fields inherited from IResult. Gson fills the fields
 * by matching JSON keys to field names, except where @SerializedName gives a different key.
 */
package com.cydafen.im.aui.activity.campsquare.resultes;

import cn.elbelix.framework.pojos.IResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RsCampSearch extends IResult{
	public List<CampSchoolData> data;

	public class CampSchoolData{
		public String location;
		public String count_flag;
		public String st_flag;

		public String icon;
		public String tname;
		public String lat;
		public String lon;
		public String uid;

		/**
		 * Gson reads the numbered keys into img1 to img4, because a Java field name cannot begin
		 * with a digit; renaming these fields has no effect on parsing.
		 */
		@SerializedName("320320")
		public String img1;
		@SerializedName("480320")
		public String img2;
		@SerializedName("640320")
		public String img3;
		@SerializedName("640500")
		public String img4;
		public String sort;
		public String status;
		public String created;
		public String id;
		public String hot_flag;
		public String notice;
		public String link;
		public String app_url;
		public String topic_type;
		public String des;
		public String hot;
	}
}
