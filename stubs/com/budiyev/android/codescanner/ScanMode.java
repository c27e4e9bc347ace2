// Stand-in for code-scanner's ScanMode (library not on Maven).
package com.budiyev.android.codescanner;

public enum ScanMode { SINGLE, CONTINUOUS, PREVIEW }
