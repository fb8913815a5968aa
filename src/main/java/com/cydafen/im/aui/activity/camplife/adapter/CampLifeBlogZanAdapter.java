package com.cydafen.im.aui.activity.camplife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.bean.ZanPerson;
import com.cydafen.im.aui.adapter.base.FatherAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 营地帖子详情--点赞的人头像. getItem returns the ZanPerson of the row.
 */
public class CampLifeBlogZanAdapter extends FatherAdapter {
	private ArrayList<ZanPerson> persons = new ArrayList<ZanPerson>();

	public CampLifeBlogZanAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions options) {
		super(context, imageLoader, options);
	}

	/**
	 * Shows the given list (kept, not copied).
	 */
	public void setData(ArrayList<ZanPerson> list) {
		persons = list != null ? list : new ArrayList<ZanPerson>();
		notifyDataSetChanged();
	}

	/**
	 * 本地先显示自己的赞: puts the person first, unless that uid is already shown.
	 */
	public void addZanPerson(ZanPerson person) {
		for (ZanPerson p : persons) {
			if (p.uid != null && p.uid.equals(person.uid)) {
				return;
			}
		}
		persons.add(0, person);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return persons.size();
	}

	@Override
	public Object getItem(int position) {
		return persons.get(position);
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
		imageLoader.displayImage(persons.get(position).u_avtar + "_80.thumb", head, options);
		return convertView;
	}
}
