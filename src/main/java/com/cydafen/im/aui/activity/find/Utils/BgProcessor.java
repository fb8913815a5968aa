/*
 * Image-loader processor that replaces each bitmap with the result of BitmapUtil.toMohu, called
 * with 50 as its second argument.
 */
package com.cydafen.im.aui.activity.find.Utils;

import android.graphics.Bitmap;

import com.cydafen.im.comm.utils.BitmapUtil;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class BgProcessor implements  BitmapProcessor{

	@Override
	public Bitmap process(Bitmap bitmap) {
		return BitmapUtil.toMohu(bitmap, 50);
	}

}
