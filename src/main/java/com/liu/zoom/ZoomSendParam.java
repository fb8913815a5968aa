/*
 * Static helpers that start GalleryZoomActivity with three extras: the image address array
 * ("imageAll"), a clamped start index ("current") and the address at that index ("path"). A null
 * or empty list starts nothing.
 */
package com.liu.zoom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开查看大图界面GalleryZoomActivity：传入全部图片地址和当前点击的位置
 */
public class ZoomSendParam {

	/**
	 * 话题/动态中的图片：list里全部是图片地址
	 */
	public static void sendThemeParam(Context context, ArrayList<String> list, int current) {
		startZoom(context, list, current);
	}

	/**
	 * 个人空间的照片墙：list最后一项是"添加/邀请"格子，不是照片，不传给大图界面
	 */
	public static void sendPersonParam(Activity activity, List<String> list, int current) {
		// The subList view drops the last item; an empty list is passed through unchanged and
		// startZoom rejects it.
		List<String> photos = list.isEmpty() ? list : list.subList(0, list.size() - 1);
		startZoom(activity, photos, current);
	}

	private static void startZoom(Context context, List<String> list, int current) {
		if (list == null || list.isEmpty()) {
			return;
		}
		String[] images = list.toArray(new String[list.size()]);
		Intent intent = new Intent(context, GalleryZoomActivity.class);
		intent.putExtra("imageAll", images);
		// Clamping keeps the index in range: e.g. current 7 with 5 images gives 4, and -1 gives 0.
		intent.putExtra("current", Math.min(Math.max(current, 0), images.length - 1));
		intent.putExtra("path", images[Math.min(Math.max(current, 0), images.length - 1)]);
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
