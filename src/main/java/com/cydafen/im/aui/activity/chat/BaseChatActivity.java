/*
 * Base for chat screens. onCreate reads the peer's name, id and type from the launching Intent. It
 * then builds the message, recent-chat, message-box and user-lookup helpers, adds the peer as a
 * ChatUser, calls msgBoxBiz.CleanSize for it, and registers one receiver for chat broadcasts. The
 * receiver turns each action into a call on an abstract hook the subclass implements, and keeps
 * per-peer scene state in preferences under keys that begin with toJid. The current_user_id
 * preference holds toJid while the screen is resumed and is cleared on pause and stop; the
 * receiver is unregistered in onDestroy.
 */
package com.cydafen.im.aui.activity.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.cydafen.im.aui.activity.base.BaseChatAlbumActivity;
import com.cydafen.im.aui.activity.chat.biz.MsgBiz;
import com.cydafen.im.aui.activity.chat.biz.RecentChatBiz;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.chat.model.ChatUser;
import com.cydafen.im.aui.activity.chat.utils.ChatUtils;
import com.cydafen.im.aui.activity.find.biz.FindUserBiz;
import com.cydafen.im.aui.activity.find.model.FindUser;
import com.cydafen.im.aui.activity.message.biz.MsgBoxBiz;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.xmpp.utils.SendUtil;

import java.io.Serializable;
import com.cydafen.im.comm.constant.Constant;

public abstract class BaseChatActivity extends BaseChatAlbumActivity {

	/**
	 * toName and toJid start empty but are overwritten in onCreate with the Intent extras, which
	 * may be null if the extras are missing.
	 */
	public String toName = "";
	public String toJid = "";
	/**
	 * userType falls back to "1" in onCreate when the flag_type extra is absent or empty.
	 */
	public String userType="1";
	public SendUtil sender;
	public MsgBiz msgBiz;
	public RecentChatBiz recentChatBiz;
	public MsgBoxBiz msgBoxBiz;
	public FindUserBiz findUserBiz;
	public String toUserUrl;
	/**
	 * The order matters: toJid must be read before sender.initUser, the preference write and the
	 * user lookup, because all three use it. initBroadcast runs last, so the hooks cannot fire
	 * before the helper objects exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		msgBiz = new MsgBiz(getContext().getApplicationContext());
		sender = new SendUtil(this);
		toName = getIntent().getStringExtra("flag_name");
		toJid = getIntent().getStringExtra("flag_uid");
		// getStringExtra returns null for a missing extra; the StringUtil.isEmpty check replaces
		// null or empty with "1".
		userType=getIntent().getStringExtra("flag_type");
		if(StringUtil.isEmpty(userType))
			userType="1";
		// The sender is bound to this peer once; later calls to setToJid or setToName do not
		// re-run initUser.
		sender.initUser(toJid, toName);
		mPreHelper.setString("current_user_id", toJid);
		recentChatBiz = new RecentChatBiz(getApplicationContext());
		msgBoxBiz = new MsgBoxBiz(getApplicationContext());
		findUserBiz=new FindUserBiz(getApplicationContext());
		// When findUserBiz has a stored FindUser for toJid, its headImg replaces the default
		// avatar URL built from toJid.
		FindUser u=findUserBiz.FindFindUser(toJid);
		String  headUrl= "http://avatar.example/index.php/user/one?uid="+toJid;
		if(u!=null)
			headUrl=u.headImg;
		// Records this conversation for the logged-in uid with the chosen avatar URL.
		recentChatBiz.AddChatUser(new ChatUser(mPreHelper.getUid(), toJid, toName, headUrl));
		msgBoxBiz.CleanSize(toJid);
		initBroadcast();
	}
	/**
	 * The receiver handles all of the actions added below, and each must have a matching branch in
	 * onReceive to have any effect.
	 */
	private void initBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.itent.fd.receive_message");
		filter.addAction("com.message.success.broadcast");
		filter.addAction("com.message.failed.broadcast");
		filter.addAction("com.message.timeout.broadcast");
		filter.addAction("action.im.scene.change");
		filter.addAction("action.im.scene.stop");
		filter.addAction("action.im.game.start");
		filter.addAction("action.im.answer.select");
		filter.addAction("action.im.game.animate");
		filter.addAction("action.im.resend.message");
		filter.addAction("action.location");
		filter.addAction("action.im.add.friend");
		filter.addAction("action.im.download.ok");
		// On API 33 and later, receivers registered at runtime must declare whether they are
		// exported; RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Older
		// versions instead require senders to hold Constant.RECEIVER_PERMISSION.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
	}

	/**
	 * Runs on the main thread, and each branch calls one subclass hook, so hooks may touch views
	 * directly.
	 */
	private BroadcastReceiver receiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.itent.fd.receive_message".equals(action)) {
				// The extra is cast to ChatMessage without a type check, so the sender must put a
				// ChatMessage under flag_object.
				Serializable obj = intent.getSerializableExtra("flag_object");
				refreshMessage((ChatMessage) obj);
			} else if (action.equals("com.message.success.broadcast")) {
				// The success, failed and timeout branches all pass the action and the flag_tag id
				// to RefreshMessageStatic, which tells them apart by the action string.
				String id = intent.getStringExtra("flag_tag");
				RefreshMessageStatic(intent.getAction(), id);
			} else if (action.equals("com.message.failed.broadcast")) {
				String id = intent.getStringExtra("flag_tag");
				RefreshMessageStatic(intent.getAction(), id);
			} else if (action.equals("com.message.timeout.broadcast")) {
				String id = intent.getStringExtra("flag_tag");
				RefreshMessageStatic(intent.getAction(), id);
			}
			else if(action.equals("action.im.scene.change"))
			{
				// Preference keys are toJid plus a suffix: for peer "42" the scene goes under
				// "42theme_switch". The start time is stored in whole seconds, so a call at
				// 1700000000500 ms stores 1700000000.
				int scene_id = intent.getIntExtra("flag_tag", -1);
				int itivi_id = intent.getIntExtra("flag_tag2", -1);
				mPreHelper.setInt(toJid+"theme_switch", scene_id);
				mPreHelper.setBoolean(toJid+"im_is_accross", true);
				mPreHelper.setLong(toJid+"im_is_accross_time", System.currentTimeMillis()/1000);
				SceneChange( scene_id, itivi_id);
			}
			else if(action.equals("action.im.game.start"))
			{
				// Math.random() is below 1, so the cast gives 0, 1 or 2 with roughly equal odds.
				int type=(int) (Math.random()*3);
				StartGame(type);
			}
			else if(action.equals("action.im.answer.select"))
			{
				String answer = intent.getStringExtra("flag_tag");
				SendAnswer(answer);
			}
			else if(action.equals("action.im.scene.stop"))
			{
				// The stop takes effect only when ChatUtils.isStopAccross approves for this peer.
				// It adds the stop message, resets the three scene keys, then calls refreshScene
				// so the view reads the reset values.
				if(ChatUtils.isStopAccross(mPreHelper, toJid)){
					ChatMessage messageEntity=sender.createStopAccrossEntity(19);
					refreshMessage( messageEntity);
					mPreHelper.setLong(toJid+"im_is_accross_time", 0);
					mPreHelper.setInt(toJid+"theme_switch", 2); /*2 means the theme has been disabled.*/
					mPreHelper.setBoolean(toJid+"im_is_accross", false);
					refreshScene();
				}
			}
			else if (action.equals("action.im.game.animate")) {
				// -1 is the default when flag_tag is missing, so a broadcast without it is
				// ignored.
				int resutl = intent.getIntExtra("flag_tag", -1);
				if (resutl != -1)
					GameResult(resutl);
			} else if (action.equals("action.im.resend.message")) {
				Serializable obj = intent.getSerializableExtra("flag_object");
				ResendMessage((ChatMessage) obj);
			} else if (action.equals("action.location")) {
				// Missing coordinates arrive as -1, and LocationMessage receives them unchanged.
				double la = intent.getDoubleExtra("flag_tag", -1);
				double lon = intent.getDoubleExtra("flag_tag2", -1);
				LocationMessage(la,lon);
			}
			else if(action.equals("action.im.add.friend"))
			{
				Serializable obj = intent.getSerializableExtra("flag_object");
				ChatMessage c=(ChatMessage) obj;
				addfriend(c);
			}
			else if (action.equals("action.im.download.ok")) {
				NotifyDataSetChange();
			}
		}
	};
	/**
	 * Subclasses supply these hooks; onReceive calls the message, scene, game, location, friend
	 * and refresh hooks on the main thread.
	 */
	protected abstract void initView();
	protected abstract void initData();
	
	public abstract void refreshScene();
	protected abstract void refreshMessage(ChatMessage entity);
	protected abstract void GameResult(int result);
	protected abstract void SendAnswer(String answer);
	protected abstract void StartGame(int id);
	public abstract void SceneChange(int scene_id,int itivi_id);
	public abstract void RefreshMessageStatic(String action,String id);
	protected abstract void ResendMessage(ChatMessage obj);
	protected abstract void LocationMessage(double la,double lon);
	public abstract void NotifyDataSetChange();
	public abstract void addfriend(ChatMessage message);

	/**
	 * Unregistering here pairs with the registration in onCreate; without it the activity would
	 * leak through the registered receiver.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	/**
	 * Setting toName or toJid here changes only the field; prefs keys, sender and recentChatBiz
	 * keep the old peer, although onResume will write the new toJid to current_user_id.
	 */
	public void setToName(String toName) {
		this.toName = toName;
	}

	public void setToJid(String toJid) {
		this.toJid = toJid;
	}

	/*退到后台后重置用户id*/
	@Override
	protected void onPause() {
		// current_user_id is cleared whenever the screen leaves the foreground, so it names a peer
		// only while this chat is visible.
		super.onPause();
		if(mPreHelper != null) {
			mPreHelper.setString("current_user_id", null);
		}
	}

	/**
	 * Clears current_user_id again on stop, so the key stays empty even if a later onPause step
	 * rewrote it.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(mPreHelper != null) {
			mPreHelper.setString("current_user_id", null);
		}
	}

	/*回到前台后重置用户id*/
	@Override
	protected void onResume() {
		// onResume runs after onCreate, so on first launch current_user_id is written twice with
		// the same toJid.
		super.onResume();
		if(mPreHelper != null) {
			mPreHelper.setString("current_user_id", toJid);
		}
	}


}
