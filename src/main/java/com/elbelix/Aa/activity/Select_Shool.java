/*
 * Lets the user type or pick a school or major, or enter a keyword for a school or topic search,
 * with the mode set by the "flag" extra. onCreate loads the school and major string arrays and
 * reads flag; initView, initData and initEvent then run in that order, each using the views and
 * flag set before it. In "school" or "major" mode the title button broadcasts the entered text
 * with action "public_selected_school" and closes the screen. In "search_school" or "search_topic"
 * mode the search icon opens SearchActivity with type "xiaoyou" or "topic" and closes the screen.
 * Tapping a radio button copies its label into the input.
 */
package com.elbelix.Aa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.CheckString;
import com.cydafen.im.R;
import com.tencent.view.util.MyToast;

/**
 * description : 选择学校或专业的界面。
 */
public class Select_Shool extends BaseActivity implements View.OnClickListener {

	private AutoCompleteTextView seach_shool;
	private TextView top_title_center_tv,top_title_right_tv;
 
	private ImageView top_title_left_iv;
	/**
	 * Suggestion lists for the autocomplete field, loaded from resource arrays; schools serves the
	 * school modes and major serves the major mode.
	 */
	private String[] schools, major;

	private Button btn_top_title_right;
	private String flag;
	private RadioGroup radioGroup1_school,radioGroup1_major;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_shool);
		
		schools = getResources().getStringArray(R.array.school_array);
		major = getResources().getStringArray(R.array.major_array);
		
		Intent it = getIntent();
		
		if(it != null){//传递是选择学校还是选择专业
			flag = it.getStringExtra("flag");
		}

		// initView must run first because initData and initEvent use its views, and flag must
		// already be set because initView branches on it.
		initView();
		initData();
		initEvent();


	}
 
	
	private void initEvent() {

		top_title_left_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});
		btn_top_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In search_school mode initView hides this button, so this branch does nothing.
				if("search_school".equals(flag)){
					//search_school为搜索
				}else{
					String selected_school = seach_shool.getText().toString();
					// When CheckString.checkNull is true for the text, a toast asks for input and
					// the screen stays open.
					if(CheckString.checkNull(selected_school)){
						new MyToast(Select_Shool.this, "请输入具体的内容...");
					}else{
						Intent it = new Intent();
						// Receivers get flag back with the text, so they can tell whether it names
						// a school or a major.
						it.putExtra("flag", flag);
						it.putExtra("selected_school", selected_school);
						it.setAction("public_selected_school");
						Log.i("lm", "sendBroadcast");
						sendBroadcast(it);
						finish();
					}
				}
			}
					 
		});
		
		radioGroup1_school.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked button's label is written into the input, ready for the done button
				// or the search icon.
				int radioId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton)findViewById(radioId);
				 Log.i("lm", "您的选择是："+rb.getText().toString());
				 seach_shool.setText(rb.getText().toString());
			}
		});
		radioGroup1_major.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton)findViewById(radioId);
				 Log.i("lm", "您的选择是："+rb.getText().toString());
				 seach_shool.setText(rb.getText().toString());
			}
		});
	
	}
 
	/**
	 * 函数功能:初始化控件
	 */
	private void initView() {
		radioGroup1_school = (RadioGroup) findViewById(R.id.radioGroup1_school);
		
		radioGroup1_major = (RadioGroup) findViewById(R.id.radioGroup1_major);
		
		top_title_center_tv = (TextView) findViewById(R.id.top_title_center_tv);
		top_title_left_iv = (ImageView) findViewById(R.id.top_title_left_iv);
		top_title_right_tv = (TextView) findViewById(R.id.top_title_right_tv);
		top_title_right_tv.setVisibility(View.GONE);
		btn_top_title_right = (Button) findViewById(R.id.btn_top_title_right);
		// Only the two search modes wire the search icon to onClick; all other modes show the done
		// button instead.
		if ("search_school".equals(flag)) {
			btn_top_title_right.setVisibility(View.GONE);
			findViewById(R.id.iv_seach_3).setOnClickListener(this);
		}else if("search_topic".equals(flag)){
			btn_top_title_right.setVisibility(View.GONE);
			findViewById(R.id.iv_seach_3).setOnClickListener(this);
		}else {
			btn_top_title_right.setVisibility(View.VISIBLE);
			btn_top_title_right.setText("完成");
		}
		seach_shool = (AutoCompleteTextView) findViewById(R.id.seach_shool);
	}

	/**
	 * 函数功能:初始化数据
	 */
	private void initData() {
		// search_school shares the school hint, radio group and suggestions with school mode;
		// search_topic gets neither suggestions nor radio groups.
		if(flag.equals("school") || "search_school".equals(flag)){
			seach_shool.setHint("输入大学名称  例如武汉大学");
			top_title_center_tv.setText("选择院校");
			radioGroup1_school.setVisibility(View.VISIBLE);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.test1,schools);
			seach_shool.setAdapter(adapter);
		}else if(flag.equals("major")){
			radioGroup1_major.setVisibility(View.VISIBLE);
			seach_shool.setHint("输入专业关键字");
			top_title_center_tv.setText("选择专业");
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.test1,major);
			seach_shool.setAdapter(adapter);
		}else if("search_topic".equals(flag)){
			
			radioGroup1_school.setVisibility(View.GONE);
			radioGroup1_major.setVisibility(View.GONE);
			
			seach_shool.setHint("输入专题关键字,例如清华大学");
			top_title_center_tv.setText("搜索专题");
		}
	}


	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
        case R.id.iv_seach_3:
        	Intent intent = new Intent(Select_Shool.this, SearchActivity.class);
			// The icon has this listener only in the two search modes, so one of these branches
			// always sets type.
			if ("search_school".equals(flag)) {
				intent.putExtra("type", "xiaoyou");
			}else if("search_topic".equals(flag)){
				intent.putExtra("type", "topic");
			}
			// The typed text becomes SearchActivity's keyword; finishing here means going back
			// from the results skips this screen.
			intent.putExtra("seach_et", seach_shool.getText().toString());
			startActivity(intent);
			finish();
            break;
        
        default:
            break;
        }
	}
}
