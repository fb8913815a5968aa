/*
 * Serves as a base list adapter for subclasses. It holds the context, an inflater, a shared image
 * loader, display options and the user's uid, which is read from preferences at construction. Its
 * adapter methods return zero or null, so a subclass must override them before any rows appear.
 * loadImage ties a URL to an ImageView through the view's tag, so a view already tagged with that
 * URL is not reloaded. An image fades in only the first time its URL loads successfully in this
 * adapter.
 */
package com.cydafen.im.aui.adapter.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cydafen.im.comm.utils.PreferencesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.LinkedList;
import java.util.List;

public class FatherAdapter extends BaseAdapter {
	protected Context context;
	protected LayoutInflater mInflater;
	protected ImageLoader imageLoader=null;
	/**
	 * Holds URLs that have already faded in once. It is shared by every loadImage call on this
	 * adapter and is never cleared, so it grows with each distinct URL.
	 */
	protected final List<String> displayedImages=new LinkedList<String>();
	protected DisplayImageOptions options=null;
	protected String uid;
	protected PreferencesUtil mPreHelper;

	/**
	 * This constructor leaves every field null, and loadImage needs imageLoader, so a subclass
	 * using it must set that field itself.
	 */
	public FatherAdapter() {
	}

	public FatherAdapter(Context context,ImageLoader imageLoader,
			DisplayImageOptions options) {
		this.imageLoader=imageLoader;
		this.options=options;
		this.context = context;
		mPreHelper = new PreferencesUtil(context);
		this.uid = mPreHelper.getUid();
		// 获取LayoutInflater对象
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		return null;
	}
	
	public void loadImage(String url,ImageView image,DisplayImageOptions options){
		// A null URL leaves the view and its tag unchanged.
		if (url != null) {
			// A tag equal to the URL means this view already shows, or is loading, this image.
			if (!url.equals(image.getTag())) {
				image.setTag(url);
				imageLoader.displayImage(url, image,options, new ImageLoadingListener() {
					
					public void onLoadingStarted(String imageUri, View view) {
					}
					
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						if (view != null) {
							// Clearing the tag after a failure lets a later loadImage call with
							// the same URL try again.
							ImageView imageView = (ImageView) view.findViewWithTag(imageUri);
							if (imageView != null) {
								imageView.setTag(null);
							}
						}
					}
					
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (view != null) {
							if (loadedImage != null) {
								ImageView imageView = (ImageView) view
										.findViewWithTag(imageUri);
								// Later loads of the same URL, such as after scrolling back, show
								// the image without the fade.
								boolean firstDisplay = !displayedImages
										.contains(imageUri);
								if (firstDisplay && imageView != null) {
									FadeInBitmapDisplayer
											.animate(imageView, 0);
									displayedImages.add(imageUri);
								}
							}
						}

					}
					
					// A cancelled load also clears the tag, so the view can be reloaded later.
					public void onLoadingCancelled(String imageUri, View view) {
						if (view != null) {
							ImageView imageView = (ImageView) view
									.findViewWithTag(imageUri);
							if (imageView != null) {
								imageView.setTag(null);
							}
						}

					}
				});
			}
		}
	}
}
