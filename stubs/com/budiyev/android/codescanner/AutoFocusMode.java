// Stand-in for code-scanner's AutoFocusMode (library not on Maven).
package com.budiyev.android.codescanner;

public enum AutoFocusMode { SAFE, CONTINUOUS }
