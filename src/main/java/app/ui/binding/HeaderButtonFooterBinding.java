/*
 * Binds a RelativeLayout root holding a header row, a footer row and two MaterialButtons, so
 * callers reach these four views as fields. inflate builds the tree and gives its root to bind.
 * bind resolves headerRow, then the two buttons, then footerRow, and throws NullPointerException
 * at the first missing id. The root is cast and the private constructor called only after all four
 * lookups succeed.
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

public final class HeaderButtonFooterBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final LinearLayout headerRow;
    public final MaterialButton firstButton;
    public final LinearLayout footerRow;
    /**
     * Field declaration order differs from constructor parameter order, where secondButton comes
     * before footerRow; bind passes its locals in the parameter order.
     */
    public final MaterialButton secondButton;

    private HeaderButtonFooterBinding(RelativeLayout rootView, LinearLayout headerRow,
                                      MaterialButton firstButton, MaterialButton secondButton,
                                      LinearLayout footerRow) {
        this.rootView = rootView;
        this.headerRow = headerRow;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.footerRow = footerRow;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static HeaderButtonFooterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater only uses parent for the root's layout params; attaching happens through
     * addView, which needs a non-null parent when attachToParent is true.
     */
    public static HeaderButtonFooterBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                    boolean attachToParent) {
        View root = inflater.inflate(R.layout.header_button_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HeaderButtonFooterBinding bind(View rootView) {
        LinearLayout headerRow = ViewBindings.findChildViewById(rootView, R.id.headerRow);
        if (headerRow == null) {
            throw missingId(rootView, R.id.headerRow);
        }
        // firstButton is found under the id startButton and secondButton under endButton; the
        // field names do not decide which view each one binds.
        MaterialButton firstButton = ViewBindings.findChildViewById(rootView, R.id.startButton);
        if (firstButton == null) {
            throw missingId(rootView, R.id.startButton);
        }
        MaterialButton secondButton = ViewBindings.findChildViewById(rootView, R.id.endButton);
        if (secondButton == null) {
            throw missingId(rootView, R.id.endButton);
        }
        LinearLayout footerRow = ViewBindings.findChildViewById(rootView, R.id.footerRow);
        if (footerRow == null) {
            throw missingId(rootView, R.id.footerRow);
        }
        // The cast to RelativeLayout runs last, so a wrong root type shows only after all four
        // children are found.
        return new HeaderButtonFooterBinding((RelativeLayout) rootView, headerRow, firstButton,
                secondButton, footerRow);
    }

    /**
     * Produces the exception with the id's full resource name; the caller throws it.
     */
    private static NullPointerException missingId(View rootView, int resId) {
        String resName = rootView.getResources().getResourceName(resId);
        return new NullPointerException("Missing required view with ID: " + resName);
    }
}
