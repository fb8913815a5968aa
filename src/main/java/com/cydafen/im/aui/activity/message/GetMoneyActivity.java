/*
 * Menu screen for taking out cash, with three rows: mobile top-up, the payment screen, and a
 * gift-exchange web page. Each row just starts the matching activity, and nothing is returned from
 * it.
 */
package com.cydafen.im.aui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseTitleActivity;
import com.cydafen.im.aui.activity.myinfo.WebActivity;

public class GetMoneyActivity extends BaseTitleActivity {

	private RelativeLayout gifBtn, payBtn,mobileBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(this, R.layout.activity_getmoney);
		showLeftButton(true);
		setTopTitle("现金提取");
		
		gifBtn= (RelativeLayout)findViewById(R.id.gifBtn);
		gifBtn.setOnClickListener(this);
		
		payBtn= (RelativeLayout)findViewById(R.id.payBtn);
		payBtn.setOnClickListener(this);
		
		mobileBtn= (RelativeLayout)findViewById(R.id.mobileBtn);
		mobileBtn.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.mobileBtn:
			// Opens the mobile top-up screen with no extras.
			Intent chongzhi=new Intent(GetMoneyActivity.this,ChongMobileActivity.class);
			this.startActivity(chongzhi);
			break;
		case R.id.payBtn:
			Intent pay=new Intent(GetMoneyActivity.this,PayActivity.class);
			this.startActivity(pay);
			break;
		case R.id.gifBtn:
			// WebActivity gets a title, the URL display type and a fixed page address through
			// extras.
			Intent introduce=new Intent(GetMoneyActivity.this,WebActivity.class);
			introduce.putExtra("title", "礼品兑换");
			introduce.putExtra("type", WebActivity.TYPE_URL);
			introduce.putExtra("url", "http://game.example/pasth5/Matrix/index/Shopping");
			this.startActivity(introduce);
			break;
		default :
			break;
		}
	}

}
