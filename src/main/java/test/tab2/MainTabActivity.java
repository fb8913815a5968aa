package test.tab2;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.CampLifeActivity;
import com.cydafen.im.aui.activity.camplife.params.RqNewMessageCountParams;
import com.cydafen.im.aui.activity.camplife.results.NewMessageResult;
import com.cydafen.im.aui.activity.campsquare.CampSquareActivity;
import com.cydafen.im.aui.activity.campsquare.FdPostListActivity;
import com.cydafen.im.aui.activity.find.Find2Activity;
import com.cydafen.im.aui.activity.message.MessageBoxActivity;
import com.cydafen.im.aui.activity.message.biz.MsgBoxBiz;
import com.cydafen.im.aui.activity.message.model.MessageBox;
import com.cydafen.im.comm.utils.ActivityManagerCommon;
import com.cydafen.im.comm.utils.PreferencesUtil;
import com.cydafen.im.framework.db.dao.DataDaoHelper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import android.os.Build;
import com.cydafen.im.comm.constant.Constant;

public class MainTabActivity extends TabActivity {

	public TabHost tabHost;
	public LinearLayout tabToolLy;
	private LinearLayout cameraLy;
	TextView megView, woView;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	private PreferencesUtil mPreHelper;

	/*
	 * 组件广播
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// flag_type is a tab index (0 to 3, in populateTab order); -1 means the extra is
			// absent and the intent is ignored.
			int flagType = intent.getIntExtra("flag_type", -1);
			if ("action.change.tab".equals(action)) {
				if (flagType != -1) {
					if (tabHost.getCurrentTab() != flagType) {
						// Index 3 is the square tab, whose indicator is hidden, so the toolbar is
						// shown before switching to it.
						if (flagType == 3) {
							showTabToolBar();
						}
						tabHost.setCurrentTab(flagType);
					}
				}

			} else if ("action.show.message.redpoint".equals(action)) {
				megView.setVisibility(View.VISIBLE);
			} else if ("action.hide.message.redpoint".equals(action)) {
				megView.setVisibility(View.GONE);
			} else if ("action.show.wo.redpoint".equals(action)) {
				woView.setVisibility(View.VISIBLE);
			} else if ("action.hide.wo.redpoint".equals(action)) {
				woView.setVisibility(View.GONE);
			} else if ("action.show.tab".equals(action)) {
				showTabToolBar();
			} else if ("action.hide.tab".equals(action)) {
				hideTabToolBar();
			} else if ("action.finish.tab".equals(action)) {
				finish();
			}
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab);
		tabHost = getTabHost();
		tabToolLy = (LinearLayout) findViewById(R.id.tabtoolLy);
		mPreHelper = new PreferencesUtil(this);
		// The receiver is registered before the tabs exist, and megView and woView are still null
		// until they are looked up below.
		initBroadcast();
		initData();
		populateTab();

		// Only the first tab's label starts in black2, matching the tab that opens first.
		TextView t = (TextView) tabHost.getTabWidget().getChildAt(0)
				.findViewById(R.id.tab_item_textview);
		t.setTextColor(getResources().getColor(R.color.black2));

		// Red-point circles: megView sits in the message tab (index 1) and woView in the "我" tab
		// (index 2).
		megView = (TextView) tabHost.getTabWidget().getChildAt(1)
				.findViewById(R.id.tab_item_circle);

		woView = (TextView) tabHost.getTabWidget().getChildAt(2)
				.findViewById(R.id.tab_item_circle);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				setCount();
			}
		});

		cameraLy = (LinearLayout) findViewById(R.id.cameraLy);
		cameraLy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The camera button opens tab 2 and then broadcasts action.send.tips.
				tabHost.setCurrentTab(2);
				sendBroadcast(new Intent("action.send.tips"));
			}
		});

	}

	private void initData() {
		getIntent();
	
	}

	private MainTabActivity activity = this;

	/**
	 * The order of these calls fixes the tab indices 0 to 3 that flag_type and getChildAt rely on.
	 * The last argument only sets the view id (1 to 4), not the index.
	 */
	public void populateTab() {

		populateTabItem(R.drawable.weibolist_attention_selector, "发现",
				new Intent(activity, Find2Activity.class), 1);

		populateTabItem(R.drawable.weibolist_atme_selector, "消息",
				new Intent(activity, MessageBoxActivity.class), 2);

		// For user type "2", the "我" tab lists the user's own posts and passes flag_type 2.
		if (mPreHelper.getUserType().equals("2")) {
			Intent i = new Intent(activity, FdPostListActivity.class);
			i.putExtra("flag_tag", mPreHelper.getUid());
			i.putExtra("flag_type", 2);
			populateTabItem(R.drawable.weibolist_comment_selector, "我", i, 3);
		} else {
			populateTabItem(R.drawable.weibolist_comment_selector, "我",
					new Intent(activity, CampLifeActivity.class), 3);
		}
		// A null label hides this indicator view, so the square tab is reached only by index.
		populateTabItem(R.drawable.weibolist_global_selector, null, new Intent(
				activity, CampSquareActivity.class), 4);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no tabs to show, the activity closes instead of refreshing the counts.
		if (getTabHost().getChildCount() == 0) {
			finish();
		} else {
			setCount();
		}
	}

	public void setCount() {
		if (handler != null) {
			// Posted to the main-thread handler because it touches views.
			handler.post(new Runnable() {

				@Override
				public void run() {
					List<MessageBox> users = new MsgBoxBiz(
							getApplicationContext()).FindAll(mPreHelper
							.getUid());
					// The message badge is the sum of size over all boxes for this uid. For
					// example, sizes 2 and 3 show "5".
					int size = 0;
					for (MessageBox user : users) {
						size += user.size;
					}
					if (megView != null) {
						if (size > 0) {
							megView.setVisibility(View.VISIBLE);
							megView.setText(size + "");
						} else {
							megView.setVisibility(View.GONE);
						}
						if (mPreHelper != null) {

							NewMessageResult newMsg = getNewMsgCountCache(mPreHelper
									.getUid());
							// Hidden first, so a missing cache or a parse error leaves it hidden.
							woView.setVisibility(View.GONE);
							if (newMsg != null && newMsg.data != null) {

								try {
									// Only the first entry's cnt is read. An empty list or a
									// non-numeric value is caught below.
									int count = Integer
											.parseInt(newMsg.data.get(0).cnt);
									if (count == 0) {
										woView.setVisibility(View.GONE);
									} else {
										sendBroadcast(new Intent(
												"action.show.wo.redpoint"));
										woView.setVisibility(View.VISIBLE);
										// Values below 99 are shown as is; 99 and above show
										// "99+".
										woView.setText(count < 99 ? String
												.valueOf(count) : "99+");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			});

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistered first so no broadcast reaches the tabs while they are being cleared.
		unregisterReceiver(receiver);
		tabHost.clearAllTabs();
		tabHost.removeAllViews();
		tabHost = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity liveActivity = this.getLocalActivityManager()
				.getCurrentActivity();
		// The current tab's activity must implement OnTabAactivityResultListener, or this cast
		// throws.
		OnTabAactivityResultListener onTabAactivityResultListener = (OnTabAactivityResultListener) liveActivity;
		onTabAactivityResultListener.onTabActivityResult(requestCode,
				resultCode, data);
	}

	/**
	 * 注册广播接收
	 */
	private void initBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.change.tab");
		filter.addAction("action.show.message.redpoint");
		filter.addAction("action.hide.message.redpoint");
		filter.addAction("action.show.wo.redpoint");
		filter.addAction("action.hide.wo.redpoint");
		filter.addAction("action.like.dislike");
		filter.addAction("action.show.tab");
		filter.addAction("action.hide.tab");
		filter.addAction("action.finish.tab");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
	}

	private long exitTime = 0;
	private int keyBackClickCount = 0;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			// The first press shows the hint and arms a 3-second reset. A second press within that
			// window clears the stack and ends the process.
			switch (keyBackClickCount++) {
			case 0:
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						keyBackClickCount = 0;
					}
				}, 3000);
				break;
			case 1:
				ActivityManagerCommon.getScreenManager().clearStack();
				System.exit(0);
				break;
			default:
				break;
			}

			// Back ACTION_DOWN is always consumed here; other events go to super.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Reads only the cached result for this uid's count request; it may return null.
	 */
	public NewMessageResult getNewMsgCountCache(String userid) {

		RqNewMessageCountParams params = new RqNewMessageCountParams();
		params.uid = userid;

		return (NewMessageResult) DataDaoHelper.getInstance().getCacheObject(
				params);

	}

	public void hideTabToolBar() {
		tabToolLy.setVisibility(View.GONE);
	}

	public void showTabToolBar() {
		tabToolLy.setVisibility(View.VISIBLE);
	}

	public void populateTabItem(int imageResourceSelector, String text,
			Intent intent, int id) {
		View view = View.inflate(this, R.layout.tab_item, null);
		view.setId(id);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.tab_item_imageview);
		imageView.setImageResource(imageResourceSelector);
		TextView textView = (TextView) view
				.findViewById(R.id.tab_item_textview);
		textView.setText(text);
		// A null label hides the indicator view but still adds the tab.
		if (text == null) {
			view.setVisibility(View.GONE);
		}
		TabHost.TabSpec spec = tabHost.newTabSpec(text).setIndicator(view)
				.setContent(intent);
		tabHost.addTab(spec);
	}
}
