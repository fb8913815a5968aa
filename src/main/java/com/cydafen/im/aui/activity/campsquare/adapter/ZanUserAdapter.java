package com.cydafen.im.aui.activity.campsquare.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.campsquare.resultes.RsZanList;
import com.cydafen.im.aui.adapter.base.FatherAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场帖子详情--点赞的人头像. getItem returns the RsZanList.Zan of the row.
 */
public class ZanUserAdapter extends FatherAdapter {
	private List<RsZanList.Zan> zans = new ArrayList<RsZanList.Zan>();

	public ZanUserAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions options) {
		super(context, imageLoader, options);
	}

	/**
	 * The list changed while shown (a local like was added): show it again.
	 */
	public void setData(List<RsZanList.Zan> list) {
		setData2(list);
		notifyDataSetChanged();
	}

	/**
	 * Sets the list before the adapter is attached to its view.
	 */
	public void setData2(List<RsZanList.Zan> list) {
		zans = list != null ? list : new ArrayList<RsZanList.Zan>();
	}

	@Override
	public int getCount() {
		return zans.size();
	}

	@Override
	public Object getItem(int position) {
		return zans.get(position);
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
		imageLoader.displayImage(zans.get(position).u_avtar + "_80.thumb", head, options);
		return convertView;
	}
}
