/*
 * Builds a compose screen with title and body text fields, a horizontal strip of image items and
 * two panels that can be toggled: a function-choice panel and a center panel. onCreate must look
 * up the views first, then attach listeners, then fill data, because listeners and the adapter are
 * attached to the fields that initViews sets. The click listener keeps the two panels from showing
 * at once, and touching either text field closes the function panel. Items in the strip are
 * deleted in two steps: a long press reveals an item's delete icon, and a later tap removes that
 * item.
 */
package com.elbelix.Aa.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.adapter.ActivityH_ListViewAdapter;
import com.elbelix.Aa.bean.ReleaseACInfo;
import com.elbelix.Aa.tools.BaseActivity;
import com.cydafen.im.R;
import com.tencent.view.HorizontalListView;

import java.util.ArrayList;

/**
 * @Title: ActivityActivity.java
 */
public class ActivityActivity extends BaseActivity {

	private RelativeLayout re_layout, center_show_layout;
	private ImageView title_left_iv, choose_share_btn, open_more_btn;
	private ImageView share_weibo_iv, share_xinglang_iv, more_function_iv;
	private Button start_recording_btn;
	private LinearLayout more_function_layout;
	private TextView title_center_tv, title_right_tv;
	private EditText release_title_et, release_center_et;
	private HorizontalListView H_listview;
	/**
	 * Passed to the adapter in initData; the item click handler removes entries from this list and
	 * then notifies the adapter.
	 */
	private ArrayList<ReleaseACInfo> list = new ArrayList<ReleaseACInfo>();
	private ActivityH_ListViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout);
		initViews();
		initEVens();
		initData();
	}

	private void initEVens() {
		title_left_iv.setOnClickListener(clickListener);
		title_right_tv.setOnClickListener(clickListener);
		more_function_iv.setOnClickListener(clickListener);
		start_recording_btn.setOnClickListener(clickListener);
		choose_share_btn.setOnClickListener(clickListener);
		H_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap deletes only after a long press has made this row's delete icon visible;
				// otherwise the tap does nothing.
				ImageView temple = (ImageView) view.findViewById(R.id.delete_iv);
				if (temple.getVisibility() == View.VISIBLE) {
					list.remove(position);
					adapter.notifyDataSetChanged();
				}
			}
		});
		H_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageView temple = (ImageView) view.findViewById(R.id.delete_iv);
				if (temple.getVisibility() == View.INVISIBLE) {
					temple.setVisibility(View.VISIBLE);
				}
				// Returning true consumes the long press, so it is not also delivered as an
				// ordinary item click.
				return true;
			}
		});

		release_title_et.setOnTouchListener(touchListener);
		release_center_et.setOnTouchListener(touchListener);
	}

	/**
	 * Field initializers run before onCreate, so this listener and clickListener already exist
	 * when initEVens attaches them.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				more_function_layout.setVisibility(View.GONE);
				break;
			}
			// Returning false leaves the event to the text field, so it still takes focus and
			// shows the keyboard after the panel is hidden.
			return false;
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			switch (view.getId()) {
			case R.id.top_title_left_iv:
				ActivityActivity.this.finish();
				break;
			case R.id.more_function_iv:
				// Hiding the center panel first keeps both panels from being visible together; the
				// function panel then toggles between GONE and VISIBLE.
				if (center_show_layout.getVisibility() == View.VISIBLE) {
					center_show_layout.setVisibility(View.GONE);
				}
				if (more_function_layout.getVisibility() == View.GONE) {
					more_function_layout.setVisibility(View.VISIBLE);
				} else {
					more_function_layout.setVisibility(View.GONE);
				}
				// The keyboard is hidden on every toggle, whether the panel opens or closes, using
				// re_layout's window token.
				imm.hideSoftInputFromWindow(re_layout.getWindowToken(), 0);
				break;
			case R.id.start_recording_btn:
				if (more_function_layout.getVisibility() == View.VISIBLE) {
					more_function_layout.setVisibility(View.GONE);
				}
				if (center_show_layout.getVisibility() == View.GONE) {
					center_show_layout.setVisibility(View.VISIBLE);
				}else {
					center_show_layout.setVisibility(View.GONE);
				}
				imm.hideSoftInputFromWindow(re_layout.getWindowToken(), 0);
				break;
			}
		}

	};

	private void initData() {
		title_center_tv.setText("发布内容");
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setBackgroundResource(R.drawable.ac_next_bg);
		title_right_tv.setText(R.string.text_next);
		title_right_tv.setTextColor(getResources().getColor(R.color.white));
		list.clear();
		// Clearing first keeps repeated calls from stacking entries; the strip always starts with
		// ten items, each using the same head image drawable.
		for (int i = 0; i < 10; i++) {
			ReleaseACInfo info = new ReleaseACInfo();
			info.R = getResources().getDrawable(R.drawable.headimg);
			list.add(info);
		}
		adapter = new ActivityH_ListViewAdapter(this, list);
		H_listview.setAdapter(adapter);

	}

	private void initViews() {
		re_layout = (RelativeLayout) findViewById(R.id.re_layout);
		title_left_iv = (ImageView) findViewById(R.id.top_title_left_iv);
		title_center_tv = (TextView) findViewById(R.id.top_title_center_tv);
		title_right_tv = (TextView) findViewById(R.id.top_title_right_tv);
		H_listview = (HorizontalListView) findViewById(R.id.activity_img_h_listview);
		release_title_et = (EditText) findViewById(R.id.release_title_et);
		release_center_et = (EditText) findViewById(R.id.release_content_et);
		choose_share_btn = (ImageView) findViewById(R.id.choose_share_btn);
		share_weibo_iv = (ImageView) findViewById(R.id.share_weibo_iv);
		share_xinglang_iv = (ImageView) findViewById(R.id.share_xinlang_iv);
		open_more_btn = (ImageView) findViewById(R.id.open_more_iv);
		more_function_iv = (ImageView) findViewById(R.id.more_function_iv);
		start_recording_btn = (Button) findViewById(R.id.start_recording_btn);
		more_function_layout = (LinearLayout) findViewById(R.id.function_choose);
		center_show_layout = (RelativeLayout) findViewById(R.id.center_show_layout);
	}

	public void setViewShow() {

	}
}
