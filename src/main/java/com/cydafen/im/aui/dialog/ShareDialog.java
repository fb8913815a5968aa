/*
 * Bottom sheet of share targets for a ShareEntity. init inflates the layout and registers this
 * dialog as click listener on every target and on the cancel button. onCreate later installs that
 * view and the window attributes. Each tap hands shareData to the matching ShareUtilex singleton
 * method, or stopShare for cancel, and then dismisses the dialog. setShareData has to be called
 * before a tap, since the circle and weibo cases read shareData.type directly.
 */
package com.cydafen.im.aui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.myinfo.dialog.BaseDialog;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;
import com.cydafen.im.comm.share.ShareEntity;
import com.cydafen.im.comm.utils.ShareUtilex;

public class ShareDialog extends BaseDialog implements View.OnClickListener{

	private Button cancel;
	private LinearLayout ll_circle,ll_weiChat,ll_Q_zone,ll_QQ_fri,ll_sina;
	private RelativeLayout rl_login;
	private Context mContext;
	private ShareEntity shareData;

	
	/**
	 * 提示框
	 * @param context
	 * @param contentStr
	 */
	public ShareDialog(Context context, String contentStr) {
		// Every constructor passes only the context to BaseDialog and calls init, so the views are
		// built before onCreate.
		super(context);
		this.mContext = context;
		init();
	}

	/**
	 * 提示框
	 * @param context
	 * @param title
	 * @param contentStr
	 */
	public ShareDialog(Context context, String title, String contentStr) {
		super(context);
		this.mContext = context;
		init();
	}

	/**
	 * 提示框
	 * @param context
	 */
	public ShareDialog(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	

	public ShareDialog(Context context, int theme, String contentStr) {
		super(context);
		this.mContext = context;
		init();
	}
	
	public void setShareData(ShareEntity data){
		this.shareData = data;
	}
	
	/**
	 * The content view is set here, not in init, from the layout that init already inflated.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(rl_login);
		// The inherited context is cast to Activity, so it must be an Activity or this throws
		// ClassCastException.
		Utils.setDialogAttributes((Activity)context, this, 1.0f, 0f, Gravity.BOTTOM);
		// A transparent window background lets only the layout's own drawing show around the
		// sheet.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	public void init() {
		rl_login = (RelativeLayout) View.inflate(mContext, R.layout.share_dialog_layout, null);
		setCanceledOnTouchOutside(true);
		ll_circle = (LinearLayout) rl_login.findViewById(R.id.ll_circlefriend);
		ll_circle.setOnClickListener(this);
		ll_weiChat = (LinearLayout)rl_login.findViewById(R.id.ll_weixin);
		ll_weiChat.setOnClickListener(this);
		ll_Q_zone = (LinearLayout)rl_login.findViewById(R.id.ll_qzone);
		ll_Q_zone.setOnClickListener(this);
		ll_QQ_fri = (LinearLayout)rl_login.findViewById(R.id.ll_qqfriend);
		ll_QQ_fri.setOnClickListener(this);
		ll_sina = (LinearLayout)rl_login.findViewById(R.id.ll_sinaweibo);
		ll_sina.setOnClickListener(this);
		cancel = (Button)rl_login.findViewById(R.id.share_cancel);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/* type为1时，朋友圈的分享文字和主题对调 */
		case R.id.ll_circlefriend://朋友圈
			// The swap writes into the entity passed to setShareData for the share call only,
			// and is undone afterwards so the caller's object keeps its title and text.
			if(shareData.type==1){
				String title = shareData.share_title;
				String content = shareData.share_text;
				shareData.share_title = content;
				shareData.share_text = title;
			}
			ShareUtilex.getInstance().share2Circle(mContext, shareData);
			// Reverses the earlier swap after share2Circle returns, giving back the caller's
			// original title and text.
			if(shareData.type==1){
				String title = shareData.share_title;
				shareData.share_title = shareData.share_text;
				shareData.share_text = title;
			}
			break;
		case R.id.ll_qqfriend://qq好友
			ShareUtilex.getInstance().share2QQFriend(mContext, shareData);
			break;
		case R.id.ll_weixin://微信好友
			ShareUtilex.getInstance().share2WeiChat(mContext, shareData);
			break;
		/* type为2时，新浪微博的分享文字和主题对调 */
		case R.id.ll_sinaweibo://分享微博
			if(shareData.type==2){
				String title = shareData.share_title;
				String content = shareData.share_text;
				shareData.share_title = content;
				shareData.share_text = title;
			}
			ShareUtilex.getInstance().share2Sina(mContext, shareData);
			break;
		case R.id.ll_qzone://QQ空间
			ShareUtilex.getInstance().share2QZone(mContext, shareData);
			break;
		// Cancel calls stopShare and still falls through to the dismiss below.
		case R.id.share_cancel://取消按钮
			ShareUtilex.getInstance().stopShare(mContext);
			break;
		default:
			break;
		}
		// Every branch, including an unknown id, closes the dialog after the share call returns.
		dismiss();
	}
}
