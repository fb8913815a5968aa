/*
 * A feedback screen with a submit button in the title bar. Tapping it with non-blank text shows a
 * confirmation toast and closes the screen, while blank input only shows a prompt. The back icon
 * closes the screen.
 */
package com.elbelix.Aa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelix.Aa.tools.BaseActivity;
import com.cydafen.im.R;
import com.tencent.view.util.MyToast;

public class AgreementActivity extends BaseActivity {

	private ImageView top_title_left_iv;
	private TextView top_title_center_tv;
	private TextView top_title_right_tv;
	private Button btn_top_title_right ;
	private EditText etAgreement ;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement);
		initView();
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
				// trim makes input of only spaces count as empty, so it gets the prompt instead of
				// closing.
				if(!"".equals(etAgreement.getText().toString().trim())){
					new MyToast(getApplication(), "您的意见已提交");
					finish();
				}else{
					new MyToast(getApplication(), "请输入内容");
				}
			}
		});
	}

	private void initView() {
		etAgreement = (EditText) findViewById(R.id.etAgreement);
	
		btn_top_title_right = (Button) findViewById(R.id.btn_top_title_right);
		btn_top_title_right.setVisibility(View.VISIBLE);	
		btn_top_title_right.setText("提交");
		
		top_title_center_tv = (TextView) findViewById(R.id.top_title_center_tv);
		top_title_center_tv.setText("意见反馈");
		
		top_title_right_tv = (TextView) findViewById(R.id.top_title_right_tv);
		// The text view on the right of the title bar is hidden, and the submit button is shown in
		// its place.
		top_title_right_tv.setVisibility(View.GONE);
		
		top_title_left_iv = (ImageView) findViewById(R.id.top_title_left_iv);
	}

}
