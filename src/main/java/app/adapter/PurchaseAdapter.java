/*
 * Lists Product items with a name-and-code line and a price in rupiah formatted by AppHelper. Taps
 * on each row's container view go to a plain View.OnClickListener set through setClickListener.
 * The container carries the bound Product as its tag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model.Product;
import app.util.AppHelper;
import id.te.bisabayar.R;

public class PurchaseAdapter extends BaseAdapter {
    private ArrayList items;
    private AppHelper formatter;
    private View.OnClickListener clickListener2;

    public PurchaseAdapter(Context c) {
        super(c);
        formatter = new AppHelper(c);
        items = new ArrayList();
    }

    public void addItems(ArrayList data) {
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener2 = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.product_item, parent, false);
        return new PurchaseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        PurchaseViewHolder holder = (PurchaseViewHolder) vh;
        Product item = (Product) items.get(position);
        // Example: a product named Pulsa with code P10 shows as Pulsa (P10).
        holder.nameView.setText(item.getName() +" ("+item.getCode()+")");
        // The price is turned into a string before AppHelper.encodeText formats it, and the prefix
        // Rp is added in front.
        holder.priceView.setText("Rp "+formatter.encodeText(item.getPrice()+""));
        holder.rootView.setTag(item);
    }

    private class PurchaseViewHolder extends BaseViewHolder {
        private TextView nameView, priceView;
        private View rootView;

        PurchaseViewHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.data);
            priceView = v.findViewById(R.id.price);
            rootView = v.findViewById(R.id.container);
            // The listener is captured when the holder is built, so setClickListener has to be
            // called before rows are created.
            rootView.setOnClickListener(clickListener2);
        }
    }
}
