/*
 * Decodes a GIF stream with Movie and, in the constructor, renders it every 100 ms into bitmaps
 * that become the frames of a looping AnimationDrawable. The stream is closed here, and a stream
 * that Movie cannot decode raises IOException.
 */
package com.tencent.view.imageGif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 把GIF图片解码成逐帧动画：每隔FRAME_MS毫秒取一帧，循环播放
 */
public class GifAnimationDrawable extends AnimationDrawable {
	private static final int FRAME_MS = 100;

	public GifAnimationDrawable(InputStream is) throws IOException {
		Movie movie = Movie.decodeStream(new BufferedInputStream(is, 16 * 1024));
		is.close();
		if (movie == null) {
			throw new IOException("not a GIF image");
		}
		// Sizes are at least 1 px because createBitmap rejects a zero width or height.
		int width = Math.max(1, movie.width());
		int height = Math.max(1, movie.height());
		int duration = movie.duration();
		int time = 0;
		// The do-while always takes one frame, so a still image gives a single frame; a 350 ms GIF
		// gives frames at 0, 100, 200 and 300.
		do {
			Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			movie.setTime(time);
			movie.draw(new Canvas(frame), 0, 0);
			addFrame(new BitmapDrawable(frame), FRAME_MS);
			time += FRAME_MS;
		} while (time < duration);
		setOneShot(false);
	}

	@Override
	public boolean setVisible(boolean visible, boolean restart) {
		boolean changed = super.setVisible(visible, restart);
		// Starting whenever the drawable becomes visible plays it without a separate start call.
		if (visible) {
			start();
		}
		return changed;
	}
}
