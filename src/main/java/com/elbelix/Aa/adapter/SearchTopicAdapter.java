/*
 * Maps each SearchTopicBean to an item_icon_text row with the topic name as title and the cover
 * over default_photo.
 */
package com.elbelix.Aa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elbelix.Aa.bean.SearchTopicBean;
import com.cydafen.im.R;

import java.util.ArrayList;

/**
 * 专题搜索结果：封面和专题名
 */
public class SearchTopicAdapter extends BeanListAdapter<SearchTopicBean> {

	public SearchTopicAdapter(ArrayList<SearchTopicBean> beans, Context context) {
		super(context, beans);
	}

	/**
	 * 换成新的结果列表
	 */
	public void setBeans(ArrayList<SearchTopicBean> beans) {
		// Only replaces the reference; the list view changes after the caller calls
		// notifyDataSetChanged.
		this.list = beans;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchTopicBean bean = list.get(position);
		return iconTextView(convertView, parent, bean.getTname(), null, bean.getCover(), R.drawable.default_photo);
	}
}
