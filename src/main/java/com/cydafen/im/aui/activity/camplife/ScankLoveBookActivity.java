/*
 * Displays a received love letter taken from the intent's "book_bean" extra, with buttons to
 * refuse or accept it. Each button shows a progress dialog, sends a request through ApiUtil with
 * the letter's uid and touid, passing this activity as the callback, and then finishes the
 * activity. When an accept or refuse result arrives, the held bean's ctype is set, and the dialog
 * is dismissed on either a result or a network error.
 */
package com.cydafen.im.aui.activity.camplife;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseNavActivity;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.aui.activity.camplife.results.AcceptResult;
import com.cydafen.im.aui.activity.camplife.results.RefuseResult;
import com.cydafen.im.comm.utils.ApiUtil;

public class ScankLoveBookActivity extends BaseNavActivity implements View.OnClickListener {
	private TextView headTile;
	private ImageView back;
	private TextView content;
	private Button refuse;
	private Button receive;
	private CampLifeDataBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_love_book);

		// The bean is read before the views are bound, and the text is filled only when the extra
		// was present.
		getData();
		initView();
		if (bean != null) {
			content.setText(bean.content);
			headTile.setText("来自" + bean.u_nickname + "的情书");
		}
	}

	private void initView() {

		back = (ImageView) findViewById(R.id.back_btn);
		back.setOnClickListener(this);
		headTile = (TextView) findViewById(R.id.tile);
		content = (TextView) findViewById(R.id.tv_scan_book_content);
		refuse = (Button) findViewById(R.id.btn_scan_book_refuse);
		refuse.setOnClickListener(this);
		receive = (Button) findViewById(R.id.btn_scan_book_receive);
		receive.setOnClickListener(this);

	}

	private void getData() {
		bean = (CampLifeDataBean) getIntent().getSerializableExtra("book_bean");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.btn_scan_book_refuse:// 拒绝
			// With no bean, no request is sent and the button just closes the screen.
			if (bean != null) {
				showDialog();
				ApiUtil.refuseLoveBook(bean.uid, bean.touid, this);

			}
			// finish is called right after the request is sent, without waiting for
			// resolveResultData.
			finish();
			break;
		case R.id.btn_scan_book_receive:// 接受
			if (bean != null) {
				showDialog();
				ApiUtil.acceptLoveBook(bean.uid, bean.touid, this);

			}
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onNetError(Object tag) {
		super.onNetError(tag);
		dismissDialog();
	}

	@Override
	public void resolveResultData(IResult result) {
		super.resolveResultData(result);
		if (result instanceof AcceptResult) {
			bean.ctype = "4";
		} else if (result instanceof RefuseResult) {
			bean.ctype = "5";
		}

		dismissDialog();
	}



}
