package test.tab4;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.pojos.IResult;
import cn.elbelix.framework.task.AsyncTaskCallbackProxy;
import cn.elbelix.framework.task.TaskCallbackExceptionListener;

import com.cydafen.im.comm.utils.NoCleanPreferencesUtil;
import com.cydafen.im.comm.utils.PreferencesUtil;

/**
 * Base fragment that supplies the preference helpers and a task callback proxy. Every
 * TaskCallbackExceptionListener callback is a no-op here, so subclasses override only the ones
 * they need.
 */
public class BaseFragment extends Fragment implements TaskCallbackExceptionListener {

	private AsyncTaskCallbackProxy mProxy;
	public PreferencesUtil mPreHelper;
	public NoCleanPreferencesUtil mPreHelperNotClean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPreHelper = new PreferencesUtil(getActivity());
		mPreHelperNotClean = new NoCleanPreferencesUtil(getActivity());

		// The proxy is created only once per instance and is kept if onCreate runs again.
		if (mProxy == null) {
			mProxy = new AsyncTaskCallbackProxy(this, this);
		}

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
		return getActivity();
	}

	@Override
	public Handler getCallbackHandler() {
		return null;
	}

	@Override
	public void onNoNet(Object tag) {

	}

	@Override
	public void onNetError(Object tag) {

	}

	@Override
	public void onArguemntException() {
	}

	@Override
	public void onTimeout(Object tag, int progress) {

	}

	@Override
	public void onNetExceptionOccur(NetException netexception) {

	}

	@Override
	public void onLoginOtherNotice(String message) {

	}

	@Override
	public boolean onParseException(Object tag) {
		return false;
	}

	@Override
	public void onServiceStopException(String message) {

	}

	@Override
	public void onInvalidTokenException() {

	}

	@Override
	public void onSpecifyStatusCodeException(int code, String message) {

	}



}
