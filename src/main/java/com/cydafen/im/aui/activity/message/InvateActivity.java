/*
 * Runs the invite screen. Share buttons pass a ShareEntity to the base class's share methods, and
 * a paged wallet list is fetched with ApiUtil.getWallet. onCreate reads the share link, wires the
 * click targets, builds the list with its footer and an adapter over the shared users list, and
 * sends the first request with this activity as the callback. Each result arrives in
 * resolveResultData, which appends to users, refreshes the adapter and advances page. The footer's
 * load button repeats the request with the current page.
 */
package com.cydafen.im.aui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.ShareTitleActivity;
import com.cydafen.im.aui.activity.message.adapter.TopAdapter;
import com.cydafen.im.aui.activity.message.results.RsList;
import com.cydafen.im.aui.activity.myinfo.WebActivity;
import com.cydafen.im.aui.view.MyListViewTo;
import com.cydafen.im.comm.share.ShareEntity;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.BitmapUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友
 */
public class InvateActivity extends ShareTitleActivity implements
		View.OnClickListener {

	private RelativeLayout wechatBtn;// 微信好友
	private RelativeLayout contactBtn;// 手机联系人
	private RelativeLayout qqBtn;// qqzone
	private RelativeLayout friendCircleBtn;// 微信朋友圈

	/**
	 * Opens the rules page in WebActivity when tapped.
	 */
	private TextView webTv;
	/**
	 * Shows the time string from the latest wallet result. Tapping it only rebuilds the share
	 * data, because onClick has no case for it.
	 */
	private TextView timetv;
	private MyListViewTo listview;
	private TopAdapter adapter;
	/**
	 * This is the same list object the adapter was built with. Results are appended to it, so
	 * earlier pages stay visible.
	 */
	private List<RsList.WalletUser> users;
	/**
	 * Starts at 0; the first request sends "0", and only a result carrying data raises it by one.
	 * The footer button asks for page without changing page itself.
	 */
	private int page = 0;
	/**
	 * Share link for the current user, read once in onCreate and copied into every ShareEntity
	 * that onClick builds.
	 */
	private String shareUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(this, R.layout.activity_invate);
		setTopTitle("邀请好友");
		showLeftButton(true);
		showRightTextButton(true);
		setRightTextClick(this);
		setRightTextBtn("我的钱包");
		showRightTextBackgroudNull();
		// This must be set before any click, because onClick copies it into the share data.
		shareUrl = mPreHelper.getShareLink(mPreHelper.getUid());
		webTv = (TextView) findViewById(R.id.webTv);
		webTv.setOnClickListener(this);
		timetv = (TextView) findViewById(R.id.timetv);
		timetv.setOnClickListener(this);
		wechatBtn = (RelativeLayout) findViewById(R.id.wechatBtn);
		contactBtn = (RelativeLayout) findViewById(R.id.contactBtn);
		qqBtn = (RelativeLayout) findViewById(R.id.qqBtn);
		friendCircleBtn = (RelativeLayout) findViewById(R.id.friendCircleBtn);

		wechatBtn.setOnClickListener(this);
		contactBtn.setOnClickListener(this);
		qqBtn.setOnClickListener(this);
		friendCircleBtn.setOnClickListener(this);

		listview = (MyListViewTo) findViewById(R.id.listview);
		listview.setFocusable(false);
		// Needs listview assigned first. The footer is added before setAdapter, which older
		// Android releases require for ListView footers.
		initBottomView();
		users = new ArrayList<RsList.WalletUser>();
		adapter = new TopAdapter(this, ImageLoader.getInstance(), null, users);
		listview.setAdapter(adapter);

		// Sends "0". The answer comes back through resolveResultData.
		ApiUtil.getWallet(page + "", this);
	}

	public void initBottomView() {
		View view = View.inflate(this, R.layout.invatebottom_layout, null);
		Button btn = (Button) view.findViewById(R.id.loadBtn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads page at tap time, so a tap before a result has arrived asks for the same
				// page again.
				ApiUtil.getWallet(page + "", InvateActivity.this);
			}
		});
		listview.addFooterView(view);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Built on every click, whatever the target, so the base class holds current share data
		// before any share method runs.
		ShareEntity data = new ShareEntity("分享红包", "好友向你分享了红包");
		data.share_image = "http://share.example/res/img/47/98/4798c79ff4995472694a04771d533020e6a5fea1";
		data.share_bitmap = BitmapUtil.readBitMapOOM(
				InvateActivity.this, R.drawable.fun_icon);
		data.share_url = shareUrl;
		data.share_title = "分享红包";
		data.share_text = "好友向你分享了红包";
		this.setShareData(data);

		switch (v.getId()) {
		case R.id.top_title_right_tv:
			Intent i = new Intent(this, MoneyActivity.class);
			startActivity(i);
			break;
		case R.id.contactBtn:
			ToastUtil.showMessage(this, "暂未开通");
			break;
		case R.id.wechatBtn:
			setShareData(data);
			shareWechat();
			break;
		case R.id.qqBtn:
			setShareData(data);
			shareQQ();
			break;
		case R.id.friendCircleBtn:
			setShareData(data);
			shareCircleFriend();
			break;
		case R.id.webTv:
			Intent scoreDetail = new Intent(this, WebActivity.class);
			scoreDetail.putExtra("title", "红包规则");
			scoreDetail.putExtra("type", WebActivity.TYPE_RULES);
			startActivity(scoreDetail);
			break;

		default:
			break;
		}
	}

	@Override
	public void resolveResultData(IResult result) {
		super.resolveResultData(result);
		if (result != null) {
			if (result instanceof RsList) {
				RsList data = (RsList) result;
				// A result with null data leaves page, the time text and the list unchanged, so
				// the next footer tap repeats the same page.
				if (data != null && data.data != null) {
					page++;
					timetv.setText(data.data.time);
					// Appends rather than replaces. For example, after pages 0 and 1 each return
					// 10 users, users holds 20 entries and page is 2.
					users.addAll(data.data.wallet);
					adapter.setData(users);
				}
			}
		}
	}

}
