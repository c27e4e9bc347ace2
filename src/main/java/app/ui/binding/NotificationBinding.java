/*
 * Binds the favourite row layout to typed fields. inflate creates the view tree, and bind finds
 * the title, subtitle, edit and delete views by id, throwing on the first one that is missing. The
 * private constructor sets each field once, so a binding keeps pointing at the same views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Holds the views of R.layout.notification, a favourite row with edit and delete buttons. All are required.
 */
public final class NotificationBinding implements ViewBinding {
    /**
     * The field is typed as LinearLayout, and bind casts the root to it, so the layout's root must
     * be a LinearLayout.
     */
    private final LinearLayout rootView;

    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView editButton;
    public final ImageView deleteButton;

    private NotificationBinding(LinearLayout rootView, TextView titleText, TextView subtitleText, ImageView editButton, ImageView deleteButton) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.editButton = editButton;
        this.deleteButton = deleteButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with no parent drops any layout params set on the XML root.
     */
    public static NotificationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NotificationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by hand after inflating with false, so a true value requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NotificationBinding bind(View rootView) {
        // Checks run in the order title, subtitle, edit, delete, and only the first missing id is
        // named.
        TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
        if (titleText == null) {
            throw missingId(rootView, R.id.title_text);
        }
        TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitle_text);
        if (subtitleText == null) {
            throw missingId(rootView, R.id.subtitle_text);
        }
        ImageView editButton = ViewBindings.findChildViewById(rootView, R.id.edit_button);
        if (editButton == null) {
            throw missingId(rootView, R.id.edit_button);
        }
        ImageView deleteButton = ViewBindings.findChildViewById(rootView, R.id.delete_button);
        if (deleteButton == null) {
            throw missingId(rootView, R.id.delete_button);
        }
        return new NotificationBinding((LinearLayout) rootView, titleText, subtitleText, editButton, deleteButton);
    }

    private static NullPointerException missingId(View rootView, int resId) {
        // getResourceName returns the package:type/entry form, which is easier to read in the
        // crash message than the int id.
        String resName = rootView.getResources().getResourceName(resId);
        return new NullPointerException("Missing required view with ID: " + resName);
    }
}
