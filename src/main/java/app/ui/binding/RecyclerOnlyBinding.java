/*
 * Turns the recycler_only layout into a holder of a single RecyclerView under a RelativeLayout
 * root. inflate loads the layout and passes the root to bind. bind finds item_list or throws a
 * NullPointerException naming it, then builds the holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Typed view references for {@code R.layout.recycler_only}.
 */
public final class RecyclerOnlyBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    /**
     * Filled from R.id.item_list, found by searching below the root, so the RecyclerView must be a
     * child and not the root itself.
     */
    @NonNull
    public final RecyclerView recyclerList;

    /**
     * Private, so bind is the only way to build an instance, and the list is always non-null.
     */
    private RecyclerOnlyBinding(
            @NonNull RelativeLayout rootView,
            @NonNull RecyclerView recyclerList) {

        this.rootView = rootView;
        this.recyclerList = recyclerList;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerOnlyBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root comes back detached and without container
        // LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerOnlyBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so the parent only sets LayoutParams. addView below attaches
        // and needs a non-null parent when asked.
        View root = inflater.inflate(R.layout.recycler_only, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerOnlyBinding bind(@NonNull View rootView) {
        int id;

        // A missing item_list throws before the root is cast, so that error is reported ahead of a
        // wrong root type.
        id = R.id.item_list;
        RecyclerView recyclerList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerList == null) {
            throw missingId(rootView, id);
        }

        // Casting to RelativeLayout throws ClassCastException if the layout root is another
        // ViewGroup.
        return new RecyclerOnlyBinding((RelativeLayout) rootView, recyclerList);
    }

    /** Always throws; the return type lets callers write {@code throw missingId(...)}. */
    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the resource name from getResourceName. That call throws
        // Resources.NotFoundException for an id unknown to these resources.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
