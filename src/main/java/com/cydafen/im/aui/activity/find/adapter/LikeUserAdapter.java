package com.cydafen.im.aui.activity.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.find.model.LikeUser;
import com.cydafen.im.aui.adapter.base.FatherAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜欢他的人: the avatars of the users who like the shown user.
 */
public class LikeUserAdapter extends FatherAdapter {
	private List<LikeUser> users;

	public LikeUserAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions options, List<LikeUser> users) {
		super(context, imageLoader, options);
		this.users = users != null ? users : new ArrayList<LikeUser>();
	}

	public void setData(List<LikeUser> list) {
		users = list != null ? list : new ArrayList<LikeUser>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView head;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_comment_detail_like_each, null);
			head = (ImageView) convertView.findViewById(R.id.cim_comment_detail_like_head);
			convertView.setTag(head);
		} else {
			head = (ImageView) convertView.getTag();
		}
		imageLoader.displayImage(users.get(position).headUrl + "_80.thumb", head, options);
		return convertView;
	}
}
