/*
 * Binds the main drawer layout, whose root is itself a DrawerLayout, and exposes its bottom
 * navigation, content frame, progress bar and two side panels. inflate produces the tree and
 * passes its root to bind, which finds each child by id and throws NullPointerException at the
 * first one absent. contentDrawer is not looked up: bind casts the root itself to DrawerLayout, so
 * contentDrawer and getRoot() return the same object. The private constructor sets every field
 * once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class DrawerMainBinding implements ViewBinding {
    /**
     * The same instance as contentDrawer, since both come from casting the view passed to bind.
     */
    private final DrawerLayout rootView;

    public final BottomNavigationView bottomNav;
    public final FrameLayout frameContainer;
    /**
     * Refers to the root view, not a child; changing one of rootView or contentDrawer without the
     * other would split them.
     */
    public final DrawerLayout contentDrawer;
    public final MaterialProgressBar progressBar;
    public final LinearLayout leftPanel;
    public final LinearLayout rightPanel;

    private DrawerMainBinding(DrawerLayout rootView, BottomNavigationView bottomNav,
                              FrameLayout frameContainer, DrawerLayout contentDrawer,
                              MaterialProgressBar progressBar, LinearLayout leftPanel,
                              LinearLayout rightPanel) {
        this.rootView = rootView;
        this.bottomNav = bottomNav;
        this.frameContainer = frameContainer;
        this.contentDrawer = contentDrawer;
        this.progressBar = progressBar;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
    }

    @Override
    public DrawerLayout getRoot() {
        return rootView;
    }

    public static DrawerMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DrawerMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent, when given, only shapes the root's layout params; the addView call attaches it.
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.drawer_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DrawerMainBinding bind(View rootView) {
        BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, R.id.bottomNav);
        if (bottomNav == null) {
            throw missingId(rootView, R.id.bottomNav);
        }
        FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, R.id.frameContainer);
        if (frameContainer == null) {
            throw missingId(rootView, R.id.frameContainer);
        }
        // The cast sits between lookups, so a root that is not a DrawerLayout fails with
        // ClassCastException once bottomNav and frameContainer are found, even if progressBar or a
        // panel is missing.
        DrawerLayout contentDrawer = (DrawerLayout) rootView;
        MaterialProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
        if (progressBar == null) {
            throw missingId(rootView, R.id.progressBar);
        }
        LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, R.id.leftPanel);
        if (leftPanel == null) {
            throw missingId(rootView, R.id.leftPanel);
        }
        LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, R.id.rightPanel);
        if (rightPanel == null) {
            throw missingId(rootView, R.id.rightPanel);
        }
        // The same root goes in twice, once as rootView and once as contentDrawer.
        return new DrawerMainBinding((DrawerLayout) rootView, bottomNav, frameContainer, contentDrawer, progressBar, leftPanel, rightPanel);
    }

    /**
     * getResourceName gives package:id/name, so a missing leftPanel yields a message ending in
     * :id/leftPanel.
     */
    private static NullPointerException missingId(View rootView, int resId) {
        String resName = rootView.getResources().getResourceName(resId);
        return new NullPointerException("Missing required view with ID: " + resName);
    }
}
