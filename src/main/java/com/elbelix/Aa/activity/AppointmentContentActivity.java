/*
 * Builds and posts a user's entry from typed text, a visibility flag, an optional time label and
 * photos, in one of two modes chosen by whether the launching intent carries a section_id. Without
 * it, the publish click turns the camera photo paths into imgURL, fills topicBean through
 * setTopicBean, hands everything to TopicControllerPostBlog with the shared handler, then opens
 * AppointmentNewListActivity and finishes. With it, a MemoryBean is filled and a MemoryPostBlog
 * task runs on TApplication.poolProxy, and handler message 1 returns that bean to the caller
 * through setResult. isPublish blocks a second publish while one is under way. onActivityResult
 * feeds gallery and camera picks into the thumbnail strip in center_hl.
 */
package com.elbelix.Aa.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.bean.MemoryBean;
import com.elbelix.Aa.bean.TopicContentClistBean;
import com.elbelix.Aa.component.CameraAlbumTools;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.MemoryActivity;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.DateUtil;
import com.elbelix.Aa.util.LogUtils;
import com.elbelix.Aa.util.PublicActivityUtil;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.MemoryPostBlog;
import com.elbelix.Aa.zone.SpaceControllerUploadMultiImage;
import com.elbelix.Aa.zone.TopicControllerPostBlog;
import com.cydafen.im.R;
import com.vallarex.db.CountNumUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.tencent.view.util.MyToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 发布约会
 * 
 */
public class AppointmentContentActivity extends BaseActivity implements
		View.OnClickListener {



	private static final String TAG = AppointmentContentActivity.class
			.getSimpleName();
	private static final String[] autoString = new String[0];
	private TextView tvPublic_sel;
	private TextView tvMyself_sel;
	private TextView tvFriend_sel;
	private TextView tvPublic;
	private TextView tvMyself;
	private TextView tvFriend;
	private ImageView top_title_left_iv;
	private TextView top_title_center_tv;
	private TextView top_title_right_tv;
	private Button btn_top_title_right;
	private ImageView ivAdd_photo;
	private HorizontalScrollView horizontalScrollView1;
	private LinearLayout center_hl;
	private EditText edit_title, edit_content;
	private Button TakingPic;
	private static final int TALK_PHOTO_CODE = 104;
	private Button localPic;
	private static final int LOCAL_PHOTO_CODE = 105;
	private static final int GET_PICKED_WITH_DATA = 106;
	private Button photoPic;
	private Bitmap bitmap;
	private Bitmap drawable;
	private File tempFile;
	/**
	 * Changed only by the three visibility cases in listener, and sent unchanged both as the flag
	 * argument to TopicControllerPostBlog and as the tvFlag extra.
	 */
	String tvFlag = "1";// 1:公开 3:仅自己 2:朋友
	CameraAlbumTools mCameraAlbumTools;
	public Button addTheme;
	String title;
	String content;
	private String topic_id;
	private LinearLayout newPushSelect;
	private LinearLayout publicFilterLayout;
	private CheckBox publicShareBox;// 公开后分享到微博
	private TextView noLimiteTime;
	private TextView weekTime;
	private TextView appointTime;
	/**
	 * A non-null value switches publishing to the memory path for the whole session. It must parse
	 * as an int, since it becomes both the MemoryBean section and the setResult result code.
	 */
	private String memorySectionId = null;// 记忆id
	/**
	 * Created on each memory-path publish and completed in handler case 1 with the id and time
	 * from the result. It stays null on the topic path.
	 */
	private MemoryBean memoryBean = null;// 报纸
	/**
	 * Empty means no time limit. It is set by themeSelect or the date dialog and sent both with
	 * the post and as an extra.
	 */
	private String themeTime = "";
	private boolean sinaBool = false;
	/**
	 * Holds a one-key JSON object built in onActivityResult case 10, and stays empty if no tag was
	 * chosen.
	 */
	private String themeTag = ""; // 标签动作
	/**
	 * Replaced in handler case 1301 by the uploaded image URLs. Only the memory path reads it.
	 */
	private ArrayList<String> imgList = new ArrayList<String>();
	private String address = "";
	public int isPublic = 0;// 1:发布成功
	public TopicContentClistBean topicBean = null;
	/**
	 * The last path list returned by ImageSelectActivity. It is forwarded to
	 * AppointmentNewListActivity only when it is non-empty.
	 */
	private ArrayList<String> extra;
	private Button exitBtn;
	/**
	 * Set before either post starts. It goes back to false only on the failure branches of handler
	 * cases 1 and 16400.
	 */
	private boolean isPublish; // 是否在发布 false：不在发布 true:正在发布
	/**
	 * JSON text made from tempFileList on the topic path. setTopicBean copies it, so it has to be
	 * assigned first.
	 */
	String imgURL;
	/**
	 * Shared click listener for the title bar, photo strip, visibility labels and camera case. The
	 * time labels go to the activity's own onClick instead.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_title_left_iv:
				finish();
				break;
			case R.id.btn_top_title_right:
				TApplication.instance.tackBackSoftInputBoard(v);
				// Refuses a second tap while a post started earlier is still marked as running.
				if (isPublish) {
					Toast.makeText(getApplicationContext(), "内容正在发布中，请稍候...",
							Toast.LENGTH_SHORT).show();
				} else {
					content = edit_content.getText().toString();
					String uid = UserSharedPreferencesUitl
							.get(UserSharedPreferencesUitl.AaCount);
					String writer = UserSharedPreferencesUitl
							.get(UserSharedPreferencesUitl.Nick_name);
					String headImg = UserSharedPreferencesUitl
							.get(UserSharedPreferencesUitl.headimg);
					Log.i("lm", "内容：" + content + "-topic_id："
							+ topic_id + "-uid：" + uid
							+ "-imgURL：" + imgURL + "-选项："
							+ tvFlag);

					// 记忆报纸发布
					if (memorySectionId != null) {
						// Filled now so that handler case 1 can add the returned id and time
						// before handing the bean back. An empty imgList maps to a null image list
						// rather than an empty array.
						memoryBean = new MemoryBean();
						memoryBean.setContent(content);
						if (imgList != null && !imgList.isEmpty()) {
							String[] listArr = new String[imgList.size()];
							String[] listArr1 = imgList.toArray(listArr);
							memoryBean.setImageList(listArr1);
						} else {
							memoryBean.setImageList(null);
						}
						memoryBean.setU_nickname(writer);
						memoryBean.setWriter(writer);
						memoryBean.setUid(uid);
						memoryBean.setU_avtar(headImg);
						// Throws NumberFormatException if section_id is not a decimal integer.
						memoryBean.setSection(Integer.parseInt(memorySectionId));
					}

					if (memorySectionId == null) { // 非记忆
						// Only camera-added paths in tempFileList go into imgURL. Gallery picks
						// are kept in topicBean's list and travel as the extra_image extra
						// instead.
						imgURL = PublicActivityUtil
								.getJsonByList(tempFileList);
						// Must follow the imgURL assignment, because setTopicBean copies imgURL
						// and content into topicBean as they are at that moment.
						setTopicBean();
						// 发布内容
						if (!TextUtils.isEmpty(content)) {
							// Set before the request starts, so a repeat tap is refused even
							// though the screen closes right after.
							isPublish = true;
							// Handler case 16400 reads the outcome through
							// TopicControllerPostBlog.getGetResult.
							new TopicControllerPostBlog(topic_id, content, "",
									imgURL, tvFlag, "0", uid, address, "",
									themeTag, themeTime, true, handler);
							// The list screen opens at once, without waiting for the post result,
							// and carries the same fields as extras.
							Intent in = new Intent(
									AppointmentContentActivity.this,
									AppointmentNewListActivity.class);
							if (extra != null && !extra.isEmpty()) {
								in.putStringArrayListExtra("extra_image", extra);
							}
							in.putExtra("topic_id", topic_id);
							in.putExtra("content", content);
							in.putExtra("tvFlag", tvFlag);
							in.putExtra("address", address);
							in.putExtra("themeTag", themeTag);
							in.putExtra("themeTime", themeTime);
							startActivity(in);
							finish();
						} else {
							// Empty content leaves isPublish false, so the user can edit the text
							// and tap again.
							Toast.makeText(getApplicationContext(), "内容不能为空",
									Toast.LENGTH_SHORT).show();
						}
					} else { // 记忆报纸
						Log.i("lele", "发黄的记忆页面发布=有图");
						isPublish = true;
						// Posts the uploaded image URLs that memoryBean holds, as imgURL is built
						// only on the topic path.
						MemoryPostBlog postBlog = new MemoryPostBlog(uid,
								memorySectionId, content, writer, imgList,
								handler);
						// Handler case 1 reads this task's outcome through
						// MemoryPostBlog.getGetResult.
						TApplication.poolProxy.execute(postBlog);
					}
				}
				break;
			case R.id.ivAdd_photo:
				// Passes the paths already chosen, taken from topicBean. The returned list
				// replaces them in handleBitmap(ArrayList) by way of onActivityResult.
				Intent data = new Intent(AppointmentContentActivity.this,
						ImageSelectActivity.class);
				data.putStringArrayListExtra("extra_image",
						topicBean.getTempFileList());
				startActivityForResult(data, ImageSelectActivity.REQUEST_IMGS);
				break;
			// Each visibility case hides the tapped plain label, shows its selected twin, restores
			// the other two plain labels and sets tvFlag to that option's code.
			case R.id.tvPublic:
				tvPublic.setVisibility(View.GONE);
				tvPublic_sel.setVisibility(View.VISIBLE);
				tvMyself_sel.setVisibility(View.GONE);
				tvFriend_sel.setVisibility(View.GONE);
				tvMyself.setVisibility(View.VISIBLE);
				tvFriend.setVisibility(View.VISIBLE);
				tvFlag = "1";
				Log.i("lm", "选项：" + tvFlag);
				break;
			case R.id.tvMyself:
				tvMyself.setVisibility(View.GONE);
				tvMyself_sel.setVisibility(View.VISIBLE);
				tvPublic_sel.setVisibility(View.GONE);
				tvFriend_sel.setVisibility(View.GONE);
				tvPublic.setVisibility(View.VISIBLE);
				tvFriend.setVisibility(View.VISIBLE);
				tvFlag = "3";
				Log.i("lm", "选项：" + tvFlag);
				break;
			case R.id.tvFriend:
				tvFriend.setVisibility(View.GONE);
				tvFriend_sel.setVisibility(View.VISIBLE);
				tvPublic_sel.setVisibility(View.GONE);
				tvMyself_sel.setVisibility(View.GONE);
				tvPublic.setVisibility(View.VISIBLE);
				tvMyself.setVisibility(View.VISIBLE);
				tvFlag = "2";
				Log.i("lm", "选项：" + tvFlag);
				break;
			case R.id.taking_pictures:
				// The photo comes back with TALK_PHOTO_CODE, which onActivityResult routes to its
				// default branch and CameraAlbumTools.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				startActivityForResult(intent, TALK_PHOTO_CODE);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Paths of images added one at a time in handleBitmap(Bitmap). Nothing in this class removes
	 * entries from it.
	 */
	private ArrayList<String> tempFileList = new ArrayList<String>();
	
	/**
	 * topicBean must exist before any click, since the photo button reads its temp file list. A
	 * section_id extra decides which publish path the click takes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_publish_content);
		topicBean = new TopicContentClistBean();
		Intent intent = getIntent();
		topic_id = intent.getStringExtra("topic_id");
		memorySectionId = intent.getStringExtra("section_id");
		address = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.address);
		initView();
		initPhoto();
	}

	/**
	 * Crop is switched off here. onActivityResult skips reading the bitmap only when isCrop() is
	 * true and the request code is 51.
	 */
	private void initPhoto() {
		mCameraAlbumTools = new CameraAlbumTools(this);
		mCameraAlbumTools.setCrop(false);
	}

	/**
	 * handler接受处理程序
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		// Runs on the main thread and dispatches on msg.what. The posting tasks leave their
		// results in static getters, and these cases read those getters.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 记忆城
			case 1:
				// A null map means the memory post failed, and isPublish is reset so the user can
				// retry.
				Map<String, Integer> data = MemoryPostBlog.getGetResult();
				if (data == null) {
					isPublish = false;
					Toast.makeText(getApplicationContext(), "发布失败",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(AppointmentContentActivity.this,
							MemoryActivity.class);
					// memoryBean was built in the publish click before MemoryPostBlog started, so
					// here it only gains the returned content id and a timestamp.
					intent.putExtra("section", data.get("section"));
					memoryBean.setId(data.get("contentId"));
					memoryBean.setRegtime(DateUtil.getPhpTime());
					intent.putExtra("data", memoryBean);
					System.out.println("===memoryBean==" + memoryBean);
					// The caller receives the parsed section id as resultCode and the completed
					// bean under the data extra.
					setResult(Integer.parseInt(memorySectionId), intent);
					finish();
				}
				Log.i("lele", "高中=" + String.valueOf(data));
				break;
			// 多图上传处理
			case 1301:
				// Replaces imgList with the uploaded URLs. The cast assumes the getter holds a
				// list of strings, and a null result leaves imgList null.
				imgList = (ArrayList<String>) SpaceControllerUploadMultiImage.getImgurlList();
				if (imgList != null) {
					for (int i = 0; i < imgList.size(); i++) {
						LogUtils.i("yyy", "返回地址："+ imgList.get(i));
					}
				}
				break;
			case 16400:
				String postResult = TopicControllerPostBlog.getGetResult();
				Log.i("lm", "疯点---" + postResult);
				try {
					// If the getter returns null, equals throws here, and the catch below resets
					// isPublish.
					if (TopicControllerPostBlog.getGetResult().equals("获取成功")) {
						UserSharedPreferencesUitl.svaeIsFirstAppoint(false);
						new MyToast(AppointmentContentActivity.this, "发布成功");
						CountNumUtil.writeMeet(AppointmentContentActivity.this);
						// isPublic is set only here, to 1, after the success text matches.
						isPublic = 1;
						Intent intent = new Intent(
								AppointmentContentActivity.this,
								AppointmentNewListActivity.class);
						intent.putStringArrayListExtra("extra_image",
								topicBean.getTempFileList());
						startActivity(intent);
						finish();
					}
				} catch (Exception e) {
					isPublish = false;
					Log.i("lwl", "异常");
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * month is zero-based, as DatePickerDialog expects, and onDateSet adds one when formatting it.
	 * All three values are overwritten by each pick.
	 */
	int year = 2014, month = 3, day = 4;

	/**
	 * Hides the share layout, radio group, tag button and newPushSelect, leaving content,
	 * visibility, photos and the three time labels usable. Wires the title bar and photo views to
	 * listener and the time labels to this activity.
	 */
	private void initView() {
		findViewById(R.id.publicShareLayout).setVisibility(View.GONE);
		findViewById(R.id.radioGroup1).setVisibility(View.GONE);

		horizontalScrollView1 = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		ivAdd_photo = (ImageView) findViewById(R.id.ivAdd_photo);
		ivAdd_photo.setOnClickListener(listener);
		center_hl = (LinearLayout) findViewById(R.id.center_hl);

		top_title_center_tv = (TextView) findViewById(R.id.top_title_center_tv);
		top_title_right_tv = (TextView) findViewById(R.id.top_title_right_tv);
		top_title_right_tv.setVisibility(View.GONE);
		btn_top_title_right = (Button) findViewById(R.id.btn_top_title_right);
		btn_top_title_right.setVisibility(View.VISIBLE);
		btn_top_title_right.setOnClickListener(listener);
		top_title_left_iv = (ImageView) findViewById(R.id.top_title_left_iv);
		top_title_left_iv.setOnClickListener(listener);
		top_title_center_tv.setText("发布约会");

		edit_title = (EditText) findViewById(R.id.edit_title);

		edit_content = (EditText) findViewById(R.id.edit_content);

		tvPublic = (TextView) findViewById(R.id.tvPublic);
		tvMyself = (TextView) findViewById(R.id.tvMyself);
		tvFriend = (TextView) findViewById(R.id.tvFriend);

		tvPublic_sel = (TextView) findViewById(R.id.tvPublic_sel);
		tvMyself_sel = (TextView) findViewById(R.id.tvMyself_sel);
		tvFriend_sel = (TextView) findViewById(R.id.tvFriend_sel);

		tvPublic.setOnClickListener(listener);
		tvMyself.setOnClickListener(listener);
		tvFriend.setOnClickListener(listener);

		addTheme = (Button) findViewById(R.id.newPushTopic);
		addTheme.setVisibility(View.GONE);
		newPushSelect = (LinearLayout) findViewById(R.id.newPushSelect);
		newPushSelect.setVisibility(View.GONE);
		publicFilterLayout = (LinearLayout) findViewById(R.id.publicFilterLayout);
		noLimiteTime = (TextView) findViewById(R.id.noLimiteTime);
		weekTime = (TextView) findViewById(R.id.weekTime);
		appointTime = (TextView) findViewById(R.id.appointTime);
		publicShareBox = (CheckBox) findViewById(R.id.publicShareBox);

		publicShareBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean bool) {
						sinaBool = bool;
					}
				});
		noLimiteTime.setOnClickListener(this);
		weekTime.setOnClickListener(this);
		appointTime.setOnClickListener(this);
	}

	/**
	 * Fills topicBean with the current user from shared preferences and with the draft's content,
	 * location, imgURL, tag and time. Counters and flags start at "0". Call it after content and
	 * imgURL are set, since both are copied as they stand.
	 */
	public void setTopicBean() {
		topicBean.setContentid("15361");
		topicBean.setUid(UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.AaCount));
		topicBean.setU_avtar(UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.headimg));
		topicBean.setU_nickname(UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.Nick_name));
		topicBean.setCtitle("");
		topicBean.setCtime(DateUtil.getPhpTime());
		topicBean.setLocation(address);
		topicBean.setContent(content);
		topicBean.setExtend(imgURL);
		topicBean.setComment_num("0");
		topicBean.setPoint_num("0");
		topicBean.setPoint_flag("0");
		topicBean.setCollect_flag("0");
		topicBean.setContent_label("");
		topicBean.setCtype("2");

		topicBean.setShare(null);

		topicBean.setMore(themeTag);
		topicBean.setEndtime(themeTime);

	}

	/**
	 * Anything but RESULT_OK is ignored, so a cancelled picker leaves the strip and the lists
	 * unchanged. Code 10 comes from addTheme and REQUEST_IMGS from the photo button. Every other
	 * code, TALK_PHOTO_CODE included, goes to CameraAlbumTools.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10:
				String action = data.getStringExtra("tagName"); // 获取action
				// For an action x, the tag becomes {"ActionTag":"x"}.
				themeTag = "{\"ActionTag\":\"" + action + "\"}";
				addTheme.setText(action);
				break;

			case ImageSelectActivity.REQUEST_IMGS:
				// handleBitmap(ArrayList) reads the list's size first, so it expects a non-null
				// list here.
				extra = data.getStringArrayListExtra("extra_image");
				handleBitmap(extra);
				break;
			default:
				mCameraAlbumTools.onActivityResult(requestCode, resultCode,
						data);
				if (mCameraAlbumTools.isCrop() && requestCode == 51) {
					// 裁剪返回的
				} else {
					// 本地或拍照
					bitmap = mCameraAlbumTools.getBitmap();
					// A null bitmap adds nothing to the strip or to tempFileList.
					if (bitmap != null) {
						handleBitmap(bitmap);
					}
				}
				break;
			}
		}
	}

	/**
	 * 把截取处理后的图片
	 * 
	 * @param bitmap
	 */
	private void handleBitmap(Bitmap bitmap) {
		// Appends one square thumbnail, image_height on each side, to center_hl. It also records
		// mCameraAlbumTools' current image path in tempFileList, and that path, not the bitmap, is
		// what later reaches imgURL.
		if (bitmap != null) {
			LogUtils.i(TAG,
					"handleBitmap() tempFile:"
							+ mCameraAlbumTools.getImagePath());

			tempFileList.add(mCameraAlbumTools.getImagePath());
			drawable = bitmap;
			LinearLayout view = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.attention_layout_item_hlv_item, null);
			ImageView imag = (ImageView) view.findViewById(R.id.item_img);

			view.getChildAt(0).setLayoutParams(
					new LinearLayout.LayoutParams((int) getResources()
							.getDimension(R.dimen.image_height), (int) getResources()
							.getDimension(R.dimen.image_height)));
			imag.setImageDrawable(new BitmapDrawable(bitmap));
			center_hl.addView(view);
			setHorizontalScrollViewLp();
		}
	}

	/**
	 * 限制 HorizontalScrollView 的宽度并滚动到末尾
	 * 
	 */
	private void setHorizontalScrollViewLp() {
		// Posting to the current looper defers the measuring until the present handling returns,
		// and the 10 ms sleep then blocks that thread briefly. The viewport is capped at
		// horizontalScrollView_max_len, then scrolled so its right edge meets the content's.
		// Content 600 px wide in a 400 px viewport gives scrollTo(200, 0), and narrower content
		// clamps to 0.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(10);
					int len1 = horizontalScrollView1.getMeasuredWidth();
					int len = getResources().getDimensionPixelOffset(
							R.dimen.horizontalScrollView_max_len);
					if (len1 > len) {
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) horizontalScrollView1
								.getLayoutParams();
						lp.width = len;
						horizontalScrollView1.setLayoutParams(lp);
					}

					int left = center_hl.getMeasuredWidth()
							- horizontalScrollView1.getWidth();
					if (left < 0) {
						left = 0;
					}
					horizontalScrollView1.scrollTo(left, 0);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 监听
	@Override
	public void onClick(View v) {
		// initView registers only the three time labels with this listener. Each maps to a
		// themeSelect index from 0 to 2.
		switch (v.getId()) {
		case R.id.newPushTopic:
			addTheme();
			break;
		case R.id.newPushSelect: // 三个选时间的布局
			try {
				// The second child is cast to TextView. Any cast or null failure is caught, and
				// the panel is still swapped for publicFilterLayout.
				TextView im = (TextView) newPushSelect.getChildAt(1);
				im.setTextColor(android.graphics.Color.BLACK);
			} catch (Exception e) {
				e.printStackTrace();
			}
			newPushSelect.setVisibility(View.GONE);
			publicFilterLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.noLimiteTime: // 无限制
			themeSelect(0);
			break;
		case R.id.weekTime: // 平时周末
			themeSelect(1);
			break;
		case R.id.appointTime: // 指定时间
			themeSelect(2);
			break;
		default:
			break;
		}

	}

	/**
	 * 时间选择状态
	 * 
	 * @param time
	 */
	public void themeSelect(int time) {
		// Marks the chosen one of three time labels with the selected border and black text, and
		// resets the other two. Values outside 0 to 2 change nothing. Index 0 clears themeTime, 1
		// stores a fixed label, and 2 leaves themeTime for the date dialog to set.
		Drawable select = getResources().getDrawable(
				R.drawable.public_border_select);
		Drawable selected = getResources().getDrawable(
				R.drawable.public_border_selected);

		if (time == 0) { // 无限制
			themeTime = "";
			noLimiteTime.setCompoundDrawablesWithIntrinsicBounds(selected, null,
					null, null);
			weekTime.setCompoundDrawablesWithIntrinsicBounds(select,
					null, null, null);
			noLimiteTime.setTextColor(android.graphics.Color.BLACK);
			weekTime.setTextColor(android.graphics.Color.GRAY);
			appointTime.setTextColor(android.graphics.Color.GRAY);
			appointTime.setCompoundDrawablesWithIntrinsicBounds(select, null,
					null, null);
		} else if (time == 1) {// 平时周末
			themeTime = "平时周末";
			noLimiteTime.setCompoundDrawablesWithIntrinsicBounds(select,
					null, null, null);
			weekTime.setCompoundDrawablesWithIntrinsicBounds(selected,
					null, null, null);
			appointTime.setCompoundDrawablesWithIntrinsicBounds(select, null,
					null, null);
			noLimiteTime.setTextColor(android.graphics.Color.GRAY);
			weekTime.setTextColor(android.graphics.Color.BLACK);
			appointTime.setTextColor(android.graphics.Color.GRAY);
		} else if (time == 2) { // 指定时间
			noLimiteTime.setCompoundDrawablesWithIntrinsicBounds(select,
					null, null, null);
			weekTime.setCompoundDrawablesWithIntrinsicBounds(select,
					null, null, null);
			appointTime.setCompoundDrawablesWithIntrinsicBounds(selected, null,
					null, null);
			noLimiteTime.setTextColor(android.graphics.Color.GRAY);
			weekTime.setTextColor(android.graphics.Color.GRAY);
			appointTime.setTextColor(android.graphics.Color.BLACK);
			// 指定时间
			showDatePick();
		}
	}

	/**
	 * 添加话题
	 */
	public void addTheme() {
		// Request code 10 is what onActivityResult matches to read tagName back.
		Intent intent = new Intent(this, AddTmemeActivity.class);
		startActivityForResult(intent, 10);
	}

	/**
	 * 日期
	 */
	private void showDatePick() {
		// Opens on the stored year, month and day. A pick sets themeTime to year-month-day, with
		// the month shifted up from zero-based and no zero padding, so monthOfYear 3 and
		// dayOfMonth 9 end in -4-9. Cancelling leaves the previous themeTime in place.
		DatePickerDialog dialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						// Year, month and day are kept so the dialog reopens on the last pick.
						AppointmentContentActivity.this.year = year;
						month = monthOfYear;
						day = dayOfMonth;
						StringBuilder sb = new StringBuilder();
						sb.append(year).append("-").append(monthOfYear + 1)
								.append("-").append(dayOfMonth);
						String time = sb.toString();
						themeTime = time;
						appointTime.setText("指定时间:" + time);
					}
				}, year, month, day);
		dialog.show();
	}

	/**
	 * Rebuilds the strip from the selector's full path list, which replaces topicBean's temp file
	 * list. Thumbnails are reused by index or newly inflated, and each is loaded in RGB_565 from
	 * its file, skipping paths already listed. Surplus views are then cut from the end: 5 views
	 * with 3 paths give lengh 2, and removing index 3 twice leaves 3.
	 */
	private void handleBitmap(ArrayList<String> bitmaps) {
		Log.i("AppointmentContentActivity===========>", bitmaps.size() + "");
		for (String string : bitmaps) {
			Log.i("AppointmentContentActivity===========>", string);
		}
		// Cleared first, so the list ends up as exactly the new selection without repeats.
		topicBean.getTempFileList().clear();
		for (int i = 0; i < bitmaps.size(); i++) {
			if (!topicBean.getTempFileList().contains(bitmaps.get(i))) {
				topicBean.getTempFileList().add(bitmaps.get(i));
				LinearLayout view;
				if (center_hl.getChildAt(i) == null) {
					view = (LinearLayout) LayoutInflater.from(this).inflate(
							R.layout.attention_layout_item_hlv_item, null);

					view.getChildAt(0).setLayoutParams(
							new LinearLayout.LayoutParams((int) getResources()
									.getDimension(R.dimen.image_height),
									(int) getResources().getDimension(
											R.dimen.image_height)));

					center_hl.addView(view);
				} else {
					view = (LinearLayout) center_hl.getChildAt(i);
				}
				ImageView imag = (ImageView) view.findViewById(R.id.item_img);
				setHorizontalScrollViewLp();
				ImageLoader.getInstance().displayImage(
						ImageDownloader.Scheme.FILE.wrap(bitmaps.get(i)), imag,
						new DisplayImageOptions.Builder().bitmapConfig(
								Bitmap.Config.RGB_565).build());
			}
		}
		if (bitmaps.size() < center_hl.getChildCount()) {
			int lengh = center_hl.getChildCount() - bitmaps.size();
			int size = bitmaps.size();
			for (int j = 0; j < lengh; j++) {
				// The index stays at size because each removal shifts the next surplus view down
				// into that slot.
				center_hl.removeViewAt(size);
			}
		}
		setHorizontalScrollViewLp();
	}
}
