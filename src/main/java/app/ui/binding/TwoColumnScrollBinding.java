/*
 * Binds a ScrollView root containing two LinearLayouts, exposed as leftColumn and rightColumn.
 * inflate creates the tree and bind looks up both, throwing NullPointerException that names the
 * first missing id. It then casts the root to ScrollView and calls the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class TwoColumnScrollBinding implements ViewBinding {
    private final ScrollView rootView;

    public final LinearLayout leftColumn;
    public final LinearLayout rightColumn;

    private TwoColumnScrollBinding(ScrollView rootView, LinearLayout leftColumn,
                                   LinearLayout rightColumn) {
        this.rootView = rootView;
        this.leftColumn = leftColumn;
        this.rightColumn = rightColumn;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    public static TwoColumnScrollBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only gives the root layout params during inflation; addView attaches it and needs a
     * non-null parent when attachToParent is true.
     */
    public static TwoColumnScrollBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
        View root = inflater.inflate(R.layout.two_column_scroll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TwoColumnScrollBinding bind(View rootView) {
        // leftColumn comes from the id firstSection and rightColumn from lowerSection; the field
        // names do not match the ids.
        LinearLayout leftColumn = ViewBindings.findChildViewById(rootView, R.id.firstSection);
        if (leftColumn == null) {
            throw missingId(rootView, R.id.firstSection);
        }
        LinearLayout rightColumn = ViewBindings.findChildViewById(rootView, R.id.lowerSection);
        if (rightColumn == null) {
            throw missingId(rootView, R.id.lowerSection);
        }
        // A root of another class raises ClassCastException here, after both columns were found.
        return new TwoColumnScrollBinding((ScrollView) rootView, leftColumn, rightColumn);
    }

    /**
     * Converts the id into its full resource name for the message; the caller throws the
     * exception.
     */
    private static NullPointerException missingId(View rootView, int resId) {
        String resName = rootView.getResources().getResourceName(resId);
        return new NullPointerException("Missing required view with ID: " + resName);
    }
}
