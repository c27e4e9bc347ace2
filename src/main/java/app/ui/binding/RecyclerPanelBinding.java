/*
 * Turns the recycler_panel layout into a holder of an action button, a RecyclerView and an
 * empty-state label under a RelativeLayout root. inflate loads the layout and delegates to bind.
 * bind finds the three children in order and throws a NullPointerException naming the first
 * missing one. It then builds the holder through the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Typed view references for {@code R.layout.recycler_panel}.
 */
public final class RecyclerPanelBinding implements ViewBinding {

    /**
     * bind casts its argument to RelativeLayout, so the layout root must be one.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerView itemList;

    /**
     * A TextView found by id. The holder only exposes it; nothing here ties its visibility to the
     * list's contents.
     */
    @NonNull
    public final TextView emptyLabel;

    @NonNull
    public final MaterialButton actionButton;

    /**
     * Takes the button, list and label in bind's lookup order rather than field order.
     */
    private RecyclerPanelBinding(
            @NonNull RelativeLayout rootView,
            @NonNull MaterialButton actionButton,
            @NonNull RecyclerView itemList,
            @NonNull TextView emptyLabel) {

        this.rootView = rootView;
        this.actionButton = actionButton;
        this.itemList = itemList;
        this.emptyLabel = emptyLabel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach, so the root comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerPanelBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the parent only provides LayoutParams. The addView below
        // attaches on request and needs parent non-null.
        View root = inflater.inflate(R.layout.recycler_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerPanelBinding bind(@NonNull View rootView) {
        int id;

        // action_button is checked first, so when several ids are missing, it is the one named.
        id = R.id.action_button;
        MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (actionButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.item_list;
        RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (itemList == null) {
            throw missingId(rootView, id);
        }

        id = R.id.empty_label;
        TextView emptyLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (emptyLabel == null) {
            throw missingId(rootView, id);
        }

        // The root cast runs only after all three children are found, so missing ids are reported
        // before a wrong root type.
        return new RecyclerPanelBinding(
                (RelativeLayout) rootView,
                actionButton,
                itemList,
                emptyLabel);
    }

    /** Always throws; the return type lets callers write {@code throw missingId(...)}. */
    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        // Turns the failing id into its resource name for the message. getResourceName throws
        // Resources.NotFoundException if these resources lack the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
