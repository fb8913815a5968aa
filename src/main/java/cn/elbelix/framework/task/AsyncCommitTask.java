package cn.elbelix.framework.task;

/**
 * A task that commits (sends) data; it sends and delivers exactly as AsyncLoadTask does.
 */
public class AsyncCommitTask extends AsyncLoadTask {

	public AsyncCommitTask(AsyncTaskCallBack callBack) {
		super(callBack);
	}

	public AsyncCommitTask(AsyncTaskCallBack callBack, boolean isShowProgress) {
		super(callBack, isShowProgress);
	}

	public AsyncCommitTask(AsyncTaskCallBack callBack, boolean isShowProgress, boolean isCancelable) {
		super(callBack, isShowProgress, isCancelable);
	}
}
