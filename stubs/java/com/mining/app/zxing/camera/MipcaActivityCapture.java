// Stand-in for the camera QR scanner screen MipcaActivityCapture (zxing demo code). There is no
// camera: the picture to scan is an image file, named by the intent extra "stub_scan_image" or
// else by the setting stub.scan.image (system property). It is decoded with zxing core; a QR code
// found ends the screen with RESULT_OK and its text in the extra "flag_tag", as the scanner
// answers its callers; no picture or no code ends it with RESULT_CANCELED.
package com.mining.app.zxing.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class MipcaActivityCapture extends Activity {

	public static final String EXTRA_IMAGE = "stub_scan_image";
	public static final String RESULT_KEY = "flag_tag";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra(EXTRA_IMAGE);
		if (path == null) {
			path = System.getProperty("stub.scan.image");
		}
		String text = path != null ? decode(path) : null;
		if (text != null) {
			Intent data = new Intent();
			data.putExtra(RESULT_KEY, text);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/** The text of the QR code in the picture, or null. */
	static String decode(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			Log.w("MipcaActivityCapture", "no picture at " + path);
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
			return result.getText();
		} catch (NotFoundException e) {
			Log.w("MipcaActivityCapture", "no QR code in " + path);
			return null;
		}
	}
}
