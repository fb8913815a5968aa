package cn.elbelix.framework.task;

import android.content.Context;
import android.os.Handler;

import cn.elbelix.framework.pojos.IResult;

/**
 * Receives the answer of an AsyncLoadTask. preResolveResult sees it first and returns true when it
 * has dealt with it; otherwise resolveResultData gets it. If getCallbackHandler gives a handler,
 * the answer is delivered on that handler's thread, else on the main thread.
 */
public interface AsyncTaskCallBack {
	Context getContext();

	Handler getCallbackHandler();

	boolean preResolveResult(IResult result);

	void resolveResultData(IResult result);
}
