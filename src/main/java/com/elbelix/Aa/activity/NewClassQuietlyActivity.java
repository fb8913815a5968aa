/*
 * Offers a student image and a teacher image as two exclusive choices, plus a go image that opens
 * the ready screen and closes this one.
 */
package com.elbelix.Aa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cydafen.im.R;

public class NewClassQuietlyActivity extends Activity implements View.OnClickListener {
	private ImageView im_student, im_teacher, im_go;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quietly_role_select);
		initView();
	}

	/*
	 * 初始化界面组件
	 */
	public void initView() {

		im_student = (ImageView) findViewById(R.id.im_student);
		im_teacher = (ImageView) findViewById(R.id.im_teacher);
		im_go = (ImageView) findViewById(R.id.im_go);
		im_student.setOnClickListener(this);
		im_teacher.setOnClickListener(this);
		im_go.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Tapping a role swaps its background to the focused drawable and resets the other role,
		// so only the last tapped role looks selected. The choice lives only in those backgrounds.
		switch (v.getId()) {
		case R.id.im_student:
			im_student.setBackgroundDrawable(getResources().getDrawable(R.drawable.wsnans_focus));
			im_teacher.setBackgroundDrawable(getResources().getDrawable(R.drawable.wsnvs));
			break;
		case R.id.im_teacher:
			im_teacher.setBackgroundDrawable(getResources().getDrawable(R.drawable.wsnvs_focus));
			im_student.setBackgroundDrawable(getResources().getDrawable(R.drawable.wsnans));
			break;
		case R.id.im_go:// 进入准备界面
			Intent intent = new Intent(this, NewClassQuietlyReadyActiviy.class);
			startActivity(intent);
			finish();
			break;
		}
	}
}
