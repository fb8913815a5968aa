package test.tab4;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.comm.DealPicActivity;
import com.cydafen.im.aui.dialog.SelectImageDialog;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.FileUtils;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;

import java.io.File;
import java.util.List;

/**
 * Base for fragments that let the user pick an image from the album or the camera and then run it
 * through DealPicActivity. Subclasses receive the processed file name through getImageByAlbum.
 */
public abstract class AlbumBaseFragment extends BaseFragment implements View.OnClickListener {
	public SelectImageDialog selectImageDialog ;
	public AlbumBaseFragment() {
		super();
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog is built here, so it exists before onSaveInstanceState, onClick or
		// showSelectImgDialog can touch it.
		selectImageDialog = new SelectImageDialog(getActivity());
		selectImageDialog.setAlbumBtnListener(this);
		selectImageDialog.setCameraBtnListener(this);
		selectImageDialog.setExitBtnListener(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the dialog's source and output paths across a recreation, for example while the
		// camera is in front. They are read back in onViewStateRestored.
		outState.putString("imageFilePath", selectImageDialog.getImageSrcPath());
		outState.putString("imageZipPath", selectImageDialog.getImageZipPath());
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if(savedInstanceState != null) {
			String imagePath = savedInstanceState.getString("imageFilePath");
			String imageZipPath = savedInstanceState.getString("imageZipPath");
			// Restored into App, not into the dialog, because the camera branch of
			// onActivityResult reads both paths from App.
			App.getInstance().setImageZipPath(imageZipPath);
			App.getInstance().setImageSrcPath(imagePath);
		}
	}

	public static final String EXTRA_RESULT = "select_result";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		if (requestCode == SelectImageDialog.REQUEST_CODE_ALBUM ) {
			if (resultCode == getActivity().RESULT_OK) {
				if (data != null) {
					Uri uri = data.getData();
					if ( uri != null ) {
						ContentResolver cr = getActivity().getContentResolver();
						String filePath = FileUtils.getPathFromUri(cr, uri);
						// When the resolver yields no file path, the URI's own path is used
						// instead.
						if(uri != null && StringUtil.isEmpty(filePath))
							filePath = uri.getPath();

						if(filePath != null) {
							String ext = FileUtils.getExtend(filePath);
							// The output name is the current time in milliseconds plus the source
							// extension, giving IM_IMAGE_DIR/<millis>.jpg for a .jpg source.
							String outputImgPath = Constant.Path.IM_IMAGE_DIR + File.separator + System.currentTimeMillis() + ext;
							// Stored in App as well as in the intent, so the later steps see the
							// same pair.
							App.getInstance().setImageZipPath(outputImgPath);
							App.getInstance().setImageSrcPath(filePath);
							Intent intent = new Intent(getActivity(),DealPicActivity.class);
							intent.putExtra("imageSrcPath", filePath);
							intent.putExtra("imageZipPath", outputImgPath);
							startActivityForResult(intent, SelectImageDialog.REQUEST_CODE_DEAL_PIC);
						} else {
							ToastUtil.showMessage(getActivity(), "图片获取失败，请尝试其他图片");
						}
					}
				}
			}

		} else if(requestCode == SelectImageDialog.REQUEST_CODE_CAMERA) {
			// The camera result is not read from data. Both paths come from App.
			if(resultCode == getActivity().RESULT_OK) {
				Intent intent = new Intent(getActivity(), DealPicActivity.class);
				intent.putExtra("imageSrcPath", App.getInstance().getImageSrcPath());
				intent.putExtra("imageZipPath", App.getInstance().getImageZipPath());
				startActivityForResult(intent, SelectImageDialog.REQUEST_CODE_DEAL_PIC);
			}
		} else if (requestCode == SelectImageDialog.REQUEST_CODE_DEAL_PIC) {
			if (resultCode == getActivity().RESULT_OK) {
				// DealPicActivity returns the saved file path under "flag_tag". Only its file name
				// is passed on, and an empty path is ignored.
				String path = data.getExtras().getString("flag_tag");
				LogUtil.debug("zwh", "图片处理完后保存的文件目录=" + path);
				if (!StringUtil.isEmpty(path)) {
					String filename = FileUtils.getFileName(path);
					LogUtil.debug("zwh", "获取到图片名字=" + filename);
					getImageByAlbum(filename);
				}

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.taking_pictures:
				if (selectImageDialog.isShowing()) {
					selectImageDialog.dismiss();
				}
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
				selectImageDialog.setToAlbum(new SelectImageDialog.OnStartActivityResultListener() {
					@Override
					public void onStartActivityForResultCallBack(Intent intent, int requestCode) {
						// Wrapped in a chooser so the user picks which app supplies the image.
						startActivityForResult(Intent.createChooser(intent, "选择图片"), requestCode);
					}
				});
				break;
			case R.id.exit_img:
				if (selectImageDialog.isShowing()) {
					selectImageDialog.dismiss();
				}
				break;
		}
	}


	public void showSelectImgDialog() {
		// Guarded so show is never called on a dialog that is already visible.
		if(!selectImageDialog.isShowing()) {
			selectImageDialog.show();
		}
	}

	public abstract void getImageByAlbum(String fileName);
	public abstract void getImageByAlbumlist(List<String> fileNames);
}
