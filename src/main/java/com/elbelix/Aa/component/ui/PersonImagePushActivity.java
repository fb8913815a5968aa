/*
 * Lets the user take or pick a photo, crop it to a 200x200 square, and publish it. onCreate opens
 * a bottom chooser dialog, and each camera or gallery result is chained into a crop request. The
 * cropped bitmap is written to a cache file, uploaded by SpaceControllerUploadImage and shown as a
 * thumbnail. The shared handler then receives upload code 1301, extracts the URL, adds it to
 * imgList and posts it through PersonImgHttp, whose reply returns as 16400. The save button
 * returns imgList to the caller with result code 199.
 */
package com.elbelix.Aa.component.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.component.CameraAlbumTools;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.PublicActivityUtil;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.PersonImgHttp;
import com.elbelix.Aa.zone.SpaceControllerUploadImage;
import com.cydafen.im.R;
import com.tencent.view.util.MyToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发布图片
 * 
 */
public class PersonImagePushActivity extends BaseActivity {
	private Button btn_top_title_right;// 保存按钮
	private ImageView top_title_left_iv;// 返回按钮
	private Dialog onDialog;
	private TextView top_title_center_tv;
	private TextView top_title_right_tv;
	private Button TakingPic;// 拍照
	private Button localPic;// 本地图片
	private Button photoPic;// 选图
	private Button exitBtn;
	/**
	 * These request codes route onActivityResult. Camera and gallery results both continue into a
	 * crop started with GET_PICKED_WITH_DATA.
	 */
	private static final int TALK_PHOTO_CODE = 104;
	private static final int LOCAL_PHOTO_CODE = 105;
	private static final int GET_PICKED_WITH_DATA = 106;

	private ImageView ivAdd_photo;

	private Bitmap bitmap;
	private File tempFile;
	private Bitmap drawable;
	private LinearLayout center_hl;
	private EditText edit_title;
	private EditText edit_content;

	String title;
	String content;
	String imgURL;
	String uid;
	String tvFlag = "1";
	private PersonImgHttp imgHttp;
	/**
	 * Gains one URL per upload whose response yields a non-empty address, and is returned under
	 * "imgUrl" on save.
	 */
	private ArrayList<String> imgList = new ArrayList<String>();
	CameraAlbumTools mCameraAlbumTools;// 自控的相机类
	private String topic_id;

	private static final String[] autoString = {};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_image_public);
		// The stored account value becomes the user id sent with PersonImgHttp.
		uid = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
		initView();
		initPhoto();
	}

	/* 弹出选择照片窗口 */
	private void initPhoto() {
		// onCreateDialog builds the chooser once and returns the same Dialog on every later call,
		// including taps on the add button.
		Dialog show = onCreateDialog(1);
		show.show();
	}

	private void initView() {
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
		top_title_center_tv.setText("发布内容");

		// 加载EDIT
		edit_content = (EditText) findViewById(R.id.edit_content);
		edit_content.setVisibility(View.INVISIBLE);
	}

	// 点击监听
	View.OnClickListener listener = new View.OnClickListener() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_title_left_iv:
				finish();
				break;
			case R.id.btn_top_title_right:
				// Without any uploaded URL the activity finishes without calling setResult, so the
				// caller receives RESULT_CANCELED.
				if (imgList != null && !imgList.isEmpty()) {
					Intent intents = getIntent();
					intents.putStringArrayListExtra("imgUrl", imgList);
					setResult(199, intents);
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "正在上传",
							Toast.LENGTH_SHORT).show();
					finish();
				}

				break;
			// 加号点击事件
			case R.id.ivAdd_photo:
				initPhoto();
				break;
			case R.id.taking_pictures:
				// 拍照
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// No output file is given, so the camera app returns its picture in the "data"
				// extra, which onActivityResult reads first.
				startActivityForResult(intent, TALK_PHOTO_CODE);
				break;

			case R.id.taking_img:
				// 获取android系统图片
				try {
					Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
					getImage.setType("image/*");
					// 跳转到图库
					startActivityForResult(getImage, LOCAL_PHOTO_CODE);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					new MyToast(PersonImagePushActivity.this, "没有找到照片");
				}
				break;
			case R.id.exit_img:
				onDialog.dismiss();
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent intent;
		// Cancelled or failed results are ignored, and the chooser dialog stays open.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case TALK_PHOTO_CODE:// 相机
				try {
					// Prefers the bitmap extra and falls back to the result URI.
					// getCropImageIntent accepts either one.
					Bitmap bitmap = data.getParcelableExtra("data");
					Uri dataUri = null;
					if (bitmap == null) {
						dataUri = data.getData();
					}

					intent = getCropImageIntent(bitmap, dataUri);
					startActivityForResult(intent,
							GET_PICKED_WITH_DATA);
				} catch (Exception e) {
					e.printStackTrace();
					new MyToast(PersonImagePushActivity.this, "没有找到照片");
				}
				break;
			case LOCAL_PHOTO_CODE: // 本地相册
				if (data == null) {
					onDialog.dismiss();
					return;
				}
				Uri originalUri1 = data.getData();
				intent = getCropImageIntent(null, originalUri1);
				startActivityForResult(intent,
						GET_PICKED_WITH_DATA);
				break;

			case GET_PICKED_WITH_DATA:// 修剪图片
				if (data == null) {
					onDialog.dismiss();
					return;
				}
				// return-data in the crop request makes the cropped bitmap come back in "data". It
				// is compressed as JPEG at quality 80 into memory before being written to the
				// cache file, which each new crop overwrites.
				bitmap = data.getParcelableExtra("data");
				ByteArrayOutputStream out = new ByteArrayOutputStream();

				if (bitmap != null) {// 转成BitMap并上传图片
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
					tempFile = new File(getCacheDir(), "temp.png");

					Log.i("info", "上传头像文件" + tempFile);

					try {

						byte[] buffer = out.toByteArray();
						FileOutputStream outStream;

						outStream = new FileOutputStream(tempFile);

						outStream.write(buffer);
						outStream.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						// Deleting the file on a write failure makes exists() false, so the upload
						// below is skipped.
						tempFile.delete();
					} catch (IOException e) {
						e.printStackTrace();
						tempFile.delete();
					}
					// The upload runs on the pool, and its completion comes back to the handler as
					// message 1301.
					if (tempFile.exists()) {
						SpaceControllerUploadImage uploadFileThread = new SpaceControllerUploadImage(
								"portrait", tempFile, handler);
						// 异步方式发布图片
						TApplication.poolProxy.execute(uploadFileThread);
					}
					onDialog.dismiss();
					// The thumbnail is added even when the upload was skipped. Its first child is
					// sized to an image_height square before being appended to center_hl.
					drawable = bitmap;
					View view = LayoutInflater.from(this).inflate(
							R.layout.attention_layout_item_hlv_item, null);
					ViewGroup vg = (ViewGroup) view;
					View childAt = vg.getChildAt(0);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							(int) getResources().getDimension(
									R.dimen.image_height), (int) getResources()
									.getDimension(R.dimen.image_height));
					childAt.setLayoutParams(layoutParams);
					ImageView imag = (ImageView) view
							.findViewById(R.id.item_img);
					imag.setImageDrawable(new BitmapDrawable(bitmap));
					center_hl.addView(view);
				}
				break;
			}
		}

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1301:
				// Reads the JSON that the upload left in a static field. An empty extracted URL
				// adds nothing. The one-item list becomes the map that PersonImgHttp posts, using
				// this same handler for its reply.
				JSONObject obj = SpaceControllerUploadImage.getImgurl();
				if (obj != null) {
					String ig = obj.toString();
					imgURL = ig;
					String str = PublicActivityUtil.getImgUrl(imgURL);
					if (!TextUtils.isEmpty(str)) {
						imgList.add(str);
						ArrayList<String> list = new ArrayList<String>();
						list.add(str);
						Map<String, String> map = PublicActivityUtil
								.getMapByList(list);
						if (map != null && !map.isEmpty()) {
							// 发布联网接口IM
							Log.i("lwl", uid);
							imgHttp = new PersonImgHttp(uid, map, handler);
							TApplication.poolProxy.execute(imgHttp);
						}
					}
					Log.i("info", "地址：" + imgURL);

				}
				break;
			case 16400: {
				// A recode of 0 passes silently, and any other value shows a failure toast.
				int recode = PersonImgHttp.getRecode();
				if (recode != 0) {
					new MyToast(PersonImagePushActivity.this, "发布失败");
				}
				break;
			}

			}
		};
	};

	// 图片修剪
	private Intent getCropImageIntent(Bitmap bitmapCrop, Uri originalUri) {
		// A camera bitmap travels as the "data" extra. When a URI is present, setDataAndType sets
		// both the data and the image type. Equal aspect values fix a square crop box, outputX and
		// outputY give a 200x200 result, and return-data asks for the bitmap in the result.
		Intent intent = new Intent("com.android.camera.action.CROP");
		if (bitmapCrop != null) {// 相机返回的图片
			Bundle bundle = new Bundle();
			bundle.putParcelable("data", bitmapCrop); // 直接返回bitmap
			intent.putExtras(bundle);
			intent.setType("image/*");
		}
		if (originalUri != null) {// 图库或相机返回的Uri
			intent.setDataAndType(originalUri, "image/*");
		}
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 设置修剪框为正方形
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200); // 设置返回的bitmap大小
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true); // no face detection
		return intent;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Built once and anchored at the bottom at full width, with the window behind it dimmed.
		// The local_img button is hidden and gets no listener, so taking_img is the gallery entry.
		if (onDialog == null) {// 之前没有加载时
			onDialog = new Dialog(PersonImagePushActivity.this,
					R.style.CustomDialogStyle);
			onDialog.setContentView(R.layout.user_head);
			Window wind = onDialog.getWindow();
			WindowManager.LayoutParams params = wind.getAttributes();
			params.gravity = Gravity.BOTTOM;
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			wind.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			wind.setWindowAnimations(android.R.style.Animation_InputMethod);
			TakingPic = (Button) onDialog.findViewById(R.id.taking_pictures);
			photoPic = (Button) onDialog.findViewById(R.id.taking_img);
			localPic = (Button) onDialog.findViewById(R.id.local_img);
			exitBtn = (Button) onDialog.findViewById(R.id.exit_img);
			TakingPic.setOnClickListener(listener);
			photoPic.setOnClickListener(listener);
			exitBtn.setOnClickListener(listener);

			localPic.setVisibility(View.GONE);
		}
		return onDialog;

	}

}
