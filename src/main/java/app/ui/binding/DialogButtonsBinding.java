/*
 * Binds the dialog button layout: a RelativeLayout root holding a LinearLayout row and negative
 * and positive MaterialButtons. inflate creates the tree and passes its root to bind. bind looks
 * up buttonRow, negativeButton and positiveButton in that order and throws at the first one
 * missing. The root is cast and the private constructor called only after all three are found, so
 * no public field of a returned instance is null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class DialogButtonsBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final LinearLayout buttonRow;
    public final MaterialButton negativeButton;
    public final MaterialButton positiveButton;

    private DialogButtonsBinding(RelativeLayout rootView, LinearLayout buttonRow,
                                 MaterialButton negativeButton, MaterialButton positiveButton) {
        this.rootView = rootView;
        this.buttonRow = buttonRow;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static DialogButtonsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent lets the inflater build layout params for the root without attaching it;
     * addView then attaches it with those params. parent must be non-null when attachToParent is
     * true.
     */
    public static DialogButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_buttons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookup order decides which id an error names: with both buttons absent, the message names
     * negativeButton.
     */
    public static DialogButtonsBinding bind(View rootView) {
        LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, R.id.buttonRow);
        if (buttonRow == null) {
            throw missingId(rootView, R.id.buttonRow);
        }
        MaterialButton negativeButton = ViewBindings.findChildViewById(rootView, R.id.negativeButton);
        if (negativeButton == null) {
            throw missingId(rootView, R.id.negativeButton);
        }
        MaterialButton positiveButton = ViewBindings.findChildViewById(rootView, R.id.positiveButton);
        if (positiveButton == null) {
            throw missingId(rootView, R.id.positiveButton);
        }
        // A root that is not a RelativeLayout fails here with ClassCastException, after the three
        // lookups.
        return new DialogButtonsBinding((RelativeLayout) rootView, buttonRow, negativeButton, positiveButton);
    }

    /**
     * Turns the int id into its full resource name for the message; the caller throws the
     * exception.
     */
    private static NullPointerException missingId(View rootView, int resId) {
        String resName = rootView.getResources().getResourceName(resId);
        return new NullPointerException("Missing required view with ID: " + resName);
    }
}
