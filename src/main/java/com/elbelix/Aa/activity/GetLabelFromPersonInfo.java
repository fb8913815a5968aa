/*
 * Screen that loads a list of tags for one profile field and lets the user pick several to return.
 * init maps the click_value extra to a request type and starts AddThemeHttpForPersonUserInfo on
 * the pool, which posts back to mHandler. getData then adds one clickable tag view per list item,
 * onClick toggles entries in mMap, and the submit button returns the picked values to
 * PersonUserInfoActivity.
 */
package com.elbelix.Aa.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.zone.AddThemeHttpForPersonUserInfo;
import com.cydafen.im.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetLabelFromPersonInfo extends BaseActivity implements
		View.OnClickListener {
	private ImageView mImageView;
	private TextView mTextView;
	private TextView mTitle;
	private LinearLayout mLayout;
	private AddThemeHttpForPersonUserInfo addThemeInfo;
	/**
	 * Parallel arrays: the value at index i of valueId selects the request type at index i of
	 * tagId, so 11 maps to 10 and both 15 and 16 map to 14.
	 */
	private int[] tagId = { 10, 9, 8, 14, 14 };
	private int[] valueId = { 11, 12, 13, 15, 16 };
	private List<String> list = new ArrayList<String>();
	private ArrayList<String> valueList = new ArrayList<String>();
	/**
	 * Selected tags keyed by view id, which is the tag's list index.
	 */
	private Map<Integer, String> mMap = new HashMap<Integer, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_info_lable);
		init();
		initView();

	}

	private void initView() {
		mLayout = (LinearLayout) findViewById(R.id.tag_alv);
		mImageView = (ImageView) findViewById(R.id.top_title_left_iv);
		mTextView = (TextView) findViewById(R.id.top_title_right_tv);
		mTextView.setText("提交");
		mTitle = (TextView) findViewById(R.id.top_title_center_tv);
		mTitle.setText(R.string.person_lable);

		mTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> result = getValueList();
				// With nothing selected no result is set, so the caller receives the default
				// RESULT_CANCELED.
				if (result.size()>0) {
					Intent aintent = new Intent(GetLabelFromPersonInfo.this,
							PersonUserInfoActivity.class);
					aintent.putStringArrayListExtra("value_from_lable", result);
					setResult(Activity.RESULT_OK, aintent);
				}
				finish();
			}
		});

		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void init() {
		int valueFromPersonUser = getIntent().getIntExtra("click_value", 0);
		// Stays -1 when click_value matches none of valueId, and that -1 is still sent as the
		// request type.
		int flag = -1;
		if (valueFromPersonUser == valueId[0]) {
			flag = tagId[0];
		} else if (valueFromPersonUser == valueId[1]) {
			flag = tagId[1];
		} else if (valueFromPersonUser == valueId[2]) {
			flag = tagId[2];
		} else if (valueFromPersonUser == valueId[3]) {
			flag = tagId[3];
		} else if (valueFromPersonUser == valueId[4]) {
			flag = tagId[4];
		}
		initThread(flag);
	}

	private void initThread(int flag) {
		addThemeInfo = new AddThemeHttpForPersonUserInfo(flag, mHandler);
		TApplication.poolProxy.execute(addThemeInfo);
	}

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Only the four request types that tagId can produce trigger a rebuild of the tag
			// views.
			switch (msg.what) {
			case 8:
			case 9:
			case 10:
			case 14:
				getData(msg.what);
				break;

			default:
				break;
			}
		};
	};

	public void getData(int num) {
		list = addThemeInfo.getList();
		for (int i = 0; i < list.size(); i++) {
			// Each item gets view id i, which onClick uses as its map key.
			mLayout.addView(createView(list.get(i), i), i);
		}
	}

	private View createView(String value, int id) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout linear = new LinearLayout(GetLabelFromPersonInfo.this);
		linear.setLayoutParams(layoutParams);
		linear.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams lp_sub = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp_sub.setMargins(10, 10, 10, 10);
		TextView tv1 = new TextView(GetLabelFromPersonInfo.this);
		tv1.setOnClickListener(this);
		tv1.setLayoutParams(lp_sub);
		tv1.setText(value);
		tv1.setId(id);
		tv1.setBackgroundResource(R.drawable.tag_attention_2);
		tv1.setTextColor(Color.GRAY);
		tv1.setGravity(Gravity.CENTER);
		linear.addView(tv1);
		return linear;
	}

	@Override
	public void onClick(View v) {
		TextView tv = (TextView) v;
		// The selected background is applied first and undone below when the click deselects.
		tv.setBackgroundResource(R.drawable.tag_attention_sel);
		tv.setGravity(Gravity.CENTER);
		String Value = "";
		if (mMap.containsKey(v.getId())) {
			mMap.remove(v.getId());
			v.setBackgroundResource(R.drawable.tag_attention_2);
		} else {
			Value = (String) tv.getText();
			mMap.put(v.getId(), Value);
		}
	}

	public ArrayList<String> getValueList() {
		Collection<String> values = mMap.values();
		// Values are appended to the valueList field and returned in HashMap order, not click
		// order.
		for (String s : values) {
			valueList.add(s);
		}
		return valueList;
	}
}
