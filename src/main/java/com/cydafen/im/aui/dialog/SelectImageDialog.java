/*
 * Bottom-anchored dialog with camera and album choices for getting an image. It never starts an
 * activity itself. setToCamera and setToAlbum build the intent and pass it, with a request code,
 * to a caller-supplied OnStartActivityResultListener, so the caller's own activity receives the
 * result. Before a capture, setToCamera chooses a source path for the full photo and a second
 * "zip" path. It keeps both in this dialog and on the App singleton. The set...BtnListener methods
 * wire the buttons and return the dialog so calls can be chained.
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

public class SelectImageDialog extends Dialog {

	/**
	 * Request codes handed to the listener. The caller's result handling has to compare against
	 * these values, and since they are not final, an assignment changes the code sent with later
	 * intents.
	 */
	public static int REQUEST_CODE_CAMERA = 1;
	public static int REQUEST_CODE_ALBUM = 2;
	public static int REQUEST_CODE_DEAL_PIC = 3;
	public static int REQUEST_CODE_MULT_PIC = 4;
	
	private Button cameraBtn;
	private Button albumBtn;
	private Button localBtn;
	private Button exitBtn;
	private LinearLayout ly_select_image;
	private Context mContext;
	/**
	 * Both paths stay null until setToCamera runs; the setters below replace them without touching
	 * the copies on App.
	 */
	private String imageZipPath;
	private String imageSrcPath;

	public SelectImageDialog(Context context) {
		super(context, R.style.NotiDialog);
		this.mContext = context;
		init();
	}

	/**
	 * The given theme is applied in place of R.style.NotiDialog; every constructor ends in init,
	 * so the buttons exist before any listener setter is called.
	 */
	public SelectImageDialog(Context context, int theme, String contentStr) {
		super(context, theme);
		this.mContext = context;
		init();
	}


	/**
	 * 提示框
	 * @param context
	 * @param contentStr
	 */
	public SelectImageDialog(Context context, String contentStr) {
		super(context, R.style.NotiDialog);
		this.mContext = context;
		init();
	}

	/**
	 * 提示框
	 * @param context
	 * @param title
	 * @param contentStr
	 */
	public SelectImageDialog(Context context, String title, String contentStr) {
		super(context, R.style.NotiDialog);
		this.mContext = context;
		init();
	}

	/**
	 * Builds the window once per instance: full App WIDTH, wrap-content height, bottom gravity,
	 * dimmed background, and closing on an outside tap.
	 */
	public void init() {
		ly_select_image = (LinearLayout) View.inflate(mContext, R.layout.select_image_dialog_layout, null);
		setContentView(ly_select_image);
		Window mWindow = getWindow();
		mWindow.setWindowAnimations(android.R.style.Animation_InputMethod);
		WindowManager.LayoutParams lp_login = mWindow.getAttributes();
		lp_login.width = App.getInstance().WIDTH;
		lp_login.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setAttributes(lp_login);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setCanceledOnTouchOutside(true);
		cameraBtn = (Button) ly_select_image.findViewById(R.id.taking_pictures);
		albumBtn = (Button) ly_select_image.findViewById(R.id.taking_img);
		localBtn = (Button) ly_select_image.findViewById(R.id.local_img);
		exitBtn = (Button) ly_select_image.findViewById(R.id.exit_img);
		// The local button stays hidden, so a listener set through setLocalBtnListener cannot be
		// reached by a tap unless something makes it visible again.
		localBtn.setVisibility(View.GONE);
	}

	/**
	 * A null argument leaves whatever click listener the button already had; it does not clear it.
	 */
	public SelectImageDialog setCameraBtnListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			cameraBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onClick.onClick(v);
				}
			});
		}
		return this;
	}

	public SelectImageDialog setAlbumBtnListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			albumBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onClick.onClick(v);
				}
			});
		}

		return this;
	}

	public SelectImageDialog setLocalBtnListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			localBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onClick.onClick(v);
				}
			});
		}
		return this;
	}

	public SelectImageDialog setExitBtnListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			exitBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onClick.onClick(v);
				}
			});
		}
		return this;
	}

	/**
	 * 启动拍照
	 * @param listener
	 */
	public void setToCamera(OnStartActivityResultListener listener){
		// Without external storage the dialog only shows a toast, and no path is generated.
		if(FileUtils.isSDCardExist()){
			// An ActivityNotFoundException from the listener's start call is caught, and the user
			// gets a message that no camera app exists.
			try{
				Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);     
					    	    
				// The file name is the current millisecond count. With millis 1000 the source is
				// ".../1000.jpg" and the zip path, read from the clock again, is ".../10000.jpg"
				// because "0" is appended before ".jpg".
				imageSrcPath = Constant.Path.IM_IMAGE_DIR+File.separator+(System.currentTimeMillis())+".jpg";
				LogUtil.debug("zwh", "拍照时候的目录="+imageSrcPath);
				//保存路径
				App.getInstance().setImageSrcPath(imageSrcPath);
				imageZipPath = Constant.Path.IM_IMAGE_DIR+File.separator+(System.currentTimeMillis())+"0.jpg";
				App.getInstance().setImageZipPath(imageZipPath);
				File imageFile = new File(imageSrcPath);
						            		            
				// The file URI goes in as EXTRA_OUTPUT, so the camera app writes the full-size
				// photo to imageSrcPath instead of returning only a thumbnail.
				Uri photoUri = Uri.fromFile(imageFile);			                
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				
				// With a null listener the paths are still generated and stored, but no camera is
				// started.
				if(listener!=null){
					listener.onStartActivityForResultCallBack(intent, REQUEST_CODE_CAMERA);
				}
			}catch (ActivityNotFoundException e) {
				Toast.makeText(mContext, "未找到相机应用,不能进行拍照功能..", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(mContext, "SD卡不存在,不能进行拍照功能..", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 启动本地相册
	 * @param listener
	 */
	public void setToAlbum(OnStartActivityResultListener listener){
		// Unlike the camera path, the album path does no storage check and generates no file
		// paths; the pick intent is wrapped in a chooser titled for picking an image.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		if(listener!=null){
			listener.onStartActivityForResultCallBack(Intent.createChooser(intent, "选择图片"), REQUEST_CODE_ALBUM);
		}
	}
	
	 
	   
	public String getImageZipPath() {
		return imageZipPath;
	}

	public void setImageZipPath(String imageZipPath) {
		this.imageZipPath = imageZipPath;
	}

	/**
	 * 图像回调
	 */
	public interface OnStartActivityResultListener{
		/**
		 * Receives the intent and one of the REQUEST_CODE constants; the implementation decides
		 * how to start it.
		 */
		public void onStartActivityForResultCallBack(Intent intent, int code);
	}

	public String getImageSrcPath() {
		return imageSrcPath;
	}

	public void setImageSrcPath(String imageSrcPath) {
		this.imageSrcPath = imageSrcPath;
	}
}
