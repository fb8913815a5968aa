/*
 * Lists FindUser entries as rows inflated from find_user_layout_ex, showing nickname, school,
 * major and a head image. Each row holds two alternative layouts, page and elevenLy, and the
 * user's layoutType picks which one is visible. Views are cached in a HolderView stored in the
 * row's tag. setData replaces the list and redraws it.
 */
package com.cydafen.im.aui.activity.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.find.model.FindUser;
import com.cydafen.im.aui.activity.myinfo.MyInfoActivity;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FindAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * getCount, getItem and getView index this by position, so it must be non-null whenever the
	 * list asks for rows.
	 */
	private List<FindUser> findUsers;
	private Context context;
	public FindAdapter(Context context, List<FindUser> findUsers) {
		this.mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		this.findUsers = findUsers;
		this.context = context;
	}
	
	/** 设置数据*/
	public void setData(List<FindUser> findUsers) {
		this.findUsers = findUsers;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return findUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return findUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private long time;
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// The user is read before any view work, so position must lie within the list.
		final FindUser user = findUsers.get(position);
		final String userID = user.userID;
		final HolderView holder;
		// Lookups and the touch listener are set up only when a row is inflated; recycled views
		// reach them through the tag.
		if (v == null) {
			holder = new HolderView();
			v = mInflater.inflate(R.layout.find_user_layout_ex, null);
			//默认样式
			holder.page = (RelativeLayout) v.findViewById(R.id.page);
			//ly样式
			holder.elevenLy = (LinearLayout) v.findViewById(R.id.elevenLy);
			// Hidden at inflation; the layoutType branch below sets both layouts again on every
			// bind.
			holder.elevenLy.setVisibility(View.GONE);
			holder.toolLy = (LinearLayout) v.findViewById(R.id.toolLy);
			holder.sendBtn = (LinearLayout) v.findViewById(R.id.send_btn);
			holder.add_btn = (LinearLayout) v.findViewById(R.id.add_btn);
			holder.name = (TextView) v.findViewById(R.id.name);
			holder.schooltv = (TextView) v.findViewById(R.id.school);
			holder.cImg = (ImageView) v.findViewById(R.id.headImg);
			holder.marjobtv = (TextView) v.findViewById(R.id.marjob);
			holder.touserinfo = (TextView) v.findViewById(R.id.touserinfo);
			// Attached once per inflated view. It opens MyInfoActivity with no extras, so it does
			// not depend on which user the row holds. The touch is consumed, so the lift reaches it.
			holder.touserinfo.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						Intent userIntent = new Intent(context, MyInfoActivity.class);
						context.startActivity(userIntent);
					}
					return true;
				}
			});
			v.setTag(holder);
		} else {
			holder = (HolderView) v.getTag();
		}
		holder.name.setText(user.nickName);
		holder.schooltv.setText(user.school);
		holder.marjobtv.setText(user.major);
		
		// A non-empty headImg is requested with "_220.thumb" appended, and the same string is
		// stored as the view's tag, so "h.jpg" becomes "h.jpg_220.thumb".
		if (!StringUtil.isEmpty(user.headImg)) {
			holder.cImg.setTag(user.headImg + "_220.thumb");
			ImageLoader.getInstance().displayImage(user.headImg + "_220.thumb" , holder.cImg, ImageOptionUtils.getHeadImageOption());
		} else {
			// A null URI still goes through the loader, which shows the head options' empty-URI
			// image, or none. This replaces the picture a recycled row showed for its earlier
			// user.
			ImageLoader.getInstance().displayImage(null, holder.cImg, ImageOptionUtils.getHeadImageOption());
		}
		// layoutType 1 shows only elevenLy; 0, 2 or any other value shows only page.
		if (user.layoutType == 1) {
			holder.page.setVisibility(View.GONE);
			holder.elevenLy.setVisibility(View.VISIBLE);
		} else {
			holder.page.setVisibility(View.VISIBLE);
			holder.elevenLy.setVisibility(View.GONE);
		}
		return v;
	}
	/**
	 * Holds the looked-up views of one inflated row, so getView does not search the layout again.
	 */
	public class HolderView {
		TextView name, marjobtv, schooltv, touserinfo;//name昵称，marjobtv专业，schooltv学校
        ImageView cImg;
        LinearLayout sendBtn, add_btn, toolLy, elevenLy;
        RelativeLayout page;
	}
}
