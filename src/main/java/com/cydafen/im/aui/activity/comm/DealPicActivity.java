/*
 * Shows a reduced preview of a local image and returns the path of a compressed copy to the
 * caller. The source and target paths come from the intent and are also stored on the App
 * instance. A background LoadImgTask writes a reduced bitmap to the target path and keeps it in
 * selectBitmap. Meanwhile the UI thread decodes a downsampled, EXIF-rotated preview into showimg.
 * The task reports through handler messages 1000 (loaded) and 2000 (missing), which switch the
 * progress and placeholder views. Confirming writes selectBitmap to the target path again and
 * returns that path under "flag_tag".
 */
package com.cydafen.im.aui.activity.comm;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseActivity;
import com.cydafen.im.aui.view.crop.CropUtil;
import com.cydafen.im.aui.view.crop.Log;
import com.cydafen.im.aui.view.crop.RotateBitmap;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.utils.BitmapUtil;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片压缩页面
 * 
 */
public class DealPicActivity extends BaseActivity implements View.OnClickListener {
	private Button confire;
	private ImageView showimg;
	private Bitmap selectBitmap = null;
	private LinearLayout progressLy;
	private String file = null;
	/**
	 * exifRotation holds the source file's rotation as read by CropUtil; it is handed to
	 * RotateBitmap for the preview.
	 */
	private int angle = 0, exifRotation;
	private RotateBitmap rotateBitmap;
	/**
	 * These defaults are overwritten in onCreate with the HEIGHT and WIDTH values held by the App
	 * instance.
	 */
	private float hh = 800, ww = 480;
	private String savePath = null;
	private ImageView progress,noimg;
	/**
	 * SIZE_DEFAULT is the edge limit used when the GL texture query yields 0; SIZE_LIMIT caps any
	 * larger texture limit.
	 */
	private static final int SIZE_DEFAULT = 1080;
	private static final int SIZE_LIMIT = 1920;
	private int sampleSize;
	private RelativeLayout confirely;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast needs the application object to be an App; any other class throws
		// ClassCastException here.
		App app=(App) getApplicationContext();
		hh=app.HEIGHT;
		ww=app.WIDTH;
		setContentView(R.layout.activity_dealpic);
		confire = (Button) findViewById(R.id.confire);
		confire.setOnClickListener(this);
		showimg = (ImageView) findViewById(R.id.showimg);
		progressLy = (LinearLayout) findViewById(R.id.progressLy);
		progress = (ImageView) findViewById(R.id.progressBar);
		noimg=(ImageView) findViewById(R.id.noimg);
		confirely=(RelativeLayout) findViewById(R.id.confirely);
		// This must run after the findViewById calls, because the task's onPreExecute and the
		// preview decode both touch these views.
		setupFromIntent();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.confire:
			BitmapUtil.saveBitmapToSDCard(selectBitmap, savePath);
			BitmapUtil.recyleBitmap(selectBitmap);
			Bundle b = new Bundle();
			b.putString("flag_tag", savePath);
			Intent result = new Intent();
			result.putExtras(b);
			setResult(RESULT_OK, result);
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 传入参数处理
	 * */
	public void setupFromIntent() {
		Intent intent = getIntent();
		file = intent.getStringExtra("imageSrcPath");
		savePath = intent.getStringExtra("imageZipPath");
		App.getInstance().setImageSrcPath(file);
		App.getInstance().setImageZipPath(savePath);
		// execute() runs onPreExecute at once on this thread, which shows the spinner. The
		// background compression then overlaps with the synchronous preview decode below.
		new LoadImgTask(DealPicActivity.this, file, savePath).execute();

		InputStream is = null;
		Bitmap b = null;
		File f = new File(file);
		if (file != null) {
		    LogUtil.debug("zwh", "图片不是null");
			exifRotation = CropUtil.getExifRotation(f);
			try {
				// The file is decoded in two passes. The first reads only its bounds to pick a
				// sample size; the second decodes the pixels at that reduced scale.
				sampleSize = calculateBitmapSampleSize(file);
				is = new FileInputStream(new File(file));
				BitmapFactory.Options option = new BitmapFactory.Options();
				// Example: a 4000x3000 file with a limit of 1920 gets sample size 4, so the
				// preview is decoded at 1000x750.
				option.inSampleSize = sampleSize;
				b = BitmapFactory.decodeStream(is, null, option);
				rotateBitmap = new RotateBitmap(b, exifRotation);
				showimg.setImageBitmap(rotateBitmap.getBitmap());
			} catch (IOException e) {
				Log.e("Error reading image: " + e.getMessage(), e);
				// A failed preview only sets a 404 result carrying the error. The activity stays
				// open and the background task still runs.
				setResultException(e);
			} catch (OutOfMemoryError e) {
				Log.e("OOM reading image: " + e.getMessage(), e);
				setResultException(e);
			} finally {
				// This runs on success, on IOException and on OutOfMemoryError, so the stream is
				// closed on every path.
				CropUtil.closeSilently(is);
			}

		}
	}

	/**
	 * Returns the smallest power of two that brings both image edges within getMaxImageSize.
	 */
	private int calculateBitmapSampleSize(String bitmapPath) throws IOException {
		InputStream is = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and
		// allocates no pixels.
		options.inJustDecodeBounds = true;
		try {
			is = new FileInputStream(new File(bitmapPath));
			BitmapFactory.decodeStream(is, null, options); // Just get
															// image size
		} finally {
			CropUtil.closeSilently(is);
		}
		int maxSize = getMaxImageSize();
		int sampleSize = 1;
		// If the bounds decode fails, both sizes are -1, so the loop never runs and the result is
		// 1. Example: 5000x2000 with a limit of 1920 gives 1, then 2 (2500 is still too big), then
		// 4 (1250), so 4 is returned.
		while (options.outHeight / sampleSize > maxSize
				|| options.outWidth / sampleSize > maxSize) {
			sampleSize = sampleSize << 1;
		}
		return sampleSize;
	}

	/**
	 * Examples: a texture limit of 4096 gives 1920, 1024 gives 1024, and 0 gives 1080.
	 */
	private int getMaxImageSize() {
		int textureLimit = getMaxTextureSize();
		return (textureLimit == 0) ? SIZE_DEFAULT : Math.min(textureLimit,
				SIZE_LIMIT);
	}

	private int getMaxTextureSize() {
		// The OpenGL texture size is the maximum size that can be drawn in an
		// ImageView
		int[] maxSize = new int[1];
		// If the query leaves the array untouched, it stays at its initial 0, and getMaxImageSize
		// falls back to SIZE_DEFAULT.
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
		return maxSize[0];
	}

	private void setResultException(Throwable throwable) {
		// 404 is this activity's own result code for errors; the Throwable travels as the "error"
		// extra.
		setResult(404, new Intent().putExtra("error", throwable));
	}

	/**
	 * Produces the reduced bitmap off the UI thread, saves it to savePath, and hands it back to
	 * the activity in onPostExecute.
	 */
	public class LoadImgTask extends AsyncTask<Void, Void, Boolean> {
		private Context context;
		String file, path;
		/**
		 * Nothing in this task sets the flag to false. onPostExecute decides success by whether b
		 * is null.
		 */
		boolean isSuccess = true;
		public LoadImgTask(Context context, String file, String path) {
			super();
			this.context = context;
			this.file = file;
			this.path = path;
		}

		@Override
		protected void onPreExecute() {
			progressLy.setVisibility(View.VISIBLE);
			noimg.setVisibility(View.GONE);
		}
		/**
		 * b is written in doInBackground and read in onPostExecute. AsyncTask guarantees that the
		 * UI thread sees the value written in the background.
		 */
		Bitmap b;
		@Override
		protected Boolean doInBackground(Void... params) {
		    b = BitmapUtil.fitSizeImg(file, 2);
			BitmapUtil.saveBitmapToSDCard(b, savePath);
			return isSuccess;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// When no bitmap was produced, message 2000 hides the confirm bar, so nothing can be
			// confirmed.
			if (b==null) {
				ToastUtil.showMessage(context, "图片不存在或已损坏");
				handler.sendEmptyMessage(2000);
			} else {
				selectBitmap = b;
				handler.sendEmptyMessage(1000);
			}
		}
	}

	/**
	 * Created on the UI thread, so every message runs there. Message 1000 only hides the spinner;
	 * message 2000 shows the placeholder image instead of the confirm bar.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1000:
				progressLy.setVisibility(View.GONE);
				break;
				case 2000:
					noimg.setVisibility(View.VISIBLE);
					progressLy.setVisibility(View.GONE);
					confirely.setVisibility(View.GONE);
					noimg.setImageResource(R.drawable.default_photo);
					progress.setBackgroundResource(R.drawable.default_photo);
					break;
			default:
				break;
			}
		}

	};

}
