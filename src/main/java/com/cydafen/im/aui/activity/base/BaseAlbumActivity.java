/*
 * Base activity that lets a subclass get an image from the gallery or the camera through a
 * selection dialog. The chosen file goes to DealPicActivity for processing, and only the processed
 * file's name comes back through getImageByAlbum. The dialog's buttons call onClick here, and
 * onClick asks the dialog to build the intent while this activity starts it, so every result lands
 * in onActivityResult. Source and target paths are kept in the App singleton and in saved state.
 * This lets the camera step find them after the activity is recreated.
 */
package com.cydafen.im.aui.activity.base;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.comm.DealPicActivity;
import com.cydafen.im.aui.dialog.SelectImageDialog;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.FileUtils;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;

import java.io.File;

public abstract class BaseAlbumActivity extends BaseImageLoaderActivity 
implements View.OnClickListener{

	public static final String EXTRA_RESULT = "select_result";
	
	public SelectImageDialog selectImageDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog exists only after onCreate, so showSelectImgDialog and onClick must not run
		// before it.
		selectImageDialog = new SelectImageDialog(this);
		selectImageDialog.setAlbumBtnListener(this);
		selectImageDialog.setCameraBtnListener(this);
		selectImageDialog.setExitBtnListener(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera or gallery app can push this activity out of memory, so the dialog's paths
		// are saved here.
		outState.putString("imageFilePath", selectImageDialog.getImageSrcPath());
		outState.putString("imageZipPath", selectImageDialog.getImageZipPath());
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		String imageFilePath = savedInstanceState.getString("imageFilePath");
		String imageZipPath = savedInstanceState.getString("imageZipPath");
		
		// The restored paths go to the App singleton rather than the dialog, because the camera
		// branch below reads them from there.
		App.getInstance().setImageZipPath(imageZipPath);
		App.getInstance().setImageSrcPath(imageFilePath);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == SelectImageDialog.REQUEST_CODE_ALBUM)
		{
			if(resultCode == RESULT_OK && data != null)
			{
				Uri uri = data.getData();
				if(uri != null)
				{
					ContentResolver cr = getContentResolver();
					String imagePath = FileUtils.getPathFromUri(cr, uri);
					// When the resolver lookup gives an empty path, the URI's own path is used
					// instead.
					if(uri != null && StringUtil.isEmpty(imagePath))
					{
						imagePath = uri.getPath();
					}
					if(imagePath != null)
					{
						String type = FileUtils.getExtend(imagePath);
						// The target name is the current time in milliseconds followed by what
						// getExtend returns for the source. Two picks in different milliseconds
						// therefore never share a target file.
						String imageZipPath = Constant.Path.IM_IMAGE_DIR + File.separator + System.currentTimeMillis()+type;
						App.getInstance().setImageZipPath(imageZipPath);
						App.getInstance().setImageSrcPath(imagePath);
						
						Intent i = new Intent(BaseAlbumActivity.this,DealPicActivity.class);
						i.putExtra("imageSrcPath", imagePath);
						i.putExtra("imageZipPath", imageZipPath);
						startActivityForResult(i, SelectImageDialog.REQUEST_CODE_DEAL_PIC);
					}else
					{
						ToastUtil.showMessage(BaseAlbumActivity.this, "图片获取失败，请尝试其他图片");
					}
				}
			}
		}
		else if(requestCode == SelectImageDialog.REQUEST_CODE_CAMERA)
		{
			// No image data is read from the camera result. The paths come from the App singleton,
			// which onRestoreInstanceState refills after recreation.
			if(resultCode == RESULT_OK)
			{
				Intent i = new Intent(BaseAlbumActivity.this,DealPicActivity.class);
				i.putExtra("imageSrcPath", App.getInstance().getImageSrcPath());
				i.putExtra("imageZipPath", App.getInstance().getImageZipPath());
				startActivityForResult(i, SelectImageDialog.REQUEST_CODE_DEAL_PIC);
			}
		}else if(requestCode == SelectImageDialog.REQUEST_CODE_DEAL_PIC)
		{
			if(resultCode == RESULT_OK)
			{
				// data is used without a null check, so DealPicActivity must return an intent with
				// extras whenever it reports RESULT_OK.
				Bundle extras = data.getExtras();
				// flag_tag carries the path of the processed file. The subclass receives only its
				// file name, and an empty tag is ignored.
				String tag = extras.getString("flag_tag");
				if(!StringUtil.isEmpty(tag))
				{
					String fileName = FileUtils.getFileName(tag);
					getImageByAlbum(fileName);
				}
			}
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit_img:
			if(selectImageDialog.isShowing())
			{
				selectImageDialog.dismiss();
			}
			break;
			
		case R.id.taking_pictures:
			if(selectImageDialog.isShowing())
			{
				selectImageDialog.dismiss();
			}
			// The dialog gets a callback instead of starting the intent itself, so the camera
			// result returns to this activity's onActivityResult.
			selectImageDialog.setToCamera(new SelectImageDialog.OnStartActivityResultListener() {
				@Override
				public void onStartActivityForResultCallBack(Intent intent, int requestCode) {
					startActivityForResult(intent, requestCode);
				}
			});
			
			break;
			
		case R.id.taking_img:
			if(selectImageDialog.isShowing())
			{
				selectImageDialog.dismiss();
			}
			selectImageDialog.setToAlbum(new SelectImageDialog.OnStartActivityResultListener() {
				@Override
				public void onStartActivityForResultCallBack(Intent intent, int requestCode) {
					// The chooser wraps the album intent but keeps its request code, so the result
					// still matches REQUEST_CODE_ALBUM.
					startActivityForResult(Intent.createChooser(intent,"选择图片"), requestCode);
				}
			});
			break;

		default:
			break;
		}
	}
	
	public void showSelectImgDialog()
	{
		// The isShowing check keeps a second call from showing the dialog again while it is open.
		if(!selectImageDialog.isShowing())
		{
			selectImageDialog.show();
		}
	}
	
	/**
	 * Receives the file name of the processed image, never its full path.
	 */
	public abstract void getImageByAlbum(String fileName);
}
