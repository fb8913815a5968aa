/*
 * Shows the image URLs passed as "imageurl" in a ViewPager, opening at "index", with a
 * "current/total" counter. Each page inflates a layout, inserts a ZoomImageViewEx, and loads its
 * URL through Universal Image Loader with a percent readout. The pager's touch events are passed
 * to the zoom view of the current page until a page drag starts; that view is recorded by
 * setPrimaryItem. A click reloads the current URL and saves it as a timestamped PNG under DCIM/xxt
 * on external storage. The counter hides while the current image is zoomed in.
 */
package com.cydafen.im.aui.activity.comm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseImageLoaderActivity;
import com.cydafen.im.aui.view.ZoomImageViewEx;
import com.cydafen.im.comm.utils.BitmapUtil;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class ImagePagerExActivity extends BaseImageLoaderActivity implements
		View.OnTouchListener, View.OnClickListener {
	/**
	 * The intent must carry "imageurl". If the array is missing, imgcount = imageUrls.length
	 * throws in onCreate.
	 */
	private String[] imageUrls;
	/**
	 * The zoom view of the page currently shown, set by setPrimaryItem. onTouch forwards touches
	 * to it.
	 */
	private ZoomImageViewEx mImageView;
	private ViewPager pager;
	/**
	 * Set when the pager starts a drag; reset on ACTION_UP or ACTION_CANCEL. While it is true,
	 * touches are not forwarded to the zoom view.
	 */
	private boolean isPageScrolled = false;
	private TextView txt_page;
	private int imgcount = 1;
	private boolean isShowError = true;
	private boolean useMultiTouch = false;
	private ImagePagerAdapter adapter;
	protected DisplayImageOptions option;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_pager);
		isShowError = getIntent().getBooleanExtra("showError", true);
		useMultiTouch = getIntent().getBooleanExtra("useMultiTouch", false);
		option=ImageOptionUtils.getPreViewOptions();
		imageUrls = getIntent().getStringArrayExtra("imageurl");
		if (imageUrls!=null&&imageUrls.length>0) {
			LogUtil.debug("zwh", "传递图过来预览的图片"+imageUrls[0]);
		}
		int pagerPosition = getIntent().getIntExtra("index", 0);
		imgcount = imageUrls.length;
		txt_page = (TextView) findViewById(R.id.txt_page);
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new ImagePagerAdapter(imageUrls);
		pager.setAdapter(adapter);
		// This runs before the change listener is attached, so the first page is not reported.
		// That is why the counter is set by hand further down.
		pager.setCurrentItem(pagerPosition);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				adapter.notifyDataSetChanged();
				// Converts the 0-based page to 1-based text; page 2 of 5 shows "3/5".
				txt_page.setText((arg0 + 1) + "/" + imgcount);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// 1 is ViewPager.SCROLL_STATE_DRAGGING, the state a swipe between pages begins
				// with.
				if (arg0 == 1) {
					isPageScrolled = true;
				}
			}
		});
		pager.setOnTouchListener(this);
		
		// With a single image the counter text is never set.
		if (1 != imgcount) {
			txt_page.setText((pagerPosition + 1) + "/" + imgcount);
		}
		
	}
	
	@Override
	public void onClick(View arg0) {
		final int position = pager.getCurrentItem();
		// The image is loaded again by URL, not taken from the page view. The save path is built
		// only after the load completes.
		imageLoader.loadImage(imageUrls[position], new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String url, View view) {
			}
			
			@Override
			public void onLoadingFailed(String url, View view,
										FailReason arg2) {
				ToastUtil.showMessage(ImagePagerExActivity.this, "下载失败，请稍后再试");
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View arg1, Bitmap loadedImage) {
				// Example: a load finishing at time 1234 is saved as DCIM/xxt/1234.png under the
				// external storage root.
				String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DCIM/xxt/"+System.currentTimeMillis()+".png";
				BitmapUtil.saveBitmapToSDCard(loadedImage, path);
				ToastUtil.showMessage(ImagePagerExActivity.this, "成功下载到相册");
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}
	
	@Override
	protected void onStop() {
		// Stops the image loader's pending work when the activity leaves the screen.
		imageLoader.stop();
		super.onStop();
	}
	
	/**
	 * Decodes the file at full size. On an empty path, a failed decode or OutOfMemoryError, the
	 * view keeps whatever it already showed.
	 */
	private void setImageBitmap(ImageView ad, String picPath) {
		Bitmap bmp = null;
		if (!TextUtils.isEmpty(picPath)) {
			try {
				bmp = BitmapFactory.decodeFile(picPath);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			if (bmp != null) {
				ad.setImageBitmap(bmp);
			}
		}
	}
	
	private class ImagePagerAdapter extends PagerAdapter {
		private String[] images;
		private LayoutInflater inflater;
		private View mCurrentView;
		ImagePagerAdapter(String[] images) {
			this.images = images;
			inflater = getLayoutInflater();
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		
		@Override
		public void finishUpdate(View container) {
		}
		
		@Override
		public int getCount() {
			return images.length;
		}
		
		@Override
		public Object instantiateItem(View view, int position) {
			// The layout supplies the container, progress bar and percent text. The zoom view is
			// created in code and added below.
			View imageLayout = inflater.inflate(R.layout.item_pager_image_ex,
												null);
			LinearLayout v = (LinearLayout) imageLayout
					.findViewById(R.id.Zoom_pic);		
			final ZoomImageViewEx imageView = new ZoomImageViewEx(
					ImagePagerExActivity.this);
			// "status_height" defaults to 0 and is handed to the zoom view.
			imageView.setStatusHeight(getIntent().getIntExtra("status_height",
					0));
			v.addView(imageView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			// The tag links the page view to its zoom view; setPrimaryItem reads it back.
			imageLayout.setTag(imageView);
			// The callback reports zoom changes; the counter hides while the image is enlarged and
			// shows again at normal size.
			imageView.isbig(new ZoomImageViewEx.ICustomMethod() {
				@Override
				public void customMethod(Boolean isBig) {
					if (isBig) {
						//放大状态
						txt_page.setVisibility(View.GONE);
					} else {
						//小状态
						txt_page.setVisibility(View.VISIBLE);
					}
				}
			});
			
			final ProgressBar progressBar1 = (ProgressBar) imageLayout
					.findViewById(R.id.progressBar1);
			final TextView progress_txt = (TextView) imageLayout
					.findViewById(R.id.progress_txt);
			String url = images[position];
			imageLoader.displayImage(url, imageView, option,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							progressBar1.setVisibility(View.VISIBLE);
							progress_txt.setVisibility(View.VISIBLE);
						}
						
						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							progressBar1.setVisibility(View.INVISIBLE);
							progress_txt.setVisibility(View.INVISIBLE);
						}
						
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							progressBar1.setVisibility(View.INVISIBLE);
							progress_txt.setVisibility(View.INVISIBLE);
							if (loadedImage != null) {
								imageView.setImageBitmap(loadedImage);
								imageView.center(true, true);	
							}
						}
						
						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							progressBar1.setVisibility(View.INVISIBLE);
							progress_txt.setVisibility(View.INVISIBLE);
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
							// Multiplying before dividing keeps integer precision: 512 of 2048
							// bytes gives 51200/2048 = 25.
							int per_int = (current * 100);
							int percent = per_int / total;
							progress_txt.setText(percent + "");
						}
					});
			((ViewPager) view).addView(imageLayout, 0);
			return imageLayout;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}
		
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
		
		@Override
		public Parcelable saveState() {
			// No pager state is saved; restoreState ignores what it receives.
			return null;
		}
		
		@Override
		public void startUpdate(View container) {
		}
		
		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			// Records the view and zoom view of the page currently shown.
			mCurrentView = (View) object;
			mImageView = mCurrentView != null ? (ZoomImageViewEx) mCurrentView.getTag() : null;
		}
		
		/**
		 * Returns the page view last passed to setPrimaryItem, or null before the first call.
		 */
		public View getPrimaryItem() {
			return mCurrentView;
		}
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (!isPageScrolled) {
			//总调用，让viewpager不捕捉当前视图的touch，到时候传递给当前视图
			if (mImageView != null) {
				mImageView.onTouchEvent(event);
			}
		}
		// Clearing the flag on UP or CANCEL lets the next gesture reach the zoom view again.
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				isPageScrolled = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				isPageScrolled = false;
				break;
		}
		return false;
	}
}
