/*
 * Shows a dialog-sized screen with a ViewPager that holds a comment list and a member list for one
 * item, and lets the user post a new comment. onCreate reads the extras and sets the static
 * istopic and contentid before initView builds the fragments, because the fragments and
 * CommentAdapter read those statics to choose between topic and space requests. Publishing queues
 * an add task on TApplication.poolProxy with this activity's handler. The handler checks the
 * task's static result code, asks the first fragment to reload through that fragment's own
 * handler, and then closes the activity.
 */
package com.elbelix.Aa.component.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elbelix.Aa.activity.NewAttentionActivity;
import com.elbelix.Aa.adapter.MyFragmentPagerAdapter;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.SpaceControllerAddComment;
import com.elbelix.Aa.zone.SpaceControllerListComment;
import com.elbelix.Aa.zone.TopicDiscussAdd;
import com.elbelix.Aa.zone.TopicDiscussDiscusslist;
import com.cydafen.im.R;

import java.util.ArrayList;

public class CommentActivity extends FragmentActivity {

	private String topic_id;
	private String to_uid;
	private String blog_id;
	/**
	 * Static so CommentListFragment can read it when loading topic comments; filled from the
	 * "contentid" extra, unlike contentId below, which comes from "contentId" and is only echoed
	 * back in the result.
	 */
	public static String contentid;
	/**
	 * Static and shared with CommentAdapter and CommentListFragment, which check it at run time,
	 * so the value set by the latest onCreate applies to every comment screen.
	 */
	public static boolean istopic = false;
	private String s_flag;

	public static int totalDiscuss = 0;

	private ViewPager mViewPager;
	private ArrayList<Fragment> fragments;
	private Button publish;
	private EditText inputpublish;
	private int screenHeight = 0;// 屏幕高度
	private RelativeLayout mReLayout = null;// 当前视图

	public int position;
	public String count;
	private int plusCommentNum = 0;

	String contentId = "";

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 接收窗口外部的触摸事件，并去掉标题栏：需在setContentView之前
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.comment);
		Intent intent = this.getIntent();
		if (intent != null) {
			this.topic_id = intent.getStringExtra("topic_id");
			this.contentid = intent.getStringExtra("contentid");
			this.to_uid = intent.getStringExtra("to_uid");
			position = intent.getIntExtra("position", -1);
			count = intent.getStringExtra("count");
			this.s_flag = intent.getStringExtra("s_flag");
			contentId = intent.getStringExtra("contentId");
			Log.i(getClass().getName() + "========>", topic_id + "," + contentid
					+ "," + to_uid + "," + contentid);

			// Only the exact string "topic" selects topic mode; a missing extra (null) or any
			// other value selects space mode, and putting the constant first avoids a null
			// dereference.
			if ("topic".equals(s_flag)) {
				istopic = true;
			} else {
				istopic = false;
			}
		}
		// initView must run first: it finds the publish button and input field that initEvent
		// wires up.
		this.initView();
		this.initEvent();
		}

	private void setDialogHeight() {
		ViewGroup.LayoutParams params = mReLayout.getLayoutParams();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Integer math multiplies before dividing to keep precision: a display 1920 pixels high
		// gives 1920*4/7 = 7680/7 = 1097 pixels.
		params.height = dm.heightPixels * 4 / 7;
		mReLayout.setLayoutParams(params);

	}

	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case 1290:
				// The outcome is read from a static getter on the task class rather than from msg.
				int code = SpaceControllerAddComment.getRcode();
				if (code == 0) {
					Toast.makeText(CommentActivity.this, "评论成功",
							Toast.LENGTH_SHORT).show();
					// Index 0 is the CommentListFragment because initView adds it before the
					// member fragment.
					CommentListFragment commFragment = (CommentListFragment) fragments
							.get(0);
					if (commFragment != null) {
						Handler t = commFragment.getHanler();
						// The reload reports to the fragment's handler, so the fragment, not this
						// activity, applies the new list.
						SpaceControllerListComment s = new SpaceControllerListComment(
								contentid, t);
						TApplication.poolProxy.execute(s);
						TApplication.instance.isDiscuss = true;
					}
				}
				// Runs for any result code, so a failed post closes the screen without a toast.
				CommentActivity.this.finish();
			
				break;
			case 1541:
				int rcode = TopicDiscussAdd.getrcode();
				if (rcode == 0) {
					Toast.makeText(CommentActivity.this, "评论成功",
							Toast.LENGTH_SHORT).show();
					CommentListFragment commFragment = (CommentListFragment) fragments
							.get(0);
					if (commFragment != null) {
						Handler t = commFragment.getHanler();
						// Topic reloads need the topic id, the stored AaCount preference value and
						// contentid; the three empty strings fill the remaining arguments.
						TopicDiscussDiscusslist s = new TopicDiscussDiscusslist(
								topic_id, UserSharedPreferencesUitl
										.get(UserSharedPreferencesUitl.AaCount), contentid, "", "", "", t);
						TApplication.poolProxy.execute(s);
						TApplication.instance.isDiscuss = true;
					}
				}
				CommentActivity.this.finish();
				break;
			default:
				break;
			}

			return false;
		}

	});

	private void initEvent() {
		publish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 发布评论
				// 关闭软键盘，发布后清空输入框
				TApplication.instance.tackBackSoftInputBoard(publish);
				// The check trims, but the untrimmed text is what gets sent; input made only of
				// spaces falls through to the toast below.
				if (!"".equals(inputpublish.getText().toString().trim())) {
					if (istopic) {
						TopicDiscussAdd tad = new TopicDiscussAdd(topic_id,
								contentid, inputpublish.getText()
										.toString(), UserSharedPreferencesUitl
										.get(UserSharedPreferencesUitl.AaCount), "", handler);
						TApplication.poolProxy.execute(tad);
						inputpublish.setText("");
					} else if (!istopic) {
						SpaceControllerAddComment s = new SpaceControllerAddComment(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount),
										contentid, inputpublish.getText().toString(),
										"", to_uid, handler);
						TApplication.poolProxy.execute(s);
						inputpublish.setText("");
					}
				} else {
					Toast.makeText(CommentActivity.this, "请输入内容",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void initView() {
		mReLayout = (RelativeLayout) findViewById(R.id.title_relativelayout);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		setDialogHeight();
		// 得到控件
		publish = (Button) findViewById(R.id.btPublish);

		inputpublish = (EditText) findViewById(R.id.etPublish);

		fragments = new ArrayList<Fragment>();

		CommentListFragment newFragm = null;
		CommentMemberFragment memberFragm = null;
		// Topic mode keys both fragments by topic_id and space mode by contentid; the list
		// fragment must stay first for the handler's fragments.get(0).
		if (istopic) {
			Log.i("info", istopic+"专题部分");

			newFragm = CommentListFragment.newInstance(topic_id);
			memberFragm = CommentMemberFragment.newInstance(topic_id);
			fragments.add(newFragm);
			fragments.add(memberFragm);
		} else if (istopic == false) {
			Log.i("info", istopic+"空间部分");
			newFragm = CommentListFragment.newInstance(contentid);
			memberFragm = CommentMemberFragment.newInstance(contentid);
			fragments.add(newFragm);
			fragments.add(memberFragm);
		}

		mViewPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragments));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_OUTSIDE arrives only because onCreate set FLAG_WATCH_OUTSIDE_TOUCH, so a tap
		// outside the dialog closes it.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}

	class PagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
		}
	}
	
	@Override
	protected void onDestroy() {
		Intent intents = new Intent();
		Log.i("totalDiscuss====",totalDiscuss+"");
		// The result carries contentId from the "contentId" extra and the current static
		// totalDiscuss, under result code 107.
		intents.putExtra("contentId", contentId);
		intents.putExtra("totalDiscuss", totalDiscuss);

		setResult(107, intents);
		// The same count and contentid also go into NewAttentionActivity's static fields, which
		// that class can read without handling the result.
		NewAttentionActivity.countCurrentDis = totalDiscuss;
		NewAttentionActivity.currentContentId = contentid;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
