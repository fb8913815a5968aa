package com.cydafen.im.aui.adapter.base;

import java.util.List;

/**
 * FatherAdapter over a typed list: count, items and ids come from list (empty while it is null).
 * Subclasses set context and list and write getView.
 */
public abstract class StepFatherAdapter<T> extends FatherAdapter {

	protected List<T> list;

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
}
