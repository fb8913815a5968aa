/*
 * Fills a GridView with the avatars of people in a like list and tells the caller how tall the
 * grid must be to show every row. The constructor reads the column count once and derives a square
 * cell size from the app's screen width. getRowCount and getGridViewHeight build on that size.
 * getView binds each avatar and opens that person's profile on tap. No rows appear until setData
 * is called, because getCount returns zero while no list is set.
 */
package com.cydafen.im.aui.activity.camplife.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.bean.LikePerson;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;
import com.cydafen.im.aui.activity.userinfo.OtherInfoActivity;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明(赞的adapter)
 * 
 */
public class CampLifeLikeAdpater extends BaseAdapter {

	public static final String TAG = "CampLifeLikeAdpater";
	private Context mContext;
	private LayoutInflater mInflater;
	private GridView mGridView;
	private ArrayList<LikePerson> likeOtherBeans;
	private int colCount;
	//每个父视图Item的大小
	private int itemSize;
	private boolean isInitial = false;

	@SuppressLint("NewApi")
	public CampLifeLikeAdpater(Context context, GridView gridview) {
		mContext = context;
		mGridView = gridview;
		mInflater = LayoutInflater.from(mContext);
		
		// The column count is read only here, so later changes to the grid's columns do not reach
		// the size math.
		colCount = mGridView.getNumColumns();
		int vSpace = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? mGridView
				.getHorizontalSpacing() : 50;
		int padding = mGridView.getPaddingLeft() + mGridView.getPaddingRight();
		int gridwidth= App.getInstance().WIDTH-Utils.dip2px(mContext, 10);
		
		// Cells share five sixths of the usable width, less a 5dp gap between neighbours; e.g. a
		// 1050 px width, a 15 px gap and 6 columns give (875 - 75) / 6 = 133 px, with integer
		// division dropping any remainder.
		itemSize = (gridwidth * 5 / 6 - (colCount - 1)
				* Utils.dip2px(mContext, 5)) / colCount;
	}

	/**
	 * 刷新数据
	 */
	public void setData(List<LikePerson> beans) {
		isInitial = false;
		// Copies the list, so later changes to the caller's list do not alter the rows; a null
		// argument throws here before the refresh.
		likeOtherBeans = new ArrayList<LikePerson>(beans);
		this.notifyDataSetChanged();
		LogUtil.error(TAG, "like count: "+beans.size());
	}
	
	/**
	 * 获取总行数
	 * @return
	 */
	public int getRowCount(){
		// Rounds up so a part-filled last row still counts; e.g. 7 likes over 6 columns give 2
		// rows. colCount must not be zero.
		return (getCount() % colCount == 0)
				? (getCount() / colCount)
				: (getCount() / colCount + 1);
	}
	
	
	
	/**
	 * 获取GridView的Item高度
	 * @return
	 */
	@SuppressLint("NewApi")
	public int getGridViewHeight(){
		int totalRow = getRowCount();
		int vSpace = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? mGridView
				.getVerticalSpacing() : 50;
		Log.e(TAG, "totalRow: "+totalRow );
		// Rows times cell size plus one 5dp gap between each pair of rows; 2 rows of 133 px with a
		// 15 px gap give 281, and an empty list gives 0.
		return totalRow == 0 ? 0 : (totalRow*itemSize+(totalRow-1)*Utils.dip2px(mContext, 5));
	}
	

	@Override
	public int getCount() {
		return likeOtherBeans != null ? likeOtherBeans.size() : 0;
	}

	@Override
	public LikePerson getItem(int position) {
		return likeOtherBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(
					R.layout.layout_camp_life_mylick_item, null);
			holder.headIcon = (ImageView) convertView
					.findViewById(R.id.cim_my_like_item);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		LikePerson bean = getItem(position);
		// 获取图片
		Utils.displayImage(holder.headIcon,
				R.drawable.default_girl, bean.u_avtar + "_80.thumb");
		final LikePerson clickBean = bean;
		// The listener is set again on every bind so a recycled view opens the profile of the
		// person it now shows; mContext must be an Activity for the cast inside.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, OtherInfoActivity.class);
				mIntent.putExtra("flag_uid", clickBean.uid);
				((Activity) mContext).startActivity(mIntent);
			}
		});

		return convertView;
	}

		private void configItemSize(View item) {
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) item.getLayoutParams();
		param.width = itemSize - param.leftMargin - param.rightMargin;
		param.height = itemSize - param.topMargin - param.bottomMargin;
		item.setLayoutParams(param);
	}

	public static class Holder {
		public ImageView headIcon;
	}
}
