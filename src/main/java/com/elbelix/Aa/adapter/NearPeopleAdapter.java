/*
 * Binds nearby people to rows that show an avatar thumbnail, a nickname, a distance and an
 * add-friend icon. Tapping a row opens FriendPersonalZoneActivity with the uid and nickname.
 * Tapping the icon sends a friend request under the stored account id and sets the bean's flag
 * from the reply. Each bind resets the avatar, the time field, the icon and both listeners,
 * because rows are recycled.
 */
package com.elbelix.Aa.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.bean.UserAttpeopleBean;
import com.elbelix.Aa.component.ui.FriendPersonalZoneActivity;
import com.elbelix.Aa.util.drawable.AsyncImageLoader;
import com.elbelix.Aa.util.drawable.AsyncImageLoader.ImageCallback1;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.cydafen.im.R;
import com.tencent.view.db.util.AsyncObjectLoader;
import com.tencent.view.db.util.AsyncObjectLoader.ImageCallback;

import java.util.ArrayList;

public class NearPeopleAdapter extends BaseAdapter {

	private ArrayList<UserAttpeopleBean> beans;
	private Context context;

	public NearPeopleAdapter(ArrayList<UserAttpeopleBean> beans, Context context) {
		super();
		this.context = context;
		setBeans(beans);
	}

	/**
	 * Null becomes an empty list, and a non-null list is kept as the same reference. The caller
	 * must call notifyDataSetChanged afterwards.
	 */
	public void setBeans(ArrayList<UserAttpeopleBean> beans) {
		if (beans == null) {
			this.beans = new ArrayList<UserAttpeopleBean>();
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
		// The id is the bean's hashCode rather than its position.
		return beans.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is local to this call, so each bind uses only its own row's views.
		ViewHold hold;
		if (convertView == null) {
			hold = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(R.layout.friend_item1, null);
			hold.layout_konw = (RelativeLayout) convertView.findViewById(R.id.layout_konw);
			hold.avater = (ImageView) convertView.findViewById(R.id.iv_friend_avatar);
			hold.name = (TextView) convertView.findViewById(R.id.tv_friend_name);
			hold.distance = (TextView) convertView.findViewById(R.id.tv_friend_distance);
			hold.time = (TextView) convertView.findViewById(R.id.tv_friend_time);
			hold.ivAdd = (ImageView) convertView.findViewById(R.id.iv_friend_add_friend);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		// This list shows distance but never time, so the time field is hidden on every bind.
		hold.time.setVisibility(View.GONE);

		final UserAttpeopleBean bean = beans.get(position);
		// Clears the last bean's picture so a recycled row does not keep it while the new one
		// loads.
		hold.avater.setBackgroundDrawable(null);
		if (bean.getU_avtar() != null) {
			try {
				// The thumbnail path is the avatar value plus "_80.thumb". With a null avatar the
				// row's background stays cleared. Out-of-memory is only logged.
				AsyncImageLoader.getInstance().loadDrawablePool(bean.getU_avtar() + "_80.thumb", hold.avater,
						new ImageCallback1() {
							@Override
							public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView mImageView) {
								mImageView.setBackgroundDrawable(imageDrawable);
							}
						});
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		hold.name.setText(bean.getU_nickname() == null ? "Nick" : bean.getU_nickname());
		// A missing distance shows a fixed placeholder text.
		hold.distance.setText(bean.getDis() == null ? "未知" : bean.getDis());
		hold.ivAdd.setTag(bean);
		// The add icon's listener reads its bean from this tag, so it always acts on the bean the
		// row shows when clicked.
		hold.layout_konw.setTag(bean);
		hold.layout_konw.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, FriendPersonalZoneActivity.class);
				intent.putExtra("u_id", bean.getUid());
				intent.putExtra("u_nickname", bean.getU_nickname());
				context.startActivity(intent);
			}
		});
		// A flag of "1" shows the added icon, and any other value shows the add icon. Any
		// out-of-memory error while decoding is only logged.
		if (bean.getFlag().equals("1")) {
			try {
				hold.ivAdd.setImageResource(R.drawable.added_friend);
				
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}

		} else {
			try {
				hold.ivAdd.setImageResource(R.drawable.add_friend);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		hold.ivAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final UserAttpeopleBean bean = (UserAttpeopleBean) v.getTag();
				final ImageView iv = (ImageView) v;
				// The icon changes to added before the reply arrives and goes back to the flag's icon if the request fails.
				iv.setImageResource(R.drawable.added_friend);
				AsyncObjectLoader objectLoader = new AsyncObjectLoader();
				objectLoader.loadUserSendfrdString(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount),
						bean.getUid(), new ImageCallback() {
							
							@Override
							public void imageLoaded(Object b) {
								String s = (String) b;
								// Only the reply "00" sets the flag to "1". Any other reply is
								// shown as a toast.
								if (s.equals("00")) {
									bean.setFlag("1");
									try {
										iv.setImageResource(R.drawable.added_friend);
									} catch (OutOfMemoryError e) {
										e.printStackTrace();
									}
									bean.setFlag("1");
								}else {
									// The icon is restored only if the view still holds this bean.
									// If the row was recycled for someone else during the request,
									// it is left alone.
									if (iv.getTag() == bean) {
										try {
											iv.setImageResource("1".equals(bean.getFlag()) ? R.drawable.added_friend : R.drawable.add_friend);
										} catch (OutOfMemoryError e) {
											e.printStackTrace();
										}
									}
									Toast.makeText(context, s,Toast.LENGTH_SHORT).show();
								}
							}
				});
			}
		});
		
		// An empty listener on the root means a tap that reaches it does nothing. The actions sit
		// on the row layout and the add icon.
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

	/**
	 * Caches one row's child views, so findViewById runs only once per row view.
	 */
	private class ViewHold {
		public RelativeLayout layout_konw;
		ImageView avater;
		TextView name;
		TextView distance;
		TextView time;
		ImageView ivAdd;
	}

}
