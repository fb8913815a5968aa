/*
 * Phone top-up screen. Three buttons set money to "10", "30" or "50" and highlight the chosen one.
 * The top-up button checks the amount, the number and its confirmation, then shows a progress
 * dialog and calls ApiUtil.chongzhi. The dialog closes in resolveResultData when any result
 * arrives, or through handler when a network error, missing network, exception, parse failure or
 * timeout is reported.
 */
package com.cydafen.im.aui.activity.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseTitleActivity;
import com.cydafen.im.aui.activity.message.results.RsChongzhi;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;

public class ChongMobileActivity extends BaseTitleActivity {

	private TextView chongzhiBtn;
	private EditText mobileEdit;
	private EditText confireEdt;
	private Button money1, money2, money3;
	/**
	 * "0" means no amount has been picked yet; the submit check tests for exactly this value.
	 */
	private String money = "0";

	/**
	 * Every message, whatever its what value, only closes the dialog; the error callbacks post
	 * here rather than calling dismissDialog directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissDialog();
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(this, R.layout.activity_chong_mobile);
		showLeftButton(true);
		setTopTitle("话费充值");

		confireEdt = (EditText) findViewById(R.id.confireEdt);
		mobileEdit = (EditText) findViewById(R.id.mobileEdt);
		chongzhiBtn = (TextView) findViewById(R.id.chongzhiBtn);
		chongzhiBtn.setOnClickListener(this);

		money1 = (Button) findViewById(R.id.money1);
		money1.setOnClickListener(this);

		money2 = (Button) findViewById(R.id.money2);
		money2.setOnClickListener(this);

		money3 = (Button) findViewById(R.id.money3);
		money3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.money1:
			// The chosen button turns money_green and the other two text_grey, so only one shows
			// as selected.
			money = "10";
			money1.setBackgroundColor(getResources()
					.getColor(R.color.money_green));
			money2.setBackgroundColor(getResources().getColor(R.color.text_grey));
			money3.setBackgroundColor(getResources().getColor(R.color.text_grey));
			break;
		case R.id.money2:
			money = "30";
			money2.setBackgroundColor(getResources().getColor(R.color.money_green));
			money1.setBackgroundColor(getResources().getColor(R.color.text_grey));
			money3.setBackgroundColor(getResources().getColor(R.color.text_grey));

			break;
		case R.id.money3:
			money3.setBackgroundColor(getResources().getColor(R.color.money_green));
			money2.setBackgroundColor(getResources().getColor(R.color.text_grey));
			money1.setBackgroundColor(getResources().getColor(R.color.text_grey));
			money = "50";
			break;
		case R.id.chongzhiBtn:
			String mobile = mobileEdit.getText().toString().trim();
			String confire = confireEdt.getText().toString().trim();
			// Checks run in order: amount, number, confirmation, match. The first failure shows
			// its toast and stops the send. Example: amount "30", number "123" and confirmation
			// "124" stops at "两次输入不一致".
			if (money.equals("0")) {
				ToastUtil.showMessage(this, "请选择金额");
				break;
			}
			if (StringUtil.isEmpty(mobile)) {
				ToastUtil.showMessage(this, "请输入手机号");
				break;
			}
			if (StringUtil.isEmpty(confire)) {
				ToastUtil.showMessage(this, "请再次输入确认");
				break;
			}
			if (!confire.equals(mobile)) {
				ToastUtil.showMessage(this, "两次输入不一致");
				break;
			}

			// The dialog opened here stays up until resolveResultData or one of the error
			// callbacks below closes it.
			showDialog();
			ApiUtil.chongzhi(mPreHelper.getUid(), money, mobile, "1", null,
					this);

			break;
		default:
			break;
		}
	}
	
	@Override
	public void resolveResultData(IResult result) {
		super.resolveResultData(result);	
		if(result!=null){
			if(result instanceof RsChongzhi){
				RsChongzhi data=(RsChongzhi)result;
				// Only rcode 0 shows msg; other codes close the dialog without a message.
				if(data!=null&&data.rcode==0){
					ToastUtil.showMessage(this, data.msg);
				}
			}
			dismissDialog();
		}
	}
	@Override
	public void onNetError(Object tag) {
		super.onNetError(tag);
		handler.sendEmptyMessage(0);
	}
	@Override
	public void onNoNet(Object tag) {
		super.onNoNet(tag);
		handler.sendEmptyMessage(0);
	}
	@Override
	public void onNetExceptionOccur(NetException e) {
		super.onNetExceptionOccur(e);
		handler.sendEmptyMessage(0);
	}

	/**
	 * Unlike most of the callbacks above, this one posts the dialog close before the base handling
	 * runs, and passes the base return value through.
	 */
	@Override
	public boolean onParseException(Object tag) {
		handler.sendEmptyMessage(0);
		return super.onParseException(tag);
	}
	@Override
	public void onTimeout(Object tag, int bytesTransferred) {
		handler.sendEmptyMessage(0);
		super.onTimeout(tag, bytesTransferred);
	}
	
	
}
