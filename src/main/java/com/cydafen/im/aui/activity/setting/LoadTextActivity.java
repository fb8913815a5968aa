package com.cydafen.im.aui.activity.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseNavActivity;

/**
 * Shows the whole text of a post (the "flag_tag" extra), selectable for copying.
 */
public class LoadTextActivity extends BaseNavActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(this, R.layout.activity_load_text);
		setTopTitle("全文");
		showLeftButton(true);
		TextView content = (TextView) findViewById(R.id.load_text_content);
		content.setText(getIntent().getStringExtra("flag_tag"));
	}
}
