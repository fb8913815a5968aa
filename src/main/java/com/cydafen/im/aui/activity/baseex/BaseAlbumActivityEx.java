/*
 * Lets the user pick an image through a SelectImageDialog (album, camera or multi-select) and
 * hands the result to abstract subclass hooks. Album and camera results go to DealPicActivity
 * first, and its result ends in getImageByAlbum. Multi-select results go straight to
 * getImageByAlbumlist. The source and zip paths are shared through the App singleton and survive
 * process death through the instance-state bundle. onCreate must run before onClick or
 * showSelectImgDialog, because it creates the dialog.
 */
package com.cydafen.im.aui.activity.baseex;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseImageLoaderActivity;
import com.cydafen.im.aui.activity.comm.DealPicActivity;
import com.cydafen.im.aui.dialog.SelectImageDialog;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.multimg.MultiImageSelectorActivity;
import com.cydafen.im.comm.utils.FileUtils;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册类多图片基类
 */
public  abstract class BaseAlbumActivityEx extends BaseImageLoaderActivity implements View.OnClickListener {
	/**
	 * Created in onCreate, with this activity as the listener for the album, camera and exit
	 * buttons, so all three clicks arrive in onClick.
	 */
	public SelectImageDialog selectImageDialog;
    /**
     * Key of the selected-paths string list in the multi-select result extras.
     */
    public static final String EXTRA_RESULT = "select_result";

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
		// Saves the dialog's current paths so that, if the process is killed while the camera is
		// open, onRestoreInstanceState can put them back into App for the camera branch of
		// onActivityResult.
		outState.putString("imageFilePath", selectImageDialog.getImageSrcPath());
		outState.putString("imageZipPath", selectImageDialog.getImageZipPath());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// These keys must match the ones written in onSaveInstanceState.
		String imageSrcPath = savedInstanceState.getString("imageFilePath");
		String imageZipPath = savedInstanceState.getString("imageZipPath");

		//恢复值
		App.getInstance().setImageZipPath(imageZipPath);
		App.getInstance().setImageSrcPath(imageSrcPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.debug("zwh", "这里还是有来的DD");
		if (requestCode == SelectImageDialog.REQUEST_CODE_ALBUM) {//相册返回
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						ContentResolver cr = this.getContentResolver();
						// If the resolver gives no path, the URI's own path is used instead. A
						// null result from both shows a toast rather than opening DealPicActivity.
						String path = FileUtils.getPathFromUri(cr, uri);
						if (uri != null && StringUtil.isEmpty(path)) {
							path = uri.getPath();
						}
						if(path != null) {
							String extendName = FileUtils.getExtend(path);
							// The current millisecond count and the extension are joined with no
							// separator. For example, a count of 12345 gives IM_IMAGE_DIR/12345
							// followed by whatever getExtend returned.
							String imageZipPath = Constant.Path.IM_IMAGE_DIR + File.separator + System.currentTimeMillis() + extendName;
							//保存值
							App.getInstance().setImageZipPath(imageZipPath);
							App.getInstance().setImageSrcPath(path);
							Intent i = new Intent(this, DealPicActivity.class);
							i.putExtra("imageSrcPath", path);
							i.putExtra("imageZipPath", imageZipPath);
							startActivityForResult(i, SelectImageDialog.REQUEST_CODE_DEAL_PIC);
						} else {
							ToastUtil.showMessage(this, "图片获取失败，请尝试其他图片");
						}
					}
				}
			}
		} else if (requestCode == SelectImageDialog.REQUEST_CODE_CAMERA) {//拍照返回
			// The camera intent carries no data. The paths come from App, where they were stored
			// before the camera started or restored after process death.
			if (resultCode == Activity.RESULT_OK) {
				Intent i = new Intent(this, DealPicActivity.class);
				i.putExtra("imageSrcPath", App.getInstance().getImageSrcPath());
				i.putExtra("imageZipPath", App.getInstance().getImageZipPath());
				startActivityForResult(i, SelectImageDialog.REQUEST_CODE_DEAL_PIC);
			}
		} else if (requestCode == SelectImageDialog.REQUEST_CODE_DEAL_PIC) {//处理完图片
			if (resultCode == Activity.RESULT_OK) {
				// DealPicActivity returns the processed path under "flag_tag". Only its file name
				// is passed on, and the subclass rebuilds the full path.
				String path = data.getExtras().getString("flag_tag");
				if (!StringUtil.isEmpty(path)) {
					String fileName = FileUtils.getFileName(path);
					getImageByAlbum(fileName);
				}
			}
		}else if(requestCode == SelectImageDialog.REQUEST_CODE_MULT_PIC) { //多图选择返回

			LogUtil.debug("zwh", "这里还是有来的D");

			// This branch does not check resultCode. Any result that carries data is forwarded,
			// even if its list extra is null.
			if(data!=null){
				ArrayList<String> resultList = data.getExtras().getStringArrayList(EXTRA_RESULT);
				getImageByAlbumlist(resultList);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.exit_img:
				if (selectImageDialog.isShowing()) {
					selectImageDialog.dismiss();
				}
				break;
			case R.id.taking_pictures:
				if (selectImageDialog.isShowing()) {
					selectImageDialog.dismiss();
				}
				// The dialog builds the camera intent and starts it through this callback, so the
				// result comes back to this activity's onActivityResult.
				selectImageDialog.setToCamera(new SelectImageDialog.OnStartActivityResultListener() {
					@Override
					public void onStartActivityForResultCallBack(Intent intent, int requestCode) {
						startActivityForResult(intent, requestCode);
					}
				});
				break;
			case R.id.taking_img:
				if (selectImageDialog.isShowing()) {
					selectImageDialog.dismiss();
				}
				Intent i = new Intent(this, MultiImageSelectorActivity.class);

				// Uses REQUEST_CODE_MULT_PIC so that onActivityResult sends the returned list to
				// getImageByAlbumlist.
				startActivityForResult(i, SelectImageDialog.REQUEST_CODE_MULT_PIC);
				break;
			default:
				break;
		}
	}

	/**
	 * Checks isShowing first, so repeated calls do not show the dialog twice.
	 */
	public void showSelectImgDialog() {
		if (!selectImageDialog.isShowing()) {
			selectImageDialog.show();
		}
	}

	/**
	 * @param fileName 图片完整名称
	 */
	public abstract void getImageByAlbum(String fileName);
    /**
     * @param imgList 图片列表
     */
    public abstract void getImageByAlbumlist(List<String> imgList);


}
