/*
 * Collects a post's text, pictures, location, tags and time choice, writes them into the
 * PublicBlogBean passed in through the intent, and hands that bean back to the caller as the
 * activity result. onCreate runs initParams, initView, initTime and getData in that order.
 * Location and tag pickers return through onActivityResult, and edited pictures return through
 * getFilteredImage; all of them feed the shared fields picList, address, themeTime and topicBean.
 * On the right-text click, checkIsOk copies that state into topicBean. A dialog then sets showto,
 * and publishBlog returns the bean. topicBean must arrive in the intent, because tag results and
 * publishing both write to it.
 */
package com.cydafen.im.aui.activity.comm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.CampLifeActivity;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.aui.activity.camplife.bean.PublicBlogBean;
import com.cydafen.im.aui.activity.effect.BaseFilterImageActivity;
import com.cydafen.im.aui.activity.myinfo.dialog.BirthdayPicker;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;
import com.cydafen.im.aui.view.NotiDialog;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.utils.KeyboardUtil;
import com.cydafen.im.comm.utils.PxDpUtil;
import com.cydafen.im.comm.utils.ShareUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 发表营区话题
 */
public class PublishTopicActivity extends BaseFilterImageActivity {

	private EditText et_content;
	private LinearLayout ll_show_didian, ll_show_time, ll_show_biaoqian;
	private LinearLayout ll_huodongxijie;
	private LinearLayout ll_theme_time;
	private HorizontalScrollView hs_group;
	private LinearLayout ll_showpic;
	/**
	 * hs_view_group 的最大长度
	 */
	private int maxWidth;
	/**
	 * 时间选择控件
	 */
	private TextView tv_time_nolimit, tv_time_weekend, tv_time_appoint;
	/**
	 * 具体活动日期
	 */
	int year = 2014, month = 3, day = 4;
	/**
	 * 分享
	 */
	private TextView im_wx, im_qq, im_sina;
	private ImageView im_addPic;
	/**
	 * 返回
	 * */
	private ImageView im_back, im_publish;
	/**
	 * 标题tv
	 * */
	private TextView title;
	private ImageLoader imageLoader;

	private TextView tv_theme_tag, tv_theme_didian, tv_theme_time;
	/**
	 * Location text returned from the position picker. It stays empty until one is chosen and
	 * becomes topicBean.location.
	 */
	private String address = "";
	private String content = "";
	/**
	 * Local paths of the chosen pictures in display order. A path's index here is also the child
	 * index of its thumbnail in ll_showpic, and the add-image click stops at 9 entries.
	 */
	private ArrayList<String> picList;
	private ArrayList<String> textList;
	/**
	 * Created nowhere in this class; it comes only from the "extra_select_topic_bean" intent
	 * extra.
	 */
	private PublicBlogBean topicBean;
	/**
	 * 带回的标签,显示之用
	 */
	private List<String> tagResult;
	/**
	 * Empty for "no limit", a fixed text for weekends, or a yyyy-MM-dd date from the picker;
	 * copied into topicBean.endtime.
	 */
	private String themeTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentViewWithTop(this, R.layout.activity_new_topic_publish);
		setTopTitle("选择地点");
		// initParams and initView run before getData, because getData may call displaySelectPic,
		// which needs maxWidth, ll_showpic and hs_group to exist.
		initParams();
		initView();
		initTime();
		getData();

	}

	/**
	 * 初始化参数
	 */
	private void initParams() {

		imageLoader = ImageLoader.getInstance();
		// Widest the thumbnail strip may grow. For example, a WIDTH of 1080, a 200px thumbnail and
		// 10dp at density 3 (30px) give 1080 - 200 - 30 = 850.
		maxWidth = App.getInstance().WIDTH - getResources().getDimensionPixelSize(R.dimen.public_topic_img_width)
				- Utils.dip2px(this, 10);
	}

	/**
	 * 获取主题数据
	 */
	private void getData() {

		Intent inte = getIntent();
		String picUrl = inte.getStringExtra("extra_select_pic");
		picList = new ArrayList<String>();
		// A preselected picture becomes the first entry. displaySelectPic skips re-adding it
		// because it checks contains first.
		if (!TextUtils.isEmpty(picUrl)) {
			picList.add(picUrl);
			displaySelectPic(picUrl);
		}
		topicBean = (PublicBlogBean) inte.getSerializableExtra("extra_select_topic_bean");
	}

	private void initView() {
		setRightText("发布");
		setRightTextClick(this);
		showRightTextButton(true);

		im_back = (ImageView) findViewById(R.id.top_title_left_iv);
		im_back.setVisibility(View.VISIBLE);
		im_back.setOnClickListener(this);
		et_content = (EditText) findViewById(R.id.et_new_topic_pubish);
		title = (TextView) findViewById(R.id.top_title_center_tv);
		title.setText(getString(R.string.publish_xinqing));
		ll_show_didian = (LinearLayout) findViewById(R.id.ll_show_didian);
		ll_show_didian.setOnClickListener(this);
		ll_show_time = (LinearLayout) findViewById(R.id.ll_show_time);
		ll_show_time.setOnClickListener(this);
		ll_show_biaoqian = (LinearLayout) findViewById(R.id.ll_show_biaoqian);
		ll_show_biaoqian.setOnClickListener(this);
		ll_huodongxijie = (LinearLayout) findViewById(R.id.ll_huodongxijie);
		// Forces the detail strip to 15dp tall and to the full App WIDTH, overriding the layout
		// file.
		ViewGroup.LayoutParams lp = ll_huodongxijie.getLayoutParams();
		lp.height = PxDpUtil.dip2px(15);
		lp.width = App.getInstance().WIDTH;
		ll_huodongxijie.setLayoutParams(lp);
		ll_theme_time = (LinearLayout) findViewById(R.id.ll_theme_time);
		tv_time_nolimit = (TextView) findViewById(R.id.tv_time_no_limit);
		tv_time_nolimit.setOnClickListener(this);
		tv_time_weekend = (TextView) findViewById(R.id.tv_time_weekend);
		tv_time_weekend.setOnClickListener(this);
		tv_time_appoint = (TextView) findViewById(R.id.tv_time_appoint);
		tv_time_appoint.setOnClickListener(this);
		hs_group = (HorizontalScrollView) findViewById(R.id.hs_view_group);
		ll_showpic = (LinearLayout) findViewById(R.id.ll_show_sele_pic);
		tv_theme_tag = (TextView) findViewById(R.id.tv_theme_tag);
		tv_theme_time = (TextView) findViewById(R.id.tv_theme_time);
		tv_theme_didian = (TextView) findViewById(R.id.tv_theme_didian);
		im_wx = (TextView) findViewById(R.id.im_fatie_weixin);
		im_wx.setOnClickListener(this);
		im_qq = (TextView) findViewById(R.id.im_fatie_qq);
		im_qq.setOnClickListener(this);
		im_sina = (TextView) findViewById(R.id.im_fatie_sina);
		im_sina.setOnClickListener(this);
		im_addPic = (ImageView) findViewById(R.id.im_add_image);
		im_addPic.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_title_left_iv:
			// Leaves at once only when there is neither text nor any picture; otherwise asks for
			// confirmation so a draft is not dropped silently.
			if (TextUtils.isEmpty(et_content.getText().toString()) && picList.size() <= 0) {
				finish();
			} else {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle(R.string.topic_cancel);
				dialog.setPositiveButton(R.string.topic_cancel_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				dialog.setNegativeButton(R.string.topic_cancel_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
			break;
		case R.id.top_title_right_tv:
			// The text is read into content first, because checkIsOk copies the field, not the
			// EditText.
			content = et_content.getText().toString();
			// The bean is filled before the dialog opens. Either button then only sets showto ("2"
			// private, "1" public) and publishes, so both choices send the post.
			checkIsOk();
			KeyboardUtil.hideKeyboard(this, v);
			final NotiDialog simidialog = new NotiDialog(this, "提醒", "你是否想它他设置为私密?");
			simidialog.show();
			simidialog.setOkButtonText("确定");
			simidialog.setTitleTextColor(R.color.black2);
			simidialog.setCancelTextColor(R.color.gray);
			simidialog.setOkTextColor(R.color.main_color);
			simidialog.setContentTextColor(R.color.black2);
			simidialog.setPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//私密
					topicBean.showto = "2";
					publishBlog();
				}
			}).setNegativeListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//公开
					topicBean.showto = "1";
					publishBlog();
				}
			});
			break;
		case R.id.im_add_image:
			// Nine pictures is the upper limit; at exactly 9 a toast is shown and no picker opens.
			if (picList.size() == 9) {
				ToastUtil.showMessage(this, getString(R.string.piclist_limit));
				return;
			}
			initialHs();
			// selectImageDialog comes from the base class and is shown only if it is not already
			// open.
			if (!selectImageDialog.isShowing()) {
				selectImageDialog.show();
			}
			break;
		case R.id.ll_show_didian:
			Intent intent = new Intent(this, PositionSelectionActivity.class);
			// Request code 13 is matched in onActivityResult to read the chosen position.
			startActivityForResult(intent, 13);

			break;
		case R.id.ll_show_time:
			// Toggles the panel that holds the three time options.
			if (ll_theme_time.getVisibility() == View.GONE) {
				ll_theme_time.setVisibility(View.VISIBLE);
			} else {
				ll_theme_time.setVisibility(View.GONE);
			}
			break;
		case R.id.ll_show_biaoqian:
			Intent intent1 = new Intent(this, AddTagActivity.class);
			// Request code 12 is matched in onActivityResult to read the chosen tags.
			startActivityForResult(intent1, 12);
			break;
		case R.id.im_fatie_weixin:
			// The post text is passed as both title and body, with the first picture or null when
			// none is chosen.
			ShareUtil.getInstance().share2Circle(this, et_content.getText().toString(), et_content.getText().toString(),
					picList.isEmpty() ? null : picList.get(0));
			break;
		case R.id.im_fatie_qq:
			ShareUtil.getInstance().share2QQFriend(this, et_content.getText().toString(),
					et_content.getText().toString(), picList.isEmpty() ? null : picList.get(0));
			break;
		case R.id.im_fatie_sina:
			ShareUtil.getInstance().share2Sina(this, et_content.getText().toString(), et_content.getText().toString(),
					picList.isEmpty() ? null : picList.get(0));
			break;
		case R.id.tv_time_no_limit:
			// Each time option records the choice through themeSelect and then collapses the
			// panel.
			themeSelect(0);
			ll_theme_time.setVisibility(View.GONE);
			break;
		case R.id.tv_time_weekend:
			themeSelect(1);
			ll_theme_time.setVisibility(View.GONE);
			break;
		case R.id.tv_time_appoint:
			themeSelect(2);
			ll_theme_time.setVisibility(View.GONE);
			break;
		default:
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK is ignored, so earlier location and tag values stay as
		// they were.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 13:
				address = data.getStringExtra("extra_select_position");
				// An empty result clears address and puts back the default position label.
				if (!TextUtils.isEmpty(address)) {
					tv_theme_didian.setText(address);
				} else {
					tv_theme_didian.setText(getString(R.string.position));
				}
				break;
			case 12:
				tagResult = data.getStringArrayListExtra("extra_select_tag");
				String tag = "";
				// Tags are joined with a trailing space each; for example, ["a","b"] gives "a b ".
				if (null != tagResult && tagResult.size() > 0) {
					for (String each : tagResult) {
						tag = tag + each + " ";
					}
				}
				PublicBlogBean.BlogTag tagObj = new PublicBlogBean.BlogTag();
				tagObj.ActionTag = tag;
				// topicBean.more is rewritten even when no tag came back, in which case it stores
				// an empty ActionTag.
				topicBean.more = PublicBlogBean.makeTagJson(tagObj);
				if (!TextUtils.isEmpty(tag)) {
					tv_theme_tag.setText(tag);
				} else {
					// With no tags returned, the label keeps any earlier text and falls back to
					// the default string only when it is blank.
					if (TextUtils.isEmpty(tv_theme_tag.getText().toString())) {
						tv_theme_tag.setText(getString(R.string.tag));
					}
				}
				break;
			case 11:
				String url = data.getStringExtra("");
				displaySelectPic(url);
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Adds the path to picList if it is new, then creates or reuses its thumbnail at the matching
	 * index and loads the file into it. Empty paths are ignored.
	 */
	private void displaySelectPic(String url) {
		if (!TextUtils.isEmpty(url)) {
			ImageView im = null;
			int height = (int) getResources().getDimension(R.dimen.public_topic_img_height);
			int width = (int) getResources().getDimension(R.dimen.public_topic_img_width);

			if (!TextUtils.isEmpty(url) && !picList.contains(url)) {
				picList.add(url);
			}
			// The picture's list index is also the child index of its thumbnail; an existing child
			// there is reused rather than a new one added.
			int size = picList.indexOf(url);
			String lastUrl = picList.get(size);

			if (ll_showpic.getChildAt(size) == null) {
				im = (ImageView) View.inflate(this, R.layout.view_camp_life_blog_hlv_pic_item, null);
				LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(width, height);
				lps.setMargins(0, 0, Utils.dip2px(this, 8), 0);
				im.setLayoutParams(lps);
				im.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						return true;
					}
				});
				// Once the thumbnails plus their 8dp margins reach maxWidth, the scroll view is
				// pinned to maxWidth so the strip scrolls instead of pushing the layout. For
				// example, 4 × (24 + 200) = 896 ≥ 850.
				if (picList.size() * (Utils.dip2px(this, 8) + width) >= maxWidth) {
					ViewGroup.LayoutParams lp = hs_group.getLayoutParams();
					lp.width = maxWidth;
					hs_group.setLayoutParams(lp);
				}
				ll_showpic.addView(im);
			} else {
				im = (ImageView) ll_showpic.getChildAt(size);
			}

			// Adjusts width and scroll position after layout so the newest thumbnail is in view.
			setDisplayWay();

			imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(url), im,
					new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).build());

		}
	}

	private void initialHs() {

	}

	private void setShow(final int params) {

		// When the pictures are no wider than the scroll view, the scroll view is shrunk to the
		// content width minus params. The cast assumes a RelativeLayout parent.
		if (ll_showpic.getWidth() <= hs_group.getWidth()) {
			RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) hs_group.getLayoutParams();
			llp.width = ll_showpic.getWidth() - params;
			hs_group.setLayoutParams(llp);
		}
	}

	/**
	 * Posting to the main-thread handler runs the work after pending layout, so the measured
	 * widths reflect the thumbnail just added.
	 */
	private void setDisplayWay() {
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(10);
					int hsLenMeasure = hs_group.getMeasuredWidth();
					// Caps the scroll view at maxWidth, then scrolls to the right end. For
					// example, content 896 and view 850 give left = 46; narrower content is
					// clamped to 0.
					if (hsLenMeasure > maxWidth) {
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hs_group.getLayoutParams();
						lp.width = maxWidth;
						hs_group.setLayoutParams(lp);
					}
					int left = ll_showpic.getMeasuredWidth() - hs_group.getWidth();
					if (left < 0) {
						left = 0;
					}
					hs_group.scrollTo(left, 0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void checkIsOk() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The id is the current millisecond time plus "fd", while creTime is in seconds. stateSend
		// starts at 0.
		topicBean.public_id = String.valueOf(System.currentTimeMillis()) + "fd";
		topicBean.stateSend = 0;
		topicBean.creTime = String.valueOf(System.currentTimeMillis() / 1000);
		topicBean.content = content;
		topicBean.uid = mPreHelper.getUid();
		topicBean.u_nickname = mPreHelper.getNickName();
		topicBean.u_major = mPreHelper.getMajor();
		topicBean.u_avar = mPreHelper.getHeadUrl();
		topicBean.ctype = "topic";
		// The bean keeps a reference to picList itself, not a copy.
		topicBean.pics = picList;
		topicBean.location = address;
		topicBean.endtime = themeTime;
	}

	/**
	 * 把话题作为结果返回并关闭
	 */
	private void publishBlog() {
		// The intent only carries the bean back through setResult. The caller receives it in its
		// onActivityResult with RESULT_OK.
		Intent intent = new Intent(this, CampLifeActivity.class);
		intent.putExtra("extra_select_topic_bean", topicBean);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * 0 means no limit and 1 means weekends; both set themeTime directly. 2 highlights "appoint"
	 * and opens the date picker, and themeTime changes only if a date is saved, so closing the
	 * picker keeps the previous value. Other values do nothing.
	 */
	public void themeSelect(int paraId) {
		Drawable select = getResources().getDrawable(R.drawable.public_border_select);
		Drawable selected = getResources().getDrawable(R.drawable.public_border_selected);
		if (paraId == 0) {
			themeTime = "";
			tv_time_nolimit.setCompoundDrawablesWithIntrinsicBounds(selected, null, null, null);
			tv_time_weekend.setCompoundDrawablesWithIntrinsicBounds(select, null, null, null);
			tv_time_appoint.setCompoundDrawablesWithIntrinsicBounds(select, null, null, null);
			tv_time_nolimit.setTextColor(Color.BLACK);
			tv_time_weekend.setTextColor(Color.GRAY);
			tv_time_appoint.setTextColor(Color.GRAY);
			tv_theme_time.setText("不限时间");
		} else if (paraId == 1) {
			themeTime = "平时周末";
			tv_time_nolimit.setCompoundDrawablesWithIntrinsicBounds(select, null, null, null);
			tv_time_weekend.setCompoundDrawablesWithIntrinsicBounds(selected, null, null, null);
			tv_time_appoint.setCompoundDrawablesWithIntrinsicBounds(select, null, null, null);
			tv_time_nolimit.setTextColor(Color.GRAY);
			tv_time_weekend.setTextColor(Color.BLACK);
			tv_time_appoint.setTextColor(Color.GRAY);
			tv_theme_time.setText(themeTime);
		} else if (paraId == 2) {
			tv_time_nolimit.setCompoundDrawablesWithIntrinsicBounds(select, null, null, null);
			tv_time_weekend.setCompoundDrawablesWithIntrinsicBounds(select, null, null, null);
			tv_time_appoint.setCompoundDrawablesWithIntrinsicBounds(selected, null, null, null);
			tv_time_nolimit.setTextColor(Color.GRAY);
			tv_time_weekend.setTextColor(Color.GRAY);
			tv_time_appoint.setTextColor(Color.BLACK);
			showDatePick();
		}
	}

	/**
	 * 显示日期选择器
	 */
	private void showDatePick() {
		BirthdayPicker qrbd = new BirthdayPicker(this);
		qrbd.setOnSaveListener(new BirthdayPicker.OnSaveListener() {

			@Override
			public void onSave(String date, String constellaction, int birthdayYear, int birthdayMonth, int birthdayDay) {
				year = birthdayYear;
				month = birthdayMonth;
				day = birthdayDay;
				setDefaultDate();
			}
		});
		qrbd.show();
	}

	/**
	 * 用系统时间,初始化以年月日
	 */
	private void initTime() {

		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, and month keeps that raw value.
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

	}

	/**
	 * 用当前的年月日,设置TextView的数据
	 */
	private void setDefaultDate() {
		StringBuilder time = new StringBuilder();
		// The fields are zero-padded to two digits; for example, year 2014, month 3, day 4 gives
		// "2014-03-04".
		time.append(year).append("-").append(String.format("%02d", month)).append("-").append(String.format("%02d", day));
		tv_theme_time.setText(time.toString());
		themeTime = time.toString();
	}

	/**
	 * Batch filter results are not used here; only single images arrive through getFilteredImage.
	 */
	@Override
	public void getFilteredImageList(List<String> imglist) {

	}

	@Override
	public void getFilteredImage(String path, List<CampLifeDataBean.TagTexts> tags) {
		// An edited image path goes through the same add-and-show path as a preselected picture.
		displaySelectPic(path);
	}
}
