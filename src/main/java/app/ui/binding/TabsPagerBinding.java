/*
 * Turns the tabs_pager layout into a holder of three image views, a ViewPager and a TabLayout
 * under a LinearLayout root. inflate loads the layout and passes the root to bind. bind finds each
 * child by id in a fixed order and throws a NullPointerException naming the first one absent. It
 * then builds the holder through the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Typed view references for {@code R.layout.tabs_pager}.
 */
public final class TabsPagerBinding implements ViewBinding {

    /**
     * bind casts its argument to LinearLayout, so the layout root must be one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView badgeIcon;

    @NonNull
    public final ImageView prevArrow;

    /**
     * Filled from R.id.header_image, so the image that serves as nextArrow is the one carrying
     * that id in the layout.
     */
    @NonNull
    public final ImageView nextArrow;

    /**
     * The androidx.viewpager ViewPager class. The view under view_pager must be that class or a
     * subclass, or the cast fails.
     */
    @NonNull
    public final ViewPager viewPager;

    /**
     * A Material TabLayout found by its own id. The holder does not connect it to viewPager;
     * callers do that.
     */
    @NonNull
    public final TabLayout tabStrip;

    /**
     * Parameter order follows bind's lookups. The three ImageView arguments can be swapped without
     * a compile error, so their positions must stay matched.
     */
    private TabsPagerBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView prevArrow,
            @NonNull ImageView nextArrow,
            @NonNull ViewPager viewPager,
            @NonNull ImageView badgeIcon,
            @NonNull TabLayout tabStrip) {

        this.rootView = rootView;
        this.prevArrow = prevArrow;
        this.nextArrow = nextArrow;
        this.viewPager = viewPager;
        this.badgeIcon = badgeIcon;
        this.tabStrip = tabStrip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabsPagerBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach, so the root is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabsPagerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the parent only gives LayoutParams. The addView below attaches
        // when asked and needs a non-null parent.
        View root = inflater.inflate(R.layout.tabs_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabsPagerBinding bind(@NonNull View rootView) {
        int id;

        // prev_arrow is checked first, then header_image, view_pager, badge_icon and tab_strip.
        // The first missing id in that order is the one reported.
        id = R.id.prev_arrow;
        ImageView prevArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (prevArrow == null) {
            throw missingId(rootView, id);
        }

        // This lookup uses header_image and stores the view as nextArrow. Changing the id in the
        // layout requires changing it here too.
        id = R.id.header_image;
        ImageView nextArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (nextArrow == null) {
            throw missingId(rootView, id);
        }

        id = R.id.view_pager;
        ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
        if (viewPager == null) {
            throw missingId(rootView, id);
        }

        id = R.id.badge_icon;
        ImageView badgeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (badgeIcon == null) {
            throw missingId(rootView, id);
        }

        id = R.id.tab_strip;
        TabLayout tabStrip = (TabLayout) ViewBindings.findChildViewById(rootView, id);
        if (tabStrip == null) {
            throw missingId(rootView, id);
        }

        // The LinearLayout cast runs after all five children are found, so a wrong root class is
        // reported last.
        return new TabsPagerBinding(
                (LinearLayout) rootView,
                prevArrow,
                nextArrow,
                viewPager,
                badgeIcon,
                tabStrip);
    }

    /** Always throws; the return type lets callers write {@code throw missingId(...)}. */
    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        // Resolves the failing id to its resource name for the message. getResourceName throws
        // Resources.NotFoundException for an id unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
