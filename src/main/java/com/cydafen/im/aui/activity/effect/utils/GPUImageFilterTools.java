package com.cydafen.im.aui.activity.effect.utils;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The filters the editor offers and the adjuster for the one chosen.
 */
public class GPUImageFilterTools {

	/**
	 * Names of the filters offered, in order; createFilter makes the filter of an index.
	 */
	public static List<String> filterNames() {
		List<String> names = new ArrayList<String>();
		names.add("原图");
		return names;
	}

	public static GPUImageFilter createFilter(int index) {
		// index 0: 原图, the picture as it is
		return new GPUImageFilter();
	}

	/**
	 * Maps a 0-100 slider value onto the chosen filter's parameter. Only filters with a parameter
	 * change; 原图 has none.
	 */
	public static class FilterAdjuster {
		private final GPUImageFilter filter;

		public FilterAdjuster(GPUImageFilter filter) {
			this.filter = filter;
		}

		public void adjust(int percentage) {
			// 原图 (the plain GPUImageFilter) has no parameter: nothing to set for it
		}
	}
}
