/*
 * Base service that answers every task-callback and network-exception hook with an empty body or
 * false, so a subclass overrides only the hooks it needs. One proxy receives this service both as
 * its context and as its exception listener, and supplies the callback handler.
 */
package cn.elbelix.framework;

import android.app.Service;
import android.content.Context;
import android.os.Handler;

import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.pojos.IResult;
import cn.elbelix.framework.task.AsyncTaskCallbackProxy;
import cn.elbelix.framework.task.TaskCallbackExceptionListener;

public abstract class DefaultService extends Service  implements TaskCallbackExceptionListener {

	private AsyncTaskCallbackProxy mProxy;
	@Override
	public void onCreate() {
		// The proxy is built in onCreate, before super.onCreate. getCallbackHandler reads it, so
		// calling getCallbackHandler before onCreate throws a NullPointerException because mProxy
		// is still null.
		if(mProxy==null){
			mProxy = new AsyncTaskCallbackProxy(this,this);
		}
		
		super.onCreate();
	}
	
	@Override
	public void resolveResultData(IResult result) {
		
	}

	@Override
	public boolean preResolveResult(IResult result) {
		return false;
	}

	@Override
	public Context getContext() {
		// The service itself is the context passed to the proxy.
		return this;
	}

	@Override
	public Handler getCallbackHandler() {
		return mProxy.getCallbackHandler();
	}

	@Override
	public void onNoNet(Object tag) {
		
	}

	@Override
	public void onNetError(Object tag) {
		
	}

	@Override
	public void onTimeout(Object tag, int timeout) {
		
	}

	@Override
	public void onNetExceptionOccur(NetException exception) {
		
	}

	@Override
	public void onLoginOtherNotice(String another) {
		
	}

	@Override
	public void onArguemntException() {
		
	}

	@Override
	public boolean onParseException(Object tag) {
		return false;
	}
	
	@Override
	public void onServiceStopException(String description) {
		
	}
	
	@Override
	public void onInvalidTokenException() {
		
	}
	
	@Override
	public void onSpecifyStatusCodeException(int statusCodInteger, String content) {
		
	}
	
}
