/*
 * Renders ReportItem entries as numbered report rows, with fields read from the item that getItem
 * returns for each position. Amounts are formatted through AppHelper with a rupiah prefix, and a
 * status icon shows whether the item's status is 1.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ReportItem;
import app.util.AppHelper;
import id.te.bisabayar.R;

public class ReportAdapter extends BaseListAdapter {
    private AppHelper formatter;

    public ReportAdapter(Context c) {
        super(c);
        formatter = new AppHelper(c);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.report_item, parent, false);
        return new ReportViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ReportItem item = (ReportItem) getItem(position);
        ReportViewHolder holder = (ReportViewHolder) vh;

        // Row numbers are one-based: position 0 shows 1.
        holder.numberView.setText((position+1)+"");
        holder.nameView.setText(item.getName());
        holder.codeView.setText(item.getCode());
        holder.dateView.setText(item.getDate());
        holder.quantityView.setText(item.getQuantity()+"");
        holder.amountView.setText("Rp "+formatter.encodeText(item.getAmount()+""));
        // Status 1 shows the success icon; any other value shows the dot icon.
        holder.statusIcon.setImageResource(item.getStatus() == 1 ?
                R.drawable.ic_success : R.drawable.ic_dot);
    }

    private class ReportViewHolder extends BaseViewHolder {
        private TextView nameView, codeView, dateView, quantityView, amountView, numberView;
        private ImageView statusIcon;

        ReportViewHolder(View v) {
            super(v);
            numberView = v.findViewById(R.id.number);
            nameView = v.findViewById(R.id.name);
            // The code goes into the view with id status, the date into report_date and the
            // quantity into sku, so the ids do not match the fields they hold.
            codeView = v.findViewById(R.id.status);
            dateView = v.findViewById(R.id.report_date);
            quantityView = v.findViewById(R.id.sku);
            amountView = v.findViewById(R.id.amount);
            statusIcon = v.findViewById(R.id.status_icon);
        }
    }
}
