/*
 * Guide pager shown on first launch; GuidePageUtil supplies the pages, and the enter button, which
 * opens NewLoginActivity, is shown or hidden by page. The page listener posts message 1 or 2 to
 * handler, which sets the button's visibility on the main thread.
 */
package com.elbelix.Aa.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.GuidePageUtil;
import com.cydafen.im.R;

import java.util.List;

public class GuiderActivity extends BaseActivity  {
	
    private ViewPager guiderPager;
    // 进入登录页面按钮
    private Button enter;
    
    /**
     * Filled by initData, which must run before initView builds the adapter from it.
     */
    private List<View> list;
    private MyViewPagerAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guider_page);
		initData();
		initView();
	}

	public void initView(){
		guiderPager = (ViewPager)findViewById(R.id.guider_view_pager);
		enter = (Button)findViewById(R.id.guider_enter_main);
		
		enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(GuiderActivity.this,NewLoginActivity.class);
				startActivity(intent);
				// The guide finishes so Back from login does not return to it.
				finish();
			}
		});
		
		guiderPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// 最后一页显示进入按钮
				if(arg0 == 2){
					// Page index 2 shows the enter button; selecting any other page hides it
					// again.
					handler.sendEmptyMessage(1);
				}else{
					handler.sendEmptyMessage(2);
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		
		mAdapter = new MyViewPagerAdapter(this,list);
		guiderPager.setAdapter(mAdapter);
	}
	  
	public void initData(){
		list = GuidePageUtil.getPageList(this);
	}
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				enter.setVisibility(View.VISIBLE);
				break;
			case 2:
				enter.setVisibility(View.GONE);
				break;
			}
		};
	};
}
