/*
 * Lists LikeUser entries with a head image, a nickname and a two-state add-friend indicator. The
 * indicator state comes from the friend record that FriendBiz.FindRcentChat returns for the user,
 * or from the user's fdflag when there is no record. Tapping the indicator marks the user as
 * requested, redraws the list and broadcasts "action.add.friend.search" with the user's id, head
 * URL and nickname. Tapping the row opens a profile or a post list, chosen by userType.
 */
package com.cydafen.im.aui.activity.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.campsquare.FdPostListActivity;
import com.cydafen.im.aui.activity.find.model.LikeUser;
import com.cydafen.im.aui.activity.message.biz.FriendBiz;
import com.cydafen.im.aui.activity.message.model.FriendUser;
import com.cydafen.im.aui.activity.userinfo.OtherInfoActivity;
import com.cydafen.im.aui.adapter.base.FatherAdapter;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @ClassName: LikeListAdapter
 * @Description: 联系人
 */
public class LikeListAdapter extends FatherAdapter {
	/**
	 * getCount, getItem, getView and both click listeners read this by position; setData swaps it
	 * and redraws.
	 */
	private List<LikeUser> users;
	/**
	 * Queried once per bound row for an existing friend record matching the row's userID.
	 */
	private FriendBiz biz;

	public LikeListAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options, List<LikeUser> myList, FriendBiz biz) {
		super(context, imageLoader, options);
		this.users = myList;
		this.biz = biz;
	}
	
	public void setData(List<LikeUser> myList) {
		this.users = myList;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return this.users.size();
	}

	@Override
	public Object getItem(int position) {
		return this.users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final LikeUser user = this.users.get(position);
		getItemViewType(position);
		final HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = mInflater.inflate(
					R.layout.list_item_user_searchex, null);
			holder.headIcon = (ImageView) convertView
					.findViewById(R.id.user_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.item_name);
			holder.statusIv = (TextView) convertView
					.findViewById(R.id.item_static1);
			holder.statusIv2 = (TextView) convertView
					.findViewById(R.id.item_static2);
			holder.ly = (LinearLayout) convertView.findViewById(R.id.ly);
			holder.item_static_ly = (LinearLayout) convertView.findViewById(R.id.item_static_ly);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		if (holder != null) {
			String imageUrl = user.headUrl;
			// The head icon's tag holds the URL last requested for it, so rebinding the same user
			// skips a new load. headUrl must be non-null because equals is called on it.
			if (!imageUrl.equals(holder.headIcon.getTag())) {
				holder.headIcon.setTag(imageUrl);
				imageLoader.displayImage(imageUrl, holder.headIcon,
						ImageOptionUtils.getHeadImageOption());
			}
			holder.name.setText(user.u_nickname);
			// Defaults to statusIv; the branches below settle both views and whether the add area
			// is enabled.
			holder.statusIv.setVisibility(View.VISIBLE);
			holder.statusIv2.setVisibility(View.GONE);
			FriendUser fuser = biz.FindRcentChat(user.userID);
			if (fuser != null) {
				// friendStatic 1 or 2 shows statusIv2 and disables the add area. Any other value,
				// or no record and no request sent (fdflag), shows statusIv and keeps it clickable.
				if (fuser.friendStatic != FriendUser.ADD_FRIEND_STATIC_INVATE && fuser.friendStatic != FriendUser.ADD_FRIEND_STATIC_FRIEND) {
					holder.statusIv.setVisibility(View.VISIBLE);
					holder.statusIv2.setVisibility(View.GONE);
					holder.item_static_ly.setEnabled(true);
				} else {
					holder.statusIv.setVisibility(View.GONE);
					holder.statusIv2.setVisibility(View.VISIBLE);
					holder.item_static_ly.setEnabled(false);
				} 
			} else if ("1".equals(user.fdflag)) {
				holder.statusIv.setVisibility(View.GONE);
				holder.statusIv2.setVisibility(View.VISIBLE);
				holder.item_static_ly.setEnabled(false);
			} else {
				holder.statusIv.setVisibility(View.VISIBLE);
				holder.statusIv2.setVisibility(View.GONE);
				holder.item_static_ly.setEnabled(true);
			}
			final HolderView finalHolder = holder;
			// Listeners are attached on every bind and capture this position, replacing those set
			// for the row's earlier user.
			holder.item_static_ly.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The views change at once. The notify that follows rebinds from fdflag, which
					// decides the state only when FindRcentChat returns null.
					finalHolder.statusIv.setVisibility(View.GONE);
					finalHolder.statusIv2.setVisibility(View.VISIBLE);
					finalHolder.item_static_ly.setEnabled(false);
					LikeUser user = users.get(position);
					user.fdflag = "1";
					notifyDataSetChanged();
					// The request itself goes out only as this broadcast; this adapter does not
					// call FriendBiz to add the friend.
					Intent i = new Intent("action.add.friend.search");
					i.putExtra("flag_uid", user.userID);
					i.putExtra("flag_tag", user.headUrl);
					i.putExtra("flag_tag2", user.u_nickname);
					context.sendBroadcast(i);
				} 
			}); 
			
			holder.ly.setOnClickListener(new View.OnClickListener() {
				 public void onClick(View v) {
					LikeUser user = users.get(position);
					// userType "2" opens FdPostListActivity with the userID under flag_tag. "1"
					// and every other value, null included, open OtherInfoActivity with the id,
					// head URL, type and nickname.
					if("1".equals(user.userType)) {
						Intent i = new Intent(context, OtherInfoActivity.class);
						i.putExtra("flag_uid", user.userID);
						i.putExtra("flag_tag", user.headUrl);
						i.putExtra("flag_type", user.userType);
						i.putExtra("flag_name", user.u_nickname);
						context.startActivity(i);
					}else if("2".equals(user.userType)) {
						Intent intent = new Intent(context,FdPostListActivity.class);
						intent.putExtra("flag_tag", user.userID);
						intent.putExtra("flag_tag2", user.u_nickname);
						intent.putExtra("flag_type", user.userType);
						context.startActivity(intent);
					}else {
						Intent i = new Intent(context, OtherInfoActivity.class);
						i.putExtra("flag_uid", user.userID);
						i.putExtra("flag_tag", user.headUrl);
						i.putExtra("flag_type", user.userType);
						i.putExtra("flag_name", user.u_nickname);
						context.startActivity(i);
					}
				 }
			});
		}
		return convertView;
	}

	/**
	 * Views of one inflated list_item_user_searchex row, kept in its tag for reuse.
	 */
	public class HolderView {
		ImageView headIcon;
		TextView name, statusIv, statusIv2;
		LinearLayout ly, item_static_ly;
	}

}
