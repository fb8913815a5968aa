package com.cydafen.im.aui.activity.myinfo.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws QR codes of text (UTF-8), optionally with a picture in the middle.
 */
public class CodeUtils {

	private static BitMatrix encode(String content, int width, int height, ErrorCorrectionLevel level)
			throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, level);
		hints.put(EncodeHintType.MARGIN, 1);
		return new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
	}

	private static Bitmap toBitmap(BitMatrix matrix) {
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/** The QR code of content, width by height pixels; null when it cannot be encoded. */
	public static Bitmap createCodeBitmapWithText(String content, int width, int height) {
		try {
			return toBitmap(encode(content, width, height, ErrorCorrectionLevel.M));
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The QR code of content with picture drawn in its centre; high error correction keeps it
	 * readable under the picture.
	 */
	public static Bitmap cretateCodeImageWithTextAndBitmap(String content, int width, int height, Bitmap picture)
			throws WriterException {
		Bitmap code = toBitmap(encode(content, width, height, ErrorCorrectionLevel.H));
		if (picture != null) {
			Canvas canvas = new Canvas(code);
			canvas.drawBitmap(picture, (code.getWidth() - picture.getWidth()) / 2f,
					(code.getHeight() - picture.getHeight()) / 2f, null);
		}
		return code;
	}
}
