/*
 * Lists friends by nickname with an avatar loaded through AsyncImageLoader, and finds the row
 * where a given name letter first appears. getView binds each row through Holder and records the
 * first position drawn for each letter in hashMap. getMatchCells reads that map and adds to it
 * when asked for a letter. setList clears the map whenever a new list is set.
 */
package com.elbelix.Aa.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelix.Aa.bean.UserMyfrdBean;
import com.elbelix.Aa.util.drawable.AsyncImageLoader;
import com.cydafen.im.R;

import java.util.ArrayList;
import java.util.HashMap;

public class UserDateMyFriendAdapter extends BaseAdapter {
	private ArrayList<UserMyfrdBean> list;
	private Context context;
	private Holder holder;
	/**
	 * Maps a name letter to a row position. Both getView and getMatchCells fill it, and setList
	 * clears it.
	 */
	private HashMap<String, Integer> hashMap = new HashMap<String, Integer>();

	public UserDateMyFriendAdapter(Context context,
			ArrayList<UserMyfrdBean> list
			) {
		this.context = context;
		setList(list);
	}

	/**
	 * Keeps the caller's list itself, not a copy, and does not redraw. Null becomes an empty list.
	 */
	public void setList(ArrayList<UserMyfrdBean> list) {
		hashMap.clear();
		if(list==null){
			this.list=new ArrayList<UserMyfrdBean>();
		}else{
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.userdate_myfriend_list_item, parent, false);
			holder.headimg = (ImageView) convertView.findViewById(R.id.headimg);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		UserMyfrdBean uInfo = list.get(position);
		// Records the first position drawn for each letter. An entry already present is kept,
		// including one stored by getMatchCells.
		if (!hashMap.containsKey(uInfo.getName_letter())){
			hashMap.put(uInfo.getName_letter(), position);
		}
		if(hashMap.containsValue(position)){
		}else{
		}
		
		holder.name_tv.setText(uInfo.getU_nickname());
		try {
			new AsyncImageLoader().loadDrawablePool(uInfo.getU_avtar(),
					holder.headimg,
					new AsyncImageLoader.ImageCallback1() {

						public void imageLoaded(Drawable imageDrawable,
								String imageUrl, ImageView view) {
							view.setImageDrawable(imageDrawable);
						}
					});
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private class Holder {
		ImageView headimg;
		TextView name_tv;
	}

	/**
	 * A cached key returns its stored position without a scan. Otherwise the list is scanned with
	 * a case-insensitive letter match, and the result is cached. If nothing matches, -1 is cached,
	 * so that letter keeps returning -1 until setList is called.
	 */
	public int getMatchCells(String key) {
		int position = -1;
		UserMyfrdBean contact;
		if (!hashMap.containsKey(key)) {
			for (int i = 0; i < list.size(); i++) {
				contact = list.get(i);
				if (contact.getName_letter() != null && contact.getName_letter().equalsIgnoreCase(key)) {
					position = i;
					break;
				}
			}
			hashMap.put(key, position);
			return position;
		} else {
			position = hashMap.get(key);
			return position;
		}
	}
}
