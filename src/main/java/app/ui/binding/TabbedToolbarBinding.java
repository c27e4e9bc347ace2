/*
 * Binds a LinearLayout root holding a TabLayout, a Toolbar and a ViewPager, giving callers typed
 * references to all three. inflate builds the tree and passes its root to bind. bind resolves the
 * three ids in field order and throws NullPointerException for the first one absent; only then is
 * the root cast to LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class TabbedToolbarBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TabLayout tabLayout;
    /**
     * Typed as the androidx.appcompat Toolbar; the generic lookup result is cast to this class on
     * assignment, so a view of another Toolbar class fails with ClassCastException there.
     */
    public final Toolbar toolbar;
    public final ViewPager viewPager;

    private TabbedToolbarBinding(LinearLayout rootView, TabLayout tabLayout, Toolbar toolbar,
                                 ViewPager viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static TabbedToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only affects the root's layout params during inflation; attaching is done by addView,
     * which needs a non-null parent.
     */
    public static TabbedToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tabbed_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TabbedToolbarBinding bind(View rootView) {
        TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tabLayout);
        if (tabLayout == null) {
            throw missingId(rootView, R.id.tabLayout);
        }
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
        if (toolbar == null) {
            throw missingId(rootView, R.id.toolbar);
        }
        ViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.viewPager);
        if (viewPager == null) {
            throw missingId(rootView, R.id.viewPager);
        }
        // With all three children found, a root that is not a LinearLayout fails here with
        // ClassCastException.
        return new TabbedToolbarBinding((LinearLayout) rootView, tabLayout, toolbar, viewPager);
    }

    /**
     * Builds the exception message from the id's full package:id/name; the caller throws it.
     */
    private static NullPointerException missingId(View rootView, int resId) {
        String resName = rootView.getResources().getResourceName(resId);
        return new NullPointerException("Missing required view with ID: " + resName);
    }
}
