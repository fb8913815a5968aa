/*
 * Shows the wallet: two totals and a list of records fetched with ApiUtil.getRedPacket for the
 * current uid. onCreate builds the views, shows a progress dialog and sends the request.
 * resolveResultData fills the totals and the list. Each network failure callback posts to handler,
 * which closes the dialog on the main thread. Both buttons open GetMoneyActivity.
 */
package com.cydafen.im.aui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseTitleActivity;
import com.cydafen.im.aui.activity.find.results.RsRedPacket;
import com.cydafen.im.aui.activity.message.adapter.MoneyDetailAdapter;
import com.cydafen.im.aui.view.MyListViewTo;
import com.cydafen.im.comm.utils.ApiUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MoneyActivity extends BaseTitleActivity  {

	private TextView redPacketTv;
	private TextView cashTv;
	private MyListViewTo listiew;
	/**
	 * The adapter starts from this empty list; a result replaces the adapter's data with the
	 * response's wallet list.
	 */
	private List<RsRedPacket.WalletUser> users;
	private MoneyDetailAdapter adapter;
	private Button getPacketBtn;
	private Button getCashBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(this, R.layout.activity_money);
		showLeftButton(true);
		setTopTitle("我的钱包");
		redPacketTv = (TextView) findViewById(R.id.redPacketTv);
		cashTv = (TextView) findViewById(R.id.cashTv);
		users = new ArrayList<RsRedPacket.WalletUser>();
		adapter = new MoneyDetailAdapter(this, ImageLoader.getInstance(), null,
				users);
		listiew = (MyListViewTo) findViewById(R.id.listview);
		listiew.setAdapter(adapter);
		getPacketBtn = (Button) findViewById(R.id.getPacketBtn);
		// The activity acts as the click listener through its base class, and clicks land in
		// onClick below.
		getPacketBtn.setOnClickListener(this);
		getCashBtn = (Button) findViewById(R.id.getCashBtn);
		getCashBtn.setOnClickListener(this);
		// The dialog stays open until resolveResultData gets a non-null result or a failure
		// callback posts to handler.
		showDialog();
		ApiUtil.getRedPacket(mPreHelper.getUid(), this);
	}

	@Override
	public void resolveResultData(IResult result) {
		super.resolveResultData(result);
		if (result != null) {
			if (result instanceof RsRedPacket) {
				RsRedPacket userinfo = (RsRedPacket) result;
				if (userinfo != null && userinfo.data != null) {
					// The pattern "0.00" always gives two decimals, so 12.5 shows as 12.50 and 3
					// as 3.00.
					DecimalFormat df= new DecimalFormat("0.00");
					   float d=Float.valueOf(userinfo.data.moneyNum);
					   float d2=Float.valueOf(userinfo.data.cashNum);
					redPacketTv.setText(df.format(d) + "");
					cashTv.setText(df.format(d2) + "");
					adapter.setData(userinfo.data.wallet);
				}
			}
			// Runs for any non-null result, even one that is not an RsRedPacket or that has null
			// data.
			dismissDialog();
		}
	}
	
	
	/**
	 * Built on the main thread, so the dismissal runs there even if a failure callback is invoked
	 * from another thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissDialog();
		}

	};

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
		handler.sendEmptyMessage(0);
		return super.onParseException(tag);
	}

	@Override
	public void onTimeout(Object tag, int bytesTransferred) {
		// Posting is asynchronous, so whether this comes before or after the super call does not
		// change when the dialog closes.
		handler.sendEmptyMessage(0);
		super.onTimeout(tag, bytesTransferred);
	}

	@Override
	public void onClick(View v) {
		// Clicks on views not matched below are left to the base class call.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.getPacketBtn:
			Intent i2=new Intent(this,GetMoneyActivity.class);
			startActivity(i2);
			break;
		case R.id.getCashBtn:
			Intent i=new Intent(this,GetMoneyActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}
}
