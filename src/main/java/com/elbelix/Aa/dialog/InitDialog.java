/*
 * Collects the user's school, major and sex for the account stored in preferences. Tapping the
 * school or major field opens Select_Shool with a flag naming the field. The chosen value comes
 * back as a "public_selected_school" broadcast, which is received only while the dialog is
 * started. The receiver stores the value and its flag and posts message 123, and the handler then
 * fills the matching field and submits an UpdatePersonalInfo task to the pool. Submit sends the
 * sex value, then either restarts PersonalZoneActivity and dismisses, or shows a toast if a field
 * is blank.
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elbelix.Aa.activity.Select_Shool;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.PersonalZoneActivity;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.UpdatePersonalInfo;
import com.elbelix.Aa.zone.UserThloginUserinfo;
import com.cydafen.im.R;
import com.tencent.view.util.MyToast;
import android.os.Build;
import com.cydafen.im.comm.constant.Constant;

public class InitDialog extends Dialog {
	private Context context;
	private Button btnSubmit;
	private EditText etShool, etMajor;
	private Intent intent;
	private RadioGroup sexRadioGroup;
	private int sex = 1;// 1为男生，0为女生
	private String uid;
	/**
	 * Both are written by the receiver and read by the handler; flag decides which field and which
	 * profile key the value goes to.
	 */
	private String selected_school, flag;
	private String u_major, u_shool;
	/**
	 * Created in onCreate but registered in onStart; Dialog runs onCreate before onStart, so the
	 * receiver exists by then.
	 */
	private BroadcastReceiver mReceive;

	public InitDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.initdialog);
		uid = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);

		mReceive = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				selected_school = intent.getStringExtra("selected_school");
				flag = intent.getStringExtra("flag");
				// Passes the work to the handler so the field update and task submission run on
				// the handler's looper thread.
				InitDialog.this.handler
						.obtainMessage(123, selected_school).sendToTarget();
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
		// From API 33 the receiver is registered as not exported, so it gets no broadcasts from
		// other apps. Below that, senders must hold Constant.RECEIVER_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(mReceive, intetFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(mReceive, intetFilter, Constant.RECEIVER_PERMISSION, null);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the registration in onStart, so each start registers once and each stop
		// unregisters once.
		context.unregisterReceiver(mReceive);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 123:
				// Re-reads the account from preferences into a local that shadows the field of the
				// same name.
				String uid = UserSharedPreferencesUitl
						.get(UserSharedPreferencesUitl.AaCount);
				// Only the flags "school" and "major" act; any other flag leaves both fields
				// unchanged and sends nothing.
				if (flag.equals("school")) {
					etShool.setText(selected_school);
					// The saved value is the field text with two leading spaces, so "X" is sent as
					// "  X".
					u_shool = "  " + etShool.getText().toString();
					Log.i("lm", "学校：" + u_shool);
					UpdatePersonalInfo updatePersonalInfo = new UpdatePersonalInfo(
							uid, "u_school", u_shool, handler);
					TApplication.poolProxy.execute(updatePersonalInfo);
				} else if (flag.equals("major")) {
					etMajor.setText(selected_school);
					u_major = "  " + etMajor.getText().toString();
					Log.i("lm", "专业：" + u_major);
					UpdatePersonalInfo updatePersonalInfo = new UpdatePersonalInfo(
							uid, "u_major", u_major, handler);
					TApplication.poolProxy.execute(updatePersonalInfo);
				}
				break;

			default:
				break;
			}
		}
	};

	private void initEvent() {
		etShool.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String school = "school";
				intent = new Intent(context, Select_Shool.class);
				intent.putExtra("flag", school);
				context.startActivity(intent);
			}
		});

		etMajor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String major = "major";
				intent = new Intent(context, Select_Shool.class);
				intent.putExtra("flag", major);
				context.startActivity(intent);
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The sex is sent as the string "1" or "0" before the field check, so it goes out
				// even when the toast is shown instead.
				TApplication.poolProxy.execute(new UserThloginUserinfo(uid, sex
						+ "", "", "", "", handler));
				if (!etShool.getText().toString().trim().equals("")
						&& !etMajor.getText().toString().trim().equals("")) {

					// Finishes the static instance and starts a fresh PersonalZoneActivity; both
					// fields must be non-blank after trimming for this path.
					PersonalZoneActivity.instance.finish();

					Intent it1 = new Intent(context,
							PersonalZoneActivity.class);
					context.startActivity(it1);

					InitDialog.this.dismiss();

				} else {
					new MyToast(context, "请输入学院和专业");
				}

			}
		});

	}

	private void initView() {
		etShool = (EditText) findViewById(R.id.etShool);
		etMajor = (EditText) findViewById(R.id.etMajor);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);

		sexRadioGroup = (RadioGroup) findViewById(R.id.registerlayout_group_sex);
		RadioButton mailButton = (RadioButton) findViewById(R.id.registerlayout_radio_mail);
		RadioButton femailButton = (RadioButton) findViewById(R.id.registerlayout_radio_femail);
		// Pre-checks registerlayout_radio_mail to match the initial sex value of 1. The listener
		// is attached afterwards, so this check does not fire it.
		sexRadioGroup.check(R.id.registerlayout_radio_mail);
		sexRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int id) {

						switch (id) {
						case R.id.registerlayout_radio_mail:
							sex = 1;
							break;
						case R.id.registerlayout_radio_femail:
							sex = 0;
							break;
						}
					}
				});

	}
}
