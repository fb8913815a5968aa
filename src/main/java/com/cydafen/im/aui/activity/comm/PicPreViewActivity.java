/*
 * Shows one picture full screen in a ZoomImageViewEx, loading the flag_tag address through the
 * shared ImageLoader with memory and disk caching. A progress view stays visible until loading
 * completes, fails or is cancelled, and each of these outcomes hides it.
 */
package com.cydafen.im.aui.activity.comm;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.cydafen.im.R;
import com.cydafen.im.aui.view.ZoomImageViewEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Full-screen, zoomable view of one picture; the "flag_tag" extra is its image-loader URI
 * (http://… or file://…).
 */
public class PicPreViewActivity extends Activity {

	private ZoomImageViewEx imageView;
	private View progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pic_preview);
		imageView = (ZoomImageViewEx) findViewById(R.id.pic_preview_image);
		progress = findViewById(R.id.pic_preview_progress);
		String uri = getIntent().getStringExtra("flag_tag");
		// RGB_565 stores two bytes per pixel instead of the four of ARGB_8888, halving the memory
		// of a large picture at the cost of transparency.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(uri, imageView, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progress.setVisibility(View.GONE);
				// Centring waits until the loaded bitmap is in the view.
				imageView.center(true, true);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				progress.setVisibility(View.GONE);
				// On failure the screen stays open and empty, with a toast.
				Toast.makeText(PicPreViewActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				progress.setVisibility(View.GONE);
			}
		});
	}
}
