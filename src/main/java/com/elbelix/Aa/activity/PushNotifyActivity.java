/*
 * Shows the text of a push message taken from the "pushContent" extra on a transparent background.
 * When OK is pressed, it sends that text on in a broadcast with action "flag_push_content" and
 * closes itself.
 */
package com.elbelix.Aa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.tools.BaseActivity;
import com.cydafen.im.R;

public class PushNotifyActivity extends BaseActivity {

	private RelativeLayout layout;
	private TextView tvPushContent;
	private Button btnOk;
	
	private String push_content;// 推送内容一行文字
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_notify);
		Intent intent = getIntent();
		// If there is no intent, push_content stays null and the text view is given null.
		if (intent != null) {
			push_content = intent.getStringExtra("pushContent");
			Log.i("lm", "推送值：" + push_content);
		}
		initView();
		initData();
		initEvent();
	}

	private void initData() {
		tvPushContent.setText(push_content);
	}

	private void initEvent() {
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent in = new Intent();
				// The outgoing extra key "pushcontent" is all lowercase, unlike the incoming
				// "pushContent", so receivers must read this exact key.
				in.putExtra("pushcontent", push_content);
				in.setAction("flag_push_content");
				Log.i("lm", "sendBroadcast");
				sendBroadcast(in);
				// The activity closes right after the broadcast is sent. It does not wait for any
				// receiver.
				PushNotifyActivity.this.finish();
			}
		});
	}

	private void initView() {

		layout = (RelativeLayout) findViewById(R.id.layout);
		// Clears the layout's background so the screen shows as an overlay.
		layout.setBackgroundResource(R.color.transparent);
		tvPushContent = (TextView) findViewById(R.id.tvPushContent);
		btnOk = (Button) findViewById(R.id.btnOk);
	}
}
