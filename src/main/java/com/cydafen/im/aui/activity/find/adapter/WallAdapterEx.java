/*
 * Shows found users in a list, each row with an avatar, nickname, school and an add-friend
 * control. The constructor first removes null entries and entries with empty nicknames from the
 * list it was given. Each row's control state comes from the local friend record that FriendBiz
 * looks up by the user's uid. Tapping the control sends a friend request, stores a local record
 * and broadcasts the change.
 */
package com.cydafen.im.aui.activity.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.find.results.RsFinsdUser;
import com.cydafen.im.aui.activity.message.biz.FriendBiz;
import com.cydafen.im.aui.activity.message.model.FriendUser;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.PreferencesUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.xmpp.utils.SendUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WallAdapterEx extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<RsFinsdUser.FindUser> userList;
	private Context c;
	private FriendBiz friendBiz;
	private PreferencesUtil mPreHelper;
	public WallAdapterEx(Context context, List<RsFinsdUser.FindUser> list ) {
		mInflater = LayoutInflater.from(context);
		this.userList = list;
		c = context;
		this.friendBiz = new FriendBiz(c.getApplicationContext());
		mPreHelper = new PreferencesUtil(c);

		// Entries to drop are collected first and removed afterwards with removeAll, because
		// removing inside the for-each loop would throw ConcurrentModificationException. This
		// changes the caller's list in place.
		List<RsFinsdUser.FindUser> temp = new ArrayList<RsFinsdUser.FindUser>();
		int i = 0;
		for(RsFinsdUser.FindUser d : userList){
			if(d == null){
				temp.add(d);
			}else if(StringUtil.isEmpty(d.u_nickname) ){
				temp.add(d);
			}
			i++;
		}

		userList.removeAll(temp);
	}

	@Override
	public int getCount() {
		return userList.size();
	}

	@Override
	public RsFinsdUser.FindUser getItem(int position) {
		return userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final RsFinsdUser.FindUser user = userList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_walle,
					null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.user_icon);
			holder.name = (TextView) convertView.findViewById(R.id.item_name);
			holder.school = (TextView) convertView
					.findViewById(R.id.item_school);
			holder.statusIv = (TextView) convertView
					.findViewById(R.id.item_static1);
			holder.statusIv2 = (TextView) convertView
					.findViewById(R.id.item_static2);
			holder.item_static_ly = (LinearLayout) convertView
					.findViewById(R.id.item_static_ly);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The avatar URL gets "_80.thumb" appended. With no avatar, a null URI is passed with the
		// same head-image options.
		if (user != null && !StringUtil.isEmpty(user.u_avtar)) {
			ImageLoader.getInstance().displayImage(user.u_avtar + "_80.thumb", holder.img,
					ImageOptionUtils.getHeadImageOption());
		} else {
			ImageLoader.getInstance().displayImage(null, holder.img, ImageOptionUtils.getHeadImageOption());
		}
		holder.name.setText(user.u_nickname);
		holder.school.setText(user.u_school);
		// Switches the row to its sent look and disables the control before sending, so a second
		// tap cannot send again. The user is read again by position when the click happens.
		holder.item_static_ly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RsFinsdUser.FindUser user = userList.get(position);
				holder.statusIv.setVisibility(View.GONE);
				holder.statusIv2.setVisibility(View.VISIBLE);
				holder.item_static_ly.setEnabled(false);
				addFriend(c, user);

			}
		});
		// Invite or friend status shows the disabled sent state; any other status, or no record at
		// all, shows the enabled add state. Every branch sets all three properties, because a
		// recycled row may still carry another user's state.
		FriendUser fuser = friendBiz.FindRcentChat(user.uid);
		if (fuser != null) {
					if (fuser.friendStatic == FriendUser.ADD_FRIEND_STATIC_INVATE || fuser.friendStatic == FriendUser.ADD_FRIEND_STATIC_FRIEND) {
						holder.statusIv.setVisibility(View.GONE);
						holder.statusIv2.setVisibility(View.VISIBLE);
						holder.item_static_ly.setEnabled(false);
					} else {
						holder.statusIv.setVisibility(View.VISIBLE);
						holder.statusIv2.setVisibility(View.GONE);
						holder.item_static_ly.setEnabled(true);
					}
		} else {
			holder.statusIv.setVisibility(View.VISIBLE);
			holder.statusIv2.setVisibility(View.GONE);
			holder.item_static_ly.setEnabled(true);
			LogUtil.debug("zwh","查不到好友");
		}
		return convertView;
	}

	/**
	 * Holds the views of one row and is kept as the row's tag.
	 */
	static class ViewHolder {
		ImageView img;
		TextView name; // nickName
		TextView school;
		TextView statusIv;
		TextView statusIv2;
		LinearLayout item_static_ly;
	}


	/**
	 * Sends a type-7 request message, then stores a local FriendUser with friendStatic 2 so later
	 * rows show "sent". It then broadcasts action.add.friend with the user's uid, head and nickname. A
	 * null user does nothing.
	 */
	private void addFriend(Context c, RsFinsdUser.FindUser findUser) {
		
		if (null != findUser) {
			SendUtil sender = new SendUtil(c);
			sender.initUser(findUser.uid, findUser.u_nickname);

			ChatMessage message = sender.createEntity("加我为好友吧，让我们彼此了解...", 7, -1);
			sender.send(message);

			FriendUser user = new FriendUser();
			user.setUid(mPreHelper.getUid());
			user.toJid = findUser.uid;
			user.toName = findUser.u_nickname;
			user.headUrl = findUser.u_avtar;
			
			user.friendStatic = FriendUser.ADD_FRIEND_STATIC_INVATE;
			friendBiz.AddFriendUser(user);
			Intent addIntent = new Intent("action.add.friend");
			addIntent.putExtra("flag_uid", findUser.uid);
			addIntent.putExtra("flag_tag", findUser.u_avtar);
			addIntent.putExtra("flag_tag2", findUser.u_nickname);
			c.sendBroadcast(addIntent);
		}
	}

}
