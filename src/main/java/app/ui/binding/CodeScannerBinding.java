/*
 * Binds the scanner layout: a FrameLayout root and its single CodeScannerView child, found once so
 * callers use the field directly. inflate builds the tree and passes its root to bind, which
 * throws NullPointerException when the scanner view is absent and otherwise casts the root to
 * FrameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.budiyev.android.codescanner.CodeScannerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class CodeScannerBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final CodeScannerView codeScanner;

    private CodeScannerBinding(FrameLayout rootView, CodeScannerView codeScanner) {
        this.rootView = rootView;
        this.codeScanner = codeScanner;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static CodeScannerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false. The inflater never attaches, so the
     * addView call below is the only place the root joins parent.
     */
    public static CodeScannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.code_scanner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CodeScannerBinding bind(View rootView) {
        CodeScannerView codeScanner = ViewBindings.findChildViewById(rootView, R.id.codeScanner);
        if (codeScanner == null) {
            throw missingId(rootView, R.id.codeScanner);
        }
        // The cast follows the lookup, so a root that is not a FrameLayout fails with
        // ClassCastException only after the scanner view was found.
        return new CodeScannerBinding((FrameLayout) rootView, codeScanner);
    }

    /**
     * The message uses the resource's full package:id/name form; the caller throws the result.
     */
    private static NullPointerException missingId(View rootView, int resId) {
        String resName = rootView.getResources().getResourceName(resId);
        return new NullPointerException("Missing required view with ID: " + resName);
    }
}
