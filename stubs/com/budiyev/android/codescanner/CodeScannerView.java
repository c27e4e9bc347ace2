// Stand-in for code-scanner's CodeScannerView (library not on Maven). The camera is a device, so this is a plain
// view where the preview would be.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class CodeScannerView extends View {

	public CodeScannerView(Context context) {
		this(context, null);
	}

	public CodeScannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
	}
}
