package com.cydafen.im.aui.view.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap with the clockwise turn (a multiple of 90 degrees) that makes it stand upright.
 * getBitmap gives it turned.
 */
public class RotateBitmap {

	private Bitmap bitmap;
	private final int rotation;
	private Bitmap rotated;

	public RotateBitmap(Bitmap bitmap, int rotation) {
		this.bitmap = bitmap;
		this.rotation = rotation % 360;
	}

	/** The bitmap turned upright (the same bitmap when there is no turn); null when there is none. */
	public Bitmap getBitmap() {
		if (bitmap == null || rotation == 0) {
			return bitmap;
		}
		if (rotated == null) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return rotated;
	}
}
