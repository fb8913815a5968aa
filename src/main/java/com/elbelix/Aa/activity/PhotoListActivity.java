/*
 * Shows a set of image addresses in a Gallery, using the "photolist" string-list extra with
 * ImgAdapter. It reuses the photolist layout, hides the "layout" row and title button, sets the
 * title to "相册" and shows a back icon that closes the screen.
 */
package com.elbelix.Aa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.custom.ImgAdapter;
import com.elbelix.Aa.tools.BaseActivity;
import com.cydafen.im.R;

import java.util.ArrayList;

/**
 * 相册列表activity
 */
public class PhotoListActivity extends BaseActivity {
	private ImageView ivBack;
	private Gallery gallery1;
	private ArrayList<String> list;
	private String flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photolist);
		Intent intent = this.getIntent();
		// If the extra is missing this is null, and it is passed on to ImgAdapter as it is.
		list = intent.getStringArrayListExtra("photolist");
		Log.i("info", "接收相片地址list："+list);
		
		// The views must be looked up before initData attaches the adapter and initEvent attaches
		// the listener.
		initView();
		
		initData();
		
		initEvent();
	}
	
	private void initData() {
		ImgAdapter imgAdapter = new ImgAdapter(this , list);
		gallery1.setAdapter(imgAdapter);
	}

	private void initEvent() {
		ivBack.setOnClickListener(listener);
	}

	private void initView() {
		Button title_imageButton=(Button) findViewById(R.id.title_imageButton);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout);
		layout.setVisibility(View.GONE);
		title_imageButton.setVisibility(View.GONE);
		TextView title_textView=(TextView) findViewById(R.id.title_textView);
		title_textView.setText("相册");
		ivBack=(ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		
		gallery1 = (Gallery) findViewById(R.id.gallery1);
		
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ivBack:
				finish();
				break;
			}
		}
	};
	
}
