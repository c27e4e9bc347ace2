/*
 * Binds the terms screen layout to typed fields. inflate creates the view tree, and bind finds two
 * TextViews, two Buttons and two plain Views by id. bind throws a NullPointerException that names
 * the first missing id. Each field is set once, so the binding keeps pointing at the same six
 * views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Holds the views of R.layout.tnc, the terms screen. All are required.
 */
public final class TncBinding implements ViewBinding {
    /**
     * bind casts the root to LinearLayout, so the layout's root must be a LinearLayout.
     */
    private final LinearLayout rootView;

    public final TextView titleText;
    public final TextView contentText;
    public final Button acceptButton;
    public final Button declineButton;
    /**
     * divider and bottomView are typed as plain View, so a widget of any class with those ids will
     * bind.
     */
    public final View divider;
    public final View bottomView;

    private TncBinding(LinearLayout rootView, TextView titleText, TextView contentText, Button acceptButton, Button declineButton, View divider, View bottomView) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.contentText = contentText;
        this.acceptButton = acceptButton;
        this.declineButton = declineButton;
        this.divider = divider;
        this.bottomView = bottomView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, layout params written on the XML root are not applied.
     */
    public static TncBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TncBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and added by hand when attachToParent is true, which then
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.tnc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TncBinding bind(View rootView) {
        // Lookups search only inside rootView, so ids shared with other layouts do not clash here.
        TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
        if (titleText == null) {
            throw missingId(rootView, R.id.title_text);
        }
        TextView contentText = ViewBindings.findChildViewById(rootView, R.id.content_text);
        if (contentText == null) {
            throw missingId(rootView, R.id.content_text);
        }
        // The result is cast to Button at the assignment, so an id that sits on another widget
        // class throws ClassCastException.
        Button acceptButton = ViewBindings.findChildViewById(rootView, R.id.accept_button);
        if (acceptButton == null) {
            throw missingId(rootView, R.id.accept_button);
        }
        Button declineButton = ViewBindings.findChildViewById(rootView, R.id.decline_button);
        if (declineButton == null) {
            throw missingId(rootView, R.id.decline_button);
        }
        View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
        if (divider == null) {
            throw missingId(rootView, R.id.divider);
        }
        View bottomView = ViewBindings.findChildViewById(rootView, R.id.bottom_view);
        if (bottomView == null) {
            throw missingId(rootView, R.id.bottom_view);
        }
        return new TncBinding((LinearLayout) rootView, titleText, contentText, acceptButton, declineButton, divider, bottomView);
    }

    private static NullPointerException missingId(View rootView, int resId) {
        // The full resource name tells which of the six views is missing.
        String resName = rootView.getResources().getResourceName(resId);
        return new NullPointerException("Missing required view with ID: " + resName);
    }
}
