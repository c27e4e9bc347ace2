/*
 * Binds a ScrollView root holding an ImageView and one MaterialButton. inflate builds the tree,
 * then bind resolves imageView before actionButton, throws NullPointerException naming the first
 * absent id, and otherwise casts the root to ScrollView and calls the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class ImageButtonScrollBinding implements ViewBinding {
    private final ScrollView rootView;

    public final MaterialButton actionButton;
    public final ImageView imageView;

    /**
     * Takes the button before the image, the reverse of bind's lookup order; bind passes them in
     * matching positions.
     */
    private ImageButtonScrollBinding(ScrollView rootView, MaterialButton actionButton,
                                     ImageView imageView) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.imageView = imageView;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    public static ImageButtonScrollBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only gives the root its layout params during inflation; it must be non-null when
     * attachToParent is true, since addView is then called on it.
     */
    public static ImageButtonScrollBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                   boolean attachToParent) {
        View root = inflater.inflate(R.layout.image_button_scroll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageButtonScrollBinding bind(View rootView) {
        ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);
        if (imageView == null) {
            throw missingId(rootView, R.id.imageView);
        }
        // actionButton is bound to the view with id firstButton; the field name and the id differ.
        MaterialButton actionButton = ViewBindings.findChildViewById(rootView, R.id.firstButton);
        if (actionButton == null) {
            throw missingId(rootView, R.id.firstButton);
        }
        // A root that is not a ScrollView raises ClassCastException here, after both children were
        // found.
        return new ImageButtonScrollBinding((ScrollView) rootView, actionButton, imageView);
    }

    /**
     * The message carries the id's full package:id/name form; the caller throws it.
     */
    private static NullPointerException missingId(View rootView, int resId) {
        String resName = rootView.getResources().getResourceName(resId);
        return new NullPointerException("Missing required view with ID: " + resName);
    }
}
