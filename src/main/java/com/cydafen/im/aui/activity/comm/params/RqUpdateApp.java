/*
 * A GET request with no fields of its own for the update check. getResultClass points the reply at
 * RsUpdateApp, whose data holds apkName, versionNo and downUrl.
 */
package com.cydafen.im.aui.activity.comm.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.comm.results.RsUpdateApp;
import com.cydafen.im.framework.http.base.JGetParams;

/**
 * Asks for the newest version of the app.
 */
public class RqUpdateApp extends JGetParams {

	@Override
	public String getAction() {
		return "fdApp/checkUpdate.do?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsUpdateApp.class;
	}
}
