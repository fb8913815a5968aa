/*
 * Binds a list of people the user may know to rows that show an avatar thumbnail, a nickname and
 * an add-friend icon. Tapping a row opens FriendPersonalZoneActivity for that person. Tapping the
 * icon sends a friend request tagged with the current account id and updates the row's bean and
 * icon from the reply. Rows are recycled, so each bind resets the avatar, the time field and both
 * listeners, and the icon's listener takes its bean from the view tag set during the bind.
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

import com.elbelix.Aa.bean.MaybeKnowBean;
import com.elbelix.Aa.component.ui.FriendPersonalZoneActivity;
import com.elbelix.Aa.util.drawable.AsyncImageLoader;
import com.elbelix.Aa.util.drawable.AsyncImageLoader.ImageCallback1;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.cydafen.im.R;
import com.tencent.view.db.util.AsyncObjectLoader;
import com.tencent.view.db.util.AsyncObjectLoader.ImageCallback;

import java.util.ArrayList;

public class MaybeKonwAdapter extends BaseAdapter {

	private ArrayList<MaybeKnowBean> beans;
	private Context context;

	/**
	 * Holder of the row most recently bound. It is reassigned at the start of every getView call,
	 * so it only means something inside one call.
	 */
	ViewHold hold = null;

	public MaybeKonwAdapter(ArrayList<MaybeKnowBean> beans, Context context) {
		super();
		this.context = context;
		setBeans(beans);
	}

	/**
	 * A null list becomes an empty one, so getCount returns 0 instead of throwing. A non-null list
	 * is kept as the same reference. This method does not call notifyDataSetChanged, so the caller
	 * must refresh the list view.
	 */
	public void setBeans(ArrayList<MaybeKnowBean> mkownBeans) {
		if (mkownBeans == null) {
			this.beans = new ArrayList<MaybeKnowBean>();
		} else {
			this.beans = mkownBeans;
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
		// The id is the bean's hashCode, not its position.
		return beans.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated once and its child views are cached in a holder kept as the view's
		// tag. A recycled row reuses that holder, so findViewById runs only once per row view.
		if (convertView == null) {
			hold = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(R.layout.friend_item1, null);
			hold.layout_konw=(RelativeLayout) convertView.findViewById(R.id.layout_konw);
			hold.avater = (ImageView) convertView.findViewById(R.id.iv_friend_avatar);
			hold.name = (TextView) convertView.findViewById(R.id.tv_friend_name);
			hold.distance = (TextView) convertView.findViewById(R.id.tv_friend_distance);
			hold.time = (TextView) convertView.findViewById(R.id.tv_friend_time);
			hold.ivAdd = (ImageView) convertView.findViewById(R.id.iv_friend_add_friend);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		// This list never shows a time, so the field is hidden on every bind, including rows
		// recycled from other layouts' states.
		hold.time.setVisibility(View.GONE);
		final MaybeKnowBean bean = beans.get(position);

		// Clears the picture left by the row's previous bean before the asynchronous load, so a
		// recycled row never shows someone else's avatar.
		hold.avater.setBackgroundDrawable(null);
		if (bean.getU_avtar() != null) {
			try {
				// The thumbnail path is the avatar value plus "_80.thumb", e.g. "abc" loads
				// "abc_80.thumb". When the avatar is null nothing is loaded, and the row's
				// background stays cleared.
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
		// The add icon's listener reads its bean from this tag, so a click acts on whichever bean
		// the row shows at that moment, not on the bean captured when the listener was made.
		hold.ivAdd.setTag(bean);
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
		try {
			// A flag of "1" shows the added icon, and any other value shows the add icon. Setting
			// the icon on every bind overwrites what the row showed for its previous bean.
			if (bean.getFlag().equals("1")) {
				hold.ivAdd.setImageResource(R.drawable.added_friend);
			}else {
				hold.ivAdd.setImageResource(R.drawable.add_friend);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		hold.ivAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final MaybeKnowBean bean = (MaybeKnowBean)v.getTag();
				final ImageView iv = (ImageView) v;
				// The icon switches to added before the reply arrives. A reply other than "00"
				// sets it back.
				iv.setImageResource(R.drawable.added_friend);
				AsyncObjectLoader objectLoader = new AsyncObjectLoader();
				// The request carries the stored account id and the target uid. The callback's
				// reply is cast to String.
				objectLoader.loadUserSendfrdString(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount), bean.getUid(), new ImageCallback() {
					
					@Override
					public void imageLoaded(Object b) {
						String s = (String) b;
						// Only the reply "00" sets the bean's flag to "1". Any other reply text is
						// shown as a toast.
						if (s.equals("00")) {
							bean.setFlag("1");
							try {
								iv.setImageResource(R.drawable.added_friend);
							} catch (OutOfMemoryError e) {
								e.printStackTrace();
							}
							bean.setFlag("1");
						} else {
							// The icon is only restored if the view still carries this same bean.
							// If the row was recycled for another person while the request ran,
							// its icon is left alone. For example, a bean whose flag is already
							// "1" stays on the added icon.
							if (iv.getTag() == bean) {
								iv.setImageResource("1".equals(bean.getFlag()) ? R.drawable.added_friend : R.drawable.add_friend);
							}
							Toast.makeText(context, s,Toast.LENGTH_SHORT).show();
						}
						
					}
				});
			}
		});
		
		// An empty listener on the root means a tap that reaches it does nothing. The row layout
		// and the add icon carry the real actions.
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		return convertView;
	}

	/**
	 * Caches one row's child views so rebinding skips the lookups.
	 */
	private class ViewHold // ViewHold view容器 避免不必要的 性能消耗
	{
		public RelativeLayout layout_konw;
		ImageView avater;
		TextView name;
		TextView distance;
		TextView time;
		ImageView ivAdd;
	}

}
