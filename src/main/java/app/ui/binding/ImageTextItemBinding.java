/*
 * Turns the item_image_text layout into a holder of an icon, a title and a subtitle under a
 * LinearLayout root. Only the three-argument inflate exists, so each caller states a parent (or
 * null) and whether to attach. inflate then passes the root to bind. bind finds the three children
 * in order and stops at the first missing one with a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Typed view references for {@code R.layout.item_image_text}.
 */
public final class ImageTextItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Filled from R.id.item_icon, not an id named after the field.
     */
    @NonNull
    public final ImageView iconView;

    /**
     * titleText and subtitleText are both TextView, so only their ids in bind keep them apart.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Order icon, title, subtitle matches bind's lookups. The two TextView arguments can be
     * swapped in the call without a compile error, so their order matters.
     */
    private ImageTextItemBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView iconView,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText) {

        this.rootView = rootView;
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageTextItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the parent only gives the row its LayoutParams. addView below
        // attaches it on request and needs parent non-null.
        View root = inflater.inflate(R.layout.item_image_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageTextItemBinding bind(@NonNull View rootView) {
        int id;

        // item_icon is checked first, then title_text and subtitle_text, and the first absent one
        // is named in the exception.
        id = R.id.item_icon;
        ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconView == null) {
            throw missingId(rootView, id);
        }

        id = R.id.title_text;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            throw missingId(rootView, id);
        }

        id = R.id.subtitle_text;
        TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
            throw missingId(rootView, id);
        }

        // The root is cast to LinearLayout only after all three children are found.
        return new ImageTextItemBinding(
                (LinearLayout) rootView,
                iconView,
                titleText,
                subtitleText);
    }

    /** Always throws; the return type lets callers write {@code throw missingId(...)}. */
    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        // Resolves the failing id to its resource name for the message. getResourceName throws
        // Resources.NotFoundException for an id these resources do not contain.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
