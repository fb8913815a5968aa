/*
 * Backs a grid of background images given as drawable resource ids. Each tile shows its image. The
 * tile whose id equals curUserId shows a text button, and the tile whose id equals curSelId shows
 * the save_img button. Tapping any tile other than the current one makes it the selection and
 * redraws the grid, and getCurSelId reports that selection.
 */
package com.elbelix.Aa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cydafen.im.R;

public class UpdateBgGridViewAdapter extends BaseAdapter {
	public int getCurSelId() {
		return curSelId;
	}
	public void setCurUserId(int curUserId) {
		this.curUserId = curUserId;
	}
	private Context context;
	private int[] resIds;
	/**
	 * Both ids hold drawable resource ids and start at 0. setCurUserId does not redraw, so a
	 * change shows only on the next redraw.
	 */
	private int curSelId;
	private int curUserId;

	public UpdateBgGridViewAdapter(Context context, int[] resIds) {
		this.context = context;
		this.resIds = resIds;
	}

	@Override
	public int getCount() {
		return resIds.length;
	}

	@Override
	public Object getItem(int position) {
		return resIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.updatebg_item_layout, null);
				viewHoler = new ViewHolder();
				viewHoler.btn = (Button) convertView.findViewById(R.id.button);
				viewHoler.layout = (RelativeLayout) convertView.findViewById(R.id.bg_layout);
				
				convertView.setTag(viewHoler);
			} else {
				viewHoler = (ViewHolder) convertView.getTag();
			}
			int resId = resIds[position];
			viewHoler.layout.setBackgroundResource(resId);
			// A match with the current background wins over a match with the selection. A tile
			// that matches neither hides its button.
			if (curUserId == resId) {
				viewHoler.btn.setText("当前");
				viewHoler.btn.setBackgroundResource(0);
				viewHoler.btn.setVisibility(View.VISIBLE);
			} else if (curSelId == resId) {
				viewHoler.btn.setVisibility(View.VISIBLE);
				viewHoler.btn.setBackgroundResource(R.drawable.save_img);
				viewHoler.btn.setText("");
			} else {
				viewHoler.btn.setVisibility(View.GONE);
			}

			// The position is stored in the tag because the listener reads it back from there.
			// Tapping the current background changes nothing.
			viewHoler.layout.setTag(position);
			viewHoler.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int index = Integer.parseInt(v.getTag() + "");
					if (curUserId != resIds[index]) {
						curSelId = resIds[index];
						notifyDataSetChanged();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private ViewHolder viewHoler = null;

	class ViewHolder {
		Button btn;
		RelativeLayout layout;

	}

}
