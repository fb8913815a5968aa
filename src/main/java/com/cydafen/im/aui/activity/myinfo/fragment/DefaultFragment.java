/*
 * A base Fragment that serves as its own async task callback and exception listener. It keeps the
 * attaching activity as its context and creates one AsyncTaskCallbackProxy when the view is first
 * created. It has empty or false-returning defaults for every network, parse, token, status and
 * result callback, so subclasses override only what they handle. The uid and the preferences
 * helper are set from outside through setters.
 */
package com.cydafen.im.aui.activity.myinfo.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.pojos.IResult;
import cn.elbelix.framework.task.AsyncTaskCallbackProxy;
import cn.elbelix.framework.task.TaskCallbackExceptionListener;

import com.cydafen.im.comm.utils.PreferencesUtil;

public class DefaultFragment extends Fragment implements TaskCallbackExceptionListener {
    /**
     * Created once in onCreateView. getCallbackHandler dereferences it, so calling that before
     * onCreateView throws NullPointerException.
     */
    private AsyncTaskCallbackProxy mProxy;
    protected Context mContext;
    protected String uid;
    protected PreferencesUtil mPreHelper;

    public void setPreHelper(PreferencesUtil mPreHelper) {
        this.mPreHelper = mPreHelper;
    }

    public DefaultFragment() {

    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The context stays null until the fragment is attached.
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The null check reuses the same proxy when the view is torn down and rebuilt.
        if (mProxy == null) {
            mProxy = new AsyncTaskCallbackProxy(this, this);
        }
        // The base class supplies no view. Subclasses call super for the proxy setup, then inflate
        // and return their own root.
        return null;
    }

    @Override
    public void onNoNet(Object tag) {

    }

    @Override
    public void onTimeout(Object tag, int timeout) {

    }

    @Override
    public Handler getCallbackHandler() {
        // Task callbacks are delivered through the proxy's handler.
        return mProxy.getCallbackHandler();
    }

    @Override
    public void onNetExceptionOccur(NetException e) {

    }

    @Override
    public boolean onParseException(Object tag) {
        return false;
    }

    @Override
    public void onLoginOtherNotice(String message) {

    }

    @Override
    public void onArguemntException() {

    }

    @Override
    public void onServiceStopException(String message) {

    }

    @Override
    public void onInvalidTokenException() {

    }

    @Override
    public void onNetError(Object tag) {

    }

    @Override
    public void resolveResultData(IResult result) {

    }

    @Override
    public boolean preResolveResult(IResult result) {
        return false;
    }

    @Override
    public void onSpecifyStatusCodeException(int rcode, String message) {

    }

    /**
     * Returns the activity stored in onAttach, so this is null before attach.
     */
    public Context getContext() {
        return mContext;
    }
}
