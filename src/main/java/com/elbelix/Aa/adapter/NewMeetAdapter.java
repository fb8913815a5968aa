/*
 * Lists newly met people with a round avatar, a name, a major and a distance line that can also
 * carry a formatted meeting time. A chat icon shows whether the person is already in contact.
 * Tapping the icon starts a chat and marks that bean, so the next bind shows the contacted icon.
 * Tapping the row stores the uid and nickname as system properties and opens
 * FriendPersonalZoneActivity with the person's details. Every bind resets the background, the icon
 * and the listeners on recycled rows.
 */
package com.elbelix.Aa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.bean.UserAttpeopleBeanNew;
import com.elbelix.Aa.component.ui.FriendPersonalZoneActivity;
import com.elbelix.Aa.util.ChatUtil;
import com.elbelix.Aa.util.FontUtils;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.util.TimeAttenFormatUtil;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;
import com.liu.zoom.RoundImageView;

import java.util.ArrayList;

public class NewMeetAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private ImageLoaderClass imageLoader;
	private ArrayList<UserAttpeopleBeanNew> beans;

	public NewMeetAdapter(Context context, ArrayList<UserAttpeopleBeanNew> beans) {

		this.context = context;
		inflater = LayoutInflater.from(context);
		// The list is stored as given here; only setBeans turns null into an empty list.
		this.beans = beans;
		imageLoader = ImageLoaderClass.getInstance();
	}

	public void setBeans(ArrayList<UserAttpeopleBeanNew> beans) {
		if (beans == null) {
			this.beans = new ArrayList<UserAttpeopleBeanNew>();
		} else {
			this.beans = beans;
		}
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public UserAttpeopleBeanNew getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.new_meet_item, null);
			// 改变字体
			FontUtils.changeFonts(convertView, context);
			holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.newMeetRelayout);
			holder.userIcon = (RoundImageView) convertView.findViewById(R.id.newMeetIcon);
			holder.userName = (TextView) convertView.findViewById(R.id.newMeetTitle);
			holder.desc = (TextView) convertView.findViewById(R.id.newMeetDesc);
			holder.away = (TextView) convertView.findViewById(R.id.newMeetAway);
			holder.sms = (ImageView) convertView.findViewById(R.id.newMeetSms);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row goes back to the not-contacted icon first, so the fdflag check below
			// decides its final state.
			holder.sms.setImageResource(R.drawable.meet_chat_no);
		}
		// The background is reset to transparent on every bind, so no earlier color carries over
		// to a recycled row.
		int transparent = context.getResources().getColor(android.R.color.transparent);
		holder.mainLayout.setBackgroundColor(transparent);
		final UserAttpeopleBeanNew bean = beans.get(position);
		try {
			imageLoader.DisplayImage(bean.getU_avtar() + "_80.thumb", holder.userIcon);
			// Any fdflag other than "-1", including null, shows the contacted icon.
			if (!"-1".equals(bean.getFdflag())) {
				holder.sms.setImageResource(R.drawable.meet_chat_yes);
			}
		} catch (OutOfMemoryError e) {
			LogUtil.i("NetMeetAdapter", e.getMessage());
		}

		String n = bean.getU_nickname();
		// A null or empty nickname shows as empty text.
		if (n == null || TextUtils.isEmpty(n)) {
			n = "";
		}
		holder.userName.setText(n);
		String major = bean.getU_major();
		if (major == null || TextUtils.isEmpty(major)) {
			major = "";
		}
		holder.desc.setText(major);

		String away = bean.getDis();
		if (away == null || TextUtils.isEmpty(away)) {
			away = "";
		}

		// An attime of 0 means no time is shown. Otherwise the time is added after a separator: a
		// distance "1.2km" becomes "1.2km | " plus the formatted time, and a missing distance
		// gives " | " plus the time.
		if (bean.getAttime() != 0) {
			String timeString = TimeAttenFormatUtil.timeString(bean.getAttime());
			away = away + " | " + timeString;
		}
		holder.away.setText(away);
		// The chat listener reads the row's position from this tag when clicked.
		holder.sms.setTag(position);
		holder.sms.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// After the chat starts, the bean at the tagged position gets fdflag "1", so
				// rebinding shows the contacted icon. setBeans keeps the same list, and
				// notifyDataSetChanged redraws the visible rows.
				ChatUtil.sendChat(context, bean.getUid(), bean.getU_nickname());
				int positionSel = (Integer) v.getTag();
				beans.get(positionSel).setFdflag("1");
				setBeans(beans);
				notifyDataSetChanged();
			}
		});
		holder.mainLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// These values go into JVM-wide system properties. A null uid makes setProperty
				// throw; a null nickname is stored as an empty string.
				System.setProperty("userId", bean.getUid());
				System.setProperty("userName", bean.getU_nickname() == null ? "" : bean.getU_nickname());

				// The avatar is sent under both "u_avter" and "u_avtar".
				Intent intent = new Intent(context, FriendPersonalZoneActivity.class);
				intent.putExtra("u_id", bean.getUid());
				intent.putExtra("u_avter", bean.getU_avtar());
				intent.putExtra("u_nickname", bean.getU_nickname());
				intent.putExtra("u_sex", bean.getU_sex());
				intent.putExtra("u_avtar", bean.getU_avtar());
				intent.putExtra("u_major", bean.getU_major());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches one row's child views so rebinding skips the lookups.
	 */
	public class ViewHolder {
		private RelativeLayout mainLayout;
		private RoundImageView userIcon;
		private TextView userName;
		private TextView desc;
		private TextView away;
		private ImageView sms;
	}
}
