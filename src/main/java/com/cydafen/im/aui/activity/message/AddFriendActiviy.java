/*
 * Add-friend screen with two working ways to reach another user: typed search and QR scan. A
 * non-empty search term opens SearchResultActivity in the "flag_tag" extra. The title bar's right
 * image starts MipcaActivityCapture for a result under BARCODE, and onActivityResult opens
 * OtherInfoActivity for the scanned id. The group and contacts entries only show a not-yet-open
 * toast, and the user's own uid from preferences is shown as their ID.
 */
package com.cydafen.im.aui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseNavActivity;
import com.cydafen.im.aui.activity.message.biz.FriendBiz;
import com.cydafen.im.aui.activity.userinfo.OtherInfoActivity;
import com.cydafen.im.comm.utils.KeyboardUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.cydafen.im.xmpp.utils.SendUtil;
import com.mining.app.zxing.camera.MipcaActivityCapture;

public class AddFriendActiviy extends BaseNavActivity {

	private LinearLayout add_friend_qunjia, add_friend_contact;
	private SendUtil sendUtil;
	private TextView myIdTv;
	private ImageView searchIv;
	private EditText searchEdt;
	private FriendBiz friendBiz;

	/**
	 * Request code that onActivityResult matches, so the scan launch and its result handling both
	 * depend on this one value.
	 */
	public  final static  int BARCODE=3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(this, R.layout.activity_addfriend);
		initView();
		initData();
	}

	private void initView() {
		add_friend_qunjia = (LinearLayout) findViewById(R.id.add_friend_qunjia);
		add_friend_qunjia.setOnClickListener(this);
		
		showRightButton(false);
		setRightResource(R.drawable.barcode);
		setRightClick(this);

		add_friend_contact = (LinearLayout) findViewById(R.id.add_friend_contact);
		add_friend_contact.setOnClickListener(this);

		showLeftButton(true);
		myIdTv = (TextView) findViewById(R.id.add_friend_my_id);
		searchIv = (ImageView) findViewById(R.id.search_firiend);
		searchIv.setOnClickListener(this);
		searchEdt = (EditText) findViewById(R.id.add_friend_input);

	}

	private void initData() {
		setTopTitle("加好友");
		friendBiz = new FriendBiz(getApplicationContext());
		sendUtil = new SendUtil(this);
		sendUtil.initUser("10958792", "测试");
		myIdTv.setText("我的疯点号ID:" + mPreHelper.getUid());
	}

	@Override
	public void onBackPressed() {
		// Hides the keyboard first so it does not stay open over the previous screen.
		KeyboardUtil.hideKeyboard(this, searchEdt);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.search_firiend:
			if (StringUtil.isEmpty(searchEdt.getText().toString())) {
				ToastUtil.showMessage(this, "请输入搜索内容");
				break;
			}
			Intent i = new Intent(this, SearchResultActivity.class);
			// The term is trimmed of surrounding spaces before it is handed to the search screen.
			i.putExtra("flag_tag", searchEdt.getText().toString().trim());
			startActivity(i);
			break;
		case R.id.add_friend_qunjia:
			ToastUtil.showMessage(this, "暂未开放");
			break;
		case R.id.add_friend_contact:
			ToastUtil.showMessage(this, "暂未开放");

			break;
			case R.id.top_title_right_iv:
				Intent barcodei=new Intent(this,MipcaActivityCapture.class);
				startActivityForResult(barcodei, BARCODE);
				break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Continues only for a scan that succeeded and returned data. The scanned text in
		// "flag_tag" (a card's first field) is the uid for OtherInfoActivity.
		if(requestCode==BARCODE&&resultCode==RESULT_OK&&data!=null){
			String barcode="";
			barcode=data.getStringExtra("flag_tag");
			if(!StringUtil.isEmpty(barcode)){
				ToastUtil.showMessage(this, "barcode="+barcode);
				Intent other = new Intent(this, OtherInfoActivity.class);
				// REORDER_TO_FRONT brings an already running OtherInfoActivity forward instead of
				// stacking a second one.
				other.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				// Example: a scan of "123,abc" sends "123" as flag_uid; text without a comma is
				// sent whole.
				other.putExtra("flag_uid", barcode.split(",")[0]);
				other.putExtra("flag_name", "TA的资料");
				startActivity(other);
			}
		}
	}

}
