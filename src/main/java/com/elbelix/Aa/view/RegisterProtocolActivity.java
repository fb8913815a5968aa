/*
 * Shows a fixed web page in a WebView, with a back arrow that finishes the activity.
 */
package com.elbelix.Aa.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.elbelix.Aa.tools.BaseActivity;
import com.cydafen.im.R;

public class RegisterProtocolActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_protocol_layout);

		// init runs after setContentView, because it looks up views in that layout.
		init();

	}

	private void init() {
		findViewById(R.id.top_title_left_iv).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		WebView wv = (WebView) findViewById(R.id.web_protocol);
		// The address is fixed; nothing from the intent changes which page loads.
		wv.loadUrl("http://www.appmaker.example/service.html");
	}

}
