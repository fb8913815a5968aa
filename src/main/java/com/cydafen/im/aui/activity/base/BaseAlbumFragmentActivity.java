/*
 * Same image-pick flow as the plain album base, for a fragment-hosting activity. A flag records
 * who asked for the image, and it is handed back with the result. showSelectImgDialog stores the
 * flag and opens the dialog. Gallery picks go to CropImageActivity, while camera shots go to
 * DealPicActivity. Both report under the same request code, and onActivityResult then gives the
 * subclass the flag, the processed path and its file name. The flag and both paths survive
 * recreation through saved state and the App singleton.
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
import com.cydafen.im.aui.view.cropex.CropImageActivity;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.FileUtils;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;

import java.io.File;

public abstract class BaseAlbumFragmentActivity extends FragementBaseImageLoaderActivity 
implements View.OnClickListener{

	
	/**
	 * Private, so subclasses reach the dialog only through showSelectImgDialog.
	 */
	private SelectImageDialog selectImageDialog;
	
	/**
	 * Values a caller can pass to showSelectImgDialog. Nothing here checks flag against them; it
	 * is passed back unchanged.
	 */
	public static final int FLAG_ACTIVITY = 1;
	public static final int FLAG_FRAGMENT = 2;
	
	/**
	 * Must outlive the trip to the camera or gallery, so it is saved and restored with the paths.
	 */
	protected int flag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectImageDialog = new SelectImageDialog(this);
		selectImageDialog.setAlbumBtnListener(this);
		selectImageDialog.setCameraBtnListener(this);
		selectImageDialog.setExitBtnListener(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imageFilePath", selectImageDialog.getImageSrcPath());
		outState.putString("imageZipPath", selectImageDialog.getImageZipPath());
		// For example, after showSelectImgDialog(FLAG_FRAGMENT), a recreation during the camera
		// step still delivers 2 to getImageByAlbum.
		outState.putInt("flag", flag);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		String imageFilePath = savedInstanceState.getString("imageFilePath");
		String imageZipPath = savedInstanceState.getString("imageZipPath");
		// getInt yields 0 when the key is absent, which matches neither flag constant.
		flag = savedInstanceState.getInt("flag");
		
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
				ContentResolver cr = this.getContentResolver();
				// Unlike the plain album base, the URI goes to getPathFromUri here without first
				// being checked for null.
				String imagePath = FileUtils.getPathFromUri(cr, uri);
				if(uri != null && StringUtil.isEmpty(imagePath))
				{
					imagePath = uri.getPath();
				}
				if(imagePath != null)
				{
					String type = FileUtils.getExtend(imagePath);
					String imageZipPath = Constant.Path.IM_IMAGE_DIR + File.separator + System.currentTimeMillis()+type;
					App.getInstance().setImageZipPath(imageZipPath);
					App.getInstance().setImageSrcPath(imagePath);
					
					// Gallery picks are cropped while camera shots are processed by
					// DealPicActivity. Both answer under REQUEST_CODE_DEAL_PIC, so one result
					// branch handles them.
					Intent i = new Intent(this,CropImageActivity.class);
					i.putExtra("imageSrcPath", imagePath);
					i.putExtra("imageZipPath", imageZipPath);
					startActivityForResult(i, SelectImageDialog.REQUEST_CODE_DEAL_PIC);
				}else
				{
					ToastUtil.showMessage(this, "图片获取失败，请尝试其他图片");
				}
			}
		}
		else if(requestCode == SelectImageDialog.REQUEST_CODE_CAMERA)
		{
			if(resultCode == RESULT_OK)
			{
				Intent i = new Intent(this,DealPicActivity.class);
				i.putExtra("imageSrcPath", App.getInstance().getImageSrcPath());
				i.putExtra("imageZipPath", App.getInstance().getImageZipPath());
				startActivityForResult(i, SelectImageDialog.REQUEST_CODE_DEAL_PIC);
			}
		}else if(requestCode == SelectImageDialog.REQUEST_CODE_DEAL_PIC)
		{
			if(resultCode == RESULT_OK)
			{
				// As in the plain base, data and its extras are used without null checks whenever
				// the result is RESULT_OK.
				Bundle extras = data.getExtras();
				String tag = extras.getString("flag_tag");
				LogUtil.debug("zwh", "图片处理完后保存的文件目录="+tag);
				if(!StringUtil.isEmpty(tag))
				{
					String fileName = FileUtils.getFileName(tag);
					LogUtil.debug("zwh", "获取到图片名字="+fileName);
					// The full path and the bare name are passed together with the flag that was
					// current when the dialog opened.
					getImageByAlbum(flag,tag,fileName);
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
			// The dialog only builds the camera intent; starting it here routes the result to this
			// activity's onActivityResult.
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
					// The chooser keeps the album request code, so the result matches
					// REQUEST_CODE_ALBUM.
					startActivityForResult(Intent.createChooser(intent,"选择图片"), requestCode);
				}
			});
			break;

		default:
			break;
		}
	}
	
	public void showSelectImgDialog(int flag)
	{
		// The flag is stored before the visibility check, so it is updated even when the dialog is
		// already open.
		this.flag = flag;
		if(!selectImageDialog.isShowing())
		{
			selectImageDialog.show();
		}
	}
	
	/**
	 * flag is whatever was last given to showSelectImgDialog or restored from state.
	 */
	public abstract void getImageByAlbum(int flag,String path,String fileName);
}
