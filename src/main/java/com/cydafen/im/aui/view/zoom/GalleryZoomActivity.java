/*
 * Shows a list of image URLs or local paths in a gallery. The gallery starts at the index given in
 * the intent, and a label shows "position/total". onCreate must run initParams, getData, then
 * initView: the list has to be filled before the adapter and label are built. Tapping any image
 * closes the activity. onTouch tracks a two-finger pinch and resizes the selected view relative to
 * the screen size cached in initParams.
 */
package com.cydafen.im.aui.view.zoom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseActivity;
import com.cydafen.im.aui.dialog.DialogUtil;
import com.cydafen.im.comm.App;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

public class GalleryZoomActivity extends BaseActivity implements View.OnTouchListener {

	private MyGallery gallery;
	private TextView tv_picMsg;
	private ImageLoader loaderImages;
	private int screenWidth;
	private int screenHeight;
	
	private GalleryAdapter adapter;
	private List<String> list = new ArrayList<String>();
	/**
	 * Zero-based index of the image shown first, taken from the "current" extra and 0 by default.
	 */
	private int current = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_zoom);
		initParams();
		getData();
		initView();
	}

	private void initParams() {
		loaderImages = ImageLoader.getInstance();
		screenWidth = App.getInstance().WIDTH;
		screenHeight = App.getInstance().HEIGHT;
	}

	private void getData() {
		Intent intent = getIntent();
		current = intent.getIntExtra("current", 0);
		String[] pathAll = intent.getStringArrayExtra("imageAll");
		// Keeps the array order, so gallery positions match the array indices.
		for (int i = 0; i < pathAll.length; i++) {
			list.add(pathAll[i]);
		}
	}

	private void initView() {
		tv_picMsg = (TextView) findViewById(R.id.tv_show_zoom_num);
		gallery = (MyGallery) findViewById(R.id.ga_zoom);

		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);

		adapter = new GalleryAdapter(this, list);

		gallery.setAdapter(adapter);
		gallery.setSelection(current);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The label is one-based: position 0 of 5 images shows "1/5".
				setIndex(arg2 + 1);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GalleryZoomActivity.this.finish();
			}
		});
		setIndex(current + 1);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public class GalleryAdapter extends BaseAdapter {
		private Context context;
		private List<String> lists;
		/**
		 * Captured once at construction, while getCount reads the live list size.
		 */
		private int listSize;

		public GalleryAdapter(Context context, List<String> lists) {
			super();
			this.context = context;
			this.lists = lists;
			try {
				this.listSize = lists.size();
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

			// A new view is built for every call; convertView is not reused.
			MyImageView imageView = new MyImageView(context);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));

			// Any string starting with "http" (so https too) is loaded as a URL. Anything else is
			// treated as a local path and wrapped with the file scheme.
			if (url.startsWith("http")) {
				if (listSize == 1) {
					loaderImages.displayImage(url, imageView);
				} else {
					loaderImages.displayImage(url, imageView);
				}
				Dialog pd = DialogUtil.createLoadingDialog(context, "");
				pd.setCancelable(true);
			} else {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.bitmapConfig(Bitmap.Config.RGB_565).build();
				loaderImages.displayImage(ImageDownloader.Scheme.FILE.wrap(url),
						imageView, options);
			}
			return imageView;
		}

	}

	private void setIndex(int i) {
		String seleNow = i + "/" + list.size();
		tv_picMsg.setText(seleNow);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Masking removes the pointer index, so every second-finger down or up maps to one case.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any extra finger ends the pinch until a new second finger lands.
			isScale = false;
			break;
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Scaling starts only if the first two pointers are more than 5 pixels apart.
			beforeLenght = spacing(event);
			if (beforeLenght > 5f) {
				isScale = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isScale) {
				afterLenght = spacing(event);
				if (afterLenght < 5) {
					return false;
				}
				float gapLenght = afterLenght - beforeLenght;// 变化的长度
				if (gapLenght == 0) {
					return false;
				}
				if (Math.abs(gapLenght) > 5f) {
					// For example, fingers spreading 85.4 pixels further apart give a step of 0.1,
					// so a scale of 1.0 becomes 1.1 and the view becomes 1.1 times the screen
					// width and height.
					float scaleRate = gapLenght / 854;
					currentScale += scaleRate;
					gallery.getSelectedView().setLayoutParams(
							new Gallery.LayoutParams(
									(int) (screenWidth * currentScale),
									(int) (screenHeight * currentScale)));
					// The baseline moves only after an applied step, so moves of 5 pixels or less
					// add up until they exceed the threshold.
					beforeLenght = afterLenght;
				}
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Pinch state kept across touch events: the last finger distance, whether a pinch is active,
	 * and the total scale applied.
	 */
	float beforeLenght = 0.0f;
	float afterLenght = 0.0f;
	boolean isScale = false;
	float currentScale = 1.0f;

	private float spacing(MotionEvent event) {
		// Reads pointers 0 and 1; callers reach it only while a second finger is down.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

}
