/*
 * Binds the deposit row layout to typed fields. Both inflate methods create the view tree and pass
 * its root to bind, which looks up each child by id and throws on the first id it cannot find. The
 * private constructor sets each field once, so a binding always refers to the same views.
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
 * Holds the views of R.layout.item_menu, the deposit ticket row. All are required.
 */
public final class ItemMenuBinding implements ViewBinding {
    /**
     * bind casts the root to LinearLayout, so a layout with any other root type throws
     * ClassCastException.
     */
    private final LinearLayout rootView;

    public final TextView numberBadge;
    public final TextView nameText;
    public final TextView amountText;
    public final TextView noteText;
    public final ImageView menuButton;

    private ItemMenuBinding(LinearLayout rootView, TextView numberBadge, TextView nameText, TextView amountText, TextView noteText, ImageView menuButton) {
        this.rootView = rootView;
        this.numberBadge = numberBadge;
        this.nameText = nameText;
        this.amountText = amountText;
        this.noteText = noteText;
        this.menuButton = menuButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with no parent means layout params set on the XML root are not applied.
     */
    public static ItemMenuBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is always inflated unattached and then added by hand. The parent still supplies
        // layout params, and attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in field order, so when several ids are missing only the first one is reported.
     */
    public static ItemMenuBinding bind(View rootView) {
        TextView numberBadge = ViewBindings.findChildViewById(rootView, R.id.number_badge);
        if (numberBadge == null) {
            throw missingId(rootView, R.id.number_badge);
        }
        TextView nameText = ViewBindings.findChildViewById(rootView, R.id.name_text);
        if (nameText == null) {
            throw missingId(rootView, R.id.name_text);
        }
        TextView amountText = ViewBindings.findChildViewById(rootView, R.id.amount_text);
        if (amountText == null) {
            throw missingId(rootView, R.id.amount_text);
        }
        TextView noteText = ViewBindings.findChildViewById(rootView, R.id.note_text);
        if (noteText == null) {
            throw missingId(rootView, R.id.note_text);
        }
        ImageView menuButton = ViewBindings.findChildViewById(rootView, R.id.menu_button);
        if (menuButton == null) {
            throw missingId(rootView, R.id.menu_button);
        }
        return new ItemMenuBinding((LinearLayout) rootView, numberBadge, nameText, amountText, noteText, menuButton);
    }

    private static NullPointerException missingId(View rootView, int resId) {
        // Uses the full resource name, for example package:id/note_text, so the message names the
        // view rather than an int id.
        String resName = rootView.getResources().getResourceName(resId);
        return new NullPointerException("Missing required view with ID: " + resName);
    }
}
