/*
 * Help screen that loads the feature description page in a zoomable WebView, with a back arrow
 * that finishes the activity and the right title action hidden.
 */
package com.elbelix.Aa.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelix.Aa.tools.BaseActivity;
import com.cydafen.im.R;

public class HelpActivity extends BaseActivity{
	private TextView top_title_center_tv;
	private ImageView top_title_left_iv;
	private TextView top_title_right_tv;
	private WebView webView1;
	final String mimetype = "text/html";
	final String  encoding = "utf-8"; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		initView();
	}

	private void initView() {
		top_title_center_tv = (TextView)findViewById(R.id.top_title_center_tv);
		top_title_center_tv.setText("功能介绍");
		
		top_title_right_tv = (TextView)findViewById(R.id.top_title_right_tv);
		// The right-hand title action is unused here, so it is removed from the layout.
		top_title_right_tv.setVisibility(View.GONE);
		
		top_title_left_iv = (ImageView)findViewById(R.id.top_title_left_iv);
		top_title_left_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView1 = (WebView) findViewById(R.id.webView1);
		String url = "http://www.portal.example/index.php?c=about&a=fun";
		webView1.getSettings().setSupportZoom(true);
		webView1.getSettings().setBuiltInZoomControls(true);
		webView1.setInitialScale(39);
		// Each call replaces the stored initial scale, so 57 percent applies when the page loads.
		webView1.setInitialScale(57);
		webView1.loadUrl(url);
	}
}
