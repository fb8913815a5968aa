/*
 * Titled list of strings shown in one of two styles. Callers fill items, optionally call setTitle
 * and setListItemTvColor, then call show(). show() builds the adapter, picks the title bar and
 * divider style from the isgame flag, and sets the ListView height to the total height of all
 * rows. The inner adapter reads the outer isgame and text colour fields on every getView, so
 * changes to them after show() apply to rows bound later. Item clicks are forwarded through
 * setListItemListener.
 */
package com.cydafen.im.aui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydafen.im.R;

import java.util.ArrayList;
import java.util.List;

public class SayAnswerView extends LinearLayout{
	ListAdapter mAdapter;
	private ListView mListView;
	private LinearLayout layout;
	private TextView titleTv;
	//剧集列表title 问答游戏title
	private LinearLayout title_ly, title_lyex;
	private TextView titleTvex;
	private String title;
	private boolean haveTitle = false;
	private List<String> items;
	//列表item颜色
	private int ListItemTvColor=R.color.text_grey;
	//是否时问答
	private int isgame;
	private Context mContext;
	
	public SayAnswerView(Context context) {
		super(context);
		mContext=context;
		init();
	}
	
	public SayAnswerView(Context context, AttributeSet attr) {
		super(context, attr);
		mContext=context;
		init();
	}

	public boolean haveTitle(){
		return haveTitle;
	}
	
	public List<String> getItems() {
		return items;
	}

	/**
	 * Stores the given list itself; show() hands the current list to a new adapter, so a list set
	 * after show() appears only after show() is called again.
	 */
	public void setItems(List<String> items) {
		this.items = items;
	}

	public void init() {
		this.items = new ArrayList<String>();
		layout=(LinearLayout)View.inflate(mContext, R.layout.say_answer_view_layout,null);
		mListView = (ListView) layout.findViewById(R.id.listview);
		title_ly=(LinearLayout)layout.findViewById(R.id.title_ly);
		titleTv=(TextView)layout.findViewById(R.id.titleTv);
		title_lyex=(LinearLayout)layout.findViewById(R.id.title_lyex);
		titleTvex=(TextView)layout.findViewById(R.id.titleTvex);
		this.addView(layout);
	}
	public void show(int isgame) {
		this.isgame=isgame;
		mAdapter = new ListAdapter(haveTitle, mContext, items);
		mListView.setAdapter(mAdapter);
		// A value of 1 selects the second title bar, 10 px row gaps and no list background; any
		// other value uses the plain title bar, 1 px dividers and the list background drawable.
		if(isgame==1){
			title_lyex.setVisibility(View.VISIBLE);
			title_ly.setVisibility(View.GONE);
			titleTvex.setText(title);
			mListView.setDividerHeight(10);
			mListView.setBackgroundDrawable(null);
			//android 4.1	  
			try {
				mListView.setBackground(null);
			} catch (NoSuchMethodError e) {
			}
		}else{
			title_lyex.setVisibility(View.GONE);
			title_ly.setVisibility(View.VISIBLE);
			titleTv.setText(title);
			mListView.setDividerHeight(1);
			mListView.setBackgroundResource(R.drawable.say_answer_list_bg);
		}

		if (mAdapter != null) {
			int totalHeight = 0;
			// Every row is inflated and measured with an unspecified size to get its natural
			// height.
			for (int i = 0; i < mAdapter.getCount(); i++) {
		        View listItem = mAdapter.getView(i, null, mListView);
		        listItem.measure(0, 0);  //计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
			 }
			ViewGroup.LayoutParams params = mListView.getLayoutParams();
			// Dividers sit only between rows, hence count minus one: three 40 px rows in game mode
			// give 120 + 2 * 10 = 140, and an empty list gives 0.
			params.height = totalHeight + (mListView.getDividerHeight() * Math.max(0, mAdapter.getCount() - 1));
			// This cast requires the ListView's layout params to be MarginLayoutParams; otherwise
			// it throws ClassCastException.
			ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) params ;
			mParams.setMargins(10,10,10,10);  
			mListView.setLayoutParams(params);
		 }
	}
	public void setListItemListener(AdapterView.OnItemClickListener listItemListener) {
		mListView.setOnItemClickListener(listItemListener);
	}

	public void setTitle(String title) {
		this.haveTitle = true;
		this.title = title;
	}
	
	public void setListItemTvColor(int color){
		this.ListItemTvColor=color;
	}

	class ListAdapter extends BaseAdapter {
		private boolean haveTitle = false;
		private LayoutInflater mInflater;
		private Context context;
		private List<String> items;
		

		public ListAdapter(boolean haveTitle, Context c, List<String> items) {
			mInflater = LayoutInflater.from(mContext);
			this.haveTitle = haveTitle;
			this.context = c;
			this.items = items;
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
				convertView = mInflater.inflate(R.layout.say_answer_item_view,null);			
				holder.mTextView = (TextView) convertView.findViewById(R.id.item_name);
				holder.item_line=convertView.findViewById(R.id.item_line);
				holder.item_ly=(LinearLayout)convertView.findViewById(R.id.item_ly);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.mTextView.setText(items.get(position));
			holder.mTextView.setTextColor(context.getResources().getColor(ListItemTvColor));
			if(isgame==1){
				holder.item_ly.setBackgroundResource(R.drawable.say_list_item_border);
				holder.item_line.setVisibility(View.GONE);
			}else{
				holder.item_line.setVisibility(View.VISIBLE);
				holder.item_ly.setBackgroundDrawable(null);
				//android 4.1	  
				try {
					holder.item_ly.setBackground(null);
				} catch (NoSuchMethodError e) {
				}
			}
			// The last row never shows its separator line, in either mode.
			if (position == items.size()-1) {
				holder.item_line.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView mTextView;
			View item_line;
			LinearLayout item_ly;
		}
	}

}
