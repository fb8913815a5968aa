/*
 * Lists the users who recently visited the uid passed in the "flag_uid" extra. initData builds the
 * adapter over the userlikes list, fills that list from a cached reply for the uid, then asks the
 * server for fresh data. The reply arrives in resolveResultData, is converted on a pool thread and
 * is handed back to the main thread through the handler. A broadcast receiver registered for the
 * activity's lifetime turns an add-friend action into a stored invite, a server request and a chat
 * message. The network failure callbacks close the progress dialog, and the no-network callback
 * also shows a toast.
 */
package com.cydafen.im.aui.activity.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.pojos.IResult;
import cn.elbelix.framework.task.AsyncTaskCallBack;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseTitleActivity;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.find.adapter.LikeListAdapter;
import com.cydafen.im.aui.activity.find.biz.UserLikeBiz;
import com.cydafen.im.aui.activity.find.model.LikeUser;
import com.cydafen.im.aui.activity.message.biz.FriendBiz;
import com.cydafen.im.aui.activity.message.model.FriendUser;
import com.cydafen.im.aui.activity.message.params.RqUserLike;
import com.cydafen.im.aui.activity.message.results.RsAddFriend;
import com.cydafen.im.aui.activity.message.results.RsSearchFriend;
import com.cydafen.im.aui.activity.message.results.RsUserLike;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.ToastUtil;
import com.cydafen.im.framework.db.dao.DataDaoHelper;
import com.cydafen.im.xmpp.utils.SendUtil;

import java.util.ArrayList;
import java.util.List;
import com.cydafen.im.comm.constant.Constant;

public class LikeListActivity extends BaseTitleActivity {
	private ListView listView;
	private String uid;
	private FriendBiz friendBiz;
	private List<RsSearchFriend.FrienEntityData> datas;
	private LikeListAdapter adapter;
	private UserLikeBiz userLikeBiz;
	private List<LikeUser> userlikes = new ArrayList<LikeUser>();
	/**
	 * Handles "action.add.friend.search" broadcasts that carry the target's uid, avatar URL and
	 * name. The user is saved locally with invite status and sent to the server, and a chat invite
	 * built by SendUtil is sent to them.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("action.add.friend.search".equals(action)) {
				final String userID = intent.getStringExtra("flag_uid");
				final String headUrl = intent.getStringExtra("flag_tag");
				final String name = intent.getStringExtra("flag_tag2");
				FriendUser user = new FriendUser(mPreHelper.getUid(), userID, name, headUrl);
				user.friendStatic = FriendUser.ADD_FRIEND_STATIC_INVATE;
				friendBiz.AddFriendUser(user);
				ApiUtil.doAddFriend(LikeListActivity.this, user, mPreHelper);
				SendUtil send = new SendUtil(LikeListActivity.this);
				send.initUser(userID, name);
				String title = "加我为好友吧，让你的大学中有我一部分，一起疯狂一起成长...";
				ChatMessage msg = send.createEntity(title, 7, -1);
				send.send(msg);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(this, R.layout.activity_lilke_list);
		initBroadcast();
		setTopTitle("最近访问的人");
		initData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes initData read the new "flag_uid" instead of the uid
		// the activity was first started with.
		this.setIntent(intent);
		initData();
	}

	/**
	 * Any message, whatever its what value, pushes the current userlikes list into the adapter. It
	 * runs on the main thread that this handler was created on.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			adapter.setData(userlikes);
		}

	};

	/**
	 * Each call recreates the biz objects and the adapter, so a new intent rebinds the list view
	 * from scratch.
	 */
	public void initData() {
		friendBiz = new FriendBiz(getApplicationContext());
		userLikeBiz = new UserLikeBiz(getApplicationContext());
		listView = (ListView) findViewById(R.id.listview);
		uid = getIntent().getStringExtra("flag_uid");
		datas = new ArrayList<RsSearchFriend.FrienEntityData>();
		adapter = new LikeListAdapter(this, imageLoader, ImageOptionUtils.getHeadImageOption(), userlikes, friendBiz);
		listView.setAdapter(adapter);
		initLikeUsers();
	}

	public void initLikeUsers() {
		// The list is cleared first so that rows from an earlier uid do not mix with the rows
		// loaded from the cache.
		userlikes.clear();
		RsUserLike response = getUserLikesCache(this, uid);
		if (response != null) {
			if (response.rcode == 0 && response.data != null) {
				if (response.data != null && response.data.size() > 0) {
					for (RsUserLike.LikeUser user : response.data) {
						// Rows are built from the signed-in uid and the tag stored with the cached
						// reply, not from the uid in the intent.
						LikeUser u = userLikeBiz.setData(mPreHelper.getUid(), (String) response.getTag(), user);
						userlikes.add(u);
					}
				}
			}
		}
		adapter.setData(userlikes);
		// The cached rows show at once, and this request's reply later replaces them in
		// resolveResultData.
		ApiUtil.getUserLikes(this, uid);
	}

	public RsUserLike getUserLikesCache(AsyncTaskCallBack c, String userid) {
		RqUserLike rq = new RqUserLike();
		rq.uid = userid;
		// DataDaoHelper looks up the cached reply from this request object, with both uid and
		// touid set to the viewed user.
		rq.touid = userid;
		return (RsUserLike) DataDaoHelper.getInstance().getCacheObject(rq);
	}

	// 注册广播接收器
	private void initBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.add.friend.search"); // 添加好友
		// Android 13 and newer take an explicit not-exported flag here, while older versions
		// restrict senders with a permission instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
	}

	// 网络访问正常获取到数据
	@Override
	public void resolveResultData(final IResult result) {
		super.resolveResultData(result);
		dismissDialog();
		// When a search reply holds at least one user, the list is made visible and a new adapter
		// is built over userlikes.
		if (result instanceof RsSearchFriend) {
			RsSearchFriend response = (RsSearchFriend) result;
			if (response != null) {
				if (response.rcode == 0) {
					if (response.data != null) {
						RsSearchFriend.FriendData d = response.data;
						datas = d.users;
						if (datas != null && datas.size() > 0) {
							listView.setVisibility(View.VISIBLE);
							adapter = new LikeListAdapter(this, imageLoader, ImageOptionUtils.getHeadImageOption(),
									userlikes, friendBiz);
							listView.setAdapter(adapter);
						}
					}
				}
			}
		} else if (result instanceof RsAddFriend) {
			RsAddFriend response = (RsAddFriend) result;
			if (response != null) {
				if (response.rcode == 0) {
					final FriendUser user = (FriendUser) response.getTag();
					App.getInstance();
					// The FriendUser attached as the request's tag is written off the main thread
					// with invite status.
					App.poolProxy.execute(new Runnable() {

						public void run() {
							user.friendStatic = FriendUser.ADD_FRIEND_STATIC_INVATE;
							friendBiz.AddFriendUser(user);
						}
					});
				}
			}
		} else if (result instanceof RsUserLike) {
			final RsUserLike response = (RsUserLike) result;
			if (response != null) {
				if (response.rcode == 0 && response.data != null) {
					final String userid = (String) response.getTag();
					App.getInstance();
					App.poolProxy.execute(new Runnable() {

						public void run() {
							if (response.data != null && response.data.size() > 0) {
								// Stores the fetch time in whole seconds, so 5250 ms becomes 5.
								mPreHelper.setUserLikesTime(userid, System.currentTimeMillis() / 1000);
								final List<LikeUser> likes = new ArrayList<LikeUser>();
								for (RsUserLike.LikeUser user : response.data) {
									LikeUser u = userLikeBiz.setData(mPreHelper.getUid(), (String) result.getTag(),
											user);
									likes.add(u);
								}
								// The post and the message go into the same main-thread queue in
								// this order, so userlikes is replaced before handleMessage passes
								// it to the adapter.
								handler.post(new Runnable() {

									public void run() {
										userlikes = likes;
									}
								});
								// handleMessage ignores the value 4, so any what value would
								// trigger the same refresh.
								handler.sendEmptyMessage(4);
							}
						}
					});
				}
			}
		}
	}

	@Override
	public void onNetError(Object tag) {
		super.onNetError(tag);
		dismissDialog();

	}

	@Override
	public boolean onParseException(Object tag) {
		dismissDialog();
		return super.onParseException(tag);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissDialog();
		// initBroadcast runs once, from onCreate and not from onNewIntent, so this single
		// unregister matches the single registration.
		unregisterReceiver(receiver);
	}

	@Override
	public void onNoNet(Object tag) {
		super.onNoNet(tag);
		dismissDialog();
		ToastUtil.showMessage(this, "网络未连接");
	}

	@Override
	public void onTimeout(Object tag, int bytesTransferred) {
		super.onTimeout(tag, bytesTransferred);
		dismissDialog();
	}

	@Override
	public void onNetExceptionOccur(NetException e) {
		super.onNetExceptionOccur(e);
		dismissDialog();
	}
}
