/*
 * Lets an Activity pick a picture with the camera or the gallery, then passes it to
 * DealPicActivity. doSeletePic starts the camera or the picker with a request code. The host
 * activity must forward the result to onActivityResult with that code. Both paths store a source
 * path and a "zip" target path in App. selectedPicture then decodes selectBitmap, chooses
 * selectPicPath and starts DealPicActivity with DO_PIC_BACK.
 */
package com.cydafen.im.comm.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.comm.DealPicActivity;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.constant.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SelectImageUtil {
	
	private static final String TAG = SelectImageUtil.class.getSimpleName();
	private Context mContext;
	/**
	 * These request codes are passed to startActivityForResult and expected back in
	 * onActivityResult.
	 */
	public final static int DO_CAMERA_PIC = 0;
	public final static int DO_PATH_PIC = 1;
	public final static int DO_REMOVE_PIC = 2;
	public final static int DO_PIC_BACK = 3;
	private App app;
	private String imageFilePath;// 图片保存文件
	private String newFile;
	private String selectPicPath;

	/**
	 * Static, so every instance shares it, and each selection overwrites it.
	 */
	public static Bitmap selectBitmap;

	private ImageView mImageView;

	/**
	 * The context must be an Activity, since it is cast to one here and in each launch.
	 */
	public SelectImageUtil(Context context, ImageView imageview) {
		mContext = context;
		app = (App) ((Activity) context).getApplication();
		mImageView = imageview;

	}
	
	public SelectImageUtil(Context context) {
		mContext = context;
		app = (App) ((Activity) context).getApplication();
		
	}

	public void doSeletePic(int which) {

		switch (which) {
		case DO_CAMERA_PIC:
			setToCamera();
			break;
		case DO_PATH_PIC:
			getPicForSDCard();
			break;
		case DO_REMOVE_PIC:
			// Needs the constructor that takes an ImageView; with the other constructor,
			// mImageView is null.
			mImageView.setImageResource(R.drawable.default_photo);
			break;
		default:
			break;
		}

	}

	private void setToCamera() {
		if (FileUtils.isSDCardExist()) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			FileUtils.makeDir(Constant.Path.IM_IMAGE_DIR);
			// The clock is read separately for the two names: a time of 123 gives 123.jpg and
			// 1230.jpg, or 1240.jpg if the clock moves on in between.
			imageFilePath = Constant.Path.IM_IMAGE_DIR + File.separator + System.currentTimeMillis() + ".jpg";
			// doCameraPicResult reads both paths back from App, not from these fields.
			app.setImageSrcPath(imageFilePath);
			newFile = Constant.Path.IM_IMAGE_DIR + File.separator + System.currentTimeMillis() + "0.jpg";
			app.setImageZipPath(newFile);
			File imageFile = new File(imageFilePath);
			Uri photoUri = Uri.fromFile(imageFile);
			LogUtil.info("zzx", "imageFile==" + imageFile);
			// EXTRA_OUTPUT makes the camera write the full image to imageFilePath, so the result
			// intent's data is not used.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			((Activity) mContext).startActivityForResult(intent, DO_CAMERA_PIC);

			/*
			 * 此处不需要传过来值 捕获到相机时将照片的路径 保持到app中
			 */

		} else {

			Toast.makeText(mContext, "SD卡不存在,不能进行拍照功能..", Toast.LENGTH_SHORT).show();

		}

	}

	private void getPicForSDCard() {

		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		 
		intent.setType("image/*");

		// 使用Intent.createChooser封装后，可以让用户感觉更好些。
		((Activity) mContext).startActivityForResult(Intent.createChooser(intent, "选择图片"), DO_PATH_PIC);

	}

	/**
	 * which is the request code; data must be non-null for DO_PATH_PIC, because doPathPicResult
	 * reads it without a check.
	 */
	public void onActivityResult(int which, Intent data) {

		switch (which) {

		case DO_CAMERA_PIC:
			doCameraPicResult();
			break;
		case DO_PATH_PIC:
			doPathPicResult(which, data);
			break;

		default:
			break;
		}

	}

	public void doPathPicResult(int which, Intent data) {

		Uri uri = data.getData();
		if (uri == null) {
            // With no data URI, the action string is parsed as the URI; with neither, nothing
            // happens.
            String action = data.getAction();        
            if (action == null) {            
                return;
            }
            uri =  Uri.parse(action);
        }
		String[] proj = { MediaStore.Images.Media.DATA };
		// Asks the provider for the DATA column, which holds the file path; with no row, the path
		// stays empty.
		Cursor returnCursor = ((Activity) mContext).managedQuery(uri, proj, null, null, null);
		if (returnCursor != null) {
			int column_index = returnCursor
		        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		    String imageFilePath = "";
		    if(returnCursor.moveToFirst())
		    imageFilePath = returnCursor
					.getString(column_index);
		    // With no file path, the image is decoded through the ContentResolver and copied to
		    // IM_IMAGE_DIR/big/<millis>.jpg, which then becomes the source.
		    if(TextUtils.isEmpty(imageFilePath) ) {
		    	ContentResolver cR = mContext.getContentResolver();
		    	Bitmap bm;
				try {
					bm = MediaStore.Images.Media.getBitmap(cR, uri);
					if(bm != null) {
			    		imageFilePath = Constant.Path.IM_IMAGE_DIR +File.separator + "big"+ File.separator + System.currentTimeMillis() + ".jpg";
			    		BitmapUtil.saveBitmapToSDCard(bm,imageFilePath);
			    	}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
		    	
		    }
		    
	    	if(!TextUtils.isEmpty(imageFilePath) ){
	    		String extend = FileUtils.getExtend(imageFilePath);
	    		if(!TextUtils.isEmpty(extend) ) {
	    			// Keeps the part of extend before its last dot and puts it between the
	    			// timestamp and ".jpg" in the zip path.
	    			extend = extend.substring(0, extend.lastIndexOf("."));
	    			newFile = Constant.Path.IM_IMAGE_DIR +File.separator + System.currentTimeMillis() + extend+ ".jpg";
		    		app.setImageZipPath(newFile);
		    			
		    		app.setImageSrcPath(imageFilePath);
		    		selectedPicture(which, null, imageFilePath );
		    	} else {
		    		ToastUtil.showMessage(mContext, "图片获取失败，请尝试其他图片");
		    	}
	    		
			} else {
		    	ToastUtil.showMessage(mContext, "图片获取失败，请尝试其他图片");
		    }
		    
		    
		    
		}

	}

	private void doCameraPicResult() {
		imageFilePath = app.getImageSrcPath();
		
		LogUtil.info("zzx", "imageFilePath==" + imageFilePath);
		newFile = app.getImageZipPath();
		LogUtil.info("zzx", "newFile==" + newFile);
		selectedPicture(DO_CAMERA_PIC, null, imageFilePath );

	}

	/**
	 * flag picks the branch, but both branches decode the same preview. Above 200 * 1024 = 204800
	 * bytes, selectPicPath becomes App's zip path; at or below it, selectPicPath is the original
	 * file. Nothing happens for a null or empty path.
	 */
	public void selectedPicture(int flag, String titleName, String selectedImagePath) {

		if ((selectedImagePath != null) && (!TextUtils.isEmpty(selectedImagePath))) {

			File file = new File(selectedImagePath);

			long size = FileUtils.getFileSize(file);
			

			try {
				if (flag == DO_PATH_PIC) {

					if (size > 200 * 1024) {
						selectPicPath = app.getImageZipPath();
						selectBitmap = BitmapUtil.fitSizeImgDip(selectedImagePath);

					} else {

						selectPicPath = selectedImagePath;
						selectBitmap = BitmapUtil.fitSizeImgDip(selectedImagePath);

					}
				} else {

					if (size > 200 * 1024) {

						selectBitmap = BitmapUtil.fitSizeImgDip(selectedImagePath);

						selectPicPath = app.getImageZipPath();

					} else {

						selectPicPath = selectedImagePath;
						selectBitmap = BitmapUtil.fitSizeImgDip(selectedImagePath);

					}
				}

				com.cydafen.im.comm.utils.BitmapUtil.recyleBitmap(selectBitmap); // 将图片回收
				Intent it = new Intent(mContext, DealPicActivity.class);
				it.putExtra("picPath", selectedImagePath);
				// With no zip path stored, titleName is stored instead; both callers here pass
				// null.
				if (TextUtils.isEmpty(app.getImageZipPath())){
					app.setImageZipPath(titleName);
				}
				// DealPicActivity gets the original path as "picPath" and the target path as
				// "newFile".
				it.putExtra("newFile", app.getImageZipPath());
				((Activity) mContext).startActivityForResult(it, DO_PIC_BACK);

			} catch (OutOfMemoryError e) {
				// An OutOfMemoryError while decoding is shown as a toast, and DealPicActivity is
				// not started.
				ToastUtil.showMessage(mContext, "图片选取失败");
			}

		}

	}

	/**
	 * 获得选择图片的路径
	 * 
	 * @return 选择图片的路径
	 */
	public String getSelectPicPath() {
		return selectPicPath;
	}

	/**
	 * <设置选择图片的路径>
	 */
	public void setSelectPicPath(String selectPicPath) {
		this.selectPicPath = selectPicPath;
	}
}
