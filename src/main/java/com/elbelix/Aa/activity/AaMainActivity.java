/*
 * Hosts a three-page swipeable screen of friend, message and setting fragments, with a row of tab
 * images above it inside a horizontal scroll strip. onCreate builds the tabs before the pager. Tab
 * clicks set the pager's current page, and the pager's page-change listener then scrolls the strip
 * through moveTopbar, so both input paths end in the same scroll code. The strip's scroll targets
 * are worked out again from its measured width on every page change rather than stored once.
 */
package com.elbelix.Aa.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.elbelix.Aa.adapter.MyFragmentPagerAdapter;
import com.elbelix.Aa.component.ui.MessageFragment;
import com.elbelix.Aa.fragment.FriendFragment;
import com.elbelix.Aa.fragment.SettingFragment;
import com.elbelix.Aa.tools.BaseActivity;
import com.cydafen.im.R;

import java.util.ArrayList;

public class AaMainActivity extends BaseActivity {

	private ViewPager mPager;// 页卡内容
	private ArrayList<Fragment> fragmentsList;// Tab页面列表

	private HorizontalScrollView h_ScrollView;
	private ImageView ivTabFriend, ivTabMessage, ivTabSetting, ivTabZone;

	/**
	 * Scroll offsets for pages 1 and 2, set from the strip's measured width in onPageSelected; a
	 * width of 400 px gives 200 and 100.
	 */
	private int position_one, position_two;
	private int h_scrollVieH, h_scrollViewW;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_activity_main);
		initImageDown();
		InitWidth();
		InitTextView();// 图片切换部分
		InitViewPager();// 滑动切换部分

	}

	private void initImageDown() {
	}

	/**
	 * 初始化图片下的按钮
	 */

	private void InitTextView() {

		ivTabZone = (ImageView) findViewById(R.id.iv_tab_zone);
		ivTabFriend = (ImageView) findViewById(R.id.iv_tab_friend);
		ivTabMessage = (ImageView) findViewById(R.id.iv_tab_message);
		ivTabSetting = (ImageView) findViewById(R.id.iv_tab_setting);

		// Each listener carries a fixed page index; the zone and friend images both pass 0, so
		// either one shows the first fragment.
		ivTabZone.setOnClickListener(new MyOnClickListener(0));

		ivTabFriend.setOnClickListener(new MyOnClickListener(0));

		ivTabMessage.setOnClickListener(new MyOnClickListener(1));

		ivTabSetting.setOnClickListener(new MyOnClickListener(2));

		h_ScrollView = (HorizontalScrollView) findViewById(R.id.h_scrollView);
		// post queues the first scroll behind the pending layout pass, so the strip has been
		// measured by the time fullScroll runs.
		h_ScrollView.post(new Runnable() {
			@Override
			public void run() {
				moveTopbar(h_ScrollView, 0, 0);
			}
		});

	}

	/**
	 * 初始化ViewPager,配置ViewPager
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		fragmentsList = new ArrayList<Fragment>();

		getLayoutInflater()
				.inflate(R.layout.lay1, null);

		Fragment friendFragment = FriendFragment
				.newInstance("friend Activity");
		Fragment messageFragment = MessageFragment
				.newInstance("message Activity");
		Fragment settingFragment = new SettingFragment();

		// Insertion order fixes the page indexes: friend is 0, message 1 and setting 2, which are
		// the indexes the tab listeners and onPageSelected use.
		fragmentsList.add(friendFragment);
		fragmentsList.add(messageFragment);
		fragmentsList.add(settingFragment);

		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragmentsList));
		mPager.setCurrentItem(0);

		// 注册监听器
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	private void InitWidth() {

	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Measured size is read here rather than in onCreate, because by the time a page is
			// selected the strip has been laid out and reports its real width.
			h_scrollVieH = h_ScrollView.getMeasuredHeight();
			h_scrollViewW = h_ScrollView.getMeasuredWidth();
			position_one = (h_scrollViewW / 4) * 2;
			position_two = h_scrollViewW / 4;

			Log.i("AA-----------", h_scrollVieH + "___" + h_scrollViewW);

			switch (position) {
			case 0:
				moveTopbar(h_ScrollView, position, 0);
				break;
			case 1:
				moveTopbar(h_ScrollView, position, position_one);
				break;
			case 2:
				moveTopbar(h_ScrollView, position, position_two);
				break;
			case 3:
				moveTopbar(h_ScrollView, position, 0);
				break;

			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * Does nothing when hsv is null. Position 0 jumps fully to one end with fullScroll, positions
	 * 1 and 2 animate to scrollX on the horizontal axis only, and positions outside 0 to 3 are
	 * ignored.
	 */
	public void moveTopbar(HorizontalScrollView hsv, int position, int scrollX) {
		if (hsv != null) {
			switch (position) {
			case 0:
				hsv.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
				Log.i("Aa-----------", position + "");
				break;
			case 1:
				Log.i("Aa-----------", position + "");
				hsv.smoothScrollTo(scrollX, 0);
				break;
			case 2:
				Log.i("Aa-----------", position + "");
				hsv.smoothScrollTo(scrollX, 0);
				break;
			case 3:
				hsv.fullScroll(HorizontalScrollView.FOCUS_LEFT);
				break;
			}
		}
	}

}
