/*
 * Runs the quick search screen for finding friends by keyword. A search starts from the keyboard's
 * search, send or Enter key, or from a tap on the input's right-hand icon. It sends a friend
 * search request through ApiUtil, and the reply arrives in resolveResultData, which shows either
 * the placeholder or the result list, the result header and the "more" row. The "more" row opens
 * SearchResultActivity with the current keyword. A local broadcast handles adding a friend from
 * the list: it saves the user as ADDED, sends the add request and a greeting chat message, and
 * saves again once the server confirms.
 */
package com.cydafen.im.aui.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseImageLoaderActivity;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.message.adapter.SearchAdapter;
import com.cydafen.im.aui.activity.message.biz.FriendBiz;
import com.cydafen.im.aui.activity.message.model.FriendUser;
import com.cydafen.im.aui.activity.message.results.RsAddFriend;
import com.cydafen.im.aui.activity.message.results.RsSearchFriend;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.KeyboardUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.cydafen.im.xmpp.utils.SendUtil;

import java.util.ArrayList;
import java.util.List;
import com.cydafen.im.comm.constant.Constant;

public class SearchAllActivity extends BaseImageLoaderActivity {

	private EditText editText;
	private TextView cancel_btn;

	private ListView listView;
	private LinearLayout resultLy;
	private RelativeLayout moreRl;

	/**
	 * Holds the users from the latest search reply; each reply replaces it rather than adding to
	 * it.
	 */
	private List<RsSearchFriend.FrienEntityData> datas;
	private SearchAdapter adapter;

	private FriendBiz friendBiz;

	/**
	 * Placeholder shown when the input is empty or a search finds no users; it is always shown
	 * opposite listView, resultLy and moreRl.
	 */
	private LinearLayout notyLy; // 默认

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_all);

		initBroadcast();

		friendBiz = new FriendBiz(getApplicationContext());
		editText = (EditText) findViewById(R.id.add_friend_input);
		cancel_btn = (TextView) findViewById(R.id.cancel_btn);

		listView = (ListView) findViewById(R.id.listview);
		resultLy = (LinearLayout) findViewById(R.id.resultLy);
		moreRl = (RelativeLayout) findViewById(R.id.moreRl);
		moreRl.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the text at click time, so edits made after the last search are what get
				// passed on under "flag_tag".
				String keyWord = editText.getText().toString().trim();
				Intent i = new Intent(SearchAllActivity.this, SearchResultActivity.class);
				i.putExtra("flag_tag", keyWord);
				startActivity(i);
			}
		});
		notyLy = (LinearLayout) findViewById(R.id.notyLy);

		datas = new ArrayList<RsSearchFriend.FrienEntityData>();
		// Starts out empty; resolveResultData builds a new adapter for each reply that has users.
		adapter = new SearchAdapter(this, imageLoader, ImageOptionUtils.getHeadImageOption(), datas, null);
		listView.setAdapter(adapter);

		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardUtil.hideKeyboard(SearchAllActivity.this, editText);
				finish();
			}
		});

		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// The event is null for plain IME actions, hence the null check; a hardware Enter
				// key counts as a submit too.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
					String keyword = editText.getText().toString().trim();
					// Blank or whitespace-only input only shows a toast and sends no request, but
					// the action is still marked handled.
					if (StringUtil.isEmpty(keyword)) {
						ToastUtil.showMessage(SearchAllActivity.this, "请输入内容");
					} else {
						// 点击搜索
						showDialog();
						// The reply comes back asynchronously to resolveResultData, or to one of
						// the error callbacks, and each of them closes the dialog.
						ApiUtil.doSearchfriends(SearchAllActivity.this, keyword, mPreHelper);
					}
					handled = true;
				}
				return handled;
			}
		});

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Emptying the box resets the screen to the placeholder; typing text shows nothing
				// new until a search reply arrives.
				String name = editText.getText().toString().trim();
				if (StringUtil.isEmpty(name)) {
					notyLy.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					resultLy.setVisibility(View.GONE);
					moreRl.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Touching the right-hand drawable of the input starts a search
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean ret = false;
				// getCompoundDrawables returns left, top, right, bottom, so index 2 is the
				// right-hand drawable.
				Drawable drawableRight = editText.getCompoundDrawables()[2];
				// A touch counts as a hit when its X lies within one drawable width of the right
				// edge, e.g. right 1000 and width 48 means X ≥ 952.
				if (drawableRight != null && event.getRawX() >= (editText.getRight() - drawableRight.getBounds().width())) {
					// Searches only on ACTION_UP, but every touch inside the zone returns true so
					// the EditText does not also handle it.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						String keyword = editText.getText().toString().trim();
						if (StringUtil.isEmpty(keyword)) {
							ToastUtil.showMessage(SearchAllActivity.this, "请输入内容");
						} else {
							// 点击搜索
							showDialog();
							ApiUtil.doSearchfriends(SearchAllActivity.this, keyword, mPreHelper);
						}
					}
					ret = true;
				}
				return ret;
			}
		});

	}

	private void initBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.add.friend.search");
		// On API 33+ the receiver is registered as not exported; older versions instead require
		// senders to hold Constant.RECEIVER_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
	}

	// 加好友广播
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Expects the extras "flag_uid" (user id), "flag_tag" (head image URL) and "flag_tag2"
			// (name).
			String action = intent.getAction();
			if ("action.add.friend.search".equals(action)) {

				String userID = intent.getStringExtra("flag_uid");
				String headUrl = intent.getStringExtra("flag_tag");
				String name = intent.getStringExtra("flag_tag2");

				// The friend is stored locally as ADDED before the server replies; a successful
				// RsAddFriend reply stores it again.
				FriendUser user = new FriendUser(mPreHelper.getUid(), userID, name, headUrl);
				user.friendStatic = SearchResultActivity.ADDED;
				friendBiz.AddFriendUser(user);

				ApiUtil.doAddFriend(SearchAllActivity.this, user, mPreHelper);
				SendUtil sender = new SendUtil(SearchAllActivity.this);
				sender.initUser(userID, name);
				// Sends the fixed greeting text as a chat message to the new friend.
				ChatMessage message = sender.createEntity("加我为好友吧，让我们彼此了解...", 7, -1);
				sender.send(message);

			}
		}
	};

	@Override
	public void resolveResultData(final IResult result) {
		super.resolveResultData(result);
		dismissDialog();
		if (result instanceof RsSearchFriend) {
			RsSearchFriend response = ((RsSearchFriend) result);
			// A non-zero rcode or null data leaves the current views as they are.
			if (response != null && response.rcode == 0 && response.data != null) {
				RsSearchFriend.FriendData d = response.data;
				datas = d.users;
				if (datas != null && datas.size() > 0) {
					notyLy.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					resultLy.setVisibility(View.VISIBLE);
					moreRl.setVisibility(View.VISIBLE);
					adapter = new SearchAdapter(this, imageLoader, ImageOptionUtils.getHeadImageOption(), datas, null);
					listView.setAdapter(adapter);
				} else {
					notyLy.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					resultLy.setVisibility(View.GONE);
					moreRl.setVisibility(View.GONE);
				}
			}
		} else if (result instanceof RsAddFriend) {
			RsAddFriend response = ((RsAddFriend) result);
			if (response != null && response.rcode == 0) {
				// The reply's tag is the FriendUser that was handed to doAddFriend, and it is
				// stored again on the App.poolProxy worker thread, off the UI thread.
				final FriendUser user = (FriendUser) response.getTag();
				App.getInstance();
				App.poolProxy.execute(new Runnable() {
					@Override
					public void run() {
						user.friendStatic = SearchResultActivity.ADDED;
						friendBiz.AddFriendUser(user);
					}
				});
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
		// Pairs with the registration made in initBroadcast from onCreate.
		unregisterReceiver(receiver);
	}

	@Override
	public void onNoNet(Object tag) {
		super.onNoNet(tag);
		dismissDialog();
		// Only the no-network case shows a toast; the other failure callbacks just close the
		// dialog.
		ToastUtil.showMessage(SearchAllActivity.this, "网络未连接");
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
