/*
 * Shows 插肩 records grouped first by date and then by place, plus a settings dialog whose switches
 * flip shared flags on TApplication. onCreate binds the views. setData then builds People entries,
 * sorts them newest date first, and groups them with settleData into an ordered date map of place
 * maps. dynamicAddView inflates one block per date, holding one horizontal list per place. The
 * settings dialog draws its rows with SettingLvAdapter, and MyOnClickLinster toggles the flags
 * behind rows 1, 3 and 4, which the adapter reads again on its next draw.
 */
package com.elbelix.Aa.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.entity.People;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.DateUtil;
import com.cydafen.im.R;
import com.tencent.view.HorizontalListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 插肩记录
 */
public class CjNotifyActivity extends BaseActivity implements View.OnClickListener{

	// 设置界面
	private RelativeLayout rlSetting;
	
	/**
	 * Entries to show; filled by setData and sorted in place before grouping.
	 */
	private ArrayList<People> peoples;
	
	private ImageView top_left_iv;
	private TextView tvRecords;
	private Button btn;
	
	/**
	 * Adapter of the most recently opened dialog; replaced each time showCjSettingDialog runs and
	 * read by MyOnClickLinster.
	 */
	private SettingLvAdapter adapter;
	
	/**
	 * Container that receives one inflated block per date.
	 */
	private LinearLayout llSV;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cj_records);

		// setUpView must run first, because setData ends by adding views to llSV and setListener
		// attaches to the views it looks up.
		setUpView();
		setData();
		setListener();
	}

	private void setListener() {
		rlSetting.setOnClickListener(this);
		top_left_iv.setOnClickListener(this);
	}

	/**
	 * Builds sixteen entries: six left at People defaults, five with only an address set and five
	 * with only a time set.
	 */
	private void setData() {
		peoples = new ArrayList<People>();
		for (int i = 0; i < 6; i++) {
			People p = new People();
			peoples.add(p);
		}
		for (int i = 0; i < 5; i++) {
			People p = new People();
			p.setAddress("竹子林");
			peoples.add(p);
		}
		for (int i = 0; i < 5; i++) {
			People p = new People();
			p.setTime("2014-04-28");
			peoples.add(p);
		}
		sortPeopleByDate();
		HashMap<String, HashMap<String, List<People>>> map = settleData();
		dynamicAddView(map);
	}
	
	/**
	 * Sorts descending by time text, because the comparator compares rhs to lhs, so "2014-04-28"
	 * comes before an earlier date in the same format. Text order matches date order only for a
	 * fixed-width year-month-day format.
	 */
	private void sortPeopleByDate() {
		Collections.sort(peoples, new Comparator<People>() {
			public int compare(People lhs, People rhs) {
				String l = lhs.getTime();
				String r = rhs.getTime();
				return r.compareToIgnoreCase(l);
			}
		});
	}

	/**
	 * Compares the key with DateUtil.formatNowData(), ignoring case, so a key counts as today only
	 * when written in exactly that format.
	 */
	private boolean isToday(String s) {
		return s.compareToIgnoreCase(DateUtil.formatNowData()) == 0;
	}
	
	/**
	 * The outer loop follows the LinkedHashMap insertion order from settleData, so dates appear in
	 * sorted order. Places within a date come from a HashMap and have no fixed order.
	 */
	private void dynamicAddView(
			HashMap<String, HashMap<String, List<People>>> map) {
		Set<Entry<String, HashMap<String, List<People>>>> set = map.entrySet();
		// 第一级是时间
		for (Entry<String, HashMap<String, List<People>>> e : set) {
			View v = LayoutInflater.from(this).inflate(
					R.layout.cj_record_list_item, null);

			LinearLayout ll = (LinearLayout) v
					.findViewById(R.id.ll_cj_address);

			TextView tvTime = (TextView) v.findViewById(R.id.tv_cj_time);
			// 今天/日期
			if (isToday(e.getKey())) {
				tvTime.setText("今天");
			} else {
				// Drops the first five characters; for example, "2014-04-28" shows as "04-28".
				tvTime.setText(e.getKey().substring(5));
			}

			Set<Entry<String, List<People>>> ss = e.getValue().entrySet();
			// 时间下地址
			for (Entry<String, List<People>> ee : ss) {
				View item = LayoutInflater.from(this).inflate(
						R.layout.cj_record_list, null);
				TextView tvAddr = (TextView) item
						.findViewById(R.id.tv_cj_address);
				// The label shows the place and its head count; for example, five entries at one
				// place give "(5)".
				tvAddr.setText("于   " + ee.getKey() + "(" + ee.getValue().size()
						+ ")");

				HorizontalListView hlv = (HorizontalListView) item
						.findViewById(R.id.hlv_cj_record);
				hlv.setAdapter(new PeopleAdapter(this, ee.getValue()));
				
				ll.addView(item);
			}

			llSV.addView(v);
		}
	}

	/**
	 * Groups peoples by time, then by address, creating each inner map and list the first time a
	 * key is seen. An entry whose time and address both match an earlier one joins the same list.
	 * The outer map is a LinkedHashMap so the date order from sortPeopleByDate survives.
	 */
	private HashMap<String, HashMap<String, List<People>>> settleData() {
		HashMap<String, HashMap<String, List<People>>> map = new LinkedHashMap<String, HashMap<String, List<People>>>();
		for (People p : peoples) {
			String time = p.getTime();// 插哪天？
			String addr = p.getAddress();// 插哪里？
			if (!map.containsKey(time)) {
				map.put(time, new HashMap<String, List<People>>());
			}
			if (!map.get(time).containsKey(addr)) {
				map.get(time).put(addr, new ArrayList<People>());
			}
			map.get(time).get(addr).add(p);
		}
		return map;
	}

	private void setUpView() {
		rlSetting = (RelativeLayout) findViewById(R.id.ll_cj_set);
		
		tvRecords = (TextView)findViewById(R.id.top_title_center_tv);
		tvRecords.setText("插肩记录");
		top_left_iv = (ImageView)findViewById(R.id.top_title_left_iv);
		
		btn = (Button)findViewById(R.id.btn_top_title_right);
		btn.setVisibility(View.VISIBLE);
		
		llSV = (LinearLayout)findViewById(R.id.ll_cj_sv);
	}

	@Override
	public void onClick(View v) {
		// The back arrow closes the screen; the settings row opens the dialog.
		switch (v.getId()) {
		case R.id.top_title_left_iv:
			finish();
			break;
		case R.id.ll_cj_set:
			showCjSettingDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 创建界面设置dialog
	 */
	private void showCjSettingDialog() {
		// A fresh adapter is made for each dialog and kept in the field so the click listener can
		// reach it.
		adapter = new SettingLvAdapter();
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setAdapter(
				adapter,new MyOnClickLinster());
		
		builder.show();
	}

/**
 * Dialog item listener, where which is the row index from SettingLvAdapter. Only rows 1, 3 and 4
 * change a flag, matching the rows for which the adapter shows a switch.
 */
public class MyOnClickLinster implements android.content.DialogInterface.OnClickListener{

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// Builds a row view for the clicked index through the adapter and takes its switch icon to
		// update.
		View root = adapter.getView(which, null, null);
		ImageView iv = (ImageView) root.findViewById(R.id.iv_cj_set_function);
		switch (which) {
		case 0:
			break;
		case 1:
			changeFunctionSrc(iv );
			break;
		case 2:
			break;
		case 3:
			changeAutoSrc(iv );
			break;
		case 4:
			changeDimSrc(iv );
			break;
		case 5:
			break;
		case 6:
			break;
		}
	}
	
}
	/**
	 * 改变“功能开关”开启状态
	 */
	private void changeFunctionSrc(ImageView iv) {
		// Flips the shared static flag and sets the icon to the new state; dialog rows read the
		// same flag on their next draw. changeAutoSrc and changeDimSrc follow the same pattern.
		if(TApplication.setFunction){
			iv.setImageResource(R.drawable.set_off);
			TApplication.setFunction = false;
		}else{
			iv.setImageResource(R.drawable.set_on);
			TApplication.setFunction = true;
		}
	}

	/**
	 * “自动回应对方”
	 */
	private void changeAutoSrc(ImageView iv) {
		if(TApplication.setAuto){
			iv.setImageResource(R.drawable.set_off);
			TApplication.setAuto = false;
		}else{
			iv.setImageResource(R.drawable.set_on);
			TApplication.setAuto = true;
		}
	}

	/**
	 * “插肩头像模糊”
	 */
	private void changeDimSrc(ImageView iv) {
		if(TApplication.setDim){
			iv.setImageResource(R.drawable.set_off);
			TApplication.setDim = false;
		}else{
			iv.setImageResource(R.drawable.set_on);
			TApplication.setDim = true;
		}
	}

	/**
	 * Adapter for one place's horizontal list of people; a null list becomes an empty one, so
	 * getCount returns 0.
	 */
	public class PeopleAdapter extends BaseAdapter {
		private List<People> list;
		private LayoutInflater inflater;

		public PeopleAdapter(Context context, List<People> list) {
			if (list == null) {
				this.list = new ArrayList<People>();
			} else {
				this.list = list;
			}
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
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
		public View getView(int position, View v, ViewGroup parent) {
			ViewHold hold;
			// Reuses the recycled row and its holder when one is passed in, so the view lookups
			// run once per inflated row. Every field is then set again, because a reused row still
			// shows the previous entry.
			if (v == null) {
				hold = new ViewHold();
				v = inflater.inflate(R.layout.cj_record_grid_item, null);
				hold.ivAvatar = (ImageView) v.findViewById(R.id.iv_cj_avatar);
				hold.ivSex = (ImageView) v.findViewById(R.id.iv_cj_sex);
				hold.tvName = (TextView) v.findViewById(R.id.tv_cj_name);
				hold.tvAge = (TextView) v.findViewById(R.id.tv_cj_age);
				hold.tvCount = (TextView) v.findViewById(R.id.tv_cj_single_count);

				v.setTag(hold);
			} else {
				hold = (ViewHold) v.getTag();
			}

			People p = list.get(position);
			Bitmap bm = p.getAvatar();
			if (bm != null) {
				hold.ivAvatar.setImageBitmap(bm);
			} else {
				hold.ivAvatar.setImageDrawable(null);
			}
			String sex = p.getSex();
			// Only "M" shows an icon; any other value, including null, clears it so a recycled row
			// keeps no stale icon.
			if ("M".equals(sex)) {
				hold.ivSex.setImageResource(R.drawable.radio_male);
			} else {
				hold.ivSex.setImageDrawable(null);
			}
			hold.tvName.setText(p.getName());
			hold.tvAge.setText(String.valueOf(p.getAge()));
			// The count label appears only when the count is above one; for example, 3 gives
			// "插肩3次", while 0 or 1 hides it.
			if (p.getCjCount() > 1) {
				hold.tvCount.setText("插肩" + p.getCjCount() + "次");
				hold.tvCount.setVisibility(View.VISIBLE);
			} else {
				hold.tvCount.setVisibility(View.GONE);
			}

			return v;
		}

		private class ViewHold {
			ImageView ivAvatar;
			ImageView ivSex;
			TextView tvName;
			TextView tvAge;
			TextView tvCount;
		}
	}
	
	/**
	 * Seven rows for the settings dialog; the index of each label is the value MyOnClickLinster
	 * switches on.
	 */
	public class SettingLvAdapter extends BaseAdapter{
		private String[] settings = new String[]{
				"插肩设置",
				"功能开关",
				"对象设定",
				"自动回应对方",
				"插肩头像模糊",
				"插肩提醒",
				"定时开启插身"
		};
		@Override
		public int getCount() {
			return settings.length;
		}

		@Override
		public Object getItem(int position) {
			return settings[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHold hold;
			if(v == null){
				hold = new ViewHold();
				v = LayoutInflater.from(CjNotifyActivity.this).inflate(R.layout.cj_setting_1, null);
				hold.tv = (TextView) v.findViewById(R.id.tv_cj_set_title);
				hold.iv = (ImageView) v.findViewById(R.id.iv_cj_set_function);
				v.setTag(hold);
			}else{
				hold = (ViewHold) v.getTag();
			}
			
			hold.tv.setText(settings[position]);
			
			// Rows 1, 3 and 4 show a switch for setFunction, setAuto and setDim respectively.
			// Other rows hide the icon, which a recycled row needs.
			if(position == 1 ){
				hold.iv.setVisibility(View.VISIBLE);
				if(!TApplication.setFunction)
					hold.iv.setImageResource(R.drawable.set_off);
				else
					hold.iv.setImageResource(R.drawable.set_on);
			}else if(position == 3){
				hold.iv.setVisibility(View.VISIBLE);
				if(!TApplication.setAuto)
					hold.iv.setImageResource(R.drawable.set_off);
				else
					hold.iv.setImageResource(R.drawable.set_on);
			}else if(position == 4){
				hold.iv.setVisibility(View.VISIBLE);
				if(!TApplication.setDim)
					hold.iv.setImageResource(R.drawable.set_off);
				else
					hold.iv.setImageResource(R.drawable.set_on);
			}else{
				hold.iv.setVisibility(View.GONE);
			}
			
			return v;
		}
		
		private class ViewHold{
			TextView tv;
			ImageView iv;
		}
		
	}
}
