package com.cydafen.im.aui.activity.effect.sticker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import com.cydafen.im.aui.activity.effect.sticker.mode.Addon;
import com.cydafen.im.aui.activity.effect.sticker.view.MyImageViewDrawableOverlay;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸工具: puts stickers on the overlay, keeps the list of stickers shown (hightlistViews) and
 * draws them into the saved picture.
 */
public class EffectUtil {

	/**
	 * The stickers now on the picture.
	 */
	public static List<MyImageViewDrawableOverlay.Sticker> hightlistViews = new ArrayList<MyImageViewDrawableOverlay.Sticker>();

	public interface StickerCallback {
		void onRemoveSticker(Addon mAddon);

		void onRemoveSticker(String path);
	}

	public static void clear() {
		hightlistViews.clear();
	}

	/**
	 * Sticker bundled as a drawable resource.
	 */
	public static void addStickerImage(MyImageViewDrawableOverlay overlay, Context context, Addon addon,
			StickerCallback callback) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), addon.getId());
		if (bitmap != null) {
			addSticker(overlay, bitmap, addon, callback);
		}
	}

	/**
	 * Sticker given by an image URI ("drawable://", "file://" or http), loaded with ImageLoader.
	 */
	public static void addStickerImage(final MyImageViewDrawableOverlay overlay, Context context, final String path,
			final StickerCallback callback) {
		ImageLoader.getInstance().loadImage(path, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null) {
					addSticker(overlay, loadedImage, path, callback);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
		});
	}

	private static void addSticker(MyImageViewDrawableOverlay overlay, Bitmap bitmap, Object source,
			final StickerCallback callback) {
		MyImageViewDrawableOverlay.Sticker sticker = overlay.addSticker(bitmap, source);
		hightlistViews.add(sticker);
		overlay.setOnStickerRemovedListener(new MyImageViewDrawableOverlay.OnStickerRemovedListener() {
			@Override
			public void onStickerRemoved(MyImageViewDrawableOverlay.Sticker removed) {
				hightlistViews.remove(removed);
				if (callback != null) {
					if (removed.source instanceof Addon) {
						callback.onRemoveSticker((Addon) removed.source);
					} else {
						callback.onRemoveSticker((String) removed.source);
					}
				}
			}
		});
	}

	/**
	 * Draws the stickers onto the canvas of the saved picture, scaled from the overlay's size to the
	 * picture's size.
	 */
	public static void applyOnSave(Canvas canvas, MyImageViewDrawableOverlay overlay) {
		if (overlay.getWidth() == 0 || overlay.getHeight() == 0) {
			return;
		}
		float sx = (float) canvas.getWidth() / overlay.getWidth();
		float sy = (float) canvas.getHeight() / overlay.getHeight();
		for (MyImageViewDrawableOverlay.Sticker s : overlay.getStickers()) {
			RectF r = new RectF(s.rect.left * sx, s.rect.top * sy, s.rect.right * sx, s.rect.bottom * sy);
			canvas.drawBitmap(s.bitmap, null, r, null);
		}
	}
}
