/*
 * Lists topics by picture and name, each row with an add icon and a tappable body. Tapping the
 * icon marks the topic in addedIds, shows the added icon and runs an AddAttention request on the
 * app's thread pool, with handler as its callback. Tapping the body opens AttentionActivity with
 * the topic's name and id. getView rebinds recycled rows through ViewHold, restoring each icon
 * from addedIds or from the saved default drawable.
 */
package com.elbelix.Aa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.bean.UserTopBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.fragment.AttentionActivity;
import com.elbelix.Aa.util.drawable.AsyncImageLoader;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.AddAttention;
import com.cydafen.im.R;

import java.util.ArrayList;
import java.util.HashSet;

public class UserTopicAdapter extends BaseAdapter {
	private ArrayList<UserTopBean> beans;
	private Context context;
	/**
	 * Ids of topics whose add icon was tapped. The set survives setBeans, so a tapped topic keeps
	 * its added icon after new rows arrive.
	 */
	private HashSet<String> addedIds = new HashSet<String>();

	public UserTopicAdapter(ArrayList<UserTopBean> beans, Context context) {
		this.context = context;
		setBeans(beans);
	}

	/**
	 * Keeps the caller's list, not a copy, and does not call notifyDataSetChanged. Null becomes an
	 * empty list.
	 */
	public void setBeans(ArrayList<UserTopBean> beans) {
		if (beans == null) {
			this.beans = new ArrayList<UserTopBean>();
		} else {
			this.beans = beans;
		}
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return beans.get(position).hashCode();
	}

	ViewHold hold = null;

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			hold = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.friend_item1, null);
			hold.layout_konw = (RelativeLayout) convertView
					.findViewById(R.id.layout_konw);

			hold.avater = (ImageView) convertView
					.findViewById(R.id.iv_friend_avatar);
			hold.name = (TextView) convertView
					.findViewById(R.id.tv_friend_name);
			hold.tvTopicName = (TextView) convertView
					.findViewById(R.id.tvTopicName);
			hold.distance = (TextView) convertView
					.findViewById(R.id.tv_friend_distance);
			hold.time = (TextView) convertView
					.findViewById(R.id.tv_friend_time);
			hold.ivAdd = (ImageView) convertView
					.findViewById(R.id.iv_friend_add_friend);
			// The layout's own icon is saved once for each inflated row. A recycled row can then
			// go back to it when its topic is not in addedIds.
			hold.ivAddDefault = hold.ivAdd.getDrawable();
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		// The name, time and distance views are hidden on every bind, so only the topic name text
		// shows.
		hold.name.setVisibility(View.GONE);
		hold.time.setVisibility(View.GONE);
		hold.distance.setVisibility(View.GONE);
		hold.tvTopicName.setVisibility(View.VISIBLE);
		final UserTopBean bean = beans.get(position);
		// Clearing the background first keeps a recycled row from showing the previous topic's
		// picture while the new one loads. The loader also sets its result as the background.
		hold.avater.setBackgroundDrawable(null);
		if (bean.getC320320() != null) {
			try {
				AsyncImageLoader.getInstance().loadDrawablePool(
						bean.getC320320(), hold.avater,
						new AsyncImageLoader.ImageCallback1() {

							public void imageLoaded(
									Drawable imageDrawable,
									String imageUrl, ImageView view) {
								view.setBackgroundDrawable(imageDrawable);
							}
						});
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		hold.tvTopicName.setTag(bean);
		hold.tvTopicName.setText(bean.getTname());
		// imageView添加+号
		if (addedIds.contains(bean.getId())) {
			hold.ivAdd.setImageResource(R.drawable.added_friend);
		} else {
			hold.ivAdd.setImageDrawable(hold.ivAddDefault);
		}
		hold.ivAdd.setTag(bean);
		hold.ivAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageView imgView = (ImageView) v;
				// The icon changes and the id is recorded before the request runs, so the row
				// shows as added whatever the request's outcome.
				imgView.setImageResource(R.drawable.added_friend);
				addedIds.add(bean.getId());
				// The user id comes from shared preferences, and the request reports back through
				// handler.
				String uid=UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
				AddAttention addAttention =new AddAttention(bean.getId(),uid, handler);
				TApplication.poolProxy.execute(addAttention);
			}
		});

		hold.layout_konw.setTag(bean);
		// 用户社区点击条目转入AttentionActivity类中
		hold.layout_konw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						AttentionActivity.class);// 参数：当前上下文，跳转到activity
				// bean转态传值
				intent.putExtra("name", bean.getTname());
				intent.putExtra("topic_id", bean.getId());

				context.startActivity(intent);
			}
		});
		return convertView;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1034:
				AddAttention.getRcode();
				break;

			default:
				break;
			}
		};
	};

	private class ViewHold {
		public RelativeLayout layout_konw;
		ImageView avater;
		ImageView ivAdd;
		Drawable ivAddDefault;
		TextView name;
		public TextView tvTopicName;
		TextView distance;
		TextView time;
	}
}
