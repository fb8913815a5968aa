// Stand-in for ShareSDK's QZoneWebShareAdapter: lets the app restyle the web page that shares to
// QZone. The page (its Activity) is given with setActivity; onCreate builds it: a TitleLayout over
// a WebView.
package cn.sharesdk.tencent.qzone;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.TitleLayout;

public class QZoneWebShareAdapter {

	private Activity activity;
	private TitleLayout titleLayout;
	private WebView webBody;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public TitleLayout getTitleLayout() {
		return titleLayout;
	}

	public void onCreate() {
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		titleLayout = new TitleLayout(activity);
		root.addView(titleLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		webBody = new WebView(activity);
		root.addView(webBody, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		activity.setContentView(root);
	}
}
