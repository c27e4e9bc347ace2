/*
 * Binds a ScrollView root containing an upper and a lower LinearLayout section. inflate builds the
 * tree and bind looks up both sections, throwing NullPointerException that names the first id not
 * found. It then casts the root to ScrollView and stores the references once through the private
 * constructor.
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

public final class UpperLowerScrollBinding implements ViewBinding {
    private final ScrollView rootView;

    public final LinearLayout upperSection;
    public final LinearLayout lowerSection;

    private UpperLowerScrollBinding(ScrollView rootView, LinearLayout upperSection,
                                    LinearLayout lowerSection) {
        this.rootView = rootView;
        this.upperSection = upperSection;
        this.lowerSection = lowerSection;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    public static UpperLowerScrollBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is used for the root's layout params only; when attachToParent is true, addView is
     * called on it, so it must be non-null.
     */
    public static UpperLowerScrollBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {
        View root = inflater.inflate(R.layout.upper_lower_scroll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UpperLowerScrollBinding bind(View rootView) {
        // upperSection uses the id firstSection and lowerSection uses the id lowerSection; the
        // same two ids back TwoColumnScrollBinding's leftColumn and rightColumn.
        LinearLayout upperSection = ViewBindings.findChildViewById(rootView, R.id.firstSection);
        if (upperSection == null) {
            throw missingId(rootView, R.id.firstSection);
        }
        LinearLayout lowerSection = ViewBindings.findChildViewById(rootView, R.id.lowerSection);
        if (lowerSection == null) {
            throw missingId(rootView, R.id.lowerSection);
        }
        // Reached only when both sections exist; a root that is not a ScrollView then fails with
        // ClassCastException.
        return new UpperLowerScrollBinding((ScrollView) rootView, upperSection, lowerSection);
    }

    /**
     * Builds the exception from the id's full resource name; the caller throws it.
     */
    private static NullPointerException missingId(View rootView, int resId) {
        String resName = rootView.getResources().getResourceName(resId);
        return new NullPointerException("Missing required view with ID: " + resName);
    }
}
