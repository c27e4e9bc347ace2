/*
 * Turns the fab_list layout into a holder of typed references to a list and a floating action
 * button, under a RelativeLayout root. inflate loads the layout and hands the root to bind. bind
 * finds the button and then the list by id, throws a NullPointerException naming the first id
 * missing, and builds the immutable holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Typed view references for {@code R.layout.fab_list}.
 */
public final class FabListBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    /**
     * Filled from R.id.item_list, the same id name RecyclerOnlyBinding and RecyclerPanelBinding
     * look up in their own layouts. Each lookup searches only its own root, so the shared name
     * does not mix the trees.
     */
    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final FloatingActionButton addButton;

    /**
     * Takes the button before the list, matching bind's lookup order rather than the field order.
     */
    private FabListBinding(
            @NonNull RelativeLayout rootView,
            @NonNull FloatingActionButton addButton,
            @NonNull RecyclerView listView) {

        this.rootView = rootView;
        this.addButton = addButton;
        this.listView = listView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FabListBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, so the root is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FabListBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so the optional parent only sets LayoutParams. The explicit
        // addView then attaches it and needs parent non-null.
        View root = inflater.inflate(R.layout.fab_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FabListBinding bind(@NonNull View rootView) {
        int id;

        // add_button is checked first, so when both ids are missing the message names add_button.
        id = R.id.add_button;
        FloatingActionButton addButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
        if (addButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.item_list;
        RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (listView == null) {
            throw missingId(rootView, id);
        }

        // The RelativeLayout cast runs only after both children are found, so a wrong root type is
        // reported after missing ids.
        return new FabListBinding(
                (RelativeLayout) rootView,
                addButton,
                listView);
    }

    /** Always throws; the return type lets callers write {@code throw missingId(...)}. */
    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        // Builds the message from the resource name of the failing id. An id these resources do
        // not hold makes getResourceName throw Resources.NotFoundException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
