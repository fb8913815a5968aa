package com.cydafen.im.aui.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseActivity;
import com.cydafen.im.aui.activity.login.LoginActivity;
import com.cydafen.im.comm.constant.Constant;

import test.tab4.MainActivity;

/**
 * First-launch guide: the guide pictures (ImageAdapter) to swipe through; the enter button, or a
 * tap on the last picture, goes on to the login screen (or the main screen when an account is
 * already stored).
 */
public class GuiderActivity extends BaseActivity implements View.OnClickListener {
	private Gallery gallery;
	private Button enterBtn;
	private ImageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_guider);
		gallery = (Gallery) findViewById(R.id.guide_gallery);
		enterBtn = (Button) findViewById(R.id.guide_enter);
		adapter = new ImageAdapter(this);
		gallery.setAdapter(adapter);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == adapter.getCount() - 1) {
					enter();
				}
			}
		});
		enterBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.guide_enter) {
			enter();
		}
	}

	private void enter() {
		Intent intent;
		if (mPreHelper.getString(Constant.Login.ACOUNT_UID, null) != null) {
			intent = new Intent(this, MainActivity.class);
		} else {
			intent = new Intent(this, LoginActivity.class);
		}
		startActivity(intent);
		finish();
	}
}
