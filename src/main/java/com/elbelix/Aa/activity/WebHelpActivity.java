/*
 * Shows the user agreement page from a help site in a WebView, titled in the top bar, with the
 * right-hand title text hidden and the back icon closing the activity.
 */
package com.elbelix.Aa.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelix.Aa.tools.BaseActivity;
import com.cydafen.im.R;

/**
 * 类说明：使用网页加载帮助信息
 */
public class WebHelpActivity extends BaseActivity{
	private WebView webView1;
	private ImageView top_title_left_iv;
	private TextView top_title_center_tv,top_title_right_tv;
	final String mimetype = "text/html";
	final String encoding = "utf-8"; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webhelp);
		initView();
	}
	
	private void initView(){
		top_title_center_tv=(TextView) findViewById(R.id.top_title_center_tv);
		top_title_center_tv.setText("用户协议");
		top_title_right_tv=(TextView) findViewById(R.id.top_title_right_tv);
		top_title_right_tv.setVisibility(View.GONE);
		top_title_left_iv=(ImageView) findViewById(R.id.top_title_left_iv);
		top_title_left_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				WebHelpActivity.this.finish();
			}
		});
		webView1=(WebView) findViewById(R.id.webView1);
		String url="http://www.helpsite.example/index.php?c=about&a=servicem";
		// Pinch zoom and the built-in zoom controls are both enabled so the page can be enlarged.
		webView1.getSettings().setSupportZoom(true);
		webView1.getSettings().setBuiltInZoomControls(true);
		webView1.setInitialScale(39);
		// The page opens at 57 percent of its size, the scale set last before loading.
		webView1.setInitialScale(57);

		webView1.loadUrl(url);
	}

}
