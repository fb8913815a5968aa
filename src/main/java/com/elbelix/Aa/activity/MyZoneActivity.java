/*
 * Shows a menu screen where the top-left image closes the screen and each of three table rows
 * opens another screen: adding a subject, recent visits and personal info. onCreate inflates the
 * layout, initView looks up the views, and initEvent then attaches the single shared listener,
 * which switches on the clicked view's id.
 */
package com.elbelix.Aa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;

import com.elbelix.Aa.tools.BaseActivity;
import com.cydafen.im.R;

/**
 * 我的专区界面
 * @ClassName MyZoneActivity
 */
public class MyZoneActivity extends BaseActivity {
	private ImageView top_left_btn;
	private TableRow trAdd_subject,trLately_visit,trUpdate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zone_my);
		initView();
		initEvent();
	}
	private void initEvent() {
		trAdd_subject.setOnClickListener(listener);
		top_left_btn.setOnClickListener(listener);
		trLately_visit.setOnClickListener(listener);
		trUpdate.setOnClickListener(listener);
	}
	private void initView() {
		top_left_btn =(ImageView) findViewById(R.id.top_title_left_iv);
		trAdd_subject =(TableRow) findViewById(R.id.trAdd_subject);
		trLately_visit =(TableRow) findViewById(R.id.trLately_visit);
		trUpdate =(TableRow) findViewById(R.id.trUpdate);
	}

	/**
	 * One listener serves all four views, and an id not listed here does nothing. Each row starts
	 * its target screen while this one stays on the back stack; only the back image finishes it.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.top_title_left_iv://返回
				finish();
				break;
			case R.id.trAdd_subject:
				Intent intent =new Intent(MyZoneActivity.this,AddSubjectActivity.class);
				startActivity(intent);
				break;
			case R.id.trLately_visit:
				Intent intent2 =new Intent(MyZoneActivity.this,VisitACActivity.class);
				startActivity(intent2);
				break;
			case R.id.trUpdate:
				Intent intent3 =new Intent(MyZoneActivity.this,PersonalInfo.class);
				startActivity(intent3);
				break;
			}
		}
	};
}
