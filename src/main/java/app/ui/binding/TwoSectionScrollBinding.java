/*
 * Binds a ScrollView root containing two LinearLayout sections, firstSection and secondSection.
 * inflate builds the tree and bind finds each section by id, throwing NullPointerException at the
 * first one absent. It then casts the root and stores both references once through the private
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

public final class TwoSectionScrollBinding implements ViewBinding {
    private final ScrollView rootView;

    public final LinearLayout firstSection;
    public final LinearLayout secondSection;

    private TwoSectionScrollBinding(ScrollView rootView, LinearLayout firstSection,
                                    LinearLayout secondSection) {
        this.rootView = rootView;
        this.firstSection = firstSection;
        this.secondSection = secondSection;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    public static TwoSectionScrollBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches; the addView call does, so parent must be non-null when
     * attachToParent is true.
     */
    public static TwoSectionScrollBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {
        View root = inflater.inflate(R.layout.two_section_scroll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TwoSectionScrollBinding bind(View rootView) {
        // The id firstSection is also used by TwoColumnScrollBinding and UpperLowerScrollBinding;
        // each bind searches only under its own root, so the three do not collide.
        LinearLayout firstSection = ViewBindings.findChildViewById(rootView, R.id.firstSection);
        if (firstSection == null) {
            throw missingId(rootView, R.id.firstSection);
        }
        LinearLayout secondSection = ViewBindings.findChildViewById(rootView, R.id.secondSection);
        if (secondSection == null) {
            throw missingId(rootView, R.id.secondSection);
        }
        // The cast to ScrollView comes after both lookups, so a missing section is reported before
        // a wrong root type.
        return new TwoSectionScrollBinding((ScrollView) rootView, firstSection, secondSection);
    }

    /**
     * The message gives the missing id's full package:id/name; the caller throws it.
     */
    private static NullPointerException missingId(View rootView, int resId) {
        String resName = rootView.getResources().getResourceName(resId);
        return new NullPointerException("Missing required view with ID: " + resName);
    }
}
