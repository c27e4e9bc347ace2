/*
 * Shows TransactionItem entries from getItem as rows with a title, a subtitle and a numbered line
 * carrying an arrow icon. The two arrow drawables are created once in the constructor and shared
 * by all rows. Which arrow a row gets depends on whether the item's type is in.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import model.TransactionItem;
import id.te.bisabayar.R;

public class TransactionAdapter extends BaseListAdapter {
    private Drawable inDrawable, outDrawable;

    public TransactionAdapter(Context c) {
        super(c);

        inDrawable = VectorDrawableCompat.create(c.getResources(), R.drawable.ic_arrow_up, null);
        outDrawable = VectorDrawableCompat.create(c.getResources(), R.drawable.ic_arrow_down, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.transaction_item, parent, false);
        return new TransactionAdapter.TransactionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        TransactionItem item = (TransactionItem) getItem(position);
        TransactionViewHolder holder = (TransactionViewHolder) vh;

        holder.titleView.setText(item.getTitle());
        holder.subtitleView.setText(item.getSubtitle());

        // Matching ignores case, so In or IN also count as incoming and get the up arrow; every
        // other type gets the down arrow.
        boolean isInTransaction = item.getType().equalsIgnoreCase("in");

        // Example: position 0 with code A and number 123 reads 1. A 123.
        holder.numberView.setText((position+1)+". "+item.getCode()+" "+item.getNumber());
        holder.numberView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                isInTransaction ? inDrawable : outDrawable, null);
        // The position in this tag is one-based, matching the number shown in the row.
        holder.rowView.setTag(new ItemTag(item, (position+1)));
    }

    private class TransactionViewHolder extends BaseViewHolder {
        TextView titleView, subtitleView, numberView;

        TransactionViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.code);
            subtitleView = view.findViewById(R.id.status);
            numberView = view.findViewById(R.id.date);
        }
    }
}
