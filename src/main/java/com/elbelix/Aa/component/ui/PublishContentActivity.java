/*
 * Screen for writing and publishing a post: the user enters a title and content, may attach a
 * picture, and taps the right-hand title button to send it. A picked image is shown and then
 * uploaded on the shared thread pool. The upload task reports back through handler (what 1301),
 * which stores the returned text in imgURL. Publishing builds a post task from the title, the
 * stored account, imgURL (or an empty string if no upload has answered yet) and the emotion
 * content, and runs it on the pool. Its reply (what 1284) closes the screen on a zero result code
 * and then starts a friend-alert task with the new post ID.
 */
package com.elbelix.Aa.component.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.component.CameraAlbumTools;
import com.elbelix.Aa.component.EmotionUtils;
import com.elbelix.Aa.component.SmileyParser;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.SpaceControllerPostBlog;
import com.elbelix.Aa.zone.SpaceControllerUploadImage;
import com.elbelix.Aa.zone.SpaceControlleralertFriend;
import com.cydafen.im.R;

import java.io.File;

import org.json.JSONObject;

/**
 * 发布界面
 */
public class PublishContentActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText mEditTitle;
	private EditText mEditField;
	private Button mButtonNext;
	private ImageView mImgAdd;
	private TextView mTitle;
	private CameraAlbumTools mCameraAlbumTools;
	private ImageView mImage1;

	private SmileyParser mParser;

	private View mChooseLayout;
	private EmotionUtils mEmotionUtils;

	private boolean isTopic = false;
	private String title_blog;
	private String content_blog;
	private String img;
	private File tempFile;
	private SpaceControllerPostBlog spaceControllerPostBlog;
	protected String imgURL;

	/**
	 * The Handler is built on the thread that creates the activity, so the pool tasks' results run
	 * here on that thread and can touch views, show toasts and call finish().
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1284: // 发布成功
				// The result is read from static state on SpaceControllerPostBlog, not from msg.
				// Any non-zero code leaves the screen open and shows nothing.
				if (SpaceControllerPostBlog.getRecode() == 0) {
					new_blog_Id = SpaceControllerPostBlog.getnew_blogid();
					Log.i("info", "新博客ID：" + new_blog_Id);
					Toast.makeText(PublishContentActivity.this, "发布成功",
							Toast.LENGTH_SHORT).show();
					finish();
					// finish() only schedules the close, so this line still runs. The alert task
					// gets the account, the new post ID and this same handler.
					TApplication.poolProxy.execute(new SpaceControlleralertFriend(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount),
							new_blog_Id, handler));
				}
				break;

			case 1301: // 图片上传成功
				JSONObject object = SpaceControllerUploadImage.getImgurl();
				if (object != null) {
					String ig = object.toString();
					// The whole JSON text becomes imgURL, not one field of it, with every
					// backslash removed; for example an escaped slash written as \/ turns into /.
					imgURL = ig.replaceAll("\\\\", "");
					Log.i("info", "地址：" + imgURL);
				}
				break;

			default:
				break;
			}
		}
	};
	protected String new_blog_Id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_content);
		// Any non-null extra, even an empty string, sets isTopic to true.
		String istopic = getIntent().getStringExtra("istopic");
		if (istopic != null) {
			isTopic = true;
		}
		initView();
		initData();
	}

	private void initData() {
		mCameraAlbumTools = new CameraAlbumTools(this);
		mEmotionUtils = new EmotionUtils(this);
		// 表情转换
		SmileyParser.init(this);
		// init runs before getInstance so that the shared parser has been set up with this
		// context.
		mParser = SmileyParser.getInstance();
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.top_title_center_tv);
		mTitle.setText(R.string.publish_content);
		findViewById(R.id.top_title_left_iv).setOnClickListener(this);
		findViewById(R.id.top_title_right_tv).setVisibility(View.GONE);
		findViewById(R.id.btn_top_title_right).setVisibility(View.VISIBLE);
		mButtonNext = (Button) findViewById(R.id.btn_top_title_right);
		mButtonNext.setVisibility(View.VISIBLE);
		mButtonNext.setText("发布");
		mButtonNext.setOnClickListener(this);

		mImage1 = (ImageView) findViewById(R.id.img1);
		mImgAdd = (ImageView) findViewById(R.id.more_function_iv);
		mImgAdd.setOnClickListener(this);
		mChooseLayout = findViewById(R.id.function_choose);
		findViewById(R.id.function_1).setOnClickListener(this);
		findViewById(R.id.function_2).setOnClickListener(this);
		mEditTitle = (EditText) findViewById(R.id.edit_title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.function_1: // 取消
			mChooseLayout.setVisibility(View.GONE);
			break;
		case R.id.function_2: // 选择获取照片
			mCameraAlbumTools.cameraAlbumDialog();
			break;
		case R.id.more_function_iv: // 添加更多操作
			// The tag must be non-null because it is dereferenced here. "hide" opens the panel and
			// any other value closes it, and each tap flips the tag.
			if (v.getTag().equals("hide")) {
				mChooseLayout.setVisibility(View.VISIBLE);
				v.setTag("show");
			} else {
				mChooseLayout.setVisibility(View.GONE);
				v.setTag("hide");
			}
			break;
		case R.id.top_title_left_iv: // activity back
			onBackPressed();
			break;
		case R.id.btn_top_title_right: // 发布
			LogUtil.i("hello");
			LogUtil.i("content == " + mEmotionUtils.getContent());
			// A pending upload is not waited for: until message 1301 has set imgURL, the post goes
			// out with an empty image string.
			if (imgURL != null) {
				spaceControllerPostBlog = new SpaceControllerPostBlog(
						mEditTitle.getText().toString(),
						UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount), imgURL,
						mEmotionUtils.getContent(), "1", handler);
				TApplication.poolProxy.execute(spaceControllerPostBlog);
			} else {
				spaceControllerPostBlog = new SpaceControllerPostBlog(
						mEditTitle.getText().toString(),
						UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount), "",
						mEmotionUtils.getContent(), "1", handler);
				TApplication.poolProxy.execute(spaceControllerPostBlog);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick shows and uploads nothing.
		if (resultCode != RESULT_OK) {
			return;
		}

		// The tools handle the result before the bitmap and path are read. This runs for every
		// successful request.
		mCameraAlbumTools.onActivityResult(requestCode, resultCode, data);

		// The bitmap and path come from the state the tools filled in during the call above.
		Bitmap bit = mCameraAlbumTools.getBitmap();
		mImage1.setImageBitmap(bit);
		tempFile = new File(mCameraAlbumTools.getImagePath());
		// The upload starts only when the path points at an existing file, and its result comes
		// back as message 1301.
		if (tempFile.exists()) {
			// post方式上传图片
			SpaceControllerUploadImage spaceControllerUploadImage = new SpaceControllerUploadImage(
					"portrait", tempFile, handler);
			TApplication.poolProxy.execute(spaceControllerUploadImage);
		}
	}

	@Override
	protected void onDestroy() {
		// The bitmap is released before the superclass teardown.
		mCameraAlbumTools.recyleBitmap();
		super.onDestroy();
	}

}
