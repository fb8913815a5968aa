package com.cydafen.im.framework.net;

import com.cydafen.im.framework.pojos.UploadEntity;

/**
 * Gives every OnUploadListener callback an empty body. A subclass or anonymous class can then
 * override only the calls it cares about.
 */
public class OnUpoadListenerImpl implements OnUploadListener {

	@Override
	public void onException() {

	}

	@Override
	public void onPreExecute() {

	}

	@Override
	public void onPostExecute(UploadEntity succeed) {

	}

	@Override
	public void onProgressUpdate(long progress, long max) {

	}

	@Override
	public void onPrecentUpdate(long precent) {

	}

}
