/*
 * Maps each SearchSchoolBean to an item_icon_text row: nickname (or uid) as title, school and
 * major as subtitle, avatar over head_default.
 */
package com.elbelix.Aa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elbelix.Aa.bean.SearchSchoolBean;
import com.cydafen.im.R;

import java.util.List;

/**
 * 校友搜索结果：头像、昵称、学校和专业。列表由界面追加，适配器直接显示同一个列表
 */
public class SearchSchoolAdapter extends BeanListAdapter<SearchSchoolBean> {

	public SearchSchoolAdapter(List<SearchSchoolBean> beans, Context context) {
		super(context, beans);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchSchoolBean bean = list.get(position);
		StringBuilder school = new StringBuilder();
		if (bean.getU_school() != null) {
			school.append(bean.getU_school());
		}
		if (bean.getU_major() != null) {
			// A space only follows a school: "A" and "B" give "A B", and a major alone gives "B".
			// The subtitle is never null, so it always shows, even when empty.
			school.append(school.length() > 0 ? " " : "").append(bean.getU_major());
		}
		return iconTextView(convertView, parent, bean.getU_nickname() == null ? bean.getUid() : bean.getU_nickname(),
				school.toString(), bean.getU_avtar(), R.drawable.head_default);
	}
}
