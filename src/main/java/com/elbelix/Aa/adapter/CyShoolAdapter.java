package com.elbelix.Aa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelix.Aa.bean.CyShoolBean;
import com.cydafen.im.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 附近学校（校园专题）列表：学校图片和校名
 */
public class CyShoolAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CyShoolBean> list;

	public CyShoolAdapter(Context context, ArrayList<CyShoolBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
			holder.pic = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.findViewById(R.id.tv_subtitle).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		CyShoolBean bean = list.get(position);
		holder.name.setText(bean.getSchool_name());
		holder.pic.setImageResource(R.drawable.default_photo);
		if (bean.getHome_pic() != null && bean.getHome_pic().startsWith("http")) {
			ImageLoader.getInstance().displayImage(bean.getHome_pic(), holder.pic);
		}
		return convertView;
	}

	static class HolderView {
		ImageView pic;
		TextView name;
	}
}
