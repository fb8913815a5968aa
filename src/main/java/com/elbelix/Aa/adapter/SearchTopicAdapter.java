package com.elbelix.Aa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelix.Aa.bean.SearchTopicBean;
import com.cydafen.im.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 专题搜索结果：封面和专题名
 */
public class SearchTopicAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SearchTopicBean> beans;

	public SearchTopicAdapter(ArrayList<SearchTopicBean> beans, Context context) {
		this.context = context;
		this.beans = beans;
	}

	/**
	 * 换成新的结果列表
	 */
	public void setBeans(ArrayList<SearchTopicBean> beans) {
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans == null ? 0 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_icon_text, parent, false);
			holder = new HolderView();
			holder.cover = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.findViewById(R.id.tv_subtitle).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		SearchTopicBean bean = beans.get(position);
		holder.name.setText(bean.getTname());
		holder.cover.setImageResource(R.drawable.default_photo);
		if (bean.getCover() != null && bean.getCover().startsWith("http")) {
			ImageLoader.getInstance().displayImage(bean.getCover(), holder.cover);
		}
		return convertView;
	}

	static class HolderView {
		ImageView cover;
		TextView name;
	}
}
