package com.cydafen.im.framework.net;

import com.cydafen.im.aui.activity.camplife.results.MutiUploadResult;

/**
 * Implements every OnPhpUploadListener callback as an empty method. A subclass then overrides only
 * the callbacks it needs, and the rest do nothing.
 */
public class OnPhpUploadListenerImpl implements OnPhpUploadListener {

	@Override
	public void onException() {

	}

	@Override
	public void onPreExecute() {

	}

	@Override
	public void onPostExecute(MutiUploadResult succeed) {

	}

	@Override
	public void onProgressUpdate(long progress, long max) {

	}

	@Override
	public void onPrecentUpdate(long precent) {

	}

}
