/*
 * Wires a photo GridView to a PhotoAlbumAdapter and forwards its events to a GridViewListener. A
 * click on the last cell is reported as the add button. Any other click opens ImagePagerExActivity
 * with the clicked position and all of the adapter's photo URLs. Height changes from the adapter
 * are passed on with the grid's vertical margins and padding added.
 */
package com.cydafen.im.aui.activity.myinfo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.comm.ImagePagerExActivity;
import com.cydafen.im.aui.activity.myinfo.adapter.PhotoAlbumAdapter;

import java.util.ArrayList;

public class PhotoAlbumHolder implements AdapterView.OnItemClickListener{

	/**
	 * Must be called before the grid reports a height or receives a click, since both call the
	 * listener without a null check.
	 */
	public void setGridListener(GridViewListener heightListener) {
		mHeightListener = heightListener;
	}

	private PhotoAlbumAdapter mAdapter;
	private GridView mGridView;
	private Context mContext;
	private GridViewListener mHeightListener;
	
	public interface GridViewListener{
		void onItemClicked(AdapterView<?> parent, View view, int position, long id);
		void onAddBtnClicked();
		void onNewHeight(int height);

	}
	
	public PhotoAlbumHolder(Context context, View view) {
		mContext = context;
		mGridView = (GridView)view.findViewById(R.id.album);
		mAdapter = new PhotoAlbumAdapter(context,mGridView);
		mGridView.setAdapter(mAdapter);

		mGridView.setOnItemClickListener(this);
		
		mAdapter.setHeightListener(new PhotoAlbumAdapter.GridViewHeightListener() {
			
			@Override
			public void onNewHeight(int height) {
				// Example: top and bottom margins of 10 each, top and bottom padding of 5 each and
				// a content height of 300 report 330.
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mGridView.getLayoutParams();
				mHeightListener.onNewHeight(params.bottomMargin + params.topMargin + mGridView.getPaddingTop() + mGridView.getPaddingBottom() + height);
			}
		});
		
	}
	
	/**
	 * 设置数据
	 */
	public void setData(ArrayList<String> mDatas) {
		mAdapter.setData(mDatas);
	}

	public void addImg(String mPhotoPath) {
		mAdapter.addImg(mPhotoPath);
	}


	/**
	 * With a count of 4, position 3 is the add button and positions 0 to 2 open the viewer.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// the last cell is the add button
		int count = parent.getAdapter().getCount(); 
		if (count - 1 == position) {
			mHeightListener.onAddBtnClicked();
		}else{
			PhotoAlbumAdapter adapter = (PhotoAlbumAdapter)parent.getAdapter();
			
			String itemAtPosition = (String)parent.getItemAtPosition(position);
            Intent intent = new Intent(mContext, ImagePagerExActivity.class);
            // The clicked position is the starting index into the URL array taken from the
            // adapter; mContext must be an Activity for the start call below.
            intent.putExtra("index", position);
            ArrayList<String> photoInfos = adapter.getPhotoInfos();
            String[] urls = photoInfos.toArray(new String[photoInfos.size()]);
            intent.putExtra("imageurl", urls);
			
			((Activity)mContext).startActivity(intent);
		}
	}

	
}
