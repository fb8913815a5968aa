/*
 * Shows a bottom sheet of three buttons and builds camera and album intents for picking an image.
 * A Dialog cannot start an activity for a result itself. So setToCamera and setToAlbum pass the
 * intent and request code to a listener, and the host launches it and receives the result. The
 * camera route also records where the photo and its compressed copy should go, both here and in
 * the App instance, so the host can find them when the result returns.
 */
package com.cydafen.im.aui.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cydafen.im.R;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.FileUtils;
import com.cydafen.im.comm.utils.LogUtil;

import java.io.File;

public class ResendDialog extends Dialog {

	private Context mContext;
	private LinearLayout ly_select_image;
	private Button titleBtn;
	private Button okBtn;
	private Button exitBtn;
	public static int REQUEST_CODE_CAMERA = 1;// 拍照请求码
	public static int REQUEST_CODE_ALBUM = 2;// 相册请求码
	public static int REQUEST_CODE_DEAL_PIC = 3;// 处理完现实图片
	private String imageZipPath;// 压缩后的图片存放路径
	private String imageSrcPath;// 原图存放路径

	public ResendDialog(Context context, String contentStr) {
		super(context, R.style.NotiDialog);
		mContext = context;
		init();
	}

	public ResendDialog(Context context, String title, String contentStr) {
		super(context, R.style.NotiDialog);
		mContext = context;
		init();
	}

	public ResendDialog(Context context) {
		super(context, R.style.NotiDialog);
		mContext = context;
		init();
	}

	public ResendDialog(Context context, int theme, String contentStr) {
		super(context, theme);
		mContext = context;
		init();
	}

	public void init() {
		ly_select_image = (LinearLayout) View.inflate(mContext, R.layout.resend_dialog_layout, null);
		setContentView(ly_select_image);
		Window mWindow = getWindow();
		mWindow.setWindowAnimations(android.R.style.Animation_InputMethod);
		WindowManager.LayoutParams lp_login = mWindow.getAttributes();
		lp_login.width = App.getInstance().WIDTH;
		// The height wraps the buttons, while the width comes from the App instance; the sheet
		// sits on the bottom edge.
		lp_login.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setAttributes(lp_login);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setCanceledOnTouchOutside(true);

		titleBtn = (Button) ly_select_image.findViewById(R.id.taking_pictures);
		okBtn = (Button) ly_select_image.findViewById(R.id.taking_img);
		exitBtn = (Button) ly_select_image.findViewById(R.id.exit_img);
	}

	public ResendDialog setOkBtnListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClick.onClick(v);
				}
			});
		}
		return this;
	}

	public ResendDialog setExitBtnListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			exitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog closes before the caller's listener runs.
					dismiss();
					onClick.onClick(v);
				}
			});
		}
		return this;
	}

	/**
	 * 过度Activity接口
	 ***/
	public interface OnStartActivityResultListener {
		/**
		 * The host gets the ready intent and the request code to launch; the result goes back to
		 * the host, not to this dialog.
		 */
		void onStartActivityForResultCallBack(Intent intent, int requstCode);
	}

	/******
	 * 去拍照
	 ***/
	public void setToCamera(OnStartActivityResultListener listener) {
		// Without external storage, no intent is built, no paths change and only a toast is shown.
		if (FileUtils.isSDCardExist()) {
			try {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Both names come from separate System.currentTimeMillis calls. At 12345 ms they
				// would be 12345.jpg and 123450.jpg. The trailing 0 keeps the names apart even
				// when both calls return the same value.
				imageSrcPath = Constant.Path.IM_IMAGE_DIR + File.separator + System.currentTimeMillis() + ".jpg";
				LogUtil.debug("zwh", "拍照时候的目录=" + imageSrcPath);
				App.getInstance().setImageSrcPath(imageSrcPath);
				imageZipPath = Constant.Path.IM_IMAGE_DIR + File.separator + System.currentTimeMillis() + "0.jpg";
				App.getInstance().setImageZipPath(imageZipPath);
				File imageFile = new File(imageSrcPath);
				// EXTRA_OUTPUT tells the camera app to write the full picture to this file URI.
				Uri photoUri = Uri.fromFile(imageFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				// With a null listener the paths are still recorded, but nothing is launched.
				if (listener != null) {
					listener.onStartActivityForResultCallBack(intent, REQUEST_CODE_CAMERA);
				}
			} catch (ActivityNotFoundException e) {
				imageSrcPath = null;
				imageZipPath = null;
				App.getInstance().setImageSrcPath(null);
				App.getInstance().setImageZipPath(null);
				Toast.makeText(mContext, "没有可用的相机应用,不能进行拍照功能..", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(mContext, "SD卡不存在,不能进行拍照功能..", Toast.LENGTH_SHORT).show();
		}
	}

	/****
	 * 去相册中选择
	 ***/
	public void setToAlbum(OnStartActivityResultListener listener) {
		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// 设置文件类型
		intent.setType("image/*");
		if (listener != null) {
			// The pick intent is wrapped in a chooser titled 选择图片 and sent with the album code;
			// this route sets no file paths.
			listener.onStartActivityForResultCallBack(Intent.createChooser(intent, "选择图片"), REQUEST_CODE_ALBUM);
		}
	}

	public String getImageZipPath() {
		return imageZipPath;
	}

	public void setImageZipPath(String imageZipPath) {
		this.imageZipPath = imageZipPath;
	}

	public String getImageSrcPath() {
		return imageSrcPath;
	}

	public void setImageSrcPath(String imageSrcPath) {
		this.imageSrcPath = imageSrcPath;
	}

}
