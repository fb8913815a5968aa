/*
 * Binds a list of GetAttentionBean entries to rows that each show an avatar, a nickname, an
 * add-friend icon and a divider line. setBeans appends incoming entries to the adapter's own list
 * and refreshes the view, so repeated calls add rows rather than replace them. getView reuses row
 * views through a HolderView kept in the view tag, and it stores the bean on the add icon so the
 * one shared clickListener can tell which entry was tapped. Tapping the icon marks it as added at
 * once and submits a UserSendfrd task to the application pool. For entries whose flag is "1" it
 * also requests a reply string through AsyncObjectLoader, and a reply of "00" sets the flag to
 * "0".
 */
package com.elbelix.Aa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.bean.GetAttentionBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.util.drawable.AsyncImageLoader;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.UserSendfrd;
import com.cydafen.im.R;
import com.tencent.view.db.util.AsyncObjectLoader;

import java.util.ArrayList;

public class GetAttentionAdapter extends BaseAdapter{

	/**
	 * The adapter owns this list and never replaces it; setBeans only appends to it, so getBeans
	 * returns the same live list the rows are drawn from.
	 */
	private ArrayList<GetAttentionBean> beans = new ArrayList<GetAttentionBean>();
	private Context context;
	/**
	 * Holder of the row being bound; getView reassigns it on every call, so its value only applies
	 * during that call.
	 */
	private HolderView holderView;
	
	public GetAttentionAdapter(Context context) {
		this.context = context;

	}
	
	public ArrayList<GetAttentionBean> getBeans() {
		return beans;
	}


	/**
	 * Appends rather than replaces: a list of 3 passed after a list of 5 gives 8 rows. A null
	 * argument leaves both the list and the view unchanged.
	 */
	public void setBeans(ArrayList<GetAttentionBean> beans) {
		if (beans != null) {
			this.beans.addAll(beans);
			notifyDataSetChanged();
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
		// Ids come from the bean's hashCode, so they are only as stable and distinct as
		// GetAttentionBean's hashCode makes them.
		return beans.get(position).hashCode();
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holderView = new HolderView();
			// Inflated against the parent with attachToRoot false, so the parent's layout params
			// apply while the list still adds the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.get_attention_item_layout, parent,false);
			holderView.headimg = (ImageView) convertView.findViewById(R.id.iv_friend_avatar);
			holderView.name = (TextView) convertView.findViewById(R.id.tv_friend_name);
			holderView.add_friend = (ImageView) convertView.findViewById(R.id.iv_friend_add_friend);
			// Captures the layout's own add icon before any bean changes it, so a recycled row can
			// be reset to it for entries not yet added.
			holderView.addIcon = holderView.add_friend.getDrawable();
			holderView.line = (ImageView) convertView.findViewById(R.id.line);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		final GetAttentionBean bean = beans.get(position);
		holderView.name.setText(bean.getU_nickname());
		final String uavtar = bean.getU_avtar();
		try {
			// The avatar is requested with a "_80.thumb" suffix on the stored avatar value. The
			// callback is empty, so placing the drawable in the ImageView is left to the loader.
			// An OutOfMemoryError here is printed and the row is still bound.
			AsyncImageLoader.getInstance().loadDrawablePool(uavtar + "_80.thumb",
					holderView.headimg, new AsyncImageLoader.ImageCallback1() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl, ImageView imageView) {

						}
					});
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
		
		// The bean travels with the icon, so the single listener shared by all rows knows which
		// entry was tapped.
		holderView.add_friend.setTag(bean);
		holderView.add_friend.setOnClickListener(clickListener);
		// Flag "0" draws the added icon; any other flag restores the layout's default icon, which
		// a recycled row needs if it last showed an added entry. getFlag must not return null
		// here.
		if (bean.getFlag().equals("0")) {
			try {
				holderView.add_friend
						.setImageResource(R.drawable.added_friend);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		} else {
			holderView.add_friend.setImageDrawable(holderView.addIcon);
		}

		// Only the last row hides its divider. Every other row has to set it visible again,
		// because a recycled row may have been the last one before.
		if (position == beans.size()-1) {
			holderView.line.setVisibility(View.GONE);
		}else {
			holderView.line.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		
		@Override
		public void onClick(final View v) {
			// The listener is only attached to the add icon in getView, so the default branch is
			// not reached from this adapter.
			switch (v.getId()) {
			case R.id.iv_friend_add_friend:
				final GetAttentionBean bean = (GetAttentionBean) v.getTag();
				((ImageView)v).setImageResource(R.drawable.added_friend);
				// The current account is read from shared preferences under the AaCount key, and
				// the task reports back through handler.
				UserSendfrd usf = new UserSendfrd(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount),bean.getUid(),handler);
				TApplication.poolProxy.execute(usf);
				if (bean.getFlag().equals("1")) {
					new AsyncObjectLoader().loadUserSendfrdString(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount), bean.getUid(),new AsyncObjectLoader.ImageCallback() 
					{
							
						@Override
						public void imageLoaded(Object imageDrawable) {
							Log.i("添加好友---------", (String)imageDrawable);
							String s = (String)imageDrawable;
							// Only the reply "00" counts as success. It changes the bean's flag so
							// that a later rebind keeps the added icon, and any other reply text
							// is shown as a long toast.
							if (s.equals("00"))
							{	
								((ImageView)v).setImageResource(R.drawable.added_friend);
								bean.setFlag("0");
							}else{
								Toast.makeText(context, s, Toast.LENGTH_LONG).show();
							}
						}
					});
				}
				
				break;

			default:
				break;
			}
		}
	};

	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		//添加好友
		@Override
		public void handleMessage(
				Message msg) {
			int what = msg.what;
		}
	};
	
	/**
	 * Caches a row's child views and its default add icon, so binding a recycled row needs no
	 * findViewById calls.
	 */
	class HolderView {
		ImageView headimg;
		TextView name;
		ImageView add_friend;
		Drawable addIcon;
		ImageView line;
	}
}
