/*
 * Shows the logged-in user's stored conversations below a fixed invite row, and rebuilds that list
 * when a new-message broadcast arrives or the tab becomes visible. Broadcasts and visibility
 * changes reload through the handler, so the reload runs on the thread that created the fragment.
 * The receiver is tied to the view: it is registered when the view is created and removed, with v
 * cleared, when the view is destroyed.
 */
package test.tab4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.message.ContactActivity;
import com.cydafen.im.aui.activity.message.adapter.MessageAdapter;
import com.cydafen.im.aui.activity.message.biz.MsgBoxBiz;
import com.cydafen.im.aui.activity.message.model.MessageBox;
import com.cydafen.im.aui.view.xlistview.XListView;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import android.os.Build;
import com.cydafen.im.comm.constant.Constant;

/**
 * Messages tab: the conversation list of MessageBoxActivity as a tab fragment. The first row is
 * the local "invite new friends" entry, then the stored conversations; the right title button
 * opens the contacts.
 */
public class TabBFm extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {

	private View v = null;
	private XListView userListView;// 用户列表
	private MessageAdapter adapter;
	private List<MessageBox> users;
	private MsgBoxBiz msgBoxBiz;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_tab_message, container, false);
		((TextView) v.findViewById(R.id.top_title_center_tv)).setText("消息");
		TextView rightTv = (TextView) v.findViewById(R.id.top_title_right_tv);
		rightTv.setText("通讯录");
		rightTv.setTextColor(getResources().getColor(R.color.main_color));
		rightTv.setOnClickListener(this);
		userListView = (XListView) v.findViewById(R.id.userListView);
		// Pulling is turned off in both directions, which is why onRefresh and onLoadMore are
		// empty.
		userListView.setPullLoadEnable(false);
		userListView.setPullRefreshEnable(false);
		userListView.setXListViewListener(this);
		msgBoxBiz = new MsgBoxBiz(getActivity().getApplicationContext());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.itent.fd.receive_message.all");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(receiver, intentFilter, Constant.RECEIVER_PERMISSION, null);
		}
		loadData();
		return v;
	}

	/** Reloads the boxes from the database behind the invite row. */
	private void loadData() {
		// The invite row is built locally with type 5 and is always inserted at position 0, ahead
		// of the database rows. A null result from FindAll becomes an empty list, so the invite
		// row still shows.
		MessageBox user = new MessageBox();
		user.type = 5;
		user.toName = "邀请新朋友";
		users = msgBoxBiz.FindAll(mPreHelper.getUid());
		if (users == null) {
			users = new ArrayList<MessageBox>();
		}
		users.add(0, user);
		// A new adapter is set on every reload rather than updating the old one.
		adapter = new MessageAdapter(getActivity(), ImageLoader.getInstance(),
				ImageOptionUtils.getHeadImageOption(), users, msgBoxBiz);
		userListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_title_right_tv:
			startActivity(new Intent(getActivity(), ContactActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.itent.fd.receive_message.all".equals(intent.getAction())) {
				// The broadcast only queues message 0; the reload itself runs when the handler
				// processes that message.
				handler.sendEmptyMessage(0);
			}
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages queued before onDestroyView can still arrive. With v cleared they are
			// skipped instead of touching a destroyed list.
			if (v != null) {
				loadData();
			}
		}
	};

	/** Showing the tab, like opening the box, clears the red point and reloads the list. */
	private void showBox() {
		getActivity().sendBroadcast(new Intent("action.hide.message.redpoint"));
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs while the tab is hidden, so only a visible tab clears the red point.
		// A tab shown later does it through onHiddenChanged.
		if (!isHidden()) {
			showBox();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			showBox();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(receiver);
		v = null;
	}
}
