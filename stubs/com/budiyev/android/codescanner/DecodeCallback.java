// Stand-in for code-scanner's DecodeCallback (library not on Maven): receives a decoded code.
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {

	void onDecoded(Result result);
}
