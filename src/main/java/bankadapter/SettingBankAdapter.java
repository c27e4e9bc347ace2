/*
 * Shows WilayahItem rows as checkable list items. setItems and clearItems replace the contents of
 * items and redraw the whole list. checkedItems is a separate set that neither method touches.
 * onBindViewHolder draws each row's name, start icon and check mark from that set, and a tap
 * toggles the item's membership in it.
 */
package bankadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;

import model.WilayahItem;

/**
 * Rows of WilayahItem icons and names, each with a tick. Ticks belong to the items, so they stay when the
 * list is replaced by a filtered one.
 */
public final class SettingBankAdapter extends RecyclerView.Adapter<SettingBankAdapter.RowHolder> {
    private final LayoutInflater inflater;
    private final ArrayList<WilayahItem> items = new ArrayList<>();
    /**
     * Membership depends on WilayahItem's equals and hashCode, so an item in a new list shows as
     * ticked only if it equals a ticked one.
     */
    private final HashSet<WilayahItem> checkedItems = new HashSet<>();

    public SettingBankAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Replaces the shown rows with the given items. */
    public void setItems(ArrayList<WilayahItem> newItems) {
        items.clear();
        // The elements are copied in, so later changes to newItems do not reach the adapter.
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of the platform's multiple-choice row layout is a CheckedTextView, which is why
        // the cast is needed.
        return new RowHolder((CheckedTextView) inflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        WilayahItem item = items.get(position);
        holder.row.setText(item.getName());
        // Places the icon on the start side, following layout direction. A 0 leaves the other
        // three sides without a drawable.
        holder.row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getImageResId(), 0, 0, 0);
        holder.row.setChecked(checkedItems.contains(item));
        holder.row.setOnClickListener(v -> {
            // remove returns false when the item was not ticked, so one tap flips the state either
            // way.
            if (!checkedItems.remove(item)) {
                checkedItems.add(item);
            }
            // Refreshes only this row's mark instead of notifying the whole adapter.
            holder.row.setChecked(checkedItems.contains(item));
        });
    }

    static final class RowHolder extends RecyclerView.ViewHolder {
        final CheckedTextView row;

        RowHolder(CheckedTextView row) {
            super(row);
            this.row = row;
        }
    }
}
