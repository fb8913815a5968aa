/*
 * Adds the find tab's server calls and button actions on top of the inherited card pager and
 * detail page, and reads and writes that page's fields directly (current card, shown user, pager,
 * dialogs, helpers). Swipes and the add-friend action arrive as broadcasts at this fragment's own
 * receiver, which turns them into ApiUtil calls with this fragment as the callback listener.
 * Replies come back through resolveResultData, which sorts them by result class and, for per-user
 * lookups, by the uid in the result's tag. The receiver is registered in onCreate and removed in
 * onDestroy.
 */
package test.tab4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.pojos.IResult;
import cn.elbelix.framework.task.TaskCallbackExceptionListener;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.campsquare.biz.TipBiz;
import com.cydafen.im.aui.activity.chat.ChatActivity;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.find.LikeListActivity;
import com.cydafen.im.aui.activity.find.OtherSchoolActivity;
import com.cydafen.im.aui.activity.find.WallActivityEx;
import com.cydafen.im.aui.activity.find.results.RsLikeDisLike;
import com.cydafen.im.aui.activity.find.results.RsOtherSchool;
import com.cydafen.im.aui.activity.message.model.FriendUser;
import com.cydafen.im.aui.activity.message.results.RsUserLike;
import com.cydafen.im.aui.activity.comm.results.RsAdd;
import com.cydafen.im.aui.activity.message.results.RsAddFriend;
import com.cydafen.im.aui.view.NotiDialog;
import com.cydafen.im.aui.view.SettingDialog;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.NoCleanPreferencesUtil;
import com.cydafen.im.comm.utils.PreferencesUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.cydafen.im.xmpp.utils.SendUtil;

import java.util.List;

import test.tab3.Tab2FragmentActivity;
import com.cydafen.im.comm.constant.Constant;

/**
 * 发现 tab of MainActivity: the find-people page of Tab2FragmentActivity.Tab1Fragment, with what
 * Find2Activity does on it: a swipe on a card broadcasts action.like.dislike (flag_tag 1 like, 2
 * dislike and next card; flag_uid), sent to the server; the detail page's buttons add the user as a
 * friend (XMPP request, then action.add.friend → user/sendfrd), chat, invite to fill a field,
 * block/report, and open the photo wall, the likers list and the user's school posts.
 */
public class TabAFm extends Tab2FragmentActivity.Tab1Fragment implements TaskCallbackExceptionListener {

	/**
	 * Both actions are handled here even when this fragment sent them itself, as addFriend does.
	 * The extras must keep addFriend's layout: flag_uid is the target, flag_tag2 the nickname and
	 * flag_tag the avatar, or the FriendUser built below gets its fields swapped.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("action.like.dislike".equals(intent.getAction())) {
				// A missing flag_tag reads as -1 and goes to the server as is. Only 1 keeps the
				// current card and any other value moves on: with currentItem 3 and five users, a
				// dislike shows card 4.
				int likeType = intent.getIntExtra("flag_tag", -1);
				ApiUtil.doLike(TabAFm.this, mPreHelper, likeType, intent.getStringExtra("flag_uid"), "");
				headSwipeLy.closeex(false, false);
				if (likeType != 1 && currentItem < findUsers.size()) {// 如果不喜欢,下一个.
					mPager.setCurrentItem(++currentItem);
				}
			} else if ("action.add.friend".equals(intent.getAction())) {
				// resolveResultData casts the RsAddFriend reply's tag back to a FriendUser, so the
				// object built here is expected to travel with the request as that tag.
				ApiUtil.doAddFriend(TabAFm.this, new FriendUser(mPreHelper.getUid(), intent.getStringExtra("flag_uid"),
						intent.getStringExtra("flag_tag2"), intent.getStringExtra("flag_tag")), mPreHelper);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter("action.like.dislike");
		filter.addAction("action.add.friend");
		// From API 33 the receiver is registered as not exported, so only this app's broadcasts
		// reach it. Older versions instead limit senders to holders of the app's receiver
		// permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
		// The find page is shown: its first use (FirstUserActivity at login) is over, as when Find2Activity's guide is passed.
		new NoCleanPreferencesUtil(getActivity()).setFristUse(new PreferencesUtil(getActivity()).getUid(), false);
		// As Find2Activity's start: the invite link comes with the ad reply, and the push token is committed.
		ApiUtil.getAd(new PreferencesUtil(getActivity()).getUid(), this);
		getActivity().sendBroadcast(new Intent("com.cydafen.im.aui.baidu.push.login.success"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This must stay paired with the registration in onCreate on the same activity, because
		// unregistering a receiver that is not registered throws.
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void initUser(String uid) {
		// resolveResultData only accepts these replies when their tag equals currentUid, so a
		// reply that arrives after the card has changed is dropped.
		super.initUser(uid);
		ApiUtil.getOtherSchool(this, uid);
		ApiUtil.getUserLikes(this, uid);
	}

	@Override
	public void onClick(View v) {
		// Only the cases that set i open a screen; the others act in place. A chat tap with no
		// shown user does nothing.
		Intent i = null;
		switch (v.getId()) {
		case R.id.send_btn:
			if (findUser != null) {
				i = new Intent(getActivity(), ChatActivity.class);
				i.putExtra("flag_name", findUser.nickName);
				i.putExtra("flag_uid", findUser.userID);
				i.putExtra("flag_type", findUser.userType);
			}
			break;
		case R.id.add_btn:
			addFriend();
			break;
		case R.id.myschoolLy:
			// schoolId is filled by the RsOtherSchool reply, so the row does nothing until that
			// reply arrives, or when the user has no school post. Without a shown user the title
			// falls back to a generic one; otherwise it is the nickname followed by 的动态.
			if (schoolId != null && schoolId.length() > 0) {
				i = new Intent(getActivity(), OtherSchoolActivity.class);
				i.putExtra("flag_tag", schoolId);
				i.putExtra("flag_tag2", findUser == null ? "Ta的大学" : findUser.nickName + "的动态");
				if (findUser != null) {
					i.putExtra("flag_name", findUser.nickName);
					i.putExtra("flag_tag3", findUser.major);
					i.putExtra("flag_tag4", findUser.headImg);
					i.putExtra("flag_uid", findUser.userID);
				}
			}
			break;
		case R.id.likely:
			i = new Intent(getActivity(), LikeListActivity.class).putExtra("flag_uid", currentUid);
			break;
		case R.id.jubaoLy:
			showSettingDialog();
			break;
		case R.id.qianmingbtn:
			sendInvate("签名");
			break;
		case R.id.musicbtn:
			sendInvate("音乐");
			break;
		case R.id.moivebtn:
			sendInvate("电影");
			break;
		case R.id.bookbtn:
			sendInvate("书籍");
			break;
		case R.id.sportbtn:
			sendInvate("运动");
			break;
		case R.id.wall_circle:
			i = new Intent(getActivity(), WallActivityEx.class).putExtra("flag_tag", peopleNum.getText().toString());
			break;
		}
		if (i != null) {
			startActivity(i);
		}
	}

	/**
	 * Does nothing without a shown user. Otherwise it sends the request as an XMPP message of type
	 * 7, records the user locally as invited, and marks and disables the button so a second tap
	 * cannot resend. It then broadcasts action.add.friend, which this fragment's receiver turns
	 * into the server call.
	 */
	private void addFriend() {
		if (findUser != null) {
			SendUtil sender = new SendUtil(getActivity());
			sender.initUser(currentUid, currentName);
			sender.send(sender.createEntity("加我为好友吧，让我们彼此了解...", 7, -1));
			FriendUser user = new FriendUser(mPreHelper.getUid(), currentUid, currentName, currentHead);
			user.friendStatic = FriendUser.ADD_FRIEND_STATIC_INVATE;
			friendBiz.AddFriendUser(user);
			add_tag.setImageResource(R.drawable.add_friends_new_on);
			add_btn.setEnabled(false);
			Intent addIntent = new Intent("action.add.friend");
			addIntent.putExtra("flag_uid", findUser.userID);
			addIntent.putExtra("flag_tag", currentHead);
			addIntent.putExtra("flag_tag2", findUser.nickName);
			getActivity().sendBroadcast(addIntent);
		}
	}

	/*
	 * 发送邀请对方填写资料的消息
	 */
	private void sendInvate(String content) {
		// For 音乐 the message reads 你喜欢的音乐是什么，请更新一下喔。 and it goes out through the inherited
		// sendUtil.
		ChatMessage message = sendUtil.createInviteEntity("你喜欢的" + content + "是什么，请更新一下喔。", 0, -1);
		sendUtil.send(message);
		ToastUtil.showMessage(getActivity(), "已发送邀请");
	}

	/*
	 * 拉黑/举报: as on the find screen, these only confirm to the user.
	 */
	private void showSettingDialog() {
		// Both dialogs are built on the first call only and then reused, so jubaoDialog is always
		// set before the menu can open it.
		if (dialog == null) {
			jubaoDialog = new SettingDialog(getActivity(), "举报", jubaoSelects, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					jubaoDialog.dismiss();
					ToastUtil.showMessage(getActivity(), "感谢您的举报");
				}
			});
			dialog = new SettingDialog(getActivity(), "", selects, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					dialog.dismiss();
					// Item 0 asks the user to confirm blocking; every other item opens the report
					// dialog.
					if (position == 0) {
						final NotiDialog noti = new NotiDialog(getActivity(), "是否拉黑", "拉黑将收不到对方的消息");
						noti.show();
						noti.setOkButtonText("拉黑");
						noti.setPositiveListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ToastUtil.showMessage(getActivity(), "已将对方拉黑");
							}
						}).setNegativeListener(null);
					} else {
						jubaoDialog.show();
					}
				}
			});
		}
		dialog.show();
	}

	@Override
	public void resolveResultData(IResult result) {
		// Replies can land after the fragment is detached. With no activity there is nothing to
		// toast into or read preferences from, so the reply is dropped.
		if (getActivity() == null) {
			return;
		}
		// Like and dislike replies are shown only when they fail, using the server's message.
		if (result instanceof RsLikeDisLike && result.rcode != 0) {
			ToastUtil.showMessage(getActivity(), result.msg);
		} else if (result instanceof RsAdd && result.rcode == 0 && ((RsAdd) result).data != null) {
			// If the RsAdd reply has no data block, the stored share link is left untouched.
			mPreHelper.setShareLink(mPreHelper.getUid(), ((RsAdd) result).data.shareLink);
		} else if (result instanceof RsAddFriend && result.rcode == 0) {
			FriendUser user = (FriendUser) result.getTag();
			user.friendStatic = FriendUser.ADD_FRIEND_STATIC_INVATE;
			friendBiz.AddFriendUser(user);
		} else if (result instanceof RsOtherSchool && result.rcode == 0 && ((RsOtherSchool) result).data != null
				&& ((RsOtherSchool) result).data.size() > 0 && String.valueOf(currentUid).equals(result.getTag())) {
			// Only the first school post is used: its content, its topic id and the first image
			// from its extend field. A post without images keeps the previous schoolImg.
			RsOtherSchool.OtherData scl = ((RsOtherSchool) result).data.get(0);
			school = scl.content;
			schoolId = scl.topic_id;
			List<String> imgs = TipBiz.getImgs(scl.extend);
			if (imgs != null && imgs.size() > 0) {
				schoolImg = imgs.get(0);
			}
			refreshSchool();
		} else if (result instanceof RsUserLike && result.rcode == 0 && ((RsUserLike) result).data != null
				&& String.valueOf(currentUid).equals(result.getTag())) {
			// As Find2Activity: the shown user's likers, then the likers row.
			userlikes.clear();
			// userlikes is cleared first, so it holds only this reply's likers, and an empty data
			// array empties the likers row.
			for (RsUserLike.LikeUser likeUser : ((RsUserLike) result).data) {
				userlikes.add(userLikeBiz.setData(mPreHelper.getUid(), currentUid, likeUser));
			}
			refreshLike();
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

	/**
	 * Failures, timeouts and session notices are ignored on this tab. A failed like, friend
	 * request or lookup leaves the page as it was, with no message.
	 */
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
