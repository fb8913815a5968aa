package com.cydafen.im.aui.activity.comm.results;

import cn.elbelix.framework.pojos.IResult;

/**
 * Answer to RqUpdateApp: the newest apk's name, versionCode (as text) and download URL.
 */
public class RsUpdateApp extends IResult {

	public UpdateData data;

	public static class UpdateData {
		public String apkName;
		public String versionNo;
		public String downUrl;
	}
}
