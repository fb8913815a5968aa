package test.tab4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.pojos.IResult;
import cn.elbelix.framework.task.TaskCallbackExceptionListener;

import com.cydafen.im.aui.activity.find.results.RsLikeDisLike;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.PreferencesUtil;
import com.cydafen.im.comm.utils.ToastUtil;

import test.tab3.Tab2FragmentActivity;

/**
 * 发现 tab of MainActivity: the find-people page of Tab2FragmentActivity.Tab1Fragment. A swipe on
 * a card broadcasts action.like.dislike (flag_tag 1 like, 2 dislike; flag_uid); this tab sends it
 * to the server, as Find2Activity does.
 */
public class TabAFm extends Tab2FragmentActivity.Tab1Fragment implements TaskCallbackExceptionListener {
	private PreferencesUtil prefs;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("action.like.dislike".equals(intent.getAction())) {
				int likeType = intent.getIntExtra("flag_tag", -1);
				String likeUid = intent.getStringExtra("flag_uid");
				ApiUtil.doLike(TabAFm.this, prefs, likeType, likeUid, "");
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = new PreferencesUtil(getActivity());
		getActivity().registerReceiver(receiver, new IntentFilter("action.like.dislike"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void resolveResultData(IResult result) {
		if (result instanceof RsLikeDisLike && result.rcode != 0 && getActivity() != null) {
			ToastUtil.showMessage(getActivity(), result.msg);
		}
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
	public void onNetExceptionOccur(NetException e) {
	}

	@Override
	public void onNoNet(Object tag) {
	}

	@Override
	public void onNetError(Object tag) {
	}

	@Override
	public void onTimeout(Object tag, int bytesTransferred) {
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
	public void onSpecifyStatusCodeException(int rcode, String msg) {
	}
}
