/*
 * Shows the signed-in user's friends in a pull-to-refresh list, filters them by name as the user
 * types, handles sent and received friend requests, and opens a profile from a scanned code. At
 * startup a background thread fills tempusers from a cached friends response, or from the local
 * friend store when that yields nothing. It then posts handler message 3, which copies tempusers
 * into the adapter-bound users list, and message 4, which asks the server for a fresh list. Server
 * replies arrive in resolveResultData, which rebuilds tempusers on another thread, saves each
 * friend through friendBiz and posts message 3 again. Both lists are shared between background
 * threads and the main thread and are guarded by locking on the activity.
 */
package com.cydafen.im.aui.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseNavActivity;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.message.adapter.FriendAdapter;
import com.cydafen.im.aui.activity.message.biz.FriendBiz;
import com.cydafen.im.aui.activity.message.model.FriendUser;
import com.cydafen.im.aui.activity.message.params.RqMyFriends;
import com.cydafen.im.aui.activity.message.results.RsAddFriend;
import com.cydafen.im.aui.activity.message.results.RsMyFriends;
import com.cydafen.im.aui.activity.message.results.RsReceiveFriend;
import com.cydafen.im.aui.activity.message.results.RsUpContact;
import com.cydafen.im.aui.activity.message.utils.PinyinComparator;
import com.cydafen.im.aui.activity.userinfo.OtherInfoActivity;
import com.cydafen.im.aui.view.xlistview.XListView;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.KeyboardUtil;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.cydafen.im.framework.db.dao.DataDaoHelper;
import com.cydafen.im.xmpp.utils.SendUtil;
import com.mining.app.zxing.camera.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactActivity extends BaseNavActivity implements View.OnClickListener, XListView.IXListViewListener {
	/**
	 * Request code for the scanner screen; onActivityResult ignores any result that does not carry
	 * it.
	 */
	public static final int BARCODE = 3;

	private XListView listview;
	/**
	 * The list the adapter displays; it is changed only on the main thread, through handler
	 * message 3 or refreshState.
	 */
	private List<FriendUser> users;            //所有好友
	/**
	 * Staging list filled or replaced by background threads; its contents reach the screen only
	 * when message 3 copies them into users.
	 */
	private List<FriendUser> tempusers;        //所有好友
	private FriendAdapter adapter;

	private FriendBiz friendBiz;
	private EditText searchEdt;
	/**
	 * Latest filter result; when the query is empty this is the users list object itself, not a
	 * copy.
	 */
	private List<FriendUser> searchList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the layout is inflated so the views created by setContentViewWithTop use this
		// style.
		setTheme(R.style.xListStyle);
		setContentViewWithTop(this, R.layout.activity_contact);

		setTopTitle("通讯录");
		showRightButton(true);
		showLeftButton(true);
		setRightResource(R.drawable.barcode);
		setRightClick(this);

		// Registered early so friend-request broadcasts are caught for the whole life of the
		// screen; onDestroy unregisters it.
		initBroadcast();
		listview = (XListView) findViewById(R.id.xlistview);
		listview.setPullLoadEnable(false); //下拉刷新，不读上拉加载更多；
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);

		searchEdt = (EditText) findViewById(R.id.search_edt);
		searchEdt.setOnClickListener(this);
		searchEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Every change reruns the local filter with the trimmed text; an empty result
				// hides the list.
				String name = searchEdt.getText().toString().trim();
				filterData(name);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		users = new ArrayList<FriendUser>();
		tempusers = new ArrayList<FriendUser>();
		friendBiz = new FriendBiz(getApplicationContext());
		// The handler is passed in; message 5, which deletes the friend named by its "flag_uid"
		// bundle entry, is not sent from within this class.
		adapter = new FriendAdapter(this, imageLoader, ImageOptionUtils.getHeadImageOption(), users, friendBiz, handler);
		listview.setAdapter(adapter);

		new Thread(new Runnable() {

			@Override
			public void run() {
				RsMyFriends result = getMyfriends(mPreHelper.getUid());
				synchronized (ContactActivity.this) {
				if (result != null && result.rcode == 0) {
					if (result.data != null && result.data.size() > 0) {
						for (RsMyFriends.FrienEntityData data : result.data) {
							FriendUser user = new FriendUser(mPreHelper.getUid(), data.uid, data.u_nickname, data.u_avtar);
							// A flag that is not an integer throws NumberFormatException here and
							// ends this thread before any message is posted.
							user.friendStatic = Integer.parseInt(data.flag);
							tempusers.add(user);
						}

						if (handler != null) {
							handler.sendEmptyMessage(3);
						}
					}
				}

				// Fallback when the cache gave no friends: message 7 shows the progress bar, then
				// the local store for this uid is loaded and shown.
				if (tempusers == null || tempusers.size() <= 0) {
					if (handler != null) {
						handler.sendEmptyMessage(7);
					}
					tempusers = friendBiz.FindAll(mPreHelper.getUid());
					if (handler != null) {
						handler.sendEmptyMessage(3);
					}
				}
				}

				// Whichever source filled the list, a server fetch follows; its reply is handled
				// in resolveResultData.
				if (handler != null) {
					handler.sendEmptyMessage(4);
				}
			}
		}).start();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		//处理扫描结果（在界面上显示）
		if (requestCode == BARCODE) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					String barcode = data.getStringExtra("flag_tag");
					if (!StringUtil.isEmpty(barcode)) {
						LogUtil.debug("dbg", "扫码结果：" + barcode);
						Intent intent = new Intent(ContactActivity.this, OtherInfoActivity.class);
						// The uid is the text before the first comma of the scanned value; for
						// "123,abc" it is "123", and a value without a comma is used whole.
						intent.putExtra("flag_uid", barcode.split(",")[0]);
						intent.putExtra("flag_name", "Ta的资料");
						intent.putExtra(Constant.Login.TYPE, "1");
						startActivity(intent);
					}

				}
			}
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Someone sent this user a request: a type 7 chat message goes to them, then
			// doReceiveFriend is called, and the outcome returns as RsReceiveFriend.
			if ("action.receive.friend".equals(action)) {                    //收到消息
				String userID = intent.getStringExtra("flag_uid");
				String headUrl = intent.getStringExtra("flag_tag");
				String name = intent.getStringExtra("flag_tag2");
				FriendUser user = new FriendUser(mPreHelper.getUid(), userID, name, headUrl);
				SendUtil sendUtil = new SendUtil(ContactActivity.this);
				sendUtil.initUser(userID, name);
				ChatMessage msg = sendUtil.createEntity("加我为好友吧，让我们彼此了解...", 7, -1);//收到的 朋友请求
				sendUtil.send(msg);
				showTopProgress();
				ApiUtil.doReceiveFriend(ContactActivity.this, user, mPreHelper);
			} else if ("action.add.friend.ex".equals(action)) {        //发出去消息
				String userID = intent.getStringExtra("flag_uid");
				String headUrl = intent.getStringExtra("flag_tag");
				String name = intent.getStringExtra("flag_tag2");
				FriendUser user = new FriendUser(mPreHelper.getUid(), userID, name, headUrl);
				SendUtil sendUtil = new SendUtil(ContactActivity.this);
				sendUtil.initUser(userID, name);
				ChatMessage msg = sendUtil.createEntity("加我为好友吧，让我们彼此了解...", 7, -1);//发送的 朋友请求
				sendUtil.send(msg);
				showTopProgress();
				ApiUtil.doAddFriend(ContactActivity.this, user, mPreHelper);
			}
		}
	};

	private void initBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.receive.friend");        //某人发送朋友请求
		filter.addAction("action.add.friend.ex");    //我发送朋友请求
		// From Android 13 on, the receiver is registered as not exported, so only this app's
		// broadcasts reach it; earlier versions instead accept only senders that hold
		// Constant.RECEIVER_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
	}

	@Override
	public void onRefresh() {
		// The refresh animation stops when the reply or a network error posts message 0.
		ApiUtil.doGetMyfriends(this, mPreHelper);
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// Tapping the search box opens the global search screen, while typing in it filters
			// this list.
			case R.id.search_edt://搜索框
				Intent searchIntent = new Intent(this, SearchAllActivity.class);
				startActivity(searchIntent);
				break;
			case R.id.top_title_right_iv:
				Intent i = new Intent(ContactActivity.this, MipcaActivityCapture.class);
				startActivityForResult(i, BARCODE);
				break;
			default:
				break;
		}
	}


	@Override
	public void onBackPressed() {
		// Hides the soft keyboard before leaving, so it does not stay open over the previous
		// screen.
		KeyboardUtil.hideKeyboard(this, searchEdt);
		super.onBackPressed();
	}

	/**
	 * Runs on the main thread, where all list and adapter changes happen. Codes: 0 stops the
	 * refresh animation, 2 shows search results, 3 shows tempusers, 4 fetches from the server, 5
	 * deletes a friend, 7 shows progress.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0://取消显示加载年
				listview.stopRefresh();
				break;
			case 2://通讯录搜索结果
				if (listview != null) {
					adapter.setData(searchList);
				}
				break;
			case 3: //返回我的联系人
				if (listview != null) {
					// The copy is made under the lock because background threads clear, fill or
					// replace tempusers.
					synchronized (ContactActivity.this) {
						if (users != null) {
							users.clear();
						}
						users.addAll(tempusers);
					}
					adapter.setData(users);
				}
				break;
			case 4:
				ApiUtil.doGetMyfriends(ContactActivity.this, mPreHelper);
				break;
			case 5:
				Bundle data = msg.getData();
				String uid = data.getString("flag_uid");
				if (uid != null) {
					ApiUtil.delFriend(mPreHelper.getUid(), uid, ContactActivity.this);
				}
				break;
			case 7:
				showTopProgress();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void resolveResultData(IResult result) {
		super.resolveResultData(result);
		dismissTopProgress();
		//取消显示加载动画
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
		if (result != null) {
			if (result instanceof RsMyFriends) {
				final RsMyFriends response = (RsMyFriends) result;
				if (response != null && response.rcode == 0) {        //好友请求成功
					if (response.data != null) {
						// Rebuilt off the main thread because each friend is also written to the
						// local store; the new list is shown only when message 3 arrives.
						new Thread(new Runnable() {
							@Override
							public void run() {
								synchronized (ContactActivity.this) {
								if (tempusers != null) {
									tempusers.clear();
								}
								for (RsMyFriends.FrienEntityData data : response.data) {
									FriendUser user = new FriendUser(mPreHelper.getUid(), data.uid, data.u_nickname, data.u_avtar);
									user.phoneNumber = data.phone;
									user.subText = data.subText;
									user.friendStatic = Integer.parseInt(data.flag);
									user.userType = data.userType;
									if (tempusers != null) {
										tempusers.add(user);
									} else {
										// tempusers is null only after onDestroy, so the loop
										// stops instead of saving friends for a closed screen.
										break;
									}
									if (friendBiz != null) {
										friendBiz.AddFriendUser(user);
									}
								}
								}

								if (handler != null) {
									handler.sendEmptyMessage(3);
								}

							}
						}).start();

					}
				}
				if (handler != null) {
					handler.sendEmptyMessage(0);
				}
				dismissTopProgress();
			} else if (result instanceof RsReceiveFriend) {    //接收好友请求
				final RsReceiveFriend response = (RsReceiveFriend) result;
				if (response != null && response.rcode == 0) {        //好友请求成功
					// The tag is the FriendUser built in the receiver; it is marked as a friend,
					// saved locally, and any matching entries in the visible list are updated.
					final FriendUser user = (FriendUser) response.getTag();
					user.friendStatic = FriendUser.ADD_FRIEND_STATIC_FRIEND;
					friendBiz.AddFriendUser(user);
					refreshState(user.toJid);
				}

			} else if (result instanceof RsAddFriend) {    //添加好友请求
				final RsAddFriend response = (RsAddFriend) result;
				if (response != null && response.rcode == 0) {        //好友请求成功
					final FriendUser user = (FriendUser) response.getTag();
					user.friendStatic = FriendUser.ADD_FRIEND_STATIC_FRIEND;
					friendBiz.AddFriendUser(user);
					refreshState(user.toJid);
				}

			} else if (result instanceof RsUpContact) {
				final RsUpContact response = (RsUpContact) result;
				if (response != null && response.rcode == 0) {
				}
			}

		}
	}

	/**
	 * Marks every entry in users whose toJid equals userid as a friend, duplicates included, then
	 * redraws; if none match, it only redraws.
	 */
	public void refreshState(String userid) {
		for (FriendUser u : users) {
			if (u != null && u.toJid != null) {
				if (u.toJid.equals(userid)) {
					u.friendStatic = FriendUser.ADD_FRIEND_STATIC_FRIEND;
				}

			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		// Matching is a case-insensitive substring test on toName; for the query "li", "Alice"
		// matches because "ALICE" contains "LI". Matches are sorted with PinyinComparator.
		searchList = new ArrayList<FriendUser>();
		if (users != null) {
			if (StringUtil.isEmpty(filterStr)) {
				LogUtil.debug("dbg", "搜索内容为null");
				searchList = users;
			} else {
				searchList.clear();
				for (FriendUser sortModel : users) {
					String name = sortModel.toName;
					name = name.toUpperCase();
					if (name.contains(filterStr.toString().trim().toUpperCase())) {
						searchList.add(sortModel);
					}
				}
				if (searchList != null && searchList.size() > 0) {
					try {
						//对列表进行排序
						PinyinComparator pinyinComparator = new PinyinComparator();
						// A NullPointerException from comparing is caught, so the matches are
						// still shown.
						Collections.sort(searchList, pinyinComparator);
					} catch (NullPointerException e) {
					}
				}
			}
			// The adapter is updated later through message 2, but visibility changes at once: no
			// matches hides the list.
			if (handler != null) {
				handler.sendEmptyMessage(2);
			}
			if (searchList.size() <= 0) {
				listview.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onNetError(Object tag) {
		super.onNetError(tag);
		dismissTopProgress();
		//发送取消显示加载动画
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}

	}

	@Override
	public void onNoNet(Object tag) {
		super.onNoNet(tag);
		dismissTopProgress();
		ToastUtil.showMessage(this, "网络未连接");
		//发送取消显示加载动画
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onTimeout(Object tag, int bytesTransferred) {
		super.onTimeout(tag, bytesTransferred);
		dismissTopProgress();
		//发送取消显示加载动画
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}

	}

	@Override
	public void onNetExceptionOccur(NetException e) {
		super.onNetExceptionOccur(e);
		dismissTopProgress();
		//发送取消显示加载动画
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissTopProgress();
		unregisterReceiver(receiver);
		// Nulling these fields makes background threads and callbacks that test them for null stop
		// posting work to this closed screen.
		if (tempusers != null) {
			tempusers.clear();
			tempusers = null;
		}
		if (users != null) {
			users.clear();
			users = null;
		}
		friendBiz = null;
		handler = null;
	}

	/**
	 * Reads the cached response saved for a friends request with this uid; the startup thread
	 * treats a null or failed result as "no cache" and falls back to the local store.
	 */
	public RsMyFriends getMyfriends(String uid) {
		RqMyFriends rqMyFriends = new RqMyFriends();
		rqMyFriends.uid = uid;
		return (RsMyFriends) DataDaoHelper.getInstance().getCacheObject(rqMyFriends);
	}

	@Override
	protected void onResume() {
		super.onResume();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Reloads from the local store only when nothing is shown yet, so returning to the
				// screen does not replace a filled list.
				if (users != null && users.size() <= 0) {
					if (friendBiz != null && mPreHelper != null && adapter != null) {
						synchronized (ContactActivity.this) {
							tempusers = friendBiz.FindAll(mPreHelper.getUid());
						}
						if (handler != null) {
							handler.sendEmptyMessage(3);
						}
					}
				}
			}
		}).start();
	}
}
