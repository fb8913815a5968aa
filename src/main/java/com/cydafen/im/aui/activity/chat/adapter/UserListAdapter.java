/*
 * Binds a list of ChatUser entries to gallery item views, each showing a head image and a tag
 * icon. The tag icon marks the user whose toJid equals the current chat partner. Callers set the
 * list with setList, and optionally the partner with setCurrentToJid, before the list view asks
 * for rows. getView reuses row views through a HolderView kept in each view's tag.
 */
package com.cydafen.im.aui.activity.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.chat.model.ChatUser;
import com.cydafen.im.aui.activity.find.biz.FindUserBiz;
import com.cydafen.im.aui.adapter.base.FatherAdapter;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserListAdapter extends FatherAdapter {
	/**
	 * Must be set through setList before the adapter is queried, since getCount and getView read
	 * it directly; the caller's list is kept, not copied.
	 */
	private List<ChatUser> users;
	/**
	 * While null, getView leaves each tag icon's visibility as the layout or a recycled row left
	 * it.
	 */
	private String currentToJid;// 当前陪聊
	private FindUserBiz biz;
	public UserListAdapter(Context context, ImageLoader loader,
			DisplayImageOptions options) {
		super(context, loader, options);
		biz=new FindUserBiz(context.getApplicationContext());
	}

	public void setList(List<ChatUser> myList) {
		users = myList;
	}

	public void setCurrentToJid(String currentToJid) {
		this.currentToJid = currentToJid;
	}

	// ==================#view#==================
	public class HolderView {
		ImageView headIcon;
		ImageView tag;
	}

	// ==================#list#==================

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public ChatUser getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChatUser user = users.get(position);

		HolderView holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.chat_user_gallery, null);
			holder = new HolderView();

			holder.headIcon = (ImageView) convertView
					.findViewById(R.id.chat_top_icon);
			holder.tag = (ImageView) convertView.findViewById(R.id.chat_tag);

			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		// The thumbnail URI is the head URL plus a fixed suffix, so base X becomes X_220.thumb.
		String userIcon = user.headUrl + "_220.thumb";
		if ("10000".equals(user.toJid)) {
			userIcon = "drawable://2130837879";
		}
		// Keeping the URI in the ImageView's tag lets a recycled row that already shows this URI
		// skip a second load.
		if (!userIcon.equals(holder.headIcon.getTag())) {
			holder.headIcon.setTag(userIcon);
			imageLoader.displayImage(userIcon, holder.headIcon,
					ImageOptionUtils.getHeadImageOption());
		}

		if (currentToJid != null) {
			if (currentToJid.equals(user.toJid)) {
				holder.tag.setVisibility(View.VISIBLE);
			} else {
				holder.tag.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
}
