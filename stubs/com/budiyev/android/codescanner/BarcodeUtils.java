// Stand-in for code-scanner's BarcodeUtils (library not on Maven): draws a ZXing BitMatrix as a black-on-white bitmap.
package com.budiyev.android.codescanner;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.common.BitMatrix;

public final class BarcodeUtils {

	public static Bitmap createBitmap(BitMatrix matrix) {
		int width = matrix.getWidth(), height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
}
