// Stand-in for GPUImage 1.x's GPUImageView. There is no GL renderer here: the view shows the
// picture as given (filters change nothing), capture() returns a copy of it, and saveToPictures
// writes it as a JPEG under Pictures/<folder>/<file> off the main thread, then tells the listener
// on the main thread (the path, then the file's Uri).
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GPUImageView extends FrameLayout {

	public interface OnPictureSavedListener {
		void onPictureSaved(Uri uri);

		void onPictureSaved(String path);
	}

	private final ImageView imageView;
	private volatile Bitmap bitmap;
	private GPUImageFilter filter;

	public GPUImageView(Context context) {
		this(context, null);
	}

	public GPUImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setAdjustViewBounds(true);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setFilter(GPUImageFilter filter) {
		this.filter = filter;
		requestRender();
	}

	public void setImage(Bitmap bitmap) {
		this.bitmap = bitmap;
		imageView.setImageBitmap(bitmap);
	}

	/** Loads the picture at the uri (content or file); one that cannot be read leaves the view empty. */
	public void setImage(Uri uri) {
		Bitmap loaded = null;
		InputStream in = null;
		try {
			in = getContext().getContentResolver().openInputStream(uri);
			loaded = android.graphics.BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
		setImage(loaded);
	}

	public void requestRender() {
		imageView.invalidate();
	}

	/** The picture as shown, as a new bitmap; null when there is none. */
	public Bitmap capture() throws InterruptedException {
		Bitmap b = bitmap;
		if (b == null || b.isRecycled()) {
			return null;
		}
		return b.copy(Bitmap.Config.ARGB_8888, true);
	}

	public void saveToPictures(final String folderName, final String fileName,
			final OnPictureSavedListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				Bitmap image;
				try {
					image = capture();
				} catch (InterruptedException e) {
					return;
				}
				if (image == null) {
					return;
				}
				File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				final File file = new File(dir, folderName + "/" + fileName);
				file.getParentFile().mkdirs();
				OutputStream out = null;
				try {
					out = new FileOutputStream(file);
					image.compress(Bitmap.CompressFormat.JPEG, 80, out);
				} catch (IOException e) {
					e.printStackTrace();
					return;
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException ignored) {
						}
					}
				}
				if (listener != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onPictureSaved(file.getAbsolutePath());
							listener.onPictureSaved(Uri.fromFile(file));
						}
					});
				}
			}
		}.start();
	}
}
