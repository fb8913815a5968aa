/*
 * Upload result extending IResult that carries the uploaded file's name and an image entry holding
 * its URL.
 */
package com.cydafen.im.framework.pojos;

import cn.elbelix.framework.pojos.IResult;

public class UploadEntity extends IResult {
	public class UrlData {
		public String url;
	}
	public class UploadData {

		public String fileName;
		public UrlData image;
	}
	public UploadData data;
}
