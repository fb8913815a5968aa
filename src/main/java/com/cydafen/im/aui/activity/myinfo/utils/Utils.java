/*
 * Static helpers for the profile screens: dp to pixels, hiding the keyboard, sizing dialogs
 * against the display, loading images through the shared ImageLoader, a date's zodiac sign and
 * month length, and bitmap scaling and circular cropping. getConstellation reads the two lookup
 * tables together; nothing else keeps state.
 */
package com.cydafen.im.aui.activity.myinfo.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;

/**
 * Helpers of the "my info" screens: sizes, dialogs, images and dates.
 */
public class Utils {

	/**
	 * Thirteen names for twelve months: the last repeats the first, so a December day on or after
	 * 22 (index 12) still has an entry.
	 */
	private static final String[] CONSTELLATIONS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
			"巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	/** First day of the next sign, per month (1-based month at index month - 1). */
	private static final int[] SIGN_START_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	/**
	 * Adding 0.5 before the cast rounds positive values to the nearest pixel: 3dp at density 1.5
	 * is 4.5, giving 5.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** Hides the soft keyboard of the activity's focused window. */
	public static void collapseSoftInputMethod(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = null;
		// Other contexts leave focus null and nothing is hidden; with no focused view the decor
		// view's token is used.
		if (context instanceof Activity) {
			focus = ((Activity) context).getCurrentFocus();
			if (focus == null) {
				focus = ((Activity) context).getWindow().getDecorView();
			}
		}
		if (imm != null && focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * Sizes a dialog against the screen: a ratio of 0 (or less) keeps wrap_content on that side.
	 */
	public static void setDialogAttributes(Activity activity, Dialog dialog, float widthRatio, float heightRatio,
			int gravity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// For example, 0.8 of a 1080-pixel-wide display gives 864.
		lp.width = widthRatio > 0 ? (int) (dm.widthPixels * widthRatio) : WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = heightRatio > 0 ? (int) (dm.heightPixels * heightRatio) : WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = gravity;
		window.setAttributes(lp);
	}

	/** Loads uri into the view; defaultRes shows while loading, for an empty uri and on failure. */
	public static void displayImage(ImageView imageView, int defaultRes, String uri) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).cacheInMemory(true).cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}

	/** month is 1-based. */
	public static String getConstellation(int month, int day) {
		if (month < 1 || month > 12) {
			return "";
		}
		// Before the month's start day the earlier sign applies: month 3 day 20 is below 21 and
		// gives index 2, while day 21 gives index 3.
		return day < SIGN_START_DAYS[month - 1] ? CONSTELLATIONS[month - 1] : CONSTELLATIONS[month];
	}

	/** month is 1-based. */
	public static int getDaysWithMonthAndYear(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// Clearing drops the current day of month, so setting a shorter month cannot roll over
		// into the next one before the maximum is read.
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		// Calendar months are 0-based; February of a leap year yields 29.
		calendar.set(Calendar.MONTH, month - 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static Bitmap resizeImage(Bitmap bitmap, int newWidth, int newHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// The axes scale separately, so the aspect ratio can change: 100x50 to 200x200 scales by 2
		// and 4.
		matrix.postScale((float) newWidth / width, (float) newHeight / height);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/** Cuts the largest centred circle out of the bitmap. */
	public static Bitmap getRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int size = Math.min(width, height);
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF dst = new RectF(0, 0, size, size);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawOval(dst, paint);
		// SRC_IN keeps bitmap pixels only where the opaque oval was already drawn, leaving the
		// corners transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The source square is centred: a 200x100 bitmap gives size 100, left 50, top 0.
		int left = (width - size) / 2;
		int top = (height - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), dst, paint);
		return output;
	}
}
