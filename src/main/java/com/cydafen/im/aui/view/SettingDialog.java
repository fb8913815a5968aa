/*
 * Bottom-sheet style dialog that lists strings above a cancel button. The title-taking constructor
 * puts a non-empty title at index 0 of the same list as the options, and onCreate binds the
 * adapter and the caller's click listener to that list. Because the title is a list row, click
 * positions count it: with a title, the first option arrives as position 1. The adapter picks a
 * top, centre, bottom or single-row background from each row's position and colours any row whose
 * text is 删除 red.
 */
package com.cydafen.im.aui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.comm.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingDialog extends Dialog{
	private List<String> items;

	private ListView mListView;
	private Button cancel;
	private boolean haveTitle=false;
	private String title;

	private AdapterView.OnItemClickListener listener;
	private Context mContext;
	
	public boolean haveTitle(){
		return haveTitle;
	}
	
	/**
	 * This constructor and the three-argument one leave the list empty and the click listener
	 * null.
	 */
	public SettingDialog(Context context, int theme) {
		super(context, theme);
		mContext=context;
		this.items = new ArrayList<String>();
	}
	
	public SettingDialog(Context c, String title, String[] items, AdapterView.OnItemClickListener listener) {
		super(c,  R.style.BottomNotiDialog);
		mContext=c;
		this.title = title;
		this.items = new ArrayList<String>();
		// When StringUtil.isEmpty reports the title empty, no row is added and the options start
		// at position 0.
		if(!StringUtil.isEmpty(title)){
			this.haveTitle = true;
			this.items.add(0, title);
		}
		// Iterating a null items array throws NullPointerException here.
		for(String i : items){
			this.items.add(i);
		}
		this.listener = listener;	
	}

	public SettingDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext=context;
		this.items = new ArrayList<String>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_dialog_view);
		cancel = (Button) findViewById(R.id.setting_dialog_btn);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		mListView = (ListView) findViewById(R.id.seting_dialog_listview);
		ListAdapter mAdapter = new ListAdapter(haveTitle, mContext);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(listener);
		// 点击外部不消失
		setCanceledOnTouchOutside(false);
	}

	class ListAdapter extends BaseAdapter {
		private boolean haveTitle = false;
		private LayoutInflater mInflater;
		private Context context;

		public ListAdapter(boolean haveTitle, Context c) {
			mInflater = LayoutInflater.from(mContext);
			this.haveTitle = haveTitle;
			this.context = c;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.setting_item_view,null);			
				holder.mTextView = (TextView) convertView.findViewById(R.id.setting_dialog_tv);
				holder.mTitleView = (TextView) convertView.findViewById(R.id.setting_dialog_title);
				holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.setting_dialog_layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Example: title T with options a and b gives rows T, a, b. Row 0 is the title on the
			// fixed top background, row 1 takes the centre selector and row 2 the bottom selector.
			// Without a title, row 0 keeps its text view and uses the top selector.
			if (position == 0) {
				if(haveTitle){
					holder.mTitleView.setVisibility(View.VISIBLE);
					holder.mTextView.setVisibility(View.GONE);
					holder.mTitleView.setText(items.get(position));
					holder.mLayout.setBackgroundResource(R.drawable.settingdialog_topbtn);
				}else{
					holder.mLayout.setBackgroundResource(R.drawable.settingdialog_topbtn_selector);
				}
			}else if(items.size()-1==position){
				holder.mTitleView.setVisibility(View.GONE);
				holder.mTextView.setVisibility(View.VISIBLE);
				holder.mLayout.setBackgroundResource(R.drawable.settingdialog_bottombtn_selector);
			}else if(items.size()-1==1){
				holder.mTitleView.setVisibility(View.GONE);
				holder.mTextView.setVisibility(View.VISIBLE);
				holder.mLayout.setBackgroundResource(R.drawable.settingdialog_middlebtn_selector);
			}else{
				holder.mTitleView.setVisibility(View.GONE);
				holder.mTextView.setVisibility(View.VISIBLE);
				holder.mLayout.setBackgroundResource(R.drawable.settingdialog_centrebtn_selector);
			}
			// A single row overrides the choice above, so a one-entry list always uses the middle
			// selector and shows its text view, even when that entry is the title.
			if(items.size()==1){
				holder.mTitleView.setVisibility(View.GONE);
				holder.mTextView.setVisibility(View.VISIBLE);
				holder.mLayout.setBackgroundResource(R.drawable.settingdialog_middlebtn_selector);
			}
			// The text colour is set again on every bind because views are recycled; only an exact
			// match with 删除 gets the red colour.
			if(items.get(position).equals("删除")){
				holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.del_red));
			}else{
				holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.notify_content));
			}
			holder.mTextView.setText(items.get(position));
			return convertView;
		}

		class ViewHolder {
			TextView mTextView;
			TextView mTitleView;
			RelativeLayout mLayout;
		}
	}
}
