// Stand-in for ShareSDK's TitleLayout: the title bar of its web pages (a back button and a title).
package cn.sharesdk.framework;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleLayout extends LinearLayout {

	private final ImageView btnBack;
	private final TextView tvTitle;

	public TitleLayout(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		btnBack = new ImageView(context);
		btnBack.setImageResource(android.R.drawable.ic_menu_revert);
		addView(btnBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tvTitle = new TextView(context);
		tvTitle.setGravity(Gravity.CENTER);
		addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
	}

	public TextView getTvTitle() {
		return tvTitle;
	}
}
