/*
 * Sets up the title bar for the group friend-adding screen: it sets the title text, hides the
 * right-hand text, and gives a back button that closes the activity.
 */
package com.elbelix.Aa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelix.Aa.tools.BaseActivity;
import com.cydafen.im.R;

/**
 * @Title: AddFriendBatchActivity.java
 */
public class AddFriendBatchActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView back;
	private TextView title_content, bianji;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend_batch);
		initTitleBar();
	}

	public void initTitleBar() {
		back = (ImageView) findViewById(R.id.top_title_left_iv);
		back.setOnClickListener(this);

		title_content = (TextView) findViewById(R.id.top_title_center_tv);
		title_content.setText("群加好友");

		// The shared title bar layout includes a right-hand text view; it gets no listener here
		// and is hidden.
		bianji = (TextView) findViewById(R.id.top_title_right_tv);
		bianji.setVisibility(View.GONE);

	}

	public void initView() {

	}

	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener, so the default branch is never
		// reached from this activity's own views.
		switch (v.getId()) {
		case R.id.top_title_left_iv:
			finish();
			break;
		default:
			break;
		}
	}
}
