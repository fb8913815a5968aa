/*
 * Shows a contacts screen whose only behavior is its title bar: it sets the title, hides the
 * right-side text and closes the activity when the back icon is tapped.
 */
package com.elbelix.Aa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelix.Aa.tools.BaseActivity;
import com.cydafen.im.R;

public class MyContactActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView back;
	private TextView title_content;
	private TextView bianji;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitiy_add_friend_contact);
	    initTitleBar();
	}
	
	/**
	 * 初始化通用的标题栏
	 */
	public void initTitleBar() {
		back = (ImageView) findViewById(R.id.top_title_left_iv);
		back.setOnClickListener(this);
		
		title_content = (TextView) findViewById(R.id.top_title_center_tv);
		title_content.setText("我的联系人");
		
		bianji=(TextView) findViewById(R.id.top_title_right_tv);
		// GONE removes the right-side text from layout entirely, so the title bar keeps no space
		// for it.
		bianji.setVisibility(View.GONE);
	}
	
	/**
	 * Not called from onCreate, so this screen's content comes from the layout alone.
	 */
	public void initView(){
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_title_left_iv:
			finish();
			break;
		default:
			break;
		}
	}

}
