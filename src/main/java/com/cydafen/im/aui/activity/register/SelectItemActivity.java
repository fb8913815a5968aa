/*
 * Screen for picking a school or a major, or for a school or topic search, with the mode taken
 * from the flag_tag intent extra. onCreate loads the school and major string arrays, reads the
 * mode, then runs initView, initData and initEvent in that order. Tapping a preset radio button
 * copies its label into the shared input box. In the picking modes the confirm button stores the
 * typed or chosen text in the app-wide UserData and closes the screen.
 */
package com.cydafen.im.aui.activity.register;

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

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseActivity;
import com.cydafen.im.aui.activity.find.results.RsFinsdUser;
import com.cydafen.im.aui.activity.login.results.UserData;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;

public class SelectItemActivity extends BaseActivity implements View.OnClickListener {
	private final int TO_SELECT_SCHOOL = 1; // 去选择学校Activity
	private final int TO_SELECT_MAJOR = 2; // 去选择专业Activity
	private final int SEARCH_SCHOOL = 3;
	
	private final int SEARCH_TOPIC = 4;
	/**
	 * Holds -1 when the extra is absent; that case shows the confirm button, sets no title or
	 * adapter, and saves the input as the major.
	 */
	private int flag;
	private RadioGroup radioGroup1_school;
	private RadioGroup radioGroup1_major;
	private ImageView top_title_left_iv;
	private TextView top_title_right_tv;
	private Button btn_top_title_right;

	private AutoCompleteTextView seach_shool;

	private String[] schools;
	private String[] major;
	

	private TextView top_title_center_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_item);
		schools = getResources().getStringArray(R.array.school_array);
		major = getResources().getStringArray(R.array.major_array);
		flag = getIntent().getIntExtra("flag_tag", -1);
		// initView must run first, because initData and initEvent use the views it looks up and it
		// branches on flag, which is already read.
		initView();
		initData();
		initEvent();

	}

	

	private void initEvent() {

		top_title_left_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		btn_top_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Mode 3 is excluded here; initView also hides this button in modes 3 and 4, so in
				// practice it acts in mode 1, mode 2 and the default mode.
				if (SEARCH_SCHOOL != flag) {
				
				String selectValue = seach_shool.getText().toString();
				// Empty input keeps the screen open with a prompt; otherwise the value is saved
				// before finish, so it is already stored in App when the screen closes.
				if (StringUtil.isEmpty(selectValue)) {
					ToastUtil.showMessage(SelectItemActivity.this, "请输入具体的内容...");
					return;
				} else {
					ReturnData(selectValue);
					finish();
				}
			}
			}
		});

		radioGroup1_school
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int radioButtonId = group.getCheckedRadioButtonId();

						RadioButton rb = (RadioButton) findViewById(radioButtonId);
						Log.i("lm", "您的选择是：" + rb.getText().toString());
						// Fills the same input box that the confirm button reads, so picking a
						// preset is the same as typing it.
						seach_shool.setText(rb.getText().toString());

					}
				});
		radioGroup1_major
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int radioButtonId = group.getCheckedRadioButtonId();

						RadioButton rb = (RadioButton) findViewById(radioButtonId);
						Log.i("lm", "您的选择是：" + rb.getText().toString());
						// Both groups write into seach_shool, the single input used in every mode.
						seach_shool.setText(rb.getText().toString());
					}
				});

	

	}

	private void initView() {
		radioGroup1_school = (RadioGroup) findViewById(R.id.radioGroup1_school);
		radioGroup1_major = (RadioGroup) findViewById(R.id.radioGroup1_major);

		top_title_center_tv = (TextView) findViewById(R.id.top_title_center_tv);

		top_title_left_iv = (ImageView) findViewById(R.id.top_title_left_iv);
		top_title_right_tv = (TextView) findViewById(R.id.top_title_right_tv);
		top_title_right_tv.setVisibility(View.GONE);
		btn_top_title_right = (Button) findViewById(R.id.btn_top_title_right);
		if (SEARCH_SCHOOL == flag) {
			btn_top_title_right.setVisibility(View.GONE);
			// In search modes the search icon takes the place of the confirm button, and its taps
			// go to this activity's onClick.
			findViewById(R.id.iv_seach_3).setOnClickListener(this);
		} else if (SEARCH_TOPIC == flag) {
			btn_top_title_right.setVisibility(View.GONE);
			findViewById(R.id.iv_seach_3).setOnClickListener(this);
		} else {
			btn_top_title_right.setVisibility(View.VISIBLE);
		}

		seach_shool = (AutoCompleteTextView) findViewById(R.id.seach_shool);

	}

	

	private void initData() {

		// Modes 1 and 3 share the school setup: hint, title, visible school group and suggestions
		// drawn from school_array.
		if (flag == TO_SELECT_SCHOOL || SEARCH_SCHOOL == flag) {
			seach_shool.setHint("输入大学名称  例如武汉大学");
			top_title_center_tv.setText("选择院校");
			radioGroup1_school.setVisibility(View.VISIBLE);
			// Gives the input box suggestions from the array as the user types, each shown with
			// the array_item layout.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.array_item, schools);
			seach_shool.setAdapter(adapter);

		} else if (flag == TO_SELECT_MAJOR) {
			
			//这也必须是radioGroup1_major可见
			
			radioGroup1_major.setVisibility(View.VISIBLE);
			seach_shool.setHint("输入专业关键字");
			top_title_center_tv.setText("选择专业");
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.array_item, major);
			seach_shool.setAdapter(adapter);

		} else if (SEARCH_TOPIC == flag) {
			// Topic search hides both groups and sets no adapter, so the input box offers no
			// suggestions.
			radioGroup1_school.setVisibility(View.GONE);
			radioGroup1_major.setVisibility(View.GONE);
			seach_shool.setHint("输入专题关键字,例如清华大学");
			top_title_center_tv.setText("搜索专题");
		}

	}

	@Override
	public void onClick(View v) {
		// Only the search icon is handled, and it only shows a toast.
		switch (v.getId()) {
		case R.id.iv_seach_3:
			ToastUtil.showMessage(SelectItemActivity.this, "点击去搜索界面");
		
			

			break;
		}
	}

	/**
	 * 把选择的信息保存到当前用户数据
	 * 
	 * @param selectValue 选择的学校或专业
	 */
	private void ReturnData(String selectValue) {
		// The school is set only when flag is 1; any other flag, including -1, writes the major.
		UserData userData = App.getInstance().getUserdata();
		if (userData != null) {
			if (flag == TO_SELECT_SCHOOL) {
				userData.loginUser.u_school = selectValue;
			} else {
				userData.loginUser.u_major = selectValue;

			}
		} else {
			// Without stored user data, a fresh UserData with a new FindUser is built, and only
			// the chosen field is filled in.
			userData = new UserData();
			RsFinsdUser.FindUser loginUser = new RsFinsdUser.FindUser();
			userData.loginUser = loginUser;

			if (flag == TO_SELECT_SCHOOL) {
				userData.loginUser.u_school = selectValue;
			} else {
				userData.loginUser.u_major = selectValue;
			}
		}
		// Runs in both branches, so a newly built object is also stored in App.
		App.getInstance().setUserdata(userData);
	}
}
