/*
 * Shows two invitation pages, a friends fragment and a contacts fragment, in one ViewPager, and
 * keeps the tab images and the contact label colour in step with the page on screen. A tap on the
 * friend button or the contact layout moves the pager and restyles the tabs directly. A swipe
 * reaches the same restyling through viewPagerListener. initView must run before initData, because
 * initData attaches the adapter to the pager that initView looks up.
 */
package com.elbelix.Aa.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbelix.Aa.adapter.MyAdapter;
import com.elbelix.Aa.fragment.NewClassQuietlyContactFragment;
import com.elbelix.Aa.fragment.NewClassQuietlyInviteFriendFragment;
import com.elbelix.Aa.tools.BaseActivity;
import com.cydafen.im.R;

import java.util.ArrayList;

public class NewClassQuietlyInviteActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView headBack;
	private TextView headTitle;
	private ImageView friendBn;
	private ImageView contactBn;
	private TextView contactDesc;
	private LinearLayout contactLayout;
	private ViewPager viewPager;
	private NewClassQuietlyInviteFriendFragment friendFragement;
	private NewClassQuietlyContactFragment contactFragment;
	/**
	 * The order in which fragments are added sets the page index: friends is page 0 and contacts
	 * is page 1, the same numbers that onClick and chooseBg use.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private MyAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_group_chat_invite);
		
		initView();
		initData();
	}

	public void initView() {
		headBack = (ImageView)findViewById(R.id.top_title_left_iv);
		headTitle = (TextView)findViewById(R.id.top_title_center_tv);
		TextView head_resIv = (TextView)findViewById(R.id.top_title_right_tv);
		head_resIv.setVisibility(View.GONE);
		headTitle.setText("邀请好友");
		
		friendBn = (ImageView)findViewById(R.id.friend_btns);
		contactBn = (ImageView)findViewById(R.id.contact_btns);
		contactDesc = (TextView)findViewById(R.id.contact_descs);
		contactLayout = (LinearLayout)findViewById(R.id.contactLayouts);
		viewPager = (ViewPager)findViewById(R.id.set_Pagers);
		
		headBack.setOnClickListener(this);
		friendBn.setOnClickListener(this);
		// The click listener goes on the whole contact layout, not on contactBn, so onClick
		// matches the layout's id for the contacts tab.
		contactLayout.setOnClickListener(this);
		viewPager.setOnPageChangeListener(viewPagerListener);
		
	}
	
	public void initData() {
		
		friendFragement = new NewClassQuietlyInviteFriendFragment();
		contactFragment = new NewClassQuietlyContactFragment();
		fragments.add(friendFragement);
		fragments.add(contactFragment); 
		adapter = new MyAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
	}


	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.top_title_left_iv:
				finish();
				break;
			case R.id.friend_btns:
				viewPager.setCurrentItem(0);
				// Restyles right away instead of waiting for the pager callback. A swipe reaches
				// the same chooseBg call through onPageSelected.
				chooseBg(0);
				break;
			case R.id.contactLayouts:
				viewPager.setCurrentItem(1);
				chooseBg(1);
				break;
		}
	}
	
	/**
	 * point 0 gives the friend tab its selected image and colours the contact label with the
	 * invite_bn colour. point 1 swaps the images and turns the label white. Any other value
	 * changes nothing.
	 */
	private void chooseBg(int point) {
		int colorSel = Color.WHITE;
    	int colorSeled = getResources().getColor(R.color.invite_bn);
		switch (point) {
		case 0://如果选中好友邀请
			friendBn.setImageResource(R.drawable.friend_btn_sel);
			contactBn.setImageResource(R.drawable.contact_iconed);
			contactDesc.setTextColor(colorSeled);
			
			break;
		case 1:
			friendBn.setImageResource(R.drawable.friend_btn);
			contactBn.setImageResource(R.drawable.contact_icon);
			contactDesc.setTextColor(colorSel); 
			
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Only onPageSelected does any work, passing the new page index to chooseBg so swipes restyle
	 * the tabs like taps do.
	 */
	ViewPager.OnPageChangeListener viewPagerListener = new ViewPager.OnPageChangeListener(){

		@Override
		public void onPageSelected(int position) {
			chooseBg(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		
	};
}
