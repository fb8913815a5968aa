package com.elbelix.loadimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.elbelix.Aa.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the image at url into a cache file, named after the url's hash in the cache directory,
 * and posts 1001 to handler once the file is written.
 */
public class MyImageLoader {
	private Handler handler;
	private String fileUrl = null;
	private String url = null;
	private Context context = null;

	public MyImageLoader(Handler handler, Context context, String url) {
		this.handler = handler;
		this.context = context;
		this.fileUrl = context.getCacheDir() + File.separator+url.hashCode();
		this.url = url;
	}

	public File fileCache() {
		final File f = new File(fileUrl);
		return f;
	}

	public void getBitmap() {
		File f = fileCache();
		try {
			URL imageUrl = new URL(url);
			// Any failure from here on, a broken download included, is logged, the partial file
			// is deleted, and no 1001 message is sent.
			InputStream is = imageUrl.openStream();
			OutputStream os = new FileOutputStream(f);
			CopyStream(is, os);
			os.close();
			// Sent only after os.close(), so a receiver reading the cache file sees the complete
			// download.
			handler.sendEmptyMessage(1001); // 通知主界面更新
		} catch (Exception ex) {
			ex.printStackTrace();
			f.delete();
			Log.i("image", "url请求异常");
		}
	}

	public static void CopyStream(InputStream is, OutputStream os) throws IOException {
		final int buffer_size = 1024;
		byte[] bytes = new byte[buffer_size];
		// 因while循环 不会终止，因此每次读取 到count == -1 时，则退出循环
		while (true) {
			// read may return fewer than 1024 bytes, so only count bytes are written. -1 marks
			// end of stream. A failed read or write goes to the caller.
			int count = is.read(bytes, 0, buffer_size);
			if (count == -1)
				break;
			os.write(bytes, 0, count);
		}
	}

	public void getPicByOrder(final ImageView imgview) {

		// 缓存文件路径
		final File file = new File(fileUrl);
		if (file != null) {
			Bitmap bitmap = decodeFile(file); // 按比例缩放解码缓存的图片
			imgview.setImageBitmap(bitmap);
		}
		// The download runs off the main thread, where Android allows no network.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getBitmap();
			}
		}).start();
	}

	// decode这个图片并且按比例缩放以减少内存消耗，虚拟机对每张图片的缓存大小也是有限制的
	public Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {
			try {
				BitmapFactory.Options o = new BitmapFactory.Options();
				// First pass reads only outWidth/outHeight and allocates no pixels.
				o.inJustDecodeBounds = true;
				o.inPurgeable = true;
				BitmapFactory.decodeStream(new FileInputStream(f), null, o);
				int width_tmp = o.outWidth, height_tmp = o.outHeight;
				final int REQUIRED_SIZE = 600;
				int scale = 1;
				// Scale comes from the shorter side. For example, 1200x900 gives round(900/600) =
				// round(1.5) = 2, so the image decodes at 600x450. Images with both sides at 600
				// or less keep scale 1.
				if (width_tmp > REQUIRED_SIZE || height_tmp > REQUIRED_SIZE) {
					if (width_tmp > height_tmp) {
						// 返回(float)height_tmp/REQUIRED_SIZE的int型，当有小数时，（可设一个界线）
						scale = Math.round((float) height_tmp / REQUIRED_SIZE);
					} else {
						scale = Math.round((float) width_tmp / REQUIRED_SIZE);
					}
				}
				o.inSampleSize = scale;
				o.inJustDecodeBounds = false;
				b = BitmapFactory.decodeFile(f.getAbsolutePath(), o);
			} catch (FileNotFoundException e) {
			}
		} catch (OutOfMemoryError e) {
			System.gc();// 垃圾回收一次
			LogUtil.i("ImageLoaderClass", e.getMessage());
		}
		// Null when the file is missing or decoding runs out of memory.
		return b;
	}
}
