package com.cydafen.im.comm.utils;

import android.graphics.Bitmap;

import com.cydafen.im.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Display options of the image loader, one per kind of picture.
 */
public class ImageOptionUtils {

	private static DisplayImageOptions.Builder base(int defaultRes) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}

	/** user heads */
	public static DisplayImageOptions getHeadImageOption() {
		return base(R.drawable.head_default).build();
	}

	/** album photos */
	public static DisplayImageOptions getAlbumImageOption() {
		return base(R.drawable.default_photo).build();
	}

	/** advert picture of the camp square */
	public static DisplayImageOptions getCampSquareAdOption() {
		return base(R.drawable.campsquare_ad_default).build();
	}

	/** pictures of the camp square */
	public static DisplayImageOptions getCampSquareImageOption() {
		return base(R.drawable.campsquare_ad_default).build();
	}

	/** pictures of the camp square list, rounded */
	public static DisplayImageOptions getCampSquareImageOptionex() {
		return base(R.drawable.default_photo).displayer(new RoundedBitmapDisplayer(10)).build();
	}

	/** pictures of posts */
	public static DisplayImageOptions getCampSquareTopImageOption() {
		return base(R.drawable.default_photo).build();
	}

	/** collected topics */
	public static DisplayImageOptions getCollectImageOption() {
		return base(R.drawable.default_photo).build();
	}

	/** background of the find screen */
	public static DisplayImageOptions getFindBgImageOption() {
		return base(R.drawable.find_bg_default).displayer(new FadeInBitmapDisplayer(300)).build();
	}

	/** covers of the find screen */
	public static DisplayImageOptions getFindImageOption() {
		return base(R.drawable.default_bg).build();
	}

	/** pictures of the "more posts" list */
	public static DisplayImageOptions getMoreBlogImageOption() {
		return base(R.drawable.default_photo).build();
	}

	/** large preview, kept out of the memory cache */
	public static DisplayImageOptions getPreViewOptions() {
		return base(R.drawable.default_photo).cacheInMemory(false).bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	/** school badges */
	public static DisplayImageOptions getSchoolImageOption() {
		return base(R.drawable.school_default).build();
	}
}
