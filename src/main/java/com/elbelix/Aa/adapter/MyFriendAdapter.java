/*
 * Shows the user's friends, with a letter header above the first row of each initial and an add
 * button for entries whose flag is 0. A map from initial letter to row position is shared by
 * getView, which records positions while binding, and getMatchCells, which looks letters up for
 * jumps. setList clears the map. Pressing add runs the friend request on the application's thread
 * pool. Its handler then marks the entry, hides the button and sends the friend a chat message.
 */
package com.elbelix.Aa.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbelix.Aa.bean.UserMyfrdBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.AddFriendHttp;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;
import com.vallarex.db.SendMessageUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MyFriendAdapter extends BaseAdapter {

	private ArrayList<UserMyfrdBean> list;
	private Context context;
	private ImageLoaderClass loaderImages;
	/**
	 * Maps an initial letter to the position that shows its header, or to -1 once getMatchCells
	 * finds no row for it.
	 */
	private HashMap<String, Integer> hashMap = new HashMap<String, Integer>();

	public MyFriendAdapter(Context context, ArrayList<UserMyfrdBean> list) {
		super();
		this.context = context;
		setList(list);
		loaderImages = ImageLoaderClass.getInstance();
	}

	/**
	 * The stored positions refer to the old list, so the map is cleared whenever the list is
	 * replaced.
	 */
	public void setList(ArrayList<UserMyfrdBean> list) {
		hashMap.clear();
		if (list == null) {
			this.list = new ArrayList<UserMyfrdBean>();
		} else {
			this.list = list;
		}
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
		return list.get(position).hashCode();
	}

	/**
	 * Holder of the row currently being bound; it is reassigned on every getView call.
	 */
	private Holder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.myfriend_list_item, parent, false);
			holder.headimg = (ImageView) convertView.findViewById(R.id.headimg);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.item_top = (LinearLayout) convertView.findViewById(R.id.item_top);
			holder.letter_show = (TextView) convertView.findViewById(R.id.letter_show);
			holder.addFriendBn = (Button) convertView.findViewById(R.id.addFriendBn);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final UserMyfrdBean uInfo = list.get(position);
		// Only the first position bound for a letter is stored, and later rows with the same
		// letter do not replace it.
		if (!hashMap.containsKey(uInfo.getName_letter())) {
			hashMap.put(uInfo.getName_letter(), position);
		}
		// The header shows only on a row whose position is a stored value. For example, with
		// letters [A, A, B] bound in order, the map holds A→0 and B→2, so rows 0 and 2 show
		// headers and row 1 does not.
		if (hashMap.containsValue(position)) {
			holder.item_top.setVisibility(View.VISIBLE);
			// 现实字母
			holder.letter_show.setText(uInfo.getName_letter());
		} else {
			holder.item_top.setVisibility(View.GONE);
		}
		holder.name_tv.setText(uInfo.getU_nickname());
		// The avatar is fetched by uid, not by a stored avatar path.
		String url = "http://me.example/index.php/user/one?uid=" + uInfo.getUid();
		
		try {
			loaderImages.DisplayImage(url, holder.headimg);
			Log.i("lwl", uInfo.getFlag()+"");
			// A flag of 0 shows the add button, and any other value hides it. Exceptions and
			// out-of-memory errors in this block are only logged.
			if (uInfo.getFlag()==0) {
				holder.addFriendBn.setVisibility(View.VISIBLE);
			} else {
				holder.addFriendBn.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Log.i("lwl", "添加异常");
		}
	   catch (OutOfMemoryError e) {
			Log.i("MyFriendAdapter", e.getMessage());
	    }
		holder.addFriendBn.setTag(uInfo);
		holder.addFriendBn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String uid = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
				// The bean comes from the button's tag, so it matches the row shown when the click
				// happens.
				final UserMyfrdBean uInfos = (UserMyfrdBean) v.getTag();
				View views = v;
		
				// The handler is made on the click's thread, so handleMessage runs there. It does
				// not inspect the message, so every message it receives is treated as success.
				AddFriendHttp addHttp = new AddFriendHttp(uid, uInfos.getUid(), new Handler() {
					@Override
					public void handleMessage(Message msg) {
						
						uInfos.setFlag(1);
						views.setVisibility(View.GONE);
						String nickName = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.Nick_name);	
						String c = nickName + "已经加你为好友";
						// The cast requires the adapter's context to be an Activity.
						SendMessageUtil.sendMessage((Activity)context,uInfos.getUid(),uInfos.getU_nickname(), c);
					}
				});
				
				TApplication.poolProxy.execute(addHttp);
				
			}
		});

		return convertView;
	}

	private class Holder {

		LinearLayout item_top;
		TextView letter_show;
		Button addFriendBn;
		ImageView headimg;
		TextView name_tv;
	}

	// 给定一个首字母 返回它应该对应的cell 如果没有对应得cell 就为-1
	public int getMatchCells(String letter) {

		// Stays -1 when no entry's initial matches.
		int matchCells = -1;
		// The result, -1 included, is cached, so each letter is scanned at most once. The scan
		// ignores case, but the cache key is the exact string, so "a" and "A" are cached
		// separately. For example, with [A, A, B], the call for "b" returns 2.
		if (!hashMap.containsKey(letter)) {
			for (int i = 0; i < list.size(); i++) {	
				UserMyfrdBean c = list.get(i);
				if (c.getName_letter() != null) {
					if (c.getName_letter().equalsIgnoreCase(letter)) {
						matchCells = i;
						break;
					}
				}
			}
			hashMap.put(letter, matchCells);
			return matchCells;
		} else {
			return hashMap.get(letter);
		}
	}
}
