/*
 * Shows each CyShoolBean as one item_icon_text row: the school name as title, no subtitle, and its
 * home picture loaded over default_photo when it is an http address.
 */
package com.elbelix.Aa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elbelix.Aa.bean.CyShoolBean;
import com.cydafen.im.R;

import java.util.ArrayList;

/**
 * 附近学校（校园专题）列表：学校图片和校名
 */
public class CyShoolAdapter extends BeanListAdapter<CyShoolBean> {

	public CyShoolAdapter(Context context, ArrayList<CyShoolBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CyShoolBean bean = list.get(position);
		return iconTextView(convertView, parent, bean.getSchool_name(), null, bean.getHome_pic(), R.drawable.default_photo);
	}
}
