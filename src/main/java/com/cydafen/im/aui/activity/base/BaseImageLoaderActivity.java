/*
 * Gives every subclass the shared ImageLoader instance and a loading dialog, both set up in
 * onCreate, plus helpers to show and hide that dialog; onDestroy dismisses it.
 */
package com.cydafen.im.aui.activity.base;

import android.app.Dialog;
import android.os.Bundle;

import com.cydafen.im.aui.dialog.DialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 使用universal-image-loader框架的基类，主要是对imageloader的实例化等
 */
public class BaseImageLoaderActivity extends BaseActivity {
	public ImageLoader imageLoader;
	protected Dialog waiting_dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		waiting_dialog = DialogUtil.createLoadingDialog(this, "正在加载...");
	}
	
    /**
     * Needs onCreate to have run, since waiting_dialog is null before then.
     */
    protected void showDialog() {
        if (!waiting_dialog.isShowing()) {
            waiting_dialog.show();
        }
    }
	
    protected void dismissDialog() {
        if (waiting_dialog != null) {
            waiting_dialog.dismiss();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放dialog资源
        dismissDialog();
    }
}
