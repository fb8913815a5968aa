/*
 * Collects a top-up request. Three buttons pick a fixed amount, three fields take an account, its
 * confirmation and a name, and a submit view sends them with ApiUtil.chongzhi. onClick records the
 * chosen amount and validates before sending. The reply comes back to resolveResultData, and each
 * network failure callback posts to handler so the progress dialog closes on the main thread.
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

public class PayActivity extends BaseTitleActivity {

	private Button money1,money2,money3;
	private TextView chongzhiBtn;
	private EditText confireEdt;
	private EditText accountEdt;
	private EditText nameEdt;
	/**
	 * "0" means no amount is chosen yet. The buttons set "10", "30" or "50", and submission is
	 * refused while the value is still "0".
	 */
	private String money="0";

	/**
	 * Built on the activity's main thread, so dismissDialog runs there whichever callback posts
	 * the message.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissDialog();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(this, R.layout.pay_activity);
		showLeftButton(true);
		setTopTitle("支付宝充值");
		confireEdt = (EditText) findViewById(R.id.confireEdt);
		accountEdt = (EditText) findViewById(R.id.accountEdt);
		nameEdt = (EditText) findViewById(R.id.nameEdt);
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
			money="10";
			// The chosen button turns money_green and the other two text_grey, so only the current
			// choice is highlighted.
			money1.setBackgroundColor(getResources().getColor(R.color.money_green));
			money2.setBackgroundColor(getResources().getColor(R.color.text_grey));
			money3.setBackgroundColor(getResources().getColor(R.color.text_grey));
			break;
		case R.id.money2:
			money="30";
			money2.setBackgroundColor(getResources().getColor(R.color.money_green));
			money1.setBackgroundColor(getResources().getColor(R.color.text_grey));
			money3.setBackgroundColor(getResources().getColor(R.color.text_grey));
			break;
		case R.id.money3:
			money3.setBackgroundColor(getResources().getColor(R.color.money_green));
			money2.setBackgroundColor(getResources().getColor(R.color.text_grey));
			money1.setBackgroundColor(getResources().getColor(R.color.text_grey));
			money="50";
			break;
		case R.id.chongzhiBtn:
			// Inputs are trimmed, so an entry of only spaces counts as empty.
			String mobile = accountEdt.getText().toString().trim();
			String confire = confireEdt.getText().toString().trim();
			// The name is trimmed but not checked, so it may be sent empty.
			String name = nameEdt.getText().toString().trim();
			// Checks run in this order and stop at the first failure, showing a toast: amount,
			// account, confirmation, then match. For example, an account of "abc" with a
			// confirmation of "abd" passes the first three checks and shows 两次输入不一致.
			if (money.equals("0")) {
				ToastUtil.showMessage(this, "请选择金额");
				break;
			}
			if (StringUtil.isEmpty(mobile)) {
				ToastUtil.showMessage(this, "请输入支付宝账号");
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
			// The dialog appears only after every check passes, so a failed check leaves no dialog
			// to dismiss.
			showDialog();
			ApiUtil.chongzhi(mPreHelper.getUid(), money, mobile, "2",name, this);
			break;

		default:
			break;
		}

	}

	@Override
	public void resolveResultData(IResult result) {
		super.resolveResultData(result);
		if (result != null) {
			if (result instanceof RsChongzhi) {
				
				RsChongzhi data = (RsChongzhi) result;
				// The server message is shown only when rcode is 0; any other code closes the
				// dialog with no message.
				if (data != null && data.rcode == 0) {
					ToastUtil.showMessage(this, data.msg);
				}
			}
			// Runs for any non-null result, whether or not it is an RsChongzhi.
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

	@Override
	public boolean onParseException(Object tag) {
		// Posting is asynchronous, so the dialog closes after this callback returns, whichever
		// order the two calls are in.
		handler.sendEmptyMessage(0);
		return super.onParseException(tag);
	}

	@Override
	public void onTimeout(Object tag, int bytesTransferred) {
		handler.sendEmptyMessage(0);
		super.onTimeout(tag, bytesTransferred);
	}

}
