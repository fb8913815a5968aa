/*
 * Base activity giving the task-callback and network-exception hooks empty defaults, so subclasses
 * override only what they need. On creation it builds an AsyncTaskCallbackProxy bound to itself
 * and then exposes that proxy's handler. It also reports resume and pause to MobclickAgent.
 */
package cn.elbelix.framework.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.pojos.IResult;
import cn.elbelix.framework.task.AsyncTaskCallbackProxy;
import cn.elbelix.framework.task.TaskCallbackExceptionListener;

import com.umeng.analytics.MobclickAgent;

public abstract class DefaultActivity extends Activity implements TaskCallbackExceptionListener {

    /**
     * Set in onCreate; getCallbackHandler reads it, so that method must not be called before
     * onCreate runs.
     */
    private AsyncTaskCallbackProxy mProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mProxy == null) {
            // The activity passes itself for both arguments; the null check keeps a proxy that is
            // already set.
            mProxy = new AsyncTaskCallbackProxy(this, this);
        }
        MobclickAgent.setDebugMode(true);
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

    @Override
    public void onTimeout(Object tag, int type) {

    }

    @Override
    public void onNoNet(Object tag) {

    }

    @Override
    public void onNetError(Object tag) {

    }

    /**
     * Both boolean hooks here return false unless a subclass overrides them.
     */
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
    public void resolveResultData(IResult result) {

    }

    @Override
    public boolean preResolveResult(IResult result) {
        return false;
    }

    @Override
    public void onSpecifyStatusCodeException(int rcode, String msg) {

    }


    @Override
    public void onBackPressed() {
        // A NullPointerException from the default back handling is caught and the activity is
        // finished instead.
        try {
            super.onBackPressed();
        } catch (NullPointerException e) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause, so every resume report has a matching
        // pause report.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
