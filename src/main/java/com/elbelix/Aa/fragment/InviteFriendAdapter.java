/*
 * Shows the user's friends with an avatar, a name and an invite button that sends the clicked
 * friend an instant-message invitation. A click records the row position in invitedPositions and
 * points mToUser at that friend's uid. It then calls sendMessage, which builds an ImMessageEntity
 * from the logged-in account to mToUser and hands it to IMSendThread. notifyDataSetChanged then
 * redraws the rows, so every button label follows invitedPositions.
 */
package com.elbelix.Aa.fragment;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelix.Aa.bean.UserMyfrdBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.dao.ImMessageEntity;
import com.elbelix.Aa.dao.UserEntity;
import com.elbelix.Aa.im.IMSendThread;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class InviteFriendAdapter extends BaseAdapter {

	private Context context;
	private List<UserMyfrdBean> list;
	private ViewHolder holder;
	/**
	 * Public and reused: each click replaces it with a new entity for the clicked friend before
	 * sendMessage reads it.
	 */
	public UserEntity mToUser;
	public UserEntity mFromUser;
	private ImMessageEntity imMessageEntity;
	/**
	 * Row indexes of invited friends; nothing in this class removes entries, and setList leaves
	 * them in place.
	 */
	private final Set<Integer> invitedPositions = new HashSet<Integer>();

	public InviteFriendAdapter(Context context, List<UserMyfrdBean> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row index, so it follows position rather than the friend.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.i("设置数据====>", position + "");
		UserMyfrdBean bean = list.get(position);
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.invite_friend_list_item, null);
			holder.im = (ImageView) convertView.findViewById(R.id.inviteIcon);
			holder.tv = (TextView) convertView.findViewById(R.id.inviteTitle);
			holder.bt = (Button)convertView.findViewById(R.id.inviteBn);
			// The bean goes in the default tag and the holder under the button's id key, so one
			// view can carry both; reuse reads back only the holder.
			convertView.setTag(bean);
			convertView.setTag(R.id.inviteBn, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.inviteBn);
		}
		// Even rows use one color and odd rows the other, giving alternating stripes.
		if (position % 2 == 0) {
			int newMeetItemOne = context.getResources().getColor(R.color.newMeetItemOne);
			convertView.setBackgroundColor(newMeetItemOne);
		} else {
			int newMeetItemTwo = context.getResources().getColor(R.color.newMeetItemTwo);
			convertView.setBackgroundColor(newMeetItemTwo);
		}
		// A failure to load the avatar is only logged, so the name and button still get bound.
		try {
			ImageLoaderClass.getInstance().DisplayImage(bean.getU_avtar(), holder.im);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Falls back to the uid when the nickname is null.
		holder.tv.setText(bean.getU_nickname() == null ? bean.getUid() : bean.getU_nickname());
		// Set on every bind because a recycled button still carries the previous row's label.
		holder.bt.setText(invitedPositions.contains(position) ? "已邀请" : "邀请聊天");
		holder.bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the invite button has this listener, so this case always matches.
				switch (v.getId()) {
				case R.id.inviteBn:
					Log.i("是否响应点击事件...","是的");
					invitedPositions.add(position);
					((Button) v).setText("已邀请");
					// The invitation goes to this row's friend.
					mToUser = new UserEntity();
					mToUser.setJid(list.get(position).getUid());
					// mToUser must be set before this call, since sendMessage addresses the
					// message to it.
					sendMessage();
					InviteFriendAdapter.this.notifyDataSetChanged();
					break;
				}
				
			}
		});
		return convertView;
	}
	
	

	public void sendMessage() {
		imMessageEntity = new ImMessageEntity();
		imMessageEntity.setContent("邀请你加入大学生“课堂悄悄话”,只有半小时,赶紧进来吧！\n"+TApplication.bean.getTitle()+"？");
		// The time is stored in whole seconds, not milliseconds.
		imMessageEntity.setSendTime(System.currentTimeMillis() / 1000);
		imMessageEntity.setMessageContentType(9);
		// Both users are created lazily and then reused; each call overwrites their ids, and the
		// sender's jid comes from preferences.
		if (mFromUser == null) {
			mFromUser = new UserEntity();
		}
		if (mToUser == null) {
			// A click sets mToUser to the clicked row's friend. Only its id is set here.
			mToUser = new UserEntity();
		}
		mFromUser.setId(1);
		mFromUser.setJid(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount));
		mToUser.setId(2);

		// The numeric ids set here are the same on every send.
		imMessageEntity.setId(3);
		imMessageEntity.setFromUser(mFromUser);
		imMessageEntity.setToUser(mToUser);
		addMessage(imMessageEntity);
	}

	private void addMessage(ImMessageEntity message) {
		// Delivery is delegated to IMSendThread with this adapter's context.
		IMSendThread.sendImMessage(context, message);
	}

	public void setList(List<UserMyfrdBean> list) {
		this.list = list;
	}
}
