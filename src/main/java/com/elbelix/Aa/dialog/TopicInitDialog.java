/*
 * Collects a user's school, major and sex in a dialog and sends each choice to the server as soon
 * as it is made. Tapping the school or major field opens Select_Shool with a flag naming the
 * wanted field. The pick comes back as a "public_selected_school" broadcast, whose receiver stores
 * the value and flag in fields and posts message 123. The handler then fills the field and starts
 * an UpdatePersonalInfo task. When message 257 or 258 arrives, it saves the last sent school or
 * major to preferences. The receiver is registered only between onStart and onStop.
 */
package com.elbelix.Aa.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.elbelix.Aa.activity.Select_Shool;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.UpdatePersonalInfo;
import com.cydafen.im.R;
import android.os.Build;
import com.cydafen.im.comm.constant.Constant;

public class TopicInitDialog extends Dialog {
	private EditText etShool, etMajor;
	private Button btnSubmit;
	private Context context;
	private String selected_school;
	private String u_shool;
	private Intent intent;
	private String u_major;
	private String flag;
	public String sex = null;
	private BroadcastReceiver mReceive;

	public TopicInitDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.initdialog);

		// Clears the default window background so only the layout's own background shows.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		mReceive = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				selected_school = intent.getStringExtra("selected_school");
				flag = intent.getStringExtra("flag");
				// The handler ignores the message object and reads selected_school and flag from
				// the fields set just above, so both must be assigned before posting.
				handler.obtainMessage(123, selected_school).sendToTarget();
				Log.i("info", "已选数据:" + selected_school + "标志:" + flag);
			}
		};

		initView();
		initEvent();
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter intetFilter = new IntentFilter();
		intetFilter.addAction("public_selected_school");
		// From API 33 the receiver is registered as not exported; older releases instead accept
		// only senders holding Constant.RECEIVER_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(mReceive, intetFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(mReceive, intetFilter, Constant.RECEIVER_PERMISSION, null);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Paired with the registration in onStart. Unregistering a receiver that is not registered
		// throws, so the two calls must stay balanced.
		context.unregisterReceiver(mReceive);
	}

	private void initEvent() {
		// 选择学校
		etShool.setOnClickListener(new View.OnClickListener() {
			final String school = "school";

			public void onClick(View v) {
				// Both pickers reuse the same intent field and activity, and only the flag extra
				// tells the returning broadcast which field to fill.
				intent = new Intent(context, Select_Shool.class);
				intent.putExtra("flag", school);
				context.startActivity(intent);
			}
		});

		// 选择专业
		etMajor.setOnClickListener(new View.OnClickListener() {
			final String major = "major";

			public void onClick(View v) {
				intent = new Intent(context, Select_Shool.class);
				intent.putExtra("flag", major);
				context.startActivity(intent);
			}
		});
		// 提交
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Values are trimmed, so whitespace alone counts as empty. The dialog closes only
				// when both fields have text, and nothing is saved here because each pick was
				// already uploaded.
				String school = etShool.getText().toString().trim();
				String major = etMajor.getText().toString().trim();
				// 判断去出入框的内容
				if (!TextUtils.isEmpty(school) && !TextUtils.isEmpty(major)) {
					dismiss();
				} else {
					Toast.makeText(context, "请输入学院和专业", Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	public void getInsertDialog(String flag) {
	}

	private void initView() {
		etShool = (EditText) findViewById(R.id.etShool);
		etMajor = (EditText) findViewById(R.id.etMajor);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);

		// Gender filter control Settings radio
		RadioGroup sex2 = (RadioGroup) findViewById(R.id.registerlayout_group_sex);
		sex2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			String sex;

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The toast shows on every change, and each change saves and uploads at once, so
				// switching buttons sends a new value each time.
				Toast.makeText(context, "请选择真实的性别，不可以修改喔", Toast.LENGTH_SHORT).show();
				switch (checkedId) {
				// The id registerlayout_radio_mail maps to "1" and registerlayout_radio_femail to
				// "0". The upload gets a null handler, so no reply is handled.
				case R.id.registerlayout_radio_mail:// radio radio_mail
					sex = "1";
					// Save the Sex
					UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.Sex, sex);
					// Upload to the server sex information
					String uid = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
					UpdatePersonalInfo updatePersonalInfo2 = new UpdatePersonalInfo(uid, "u_sex", sex, null);
					TApplication.poolProxy.execute(updatePersonalInfo2);
					break;
				case R.id.registerlayout_radio_femail:// radio radio_femail
					sex = "0";
					// Save the Sex
					UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.Sex, sex);
					// Upload to the server sex information
					String uid2 = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
					UpdatePersonalInfo updatePersonalInfo3 = new UpdatePersonalInfo(uid2, "u_sex", sex, null);
					TApplication.poolProxy.execute(updatePersonalInfo3);

					break;
				default:
					break;
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		private String uid;

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 257:
				// Saves the school string last sent, including its two leading spaces.
				UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.SCHOOL, u_shool);
				break;

			case 258:
				UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.MAJOR, u_major);
				break;
			case 123:
				uid = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
				// A flag other than school or major fills nothing. The stored value is the field
				// text with two spaces in front, so a pick of Arts becomes "  Arts", and that
				// spaced string is both uploaded and later saved.
				if (flag.equals("school")) {
					etShool.setText(selected_school);
					u_shool = "  " + etShool.getText().toString();
					Log.i("lm", "学校：" + u_shool);
					UpdatePersonalInfo updatePersonalInfo = new UpdatePersonalInfo(uid, "u_school", u_shool, handler);
					TApplication.poolProxy.execute(updatePersonalInfo);
				} else if (flag.equals("major")) {
					etMajor.setText(selected_school);
					u_major = "  " + etMajor.getText().toString();
					Log.i("lm", "专业：" + u_major);
					UpdatePersonalInfo updatePersonalInfo = new UpdatePersonalInfo(uid, "u_major", u_major, handler);
					TApplication.poolProxy.execute(updatePersonalInfo);
				}

				break;

			}

		};
	};
}
