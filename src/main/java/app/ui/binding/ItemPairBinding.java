/*
 * Turns the item_pair layout into a holder of two labels and an inner LinearLayout under a
 * LinearLayout root. Only the three-argument inflate exists. It inflates without attaching,
 * optionally adds the root to the given parent, and calls bind. bind finds left_label, right_label
 * and item_container in that order and throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Typed view references for {@code R.layout.item_pair}.
 */
public final class ItemPairBinding implements ViewBinding {

    /**
     * Cast from the view handed to bind, so the layout root must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Filled from R.id.item_container. It is a LinearLayout separate from the root:
     * ViewBindings.findChildViewById searches below the root, so the root itself cannot satisfy
     * this id.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView leftLabel;

    @NonNull
    public final TextView rightLabel;

    /**
     * Parameters follow lookup order (labels, then container), not field declaration order.
     * leftLabel and rightLabel share a type, so their positions in the call must stay matched.
     */
    private ItemPairBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView leftLabel,
            @NonNull TextView rightLabel,
            @NonNull LinearLayout container) {

        this.rootView = rootView;
        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;
        this.container = container;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPairBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false so the parent only shapes LayoutParams. The explicit
        // addView attaches it and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_pair, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPairBinding bind(@NonNull View rootView) {
        int id;

        id = R.id.left_label;
        TextView leftLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (leftLabel == null) {
            throw missingId(rootView, id);
        }

        id = R.id.right_label;
        TextView rightLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (rightLabel == null) {
            throw missingId(rootView, id);
        }

        // Checked last, so when a label is also missing, only the label's id appears in the
        // exception.
        id = R.id.item_container;
        LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (container == null) {
            throw missingId(rootView, id);
        }

        // The root cast follows all three lookups, so a non-LinearLayout root fails with
        // ClassCastException only after every child is found.
        return new ItemPairBinding(
                (LinearLayout) rootView,
                leftLabel,
                rightLabel,
                container);
    }

    /** Always throws; the return type lets callers write {@code throw missingId(...)}. */
    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        // Turns the numeric id into its resource name for the message. getResourceName throws
        // Resources.NotFoundException for an id unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
