/*
 * Shows the full list of users found for the keyword passed in "flag_tag". It sends the search
 * request in onCreate, and the reply in resolveResultData replaces the list adapter. A local
 * broadcast "action.add.friend", which differs from the action SearchAllActivity listens for,
 * starts an add: it sends the add request and a greeting chat message, then saves the user locally
 * as ADDED. A successful add reply saves the user again, and the server's message is shown as a
 * toast either way.
 */
package com.cydafen.im.aui.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseTitleActivity;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.message.adapter.MoreSearchAdapter;
import com.cydafen.im.aui.activity.message.biz.FriendBiz;
import com.cydafen.im.aui.activity.message.model.FriendUser;
import com.cydafen.im.aui.activity.message.results.RsAddFriend;
import com.cydafen.im.aui.activity.message.results.RsMoreSearch;
import com.cydafen.im.aui.view.xlistview.XListView;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.ToastUtil;
import com.cydafen.im.xmpp.utils.SendUtil;

import java.util.ArrayList;
import java.util.List;
import com.cydafen.im.comm.constant.Constant;

/**
 * 更多搜索结果
 * 
 */
public class SearchResultActivity extends BaseTitleActivity {

	/**
	 * Status values for FriendUser.friendStatic; SearchAllActivity also uses ADDED.
	 */
	public static final int ADD_NONE = -1; // 未添加
	public static final int ADDED = 2; // 已添加
	private XListView listview;
	private List<RsMoreSearch.FrienEntityData> datas;
	private MoreSearchAdapter adapter;
	private String searchKey;
	private SendUtil sendUtil;
	private FriendBiz friendBiz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the content view is inflated, so the XListView layout picks up this style.
		setTheme(R.style.xListStyle);
		setContentViewWithTop(this, R.layout.activity_search_result);
		showLeftButton(true);
		setTopTitle("搜索结果");
		
		sendUtil = new SendUtil(this);
		// Passed to the request unchanged, even if the intent has no such extra.
		searchKey = getIntent().getStringExtra("flag_tag"); // 搜索的关键字
		friendBiz = new FriendBiz(getApplicationContext());

		listview = (XListView) findViewById(R.id.xlistview);
		// Both pull actions are off because the list is filled once, from the single request made
		// in onCreate.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
		datas = new ArrayList<RsMoreSearch.FrienEntityData>();
		adapter = new MoreSearchAdapter(this, imageLoader, ImageOptionUtils.getHeadImageOption(), datas, null);
		listview.setAdapter(adapter);
		
		initBroadcast();
		
		// The dialog is closed at the end of resolveResultData or in the failure callbacks.
		showDialog();
		ApiUtil.doSearchMorefriends(this, searchKey, mPreHelper);//发网络请求
	}
	
	private void initBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.add.friend");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("action.add.friend".equals(action)) {
				String userID = intent.getStringExtra("flag_uid");
				String headUrl = intent.getStringExtra("flag_tag");
				String name = intent.getStringExtra("flag_tag2");
				
				// Steps run in order: the add request, then the greeting message, then the local
				// save with the current user's id and ADDED status.
				FriendUser user = new FriendUser(mPreHelper.getUid(), userID, name, headUrl);
				showDialog();
				ApiUtil.doAddFriend(SearchResultActivity.this, user, mPreHelper);
				
				SendUtil sender = new SendUtil(SearchResultActivity.this);
				sender.initUser(userID, name);
				ChatMessage message = sender.createEntity("加我为好友吧，让我们彼此了解...", 7, -1);
				sender.send(message);
				user.setUid(mPreHelper.getUid());
				user.friendStatic = SearchResultActivity.ADDED;
				friendBiz.AddFriendUser(user);
			}
		}
	};
	
	@Override
	public void resolveResultData(final IResult result) {
		super.resolveResultData(result);
		if(result instanceof RsAddFriend) {
			final RsAddFriend response = ((RsAddFriend) result);
			if (response != null && response.rcode == 0) {
				final FriendUser user = (FriendUser) response.getTag();
				user.friendStatic = SearchResultActivity.ADDED;
				friendBiz.AddFriendUser(user);
				// The server's msg is shown whether the add succeeded or failed.
				ToastUtil.showMessage(SearchResultActivity.this, response.msg);
			} else {
				ToastUtil.showMessage(SearchResultActivity.this, response.msg);
			}
		} else if (result instanceof RsMoreSearch) {
			RsMoreSearch response = ((RsMoreSearch) result);
			if (response != null && response.rcode == 0) {
            
				// Null or empty data keeps the list that is already shown, which at first is
				// empty.
				if(response.data != null) {
					datas = response.data;
					 if(datas != null && datas.size() > 0) {
						    adapter = new MoreSearchAdapter(this, imageLoader, ImageOptionUtils.getHeadImageOption(), datas, null);
						    listview.setAdapter(adapter);
					 }
				}  
			} else {
				ToastUtil.showMessage(SearchResultActivity.this, response.msg);
			}
		}
		// Runs for every result type, including ones not matched above.
		dismissDialog();
	}

	/**
	 * The only effect is notifyDataSetChanged on the current adapter, which redraws rows from
	 * their current data.
	 */
	public void refreshState(String userid) {
		for(RsMoreSearch.FrienEntityData u : datas) {
			if(u.uid.equals(userid)) {
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	@SuppressWarnings("unused")
	private void addFriendXmpp(String uid) {
		sendUtil.initUser(uid, "测试");
		ChatMessage entity = sendUtil.createAddFriendEntity(7);
		sendUtil.send(entity);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissDialog();
		unregisterReceiver(receiver);
	}

	@Override
	public void onNetError(Object tag) {
		super.onNetError(tag);
		ToastUtil.showMessage(SearchResultActivity.this, "连接异常");
		// Unlike SearchAllActivity, a network error here also shows a toast.
		dismissDialog();
	}

	@Override
	public void onNoNet(Object tag) {
		super.onNoNet(tag);
		dismissDialog();
		ToastUtil.showMessage(SearchResultActivity.this, "网络未连接");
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
