/*
 * Shows two invite pages in a ViewPager, with the friend page at index 0 and the contact page at
 * index 1, under a title bar with a back button. initView finds the views and sets the listeners,
 * then initData builds the fragment list and the adapter, so the pager's listener is set before it
 * has an adapter. Tapping the friend button or the contact row switches the page. Taps and swipes
 * both call chooseBg, so the tab images and the contact text colour follow the current page.
 */
package com.elbelix.Aa.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbelix.Aa.adapter.MyAdapter;
import com.elbelix.Aa.fragment.ContactFragement;
import com.elbelix.Aa.fragment.InviteFriendFragement;
import com.elbelix.Aa.tools.BaseActivity;
import com.cydafen.im.R;

import java.util.ArrayList;

public class InviteFriendActivity extends BaseActivity implements View.OnClickListener {
	private ImageView headBack;
	private TextView headTitle;
	private ImageView friendBn;
	private ImageView contactBn;
	private TextView contactDesc;
	private ViewPager viewPager;
	private LinearLayout contactLayout;
	private ContactFragement contactFragment;
	private MyAdapter adapter;
	private InviteFriendFragement friendFragement;
	/**
	 * The order of this list fixes the page indices: 0 is the friend fragment and 1 the contact
	 * fragment, matching the indices used in onClick and chooseBg.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_friend_layout);
		initView();
		initData();
		
	}
	public void initView() {
		headBack = (ImageView) findViewById(R.id.top_title_left_iv);
		headTitle = (TextView) findViewById(R.id.top_title_center_tv);
		TextView rightPhoto=(TextView) findViewById(R.id.top_title_right_tv);
		rightPhoto.setVisibility(View.GONE);
		headTitle.setText(R.string.invite_write);
		friendBn = (ImageView) findViewById(R.id.friend_btn);
		contactBn = (ImageView) findViewById(R.id.contact_btn);
		contactDesc = (TextView) findViewById(R.id.contact_desc);
		contactLayout = (LinearLayout) findViewById(R.id.contactLayout);
		viewPager=(ViewPager) findViewById(R.id.set_Pager);
		headBack.setOnClickListener(this);
		friendBn.setOnClickListener(this);
		// The contact tab reacts through its surrounding layout, so contactBn itself has no
		// listener.
		contactLayout.setOnClickListener(this);
		viewPager.setOnPageChangeListener(viewPagerListener);
	}
	public void initData() {
		friendFragement = new InviteFriendFragement();
		contactFragment=new ContactFragement();
		fragments.add(friendFragement);
		fragments.add(contactFragment);
		adapter=new MyAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_title_left_iv:
			finish();
			break;
		case R.id.friend_btn:
			viewPager.setCurrentItem(0);
			chooseBg(0);
			break;
		case R.id.contactLayout:
			viewPager.setCurrentItem(1);
			chooseBg(1);
			break;
		default:
			break;
		}

	}

	/**
	 * point is the page index; any value other than 0 or 1 leaves the images and colour unchanged.
	 */
	private void chooseBg(int point) {
		int colorSel;
		int colorSeled = getResources().getColor(R.color.invite_bn);
		switch (point) {
		case 0:
			// Page 0: the friend button shows its selected image, contact shows the contact_iconed
			// image, and the description takes the invite_bn colour.
			colorSel = -1;
			friendBn.setImageResource(R.drawable.friend_btn_sel);
			contactBn.setImageResource(R.drawable.contact_iconed);
			contactDesc.setTextColor(colorSeled);
			break;
		case 1:
			// Page 1 swaps the images and sets the description colour to the raw value -1 instead
			// of invite_bn.
			colorSel=-1;
			friendBn.setImageResource(R.drawable.friend_btn);
			contactBn.setImageResource(R.drawable.contact_icon);
			contactDesc.setTextColor(colorSel);
			break;

		default:
			break;
		}

	}
	ViewPager.OnPageChangeListener viewPagerListener=new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int arg0) {
			// Keeps the tabs in step when the user swipes rather than taps.
			chooseBg(arg0);
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
			
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
			
		}
	};

}
