package com.elbelix.Aa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelix.Aa.bean.SearchSchoolBean;
import com.cydafen.im.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 校友搜索结果：头像、昵称、学校和专业。列表由界面追加，适配器直接显示同一个列表
 */
public class SearchSchoolAdapter extends BaseAdapter {
	private Context context;
	private List<SearchSchoolBean> beans;

	public SearchSchoolAdapter(List<SearchSchoolBean> beans, Context context) {
		this.context = context;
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
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_title);
			holder.school = (TextView) convertView.findViewById(R.id.tv_subtitle);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		SearchSchoolBean bean = beans.get(position);
		holder.name.setText(bean.getU_nickname() == null ? bean.getUid() : bean.getU_nickname());
		StringBuilder school = new StringBuilder();
		if (bean.getU_school() != null) {
			school.append(bean.getU_school());
		}
		if (bean.getU_major() != null) {
			school.append(school.length() > 0 ? " " : "").append(bean.getU_major());
		}
		holder.school.setText(school.toString());
		holder.avatar.setImageResource(R.drawable.head_default);
		if (bean.getU_avtar() != null && bean.getU_avtar().startsWith("http")) {
			ImageLoader.getInstance().displayImage(bean.getU_avtar(), holder.avatar);
		}
		return convertView;
	}

	static class HolderView {
		ImageView avatar;
		TextView name;
		TextView school;
	}
}
