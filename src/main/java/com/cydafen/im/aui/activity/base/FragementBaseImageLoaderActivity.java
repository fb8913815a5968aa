/*
 * Adds a shared image loader and a loading dialog to the fragment base activity, and closes the
 * dialog whenever a network or parse error callback fires or the activity is destroyed.
 */
package com.cydafen.im.aui.activity.base;

import android.app.Dialog;
import android.os.Bundle;

import cn.elbelix.framework.net.exception.NetException;

import com.cydafen.im.aui.dialog.DialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FragementBaseImageLoaderActivity extends FragmentBaseActivity {

    public ImageLoader imageLoader;
    protected Dialog waiting_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        waiting_dialog = DialogUtil.createLoadingDialog(this, "正在加载...");
    }


    /**
     * Relies on onCreate having created waiting_dialog; the isShowing check keeps repeated calls
     * from showing it a second time.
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
        dismissDialog();
    }

    @Override
    public void onNetExceptionOccur(NetException e) {
        super.onNetExceptionOccur(e);
        dismissDialog();
    }

    @Override
    public void onNetError(Object tag) {
        super.onNetError(tag);
        dismissDialog();
    }

    @Override
    public void onNoNet(Object tag) {
        super.onNoNet(tag);
        dismissDialog();
    }

    /**
     * Dismisses before delegating, so the dialog closes whatever value the superclass returns.
     */
    @Override
    public boolean onParseException(Object tag) {
        dismissDialog();
        return super.onParseException(tag);
    }
}
