/*
 * Supplies the item list for RecyclerView adapters built on BaseAdapter. Subclasses bind rows read
 * through getItem, and each mutator here pairs its list change with the matching notify call, so
 * the view animates or rebinds in step.
 */
package app.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {

    private ArrayList items = new ArrayList();

    public BaseListAdapter(Context context) {
        super(context);
    }

    public void addItem(Object item) {
        items.add(item);
        this.notifyItemInserted(items.size() - 1);
    }

    public void addItems(List items) {
        // The start index is taken before addAll. For example, 3 existing rows plus 2 new ones
        // report an insert at positions 3 to 4.
        int start = this.items.size();
        this.items.addAll(items);
        this.notifyItemRangeInserted(start, items.size());
    }

    public void clearItems() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    public void removeItem(Object item) {
        // Matches by reference, not equals. Only the first identical entry is removed, and an item
        // that is absent changes nothing.
        int index = -1;
        for (int i = 0; i < items.size(); i++)
            if (item == items.get(i)) {
                index = i;
                break;
            }
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public ArrayList getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
