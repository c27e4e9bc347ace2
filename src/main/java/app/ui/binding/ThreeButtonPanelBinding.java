/*
 * Binds a RelativeLayout root with three MaterialButtons, a LinearLayout button row and a
 * RelativeLayout content panel. It has the same fields as ThreeButtonFooterBinding but inflates
 * its own layout and finds the middle button under a different id. inflate builds the tree and
 * bind resolves the children, throwing NullPointerException at the first absent id. It then casts
 * the root and calls the private constructor.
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

public final class ThreeButtonPanelBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final LinearLayout buttonRow;
    public final MaterialButton firstButton;
    public final RelativeLayout contentPanel;
    public final MaterialButton secondButton;
    public final MaterialButton thirdButton;

    /**
     * Parameters follow field declaration order rather than bind's lookup order, so bind reorders
     * its locals in the constructor call; swapping two same-typed arguments would still compile.
     */
    private ThreeButtonPanelBinding(RelativeLayout rootView, LinearLayout buttonRow,
                                    MaterialButton firstButton, RelativeLayout contentPanel,
                                    MaterialButton secondButton, MaterialButton thirdButton) {
        this.rootView = rootView;
        this.buttonRow = buttonRow;
        this.firstButton = firstButton;
        this.contentPanel = contentPanel;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ThreeButtonPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ThreeButtonPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {
        // parent shapes the root's layout params only; it must be non-null when attachToParent is
        // true, since addView is called on it.
        View root = inflater.inflate(R.layout.three_button_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ThreeButtonPanelBinding bind(View rootView) {
        MaterialButton firstButton = ViewBindings.findChildViewById(rootView, R.id.firstButton);
        if (firstButton == null) {
            throw missingId(rootView, R.id.firstButton);
        }
        // secondButton is bound to the id middleButton, whereas ThreeButtonFooterBinding finds its
        // secondButton under the id secondButton.
        MaterialButton secondButton = ViewBindings.findChildViewById(rootView, R.id.middleButton);
        if (secondButton == null) {
            throw missingId(rootView, R.id.middleButton);
        }
        MaterialButton thirdButton = ViewBindings.findChildViewById(rootView, R.id.thirdButton);
        if (thirdButton == null) {
            throw missingId(rootView, R.id.thirdButton);
        }
        // buttonRow comes from the id buttonBar.
        LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, R.id.buttonBar);
        if (buttonRow == null) {
            throw missingId(rootView, R.id.buttonBar);
        }
        RelativeLayout contentPanel = ViewBindings.findChildViewById(rootView, R.id.contentPanel);
        if (contentPanel == null) {
            throw missingId(rootView, R.id.contentPanel);
        }
        // The root is cast only after all five lookups succeed.
        return new ThreeButtonPanelBinding((RelativeLayout) rootView, buttonRow, firstButton,
                contentPanel, secondButton, thirdButton);
    }

    /**
     * Builds the exception with the full package:id/name of the missing id; the caller throws it.
     */
    private static NullPointerException missingId(View rootView, int resId) {
        String resName = rootView.getResources().getResourceName(resId);
        return new NullPointerException("Missing required view with ID: " + resName);
    }
}
