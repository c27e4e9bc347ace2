/*
 * Lists Product items with name, code and formatted price, and lets the caller replace the whole
 * list or reorder it by price. replaceItems swaps in a new list, and sortItems sorts in place with
 * one of two price comparators. Both are followed by a full refresh, since every position may
 * change. Row taps go to a separate listener set through setClickListener, and each row view
 * carries its Product as its tag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.model.Product;
import app.util.AppHelper;
import id.te.bisabayar.R;

public final class SortableAdapter extends BaseAdapter {
    private final ArrayList items;
    private final AppHelper formatter;
    private View.OnClickListener clickListener3;

    public SortableAdapter(Context c) {
        super(c);
        items = new ArrayList();
        formatter = new AppHelper(c);
    }

    public final void setClickListener(View.OnClickListener listener) {
        clickListener3 = listener;
    }

    public final void replaceItems(List data) {
        // Clearing first means an empty input leaves the adapter empty. The new elements are
        // copied into the adapter's own list, so later changes to the caller's list do not affect
        // it.
        items.clear();
        if(!data.isEmpty()) {
            items.addAll(data);
        }

        notifyDataSetChanged();
    }

    /**
     * Sorts by price in place. Lists of 0 or 1 items are not sorted, but notifyDataSetChanged() runs in every case.
     */
    public final void sortItems(boolean descending) {
        if(descending) {
            if(items.size() > 1) {
                Collections.sort(items, new DescendingComparator());
            }
        } else {
            if(items.size() > 1) {
                Collections.sort(items, new AscendingComparator());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.sortable_item, parent, false);
        return new SortableViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        SortableViewHolder holder = (SortableViewHolder) vh;
        Object item = items.get(position);
        Product product = (Product) item;

        holder.getNameView().setText(product.getName() +" ("+product.getCode()+")");
        holder.getPriceView().setText("Rp "+formatter.encodeText(product.getPrice()+""));
        holder.rowView.setTag(product);
    }

    private static final class AscendingComparator implements Comparator {
        @Override public final int compare(Object a, Object b) {
            return Double.compare(((Product) a).getPrice(), ((Product) b).getPrice());
        }
    }

    private static final class DescendingComparator implements Comparator {
        /**
         * The parameters are named in reverse, so the second argument's price is compared with the
         * first's. Example: prices 5 and 10 give Double.compare(10, 5) = 1, placing 5 after 10.
         */
        @Override public final int compare(Object b, Object a) {
            return Double.compare(((Product) a).getPrice(), ((Product) b).getPrice());
        }
    }

    private final class SortableViewHolder extends BaseViewHolder {
        private final TextView nameView;
        private final TextView priceView;

        public SortableViewHolder(View v) {
            super(v);
            View findViewById = v.findViewById(R.id.data);
            nameView = (TextView) findViewById;
            View findViewById2 = v.findViewById(R.id.price);
            priceView = (TextView) findViewById2;
            // This replaces the clickHandler that BaseViewHolder put on rowView, so row taps reach
            // clickListener3, read when the holder is created, instead of BaseAdapter's item-click
            // listener. A long-click handler set by BaseViewHolder stays.
            rowView.setOnClickListener(clickListener3);
        }

        public final TextView getNameView() {
            return nameView;
        }

        public final TextView getPriceView() {
            return priceView;
        }
    }
}
