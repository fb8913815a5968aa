package com.cydafen.im.aui.view.crop;

import android.media.ExifInterface;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * File helpers of the picture croppers.
 */
public class CropUtil {

	/** Degrees the picture in this file must turn clockwise to stand upright, from its EXIF data. */
	public static int getExifRotation(File imageFile) {
		if (imageFile == null) {
			return 0;
		}
		try {
			ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			Log.e("Error getting Exif data", e);
			return 0;
		}
	}

	public static void closeSilently(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Throwable t) {
			// nothing to do
		}
	}
}
