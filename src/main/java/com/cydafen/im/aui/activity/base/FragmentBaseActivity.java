/*
 * Base fragment activity that receives callbacks from the framework's async tasks by implementing
 * TaskCallbackExceptionListener. onCreate sets a default layout and builds two preference helpers
 * and an AsyncTaskCallbackProxy bound to this activity. Every callback here is either empty or
 * returns false, leaving subclasses to override the ones they need.
 */
package com.cydafen.im.aui.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.pojos.IResult;
import cn.elbelix.framework.task.AsyncTaskCallbackProxy;
import cn.elbelix.framework.task.TaskCallbackExceptionListener;

import com.cydafen.im.R;
import com.cydafen.im.comm.utils.NoCleanPreferencesUtil;
import com.cydafen.im.comm.utils.PreferencesUtil;

public class FragmentBaseActivity extends FragmentActivity implements TaskCallbackExceptionListener {

    public PreferencesUtil mPreHelper;
    public NoCleanPreferencesUtil mPreHelperNotClean;

    private AsyncTaskCallbackProxy mProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        mPreHelper = new PreferencesUtil(this);
        mPreHelperNotClean = new NoCleanPreferencesUtil(this);
        // The proxy is created once per instance in onCreate, and getCallbackHandler reads from
        // it, so that method depends on onCreate having run.
        if (mProxy == null) {
            mProxy = new AsyncTaskCallbackProxy(this, this);
        }
    }

    @Override
    public void onNetError(Object tag) {

    }

    @Override
    public void onNoNet(Object tag) {

    }

    @Override
    public void onTimeout(Object tag, int bytesTransferred) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Handler getCallbackHandler() {
        return mProxy.getCallbackHandler();
    }

    @Override
    public void onNetExceptionOccur(NetException e) {

    }

    /**
     * Both boolean callbacks, this one and preResolveResult, default to false;
     * FragementBaseImageLoaderActivity passes this value through unchanged.
     */
    @Override
    public boolean onParseException(Object tag) {
        return false;
    }

    @Override
    public void onLoginOtherNotice(String desc) {

    }

    @Override
    public void onArguemntException() {

    }

    @Override
    public void onServiceStopException(String desc) {

    }

    @Override
    public void onInvalidTokenException() {

    }

    @Override
    public void resolveResultData(IResult resp) {

    }

    @Override
    public boolean preResolveResult(IResult resp) {
        return false;
    }

    @Override
    public void onSpecifyStatusCodeException(int statusCode, String errDesc) {

    }


    /**
     * Only delegates to the superclass, which gives subclasses a single point to hook back
     * navigation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
