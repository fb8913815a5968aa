/*
 * Sets up a WebView that keeps link navigation inside itself, plus a progress bar that tracks page
 * loading. It then loads the address chosen by getPageUrl from the intent's type. Back steps
 * through the WebView's history before leaving the screen.
 */
package com.cydafen.im.aui.activity.myinfo;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseNavActivity;
import com.cydafen.im.comm.constant.Constant;

/**
 * Shows a web page under the "title" extra. The "type" extra picks it: 1 the credits / red-packet
 * rules, 2 the user agreement, 3 the feature introduction, 4 (or anything else) the "url" extra.
 */
public class WebActivity extends BaseNavActivity {

	public static final int TYPE_RULES = 1;
	public static final int TYPE_AGREEMENT = 2;
	public static final int TYPE_INTRODUCE = 3;
	public static final int TYPE_URL = 4;

	private WebView webView;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(this, R.layout.activity_web_page);
		String title = getIntent().getStringExtra("title");
		setTopTitle(title == null ? "" : title);
		showLeftButton(true);
		progressBar = (ProgressBar) findViewById(R.id.web_page_progress);
		webView = (WebView) findViewById(R.id.web_page_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open in this page rather than in a browser.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in place and returning true keeps the navigation inside this
				// WebView.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// Hidden once loading reaches 100 and shown again while the next page loads.
				progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}
		});
		String url = getPageUrl();
		// With no address, such as type 4 without a "url" extra, nothing is loaded.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	private String getPageUrl() {
		int type = TYPE_URL;
		// The raw extra is read so that a missing or non-Integer value leaves type at TYPE_URL.
		Object extra = getIntent().getExtras() == null ? null : getIntent().getExtras().get("type");
		if (extra instanceof Integer) {
			type = (Integer) extra;
		}
		switch (type) {
		case TYPE_RULES:
			return Constant.Url.BASE_URL + "index.php?c=about&a=jf";
		case TYPE_AGREEMENT:
			return Constant.Url.PRPTOCOL_URL;
		case TYPE_INTRODUCE:
			return Constant.Url.BASE_URL + "index.php?c=about&a=fun";
		default:
			// Types 4 and any unknown number land here and take the caller's "url" extra, which
			// may be null.
			return getIntent().getStringExtra("url");
		}
	}

	@Override
	public void onBackPressed() {
		// Back first undoes in-page navigation, and the screen closes only when there is no
		// history.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
