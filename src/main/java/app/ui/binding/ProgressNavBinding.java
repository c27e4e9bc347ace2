/*
 * Binds a RelativeLayout root containing a content FrameLayout, a MaterialProgressBar and a
 * BottomNavigationView. inflate creates the tree and bind fetches the three children by id,
 * throwing NullPointerException at the first one absent. The root is then cast and the private
 * constructor stores each reference once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class ProgressNavBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final BottomNavigationView bottomNav;
    public final FrameLayout frameContainer;
    public final MaterialProgressBar progressBar;

    private ProgressNavBinding(RelativeLayout rootView, BottomNavigationView bottomNav,
                               FrameLayout frameContainer, MaterialProgressBar progressBar) {
        this.rootView = rootView;
        this.bottomNav = bottomNav;
        this.frameContainer = frameContainer;
        this.progressBar = progressBar;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ProgressNavBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches; when attachToParent is true, addView needs a non-null parent.
     */
    public static ProgressNavBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.progress_nav, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProgressNavBinding bind(View rootView) {
        // Lookups run frameContainer, progressBar, then bottomNavigation; with all three absent,
        // the error names frameContainer.
        FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, R.id.frameContainer);
        if (frameContainer == null) {
            throw missingId(rootView, R.id.frameContainer);
        }
        MaterialProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
        if (progressBar == null) {
            throw missingId(rootView, R.id.progressBar);
        }
        // The bottomNav field is bound to the id bottomNavigation, while DrawerMainBinding uses
        // the id bottomNav for a field of the same name.
        BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, R.id.bottomNavigation);
        if (bottomNav == null) {
            throw missingId(rootView, R.id.bottomNavigation);
        }
        // The root is cast to RelativeLayout only after the three lookups succeed.
        return new ProgressNavBinding((RelativeLayout) rootView, bottomNav, frameContainer, progressBar);
    }

    /**
     * Converts the id to its full resource name for the message; the caller throws the exception.
     */
    private static NullPointerException missingId(View rootView, int resId) {
        String resName = rootView.getResources().getResourceName(resId);
        return new NullPointerException("Missing required view with ID: " + resName);
    }
}
