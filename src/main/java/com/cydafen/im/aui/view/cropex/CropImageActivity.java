/*
 * Loads the image whose path comes in the launching intent, decodes it downsampled so neither side
 * exceeds a size limit, and shows it in the clip layout. onCreate finds the views first, because
 * setupFromIntent writes into mClipImageLayout. If nothing decodes, rotateBitmap stays null and
 * the activity finishes at once. Read errors set result code 404 with the throwable under "error".
 * The confirm button saves the clipped bitmap to the save path and returns that path.
 */
package com.cydafen.im.aui.view.cropex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.cydafen.im.R;
import com.cydafen.im.aui.view.crop.CropUtil;
import com.cydafen.im.aui.view.crop.Log;
import com.cydafen.im.aui.view.crop.RotateBitmap;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.utils.BitmapUtil;
import com.cydafen.im.comm.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity implements View.OnClickListener
{
	private Button confire;
	private ClipImageLayout mClipImageLayout;

	private final Handler handler = new Handler();

	/**
	 * Stays null unless decoding succeeds; onCreate uses that null to decide whether to finish.
	 */
	private RotateBitmap rotateBitmap;
	private int sampleSize;
	private int exifRotation;
	private String file;
	private String savePath;

	/**
	 * Used when the texture-size query yields 0; SIZE_LIMIT caps any larger reported limit.
	 */
	private static final int SIZE_DEFAULT = 1080;
	private static final int SIZE_LIMIT = 1920;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropex);
		confire = (Button) findViewById(R.id.confire);
		confire.setOnClickListener(this);
		mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
		// Must run after the findViewById calls, since a decoded bitmap is pushed straight into
		// mClipImageLayout.
		setupFromIntent();
		if (rotateBitmap==null)
		{
			finish();
		}
	}
	private void setupFromIntent() 
	{
		Intent intent = getIntent();
		file = intent.getStringExtra("imageSrcPath");
		savePath = intent.getStringExtra("imageZipPath");
		// Stored on the App instance before the null check, so null paths are stored too.
		App.getInstance().setImageSrcPath(file);
		App.getInstance().setImageZipPath(savePath);
		if (file!= null)
		{
			File oldFile = new File(file);
			LogUtil.debug("zwh", "图片不是null");
			InputStream is = null;
			// The EXIF rotation is read from the original file and handed to RotateBitmap together
			// with the downsampled bitmap.
			exifRotation = CropUtil.getExifRotation(oldFile);
			try 
			{
				sampleSize = calculateBitmapSampleSize(file);
				is = new FileInputStream(new File(file));
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inSampleSize = sampleSize;
				Bitmap decoded = BitmapFactory.decodeStream(is, null, option);
				if (decoded != null)
				{
					rotateBitmap = new RotateBitmap(decoded, exifRotation);
					mClipImageLayout.mZoomImageView.setImageBitmap(rotateBitmap.getBitmap());
				}

			} catch (IOException e) 
			{
				Log.e("Error reading image: " + e.getMessage(), e);
				setResultException(e);
			} catch (OutOfMemoryError e) 
			{
				Log.e("OOM reading image: " + e.getMessage(), e);
				setResultException(e);
			} finally 
			{
				CropUtil.closeSilently(is);
			}
		}
	}

	/**
	 * Doubles the sample size until both scaled sides fit. For example, 4000x3000 with a limit of
	 * 1920: 4000/1 and 4000/2 are too large, and 4000/4 = 1000 fits, so the result is 4. The
	 * result is always a power of two.
	 */
	private int calculateBitmapSampleSize(String bitmapPath) throws IOException
	{
		InputStream is = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		int sampleSize = 1;
		// Only the dimensions are read here; no pixels are allocated.
		options.inJustDecodeBounds = true;
		try {
			is = new FileInputStream(new File(bitmapPath));
			BitmapFactory.decodeStream(is, null, options);
		} finally {
			CropUtil.closeSilently(is);
		}

		int maxSize = getMaxImageSize();
		while ((options.outHeight / sampleSize) > maxSize || (options.outWidth / sampleSize) > maxSize) {
			sampleSize <<= 1;
		}
		return sampleSize;
	}

	private int getMaxImageSize() 
	{
		int textureLimit = getMaxTextureSize();
		// A reported 4096 gives 1920, and 1024 gives 1024.
		return textureLimit == 0 ? SIZE_DEFAULT : Math.min(textureLimit, SIZE_LIMIT);
	}

	private int getMaxTextureSize() {
		final int[] maxSize = new int[1];
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
		return maxSize[0];
	}

	private void setResultException(Throwable throwable) {
		setResult(404, new Intent().putExtra("error", throwable));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.confire:
			// The clip is written to savePath, then that same path is returned under "flag_tag"
			// with RESULT_OK.
			Bitmap bit = mClipImageLayout.clip();
			BitmapUtil.saveBitmapToSDCard(bit, savePath);
			Bundle bdl = new Bundle();
			bdl.putString("flag_tag", savePath);
			Intent data = new Intent();
			data.putExtras(bdl);
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}

	private void startCrop() {
		if (isFinishing()) {
			return;
		}
	}
}
