/*
 * Full-screen image viewer that pages through a list of image URLs or paths passed in the intent,
 * shows a "position/total" counter, and closes on tap. GalleryAdapter builds one MyImageView per
 * position and loads it through the shared ImageLoaderClass, showing a thumbnail first for remote
 * images when there are several. onTouch resizes the selected view by how far two fingers move
 * apart or together. onStop clears the loader's cache entries for every URL in the list.
 */
package com.liu.zoom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.FloatMath;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.DialogUtil;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图时的Activity
 * 
 * 利用MyGallery和MyImageView共同完成图片的双指缩放功能。
 */

@SuppressWarnings("deprecation")
public class GalleryZoomActivity extends BaseActivity implements View.OnTouchListener {
	
	/**
	 * The adapter shares the activity's list, so both see the same URLs.
	 */
	GalleryAdapter adapter;
	private MyGallery gallery;
	private TextView textView1;
	private ImageLoaderClass loaderImages;
	/**
	 * Finger distances in pixels: before is the distance at the last applied step, after is the
	 * current one.
	 */
	float beforeLenght = 0.0f, afterLenght = 0.0f;
	boolean isScale = false;
	/**
	 * Cumulative zoom factor, starting at 1.0; it carries across gestures and pages and is never
	 * reset.
	 */
	float currentScale = 1.0f;
	int screenWidth, screenHeight;
	private List<String> list = new ArrayList<String>();
	/**
	 * Zero-based index of the image to open on.
	 */
	private int current = 0; // 点击哪一张大图。

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.gallery_zoom);

		loaderImages = ImageLoaderClass.getInstance();

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		Intent intent = getIntent();
		@SuppressWarnings("unused")
		String path = intent.getStringExtra("path");
		current = intent.getIntExtra("current", 0);

		// The intent must carry an "imageAll" array; a missing extra makes the loop throw.
		String[] listStrings = intent.getStringArrayExtra("imageAll");
		for (int i = 0; i < listStrings.length; i++) {
			list.add(listStrings[i]);
		}

		textView1 = (TextView) findViewById(R.id.textView1);
		// The counter is 1-based, e.g. current 2 of 7 images shows "3/7".
		setIndex(current + 1);

		gallery = (MyGallery) findViewById(R.id.myGallery);
		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);
		adapter = new GalleryAdapter(this, list);

		gallery.setAdapter(adapter);
		// Opens the gallery on the tapped image.
		gallery.setSelection(current);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				setIndex(arg2 + 1);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				Log.i("lele", "我被点击");
				// A tap anywhere on an image closes the viewer.
				finish();
			}

		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("AATAG", "GalleryZoomActivity onStop()=> clearCache()");
		// Releasing cached images for this list when the screen is no longer visible.
		clearCache();
	}

	private void clearCache() {
		if (list != null && list.size() > 0) {
			for (String itemUrl : list) {
				loaderImages.clearCacheByUrl(itemUrl);
			}
		}
	}

	private void setIndex(int index) {
		String tmp = index + "/" + list.size();
		textView1.setText(tmp);
	}

	/**
	 * Maps each position to a new MyImageView filled to the gallery's size.
	 */
	public class GalleryAdapter extends BaseAdapter {
		private Context context;
		private List<String> lists;
		private int listSize;

		public GalleryAdapter(Context context, List<String> lists) {
			this.context = context;
			this.lists = lists;
			try {
				// Size captured once at construction and used only to choose thumbnail loading.
				listSize = lists.size();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String url = lists.get(position);

			// convertView is not reused; a new view is built on each call.
			MyImageView imageView = new MyImageView(context);

			Gallery.LayoutParams params = new Gallery.LayoutParams(
					Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT);
			imageView.setLayoutParams(params);

			// Remote images with more than one in the list load the "_220.thumb" variant first,
			// then the full image with a cancelable loading dialog; a single image loads full size
			// directly.
			if (url.startsWith("http")) {
				if (listSize == 1) {
					loaderImages.DisplayImage(url, imageView);
				} else {
					loaderImages.DisplayImage(url + "_220.thumb", imageView);
				}
				Dialog dialog = DialogUtil.createLoadingDialog(context,
						"");
				dialog.setCancelable(true);
				loaderImages.DisplayImage(url, imageView, dialog);
			} else {
				// Non-HTTP sources use the loader's boolean overload instead.
				loaderImages.DisplayImage(url, imageView, true);
			}

			return imageView;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Masking strips the pointer index so second-finger events match ACTION_POINTER_DOWN and
		// ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			beforeLenght = spacing(event);
			// Scaling starts only if the two fingers are more than 5 px apart.
			if (beforeLenght > 5f) {
				isScale = true;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			isScale = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isScale) {
				afterLenght = spacing(event);
				// Under 5 px apart the move is ignored.
				if (afterLenght < 5) {
					return false;
				}
				float gapLenght = afterLenght - beforeLenght;
				if (gapLenght == 0) {
					return false;
				} else {
					if (Math.abs(gapLenght) > 5f) {
						// 按双指间距的变化调整缩放比例
						float scaleRate = (float) (gapLenght / 854);
						currentScale = currentScale + scaleRate;
						gallery.getSelectedView().setLayoutParams(
								new Gallery.LayoutParams((int) (screenWidth * currentScale),
										(int) (screenHeight * currentScale)));
						// Resetting the baseline makes each step measure only new movement, so
						// changes are not added twice.
						beforeLenght = afterLenght;
					}
					// Small changes of 5 px or less are still consumed without rescaling.
					return true;
				}

			}
			break;
		}
		return false;
	}

	/**
	 * Euclidean distance between pointers 0 and 1; it is only reached after a second finger is
	 * down, so index 1 exists.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

}
