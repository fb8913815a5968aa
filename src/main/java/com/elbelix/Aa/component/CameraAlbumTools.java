/*
 * Lets a screen take a photo or pick one from the gallery, optionally crop it to a square, then
 * load it as a down-sampled, rotation-corrected Bitmap. cameraAlbumDialog must run first: it names
 * fresh target files and shows a bottom dialog whose buttons start the camera or picker for a
 * result from the owning Activity or Fragment. The host must forward its onActivityResult here,
 * and that method chains the camera, crop and decode steps through request codes. imagePath, the
 * two target Uris and mBitmap are shared across these steps, and callers then read getBitmap and
 * getImagePath.
 */
package com.elbelix.Aa.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.cydafen.im.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CameraAlbumTools implements View.OnClickListener {

	/**
	 * Path of the final image; cameraAlbumDialog sets it to the capture target, and gallery saves
	 * or setBitmap replace it.
	 */
	private String imagePath;
	private String imageName;
	private String mDirectory;
	private File mTempFile;
	private Bitmap mBitmap;

	private Activity mActivity;
	/**
	 * imageUri points at imagePath and receives the final or cropped image; imageUri_1 points at
	 * the _01 file the camera fills when cropping is on.
	 */
	private Uri imageUri;
	private Uri imageUri_1;
	// 拍照
	public final static int TAKE_PICTURE = 51;
	// 原图剪切
	public final static int CROP_PICTURE = 52;
	// 从相册中选择已存在的图片
	private static final int CHOOSE_PICTURE = 53;
	public static final int ALBUM_REQUEST_CODE = 11;
	public static final int CAMERA_REQUEST_CODE = 12;

	private Button TakingPic, localPic, photoPic, exitBtn;
	private AlertDialog.Builder mDialog;
	private Dialog onDialog;
	private String mTempFilePath;
	private String mTempFileName;
	private Uri outputFileUri;
	private Fragment mFragment;
	private String imagePath_1;
	/**
	 * The constructor sets this to true; it decides whether captures and picks go through the
	 * square crop step.
	 */
	private boolean isCrop;

	public boolean isCrop() {
		return isCrop;
	}

	public void setCrop(boolean isCrop) {
		this.isCrop = isCrop;
	}

	/**
	 * True when built from an Activity and false for a Fragment; it picks which object starts each
	 * request, so the reply reaches the host that forwards it here.
	 */
	private boolean mActivityFlag;

	/**
	 * A support Fragment supplies both the Fragment and its current Activity; an object that is
	 * neither leaves both unset.
	 */
	public CameraAlbumTools(Object object) {
		if (object instanceof Fragment) {
			mFragment = (Fragment) object;
			mActivity = mFragment.getActivity();
			mActivityFlag = false;
		} else if (object instanceof Activity) {
			mActivity = (Activity) object;
			mActivityFlag = true;
		}
		isCrop = true;
	}

	@SuppressLint("NewApi")
	public void cameraAlbumDialog() {
		// 在制定的文件目录下生成jpg文件,用于保存拍取照片
		File dir = new File(getDirectory());
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// A timestamp T gives T.jpg and T_01.jpg in the directory; a new pair is made on every
		// call, so each session writes to new files.
		imageName = String.valueOf(System.currentTimeMillis());
		imagePath = getDirectory() + imageName + Constants.IMAGE_SUFFIX;
		imagePath_1 = getDirectory() + imageName + "_01"
				+ Constants.IMAGE_SUFFIX;
		File temp_01 = new File(imagePath_1);
		File temp = new File(imagePath);
		imageUri = Uri.fromFile(temp);
		imageUri_1 = Uri.fromFile(temp_01);

		// The dialog is built once and reused; later calls only refresh the file names above and
		// show it again.
		if (onDialog == null) {
			onDialog = new Dialog(mActivity, R.style.CustomDialogStyle);
			View view = View.inflate(mActivity, R.layout.user_head, null);
			onDialog.setContentView(view);

			TakingPic = (Button) view.findViewById(R.id.taking_pictures);
			photoPic = (Button) view.findViewById(R.id.taking_img);
			localPic = (Button) view.findViewById(R.id.local_img);
			localPic.setVisibility(View.GONE);
			exitBtn = (Button) view.findViewById(R.id.exit_img);

			TakingPic.setOnClickListener(CameraAlbumTools.this);
			photoPic.setOnClickListener(CameraAlbumTools.this);
			exitBtn.setOnClickListener(CameraAlbumTools.this);
			localPic.setVisibility(View.GONE);

			Window wind = onDialog.getWindow();
			wind.setWindowAnimations(android.R.style.Animation_InputMethod);
			// 对话框的属性
			WindowManager.LayoutParams l = wind.getAttributes();
			wind.setGravity(Gravity.BOTTOM);
			// Full display width anchored to the bottom, shown over a dimmed background.
			l.width = mActivity.getWindowManager().getDefaultDisplay()
					.getWidth();
			l.height = WindowManager.LayoutParams.WRAP_CONTENT;
			wind.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			wind.setAttributes(l);
		}
		onDialog.show();
	}

	/**
	 * 检查手机是否有SDCard
	 * 
	 * @return
	 */
	public static boolean hasSDCard() {
		// Returns false for any state other than MEDIA_MOUNTED, including a read-only mount.
		String status = Environment.getExternalStorageState();
		return status.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 调用相机拍照
	 */
	public void cameraCapture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With cropping on, the raw shot goes to the _01 file, so the raw shot and the cropped
		// result stay in separate files.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, isCrop ? imageUri_1 : imageUri);
		if (mActivityFlag) {
			mActivity.startActivityForResult(intent, TAKE_PICTURE);
		} else {
			mFragment.startActivityForResult(intent, TAKE_PICTURE);
		}
	}

	/**
	 * 从相册选择图片
	 * 
	 * @param w
	 * @param h
	 */
	private void chooseAlbum(int w, int h) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		// These extras ask the picker for a 1:1 crop of w by h, written to imageUri rather than
		// returned in the Intent.
		if (isCrop) {
			intent.putExtra("crop", "true");// crop=true 有这句才能出来最后的裁剪页面.
			intent.putExtra("aspectX", 1);// 这两项为裁剪框的比例.
			intent.putExtra("aspectY", 1);// x:y=1:1
			intent.putExtra("outputX", w);// 图片输出大小
			intent.putExtra("outputY", h);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // 保存路径
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", false);
		}

		if (mActivityFlag) {
			mActivity.startActivityForResult(intent, CHOOSE_PICTURE);
		} else {
			mFragment.startActivityForResult(intent, CHOOSE_PICTURE);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful album pick that carries a data Uri takes this branch.
		if (resultCode == Activity.RESULT_OK && requestCode == CHOOSE_PICTURE
				&& data != null && data.getData() != null) {
			// 相册回调直接带有图片uri
			Uri originalUri = data.getData(); // 获得图片的uri
			ContentResolver cr = mActivity.getContentResolver();
			try {
				Bitmap bMap = MediaStore.Images.Media
						.getBitmap(cr, originalUri);

				Log.i("图片大小", bMap.getHeight() * bMap.getWidth() / 1024 + "K");
				// 裁剪图片中间的三分之一区域
				mBitmap = Bitmap.createBitmap(bMap, bMap.getWidth() * 1 / 3, bMap.getHeight() * 1 / 3,
						bMap.getWidth() * 1 / 3, bMap.getHeight() * 1 / 3);
				// For a 900 by 600 source, the crop above starts at (300, 200) and measures 300 by
				// 200.
				Log.i("图片大小", (mBitmap.getHeight() * mBitmap.getWidth() / 1024) + "K");
			
					// The file is written before this returns, so the host reads the new imagePath.
					savePicToSDcard(mBitmap);
				
				// The source is recycled only after the crop has been saved to a file.
				bMap.recycle();

			} catch (FileNotFoundException e1) {
				// On failure, mBitmap and imagePath keep their earlier values.
				Log.i("未能找到路径", "");
				e1.printStackTrace();
			} catch (IOException e1) {
				Log.i("IO异常", "");
				e1.printStackTrace();
			}
		} else if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:
				// This is the second step of a camera capture: the raw _01 shot goes to the system
				// crop at 300 by 300, which writes to imageUri and comes back as CROP_PICTURE.
				if (isCrop) {
					cropImageUri(imageUri_1, 300, 300, CROP_PICTURE);
				} else {
					filePath2Bitmap();
				}
				break;
			case CROP_PICTURE:
				// Decodes the cropped file at imagePath, after which the raw _01 shot is no longer
				// needed.
				filePath2Bitmap();

				// 显示图片后删除图片
				Utils.delFile(imagePath_1);
				break;
			// With cropping on, the picker has already written its crop to imageUri, so the decode
			// below reads imagePath.
			case CHOOSE_PICTURE:
				if (!isCrop) {
					if (data == null || data.getData() == null) {
						break;
					}
					Uri originalUri2 = data.getData();
					String filePath;
					ContentResolver cr = mActivity.getContentResolver();
					// Resolves a content Uri to a file path through the DATA column; when the
					// cursor is null, the Uri's own path is used instead.
					Cursor c = cr.query(originalUri2, null, null, null, null);
					if (c != null) {
						c.moveToFirst();
						int idx = c
								.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
						filePath = c.getString(idx);
					} else {
						filePath = originalUri2.getPath();
					}
					imagePath = filePath;
				}
				filePath2Bitmap();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The file name is millis plus .jpg, and an existing file with that name is replaced.
	 * imagePath points at the new file once it is written, even if compression fails.
	 */
	private void savePicToSDcard(Bitmap bitmap) {
		// 构建图片名称
		String imageName = String.valueOf(System.currentTimeMillis())
				+ ".jpg";
		File file = new File(getDirectory(), imageName);
		if (file.exists()) {
			file.delete();
		}

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);// 100是最高质量
				out.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		imagePath = getDirectory() + imageName;
	}

	private void filePath2Bitmap() {
		// Decodes imagePath down-sampled, then rotates it by the degree Utils.readPictureDegree
		// reports for that file, when that degree is above zero.
		mBitmap = decodeUriAsBitmap();
		int degree = Utils.readPictureDegree(imagePath);
		if (degree > 0) {
			mBitmap = Utils
					.rotateBitmap(mBitmap, degree);
		}
	}

	// 调用系统裁剪
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		// Uses the system crop action; output always goes to imageUri whatever the source, and the
		// result comes back under requestCode.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);

		if (mActivityFlag) {
			mActivity.startActivityForResult(intent, requestCode);
		} else {
			mFragment.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Only replaces imagePath; no bitmap is loaded until a later result decodes it.
	 */
	public void setBitmap(String path) {
		this.imagePath = path;
	}

	/**
	 * 按缩放比例从图片路径生成Bitmap
	 * 
	 * @return
	 */
	private Bitmap decodeUriAsBitmap() {
		Bitmap bitmap = null;
		// The file is read twice, once as a stream for the bounds and then again by path, because
		// the bounds pass consumes the stream.
		File tempfile = new File(imagePath);
		try {
			FileInputStream fis = new FileInputStream(tempfile);
			BitmapFactory.Options o = calculateScale(fis);
			fis.close();
			bitmap = BitmapFactory.decodeFile(imagePath, o);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private BitmapFactory.Options calculateScale(InputStream fis) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Reads the bounds only, so no pixels are allocated in this pass.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(fis, null, o);
		int width_tmp = o.outWidth;
		int height_tmp = o.outHeight;
		int scale = 1;
		// Halves while both halves stay at least IMAGE_SAMPLE_SIZE (300). For example, 2000 by
		// 1500 becomes 1000 by 750 (scale 2), then 500 by 375 (scale 4), then stops because 250 is
		// below 300, so inSampleSize is 4. A picture under 600 on either side keeps scale 1, as
		// does a failed bounds read whose size is -1.
		while (true) {
			if (width_tmp / 2 < Constants.IMAGE_SAMPLE_SIZE
					|| height_tmp / 2 < Constants.IMAGE_SAMPLE_SIZE) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		o.inSampleSize = scale;
		o.inJustDecodeBounds = false;
		return o;
	}

	private Bitmap decodeFromFile(Uri uri) {
		Bitmap bitmap = null;
		try {
			InputStream in = mActivity.getContentResolver().openInputStream(uri);
			BitmapFactory.Options o = calculateScale(in);
			bitmap = BitmapFactory.decodeStream(in, null, o);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 获取图片
	 * 
	 * @return
	 */
	public Bitmap getBitmap() {
		return mBitmap;
	}

	/**
	 * 回收图片
	 */
	public void recyleBitmap() {
		// Prevents recycling twice; mBitmap still refers to the recycled object afterwards, so
		// getBitmap returns it until a new result replaces it.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
	}

	/**
	 * 获取图片路径
	 * 
	 * @return
	 */
	public String getImagePath() {
		return imagePath;
	}

	/**
	 * 设置相机拍照照片存储目录
	 * 
	 * @param directory
	 */
	public void setDirectory(String directory) {
		mDirectory = directory;
	}

	/**
	 * 获取相机拍照照片存储目录
	 * 
	 * @return
	 */
	public String getDirectory() {
		// Returns the folder set by setDirectory, else Constants.IM_IMAGE_DIR, which ends with a
		// separator so a name can be appended directly.
		return mDirectory != null ? mDirectory : Constants.IM_IMAGE_DIR;
	}

	/**
	 * 获取照片名称
	 * 
	 * @return
	 */
	public String getImageName() {
		return imageName;
	}

	@Override
	public void onClick(View arg0) {
		// Each button dismisses the dialog after starting its action, and any error from dismiss
		// is only printed.
		switch (arg0.getId()) {
		case R.id.taking_pictures:
			cameraCapture();
			try {
				onDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.taking_img:
			// Asks for a 300 by 300 square when cropping is on.
			chooseAlbum(300, 300);
			try {
				onDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.exit_img:
			try {
				onDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
