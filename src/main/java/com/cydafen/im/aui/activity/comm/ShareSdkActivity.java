/*
 * Shows a share sheet for one blog item passed in the launching intent. Each of five share targets
 * forwards the activity and that item to the matching ShareUtil method, and the cancel button asks
 * ShareUtil to stop sharing. Every click handled here then closes the sheet.
 */
package com.cydafen.im.aui.activity.comm;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseNavActivity;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeBlogBean;
import com.cydafen.im.comm.utils.ShareUtil;

public class ShareSdkActivity extends BaseNavActivity {

	private LinearLayout ll_circle,ll_weiChat,ll_Q_zone,ll_QQ_fri,ll_sina;
	private Button cancel;
	private CampLifeBlogBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		getData();
		initView();
	}

	private void getData(){
		// getSerializableExtra gives null when the intent has no comment_bean extra, and that null
		// would then be passed on to the share calls.
		bean = (CampLifeBlogBean)this.getIntent().getSerializableExtra("comment_bean");
	}

	private void initView()
	{
		ll_circle = (LinearLayout)this.findViewById(R.id.ll_circlefriend);
		// Every target and the cancel button share one listener, this activity's onClick, which
		// picks the action by view id.
		ll_circle.setOnClickListener(this);

		ll_weiChat = (LinearLayout)this.findViewById(R.id.ll_weixin);
		ll_weiChat.setOnClickListener(this);

		ll_Q_zone = (LinearLayout)this.findViewById(R.id.ll_qzone);
		ll_Q_zone.setOnClickListener(this);

		ll_QQ_fri = (LinearLayout)this.findViewById(R.id.ll_qqfriend);
		ll_QQ_fri.setOnClickListener(this);

		ll_sina = (LinearLayout)this.findViewById(R.id.ll_sinaweibo);
		ll_sina.setOnClickListener(this);


		cancel 	  = (Button)this.findViewById(R.id.share_cancel);
		cancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
		case R.id.ll_circlefriend:
			ShareUtil.getInstance().share2Circle(this, bean);
			break;
		case R.id.ll_qqfriend:
			ShareUtil.getInstance().share2QQFriend(this, bean);
			break;
		case R.id.ll_weixin:
			ShareUtil.getInstance().share2WeiChat(this, bean);
			break;
		case R.id.ll_sinaweibo:
			ShareUtil.getInstance().share2Sina(this, bean);
			break;
		case R.id.ll_qzone:
			ShareUtil.getInstance().share2QZone(this, bean);
			break;
		case R.id.share_cancel:
			ShareUtil.getInstance().stopShare(this);
			break;
		}
		// Runs after every case, and also for an id no case matches, so one tap always ends the
		// screen.
		finish();
	}

}
