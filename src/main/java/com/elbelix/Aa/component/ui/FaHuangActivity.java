/*
 * Shows the fahuang layout with its title bar set to the "发黄的记忆" text and the imageView1 icon
 * removed. initView runs right after setContentView because its lookups need the inflated layout.
 */
package com.elbelix.Aa.component.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelix.Aa.tools.BaseActivity;
import com.cydafen.im.R;

public class FaHuangActivity extends BaseActivity {
	private ImageView imageView1;
	private TextView top_title_center_tv;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fahuang);
		initView();
	}
	
	private void initView() {
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setVisibility(View.GONE);
		top_title_center_tv = (TextView) findViewById(R.id.top_title_center_tv);
		top_title_center_tv.setText("发黄的记忆");
	}
}
