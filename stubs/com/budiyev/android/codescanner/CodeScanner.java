// Stand-in for code-scanner's CodeScanner (library not on Maven). The camera is a device: this opens no camera, so the
// camera settings have nothing to act on; what the camera would see is a picture the run holds up (showToCamera), which
// each previewing scanner decodes with ZXing in its formats and hands to the decode callback.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CodeScanner {

	public static final List<BarcodeFormat> ALL_FORMATS = Collections.unmodifiableList(Arrays.asList(BarcodeFormat.values()));
	private static final List<CodeScanner> previewing = new ArrayList<>();

	private DecodeCallback decodeCallback;
	private List<BarcodeFormat> formats = ALL_FORMATS;
	private ScanMode scanMode = ScanMode.SINGLE;

	public CodeScanner(Context context, CodeScannerView view) {
	}

	/** Holds a picture in front of the camera: every previewing scanner decodes it. */
	public static void showToCamera(Bitmap picture) {
		int w = picture.getWidth(), h = picture.getHeight();
		int[] pixels = new int[w * h];
		picture.getPixels(pixels, 0, w, 0, 0, w, h);
		for (CodeScanner scanner : new ArrayList<>(previewing)) scanner.decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
	}

	private void decode(BinaryBitmap frame) {
		Result result;
		if (scanMode == ScanMode.PREVIEW) return;
		try {
			result = new MultiFormatReader().decode(frame, Map.of(DecodeHintType.POSSIBLE_FORMATS, formats));
		} catch (Exception notFound) {
			return;
		}
		if (scanMode == ScanMode.SINGLE) releaseResources();
		if (decodeCallback != null) decodeCallback.onDecoded(result);
	}

	public void setCamera(int cameraId) {
	}

	public void setFormats(List<BarcodeFormat> formats) {
		this.formats = formats;
	}

	public void setAutoFocusMode(AutoFocusMode autoFocusMode) {
	}

	public void setScanMode(ScanMode scanMode) {
		this.scanMode = scanMode;
	}

	public void setAutoFocusEnabled(boolean autoFocusEnabled) {
	}

	public void setFlashEnabled(boolean flashEnabled) {
	}

	public void setDecodeCallback(DecodeCallback decodeCallback) {
		this.decodeCallback = decodeCallback;
	}

	public void startPreview() {
		if (!previewing.contains(this)) previewing.add(this);
	}

	public void releaseResources() {
		previewing.remove(this);
	}
}
