/*
 * Shows a list of GetAttentionBean entries in the same row layout as the attention list, with an
 * avatar, a nickname, an add icon and a divider. setBeans keeps the caller's list itself, or a new
 * empty list for null, and does not refresh the view, so a caller that swaps the list must call
 * notifyDataSetChanged afterwards. The avatar is loaded through ImageLoaderClass only for entries
 * whose flag is "0"; other entries get the layout's default avatar and add icon. Tapping the add
 * icon marks it as added at once and, for flag "1" entries, requests a reply string through
 * AsyncObjectLoader; a "00" reply sets the flag to "0".
 */
package com.elbelix.Aa.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;
import com.tencent.view.db.util.AsyncObjectLoader;

import java.util.ArrayList;

public class GetInterviewAdapter extends BaseAdapter {

	/**
	 * Held by reference, so changes made by the caller or through getBeans show up on the next
	 * refresh.
	 */
	private ArrayList<GetAttentionBean> beans;
	private Context context;
	private HolderView holderView;
	private ImageLoaderClass loaderImages;
	private String u_nickname;
	private String u_id;

	public GetInterviewAdapter(ArrayList<GetAttentionBean> beans, Context context) {
		this.context = context;
		loaderImages = ImageLoaderClass.getInstance();
		// Goes through setBeans, so a null list becomes an empty one and getCount never sees null.
		setBeans(beans);
	}

	public ArrayList<GetAttentionBean> getBeans() {
		return beans;
	}

	public void setBeans(ArrayList<GetAttentionBean> beans) {
		if(beans == null){
			this.beans = new ArrayList<GetAttentionBean>();
		}else{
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

	@Override	
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.get_attention_item_layout, parent, false);
			holderView.headimg = (ImageView) convertView
					.findViewById(R.id.iv_friend_avatar);
			holderView.name = (TextView) convertView
					.findViewById(R.id.tv_friend_name);
			holderView.add_friend = (ImageView) convertView
					.findViewById(R.id.iv_friend_add_friend);
			holderView.line = (ImageView)convertView.findViewById(R.id.line);
			// The layout's default avatar and add icon are saved before any binding, so rows for
			// entries whose flag is not "0" can be put back to them when recycled.
			holderView.defaultHeadimg = holderView.headimg.getDrawable();
			holderView.defaultAddFriend = holderView.add_friend.getDrawable();
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		GetAttentionBean bean = beans.get(position);
		holderView.name.setText(bean.getU_nickname());
		final String uavtar = bean.getU_avtar();
		TApplication app = (TApplication) context.getApplicationContext();
		// These two fields are overwritten on every bind, so they hold the values of whichever row
		// was bound last.
		u_nickname = bean.getU_nickname();
		u_id = bean.getUid();
		Log.i("info", "传u_nickname:"+u_nickname);
		Log.i("info", "传u_id:"+u_id);
		
		// Flag "0" loads the avatar from the stored value with a "_80.thumb" suffix and shows the
		// added icon. An OutOfMemoryError while doing so is logged with its message, and the row
		// is returned anyway.
		if(bean.getFlag().equals("0")){
			try {
				loaderImages.DisplayImage(uavtar + "_80.thumb", holderView.headimg);
				holderView.add_friend.setImageResource(R.drawable.added_friend);
			} catch (OutOfMemoryError e) {
				LogUtil.i("GetInterviewAdapter", e.getMessage());
				e.printStackTrace();
			}
		}else{
			// Both images are reset explicitly, because a recycled row may still show another
			// entry's avatar and added icon.
			holderView.headimg.setImageDrawable(holderView.defaultHeadimg);
			holderView.add_friend.setImageDrawable(holderView.defaultAddFriend);
		}
				
		holderView.add_friend.setTag(bean);
		holderView.add_friend.setOnClickListener(clickListener);
		
		// Hides the divider under the last row only; the other rows must turn it back on, because
		// recycled rows keep their old visibility.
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
			// There is no id check here because the listener is only attached to add icons; the
			// bean comes from the tag set in getView.
			final GetAttentionBean bean = (GetAttentionBean) v.getTag();
			((ImageView)v).setImageResource(R.drawable.added_friend);
			// Only flag "1" entries send a request. For other flags the icon switches to the added
			// image and nothing else happens, and the next bind redraws the icon from the flag.
			if (bean.getFlag().equals("1")) {
				new AsyncObjectLoader().loadUserSendfrdString(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount), bean.getUid(),new AsyncObjectLoader.ImageCallback() {
					@Override
					public void imageLoaded(Object imageDrawable) {
						Log.i("添加好友---------", (String)imageDrawable);
						String s = (String)imageDrawable;
						// "00" is the only success reply. Any other string is shown as a long
						// toast, and the flag stays as it was.
						if (s.equals("00"))
						{	
							bean.setFlag("0");
							((ImageView)v).setImageResource(R.drawable.added_friend);
							bean.setFlag("0");
						}else{
							Toast.makeText(context, s, Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}
	};

	class HolderView {
		ImageView headimg;
		TextView name;
		ImageView add_friend;
		ImageView line;
		Drawable defaultHeadimg;
		Drawable defaultAddFriend;
	}
}
