// Stand-in for code-scanner's CodeScanner (library not on Maven). The camera is a device: this opens no camera,
// so the camera settings have nothing to act on and no code is ever decoded; it keeps the decode callback.
package com.budiyev.android.codescanner;

import android.content.Context;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CodeScanner {

	public static final List<BarcodeFormat> ALL_FORMATS = Collections.unmodifiableList(Arrays.asList(BarcodeFormat.values()));

	private DecodeCallback decodeCallback;
	private boolean previewActive;

	public CodeScanner(Context context, CodeScannerView view) {
	}

	public void setCamera(int cameraId) {
	}

	public void setFormats(List<BarcodeFormat> formats) {
	}

	public void setAutoFocusMode(AutoFocusMode autoFocusMode) {
	}

	public void setScanMode(ScanMode scanMode) {
	}

	public void setAutoFocusEnabled(boolean autoFocusEnabled) {
	}

	public void setFlashEnabled(boolean flashEnabled) {
	}

	public void setDecodeCallback(DecodeCallback decodeCallback) {
		this.decodeCallback = decodeCallback;
	}

	public void startPreview() {
		previewActive = true;
	}

	public void releaseResources() {
		previewActive = false;
	}
}
