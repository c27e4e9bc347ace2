/*
 * Binds a RelativeLayout root holding three MaterialButtons, a LinearLayout button row and a
 * nested RelativeLayout content panel. inflate creates the tree and bind looks up the three
 * buttons, then the row, then the panel, throwing NullPointerException at the first id not found.
 * After every lookup succeeds, the root is cast and the private constructor stores each reference
 * once, so a returned instance has no null fields.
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

public final class ThreeButtonFooterBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final LinearLayout buttonRow;
    public final MaterialButton firstButton;
    public final RelativeLayout contentPanel;
    public final MaterialButton secondButton;
    public final MaterialButton thirdButton;

    /**
     * Parameter order (three buttons, then row, then panel) follows bind's lookup order, not field
     * declaration order; a new view must be added both here and in the call at the end of bind.
     */
    private ThreeButtonFooterBinding(RelativeLayout rootView, MaterialButton firstButton,
                                     MaterialButton secondButton, MaterialButton thirdButton,
                                     LinearLayout buttonRow, RelativeLayout contentPanel) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.buttonRow = buttonRow;
        this.contentPanel = contentPanel;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ThreeButtonFooterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ThreeButtonFooterBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                   boolean attachToParent) {
        // The inflater does not attach; when attachToParent is true, the addView call below
        // attaches the root, so parent must be non-null.
        View root = inflater.inflate(R.layout.three_button_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ThreeButtonFooterBinding bind(View rootView) {
        // With several children absent, the error names the first in this order, so a missing
        // firstButton hides any later gap.
        MaterialButton firstButton = ViewBindings.findChildViewById(rootView, R.id.firstButton);
        if (firstButton == null) {
            throw missingId(rootView, R.id.firstButton);
        }
        MaterialButton secondButton = ViewBindings.findChildViewById(rootView, R.id.secondButton);
        if (secondButton == null) {
            throw missingId(rootView, R.id.secondButton);
        }
        MaterialButton thirdButton = ViewBindings.findChildViewById(rootView, R.id.thirdButton);
        if (thirdButton == null) {
            throw missingId(rootView, R.id.thirdButton);
        }
        // buttonRow is filled from the id buttonBar, not from an id named buttonRow.
        LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, R.id.buttonBar);
        if (buttonRow == null) {
            throw missingId(rootView, R.id.buttonBar);
        }
        RelativeLayout contentPanel = ViewBindings.findChildViewById(rootView, R.id.contentPanel);
        if (contentPanel == null) {
            throw missingId(rootView, R.id.contentPanel);
        }
        // The RelativeLayout cast of the root comes after all five lookups.
        return new ThreeButtonFooterBinding((RelativeLayout) rootView, firstButton, secondButton,
                thirdButton, buttonRow, contentPanel);
    }

    /**
     * The message uses the id's full resource name; the caller throws the returned exception.
     */
    private static NullPointerException missingId(View rootView, int resId) {
        String resName = rootView.getResources().getResourceName(resId);
        return new NullPointerException("Missing required view with ID: " + resName);
    }
}
