package com.cydafen.im.aui.activity.video.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space where the recorder writes.
 */
public class Storage {

	/** Bytes free on external storage when it is mounted, else in the app's internal data area. */
	public static long getAvailableSpace() {
		String path = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory().getPath()
				: Environment.getDataDirectory().getPath();
		try {
			StatFs stat = new StatFs(path);
			return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}
}
