/*
 * Binds HtmlItem transaction rows into item_transaction views. Each row shows a label whose
 * highlight part is rendered bold from HTML, a date, a signed amount coloured by its sign, and
 * debit and credit totals, each passed through AppHelper.encodeText with an "Rp " prefix. The
 * click listener is attached to the node view when a holder is created, and that view carries the
 * item as its tag.
 */
package app.adapter;

import app.model.HtmlItem;

import app.R;

import app.util.AppHelper;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class HtmlListAdapter extends BaseListAdapter {

    private View.OnClickListener clickListener5;
    private int accentColor;
    private AppHelper dimens;

    public HtmlListAdapter(Context context) {
        super(context);
        this.dimens = new AppHelper(context);
        this.accentColor = context.getResources().getColor(R.color.indicator1);
    }

    public void setClickListener(View.OnClickListener listener) {
        // Takes effect only for view holders created afterwards, since the holder constructor
        // attaches the listener; call it before the list is first shown.
        clickListener5 = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HtmlItem item = (HtmlItem) getItem(position);
        HtmlViewHolder vh = (HtmlViewHolder) holder;
        // For example, label "Transfer" and highlight "BCA" give "Transfer: <b>BCA</b>", which
        // shows BCA in bold.
        String value = item.getLabel() + ": <b>" + item.getHighlight() + "</b>";
        // API 24 and later use the flags overload, where 0 selects legacy HTML mode, matching the
        // older single-argument call.
        Spanned labelText = Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(value, 0) : Html.fromHtml(value);
        vh.rowView2.setTag(item);
        vh.labelText.setText(labelText);
        vh.dateText.setText(item.getDate());
        vh.amountText.setText(item.getSign() + "Rp " + dimens.encodeText(item.getAmount() + ""));
        // A "+" sign uses the indicator1 accent; any other sign, including an empty one, shows
        // opaque red.
        vh.amountText.setTextColor(item.getSign().equals("+") ? accentColor : 0xffff0000);
        vh.debitText.setText("Rp " + dimens.encodeText(item.getDebit() + ""));
        vh.creditText.setText("Rp " + dimens.encodeText(item.getCredit() + ""));
        vh.rowView.setTag(new ItemTag(item, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HtmlViewHolder(inflater.inflate(R.layout.item_transaction, parent, false));
    }

    private class HtmlViewHolder extends BaseViewHolder {
        TextView amountText, creditText, dateText, debitText, labelText;
        View rowView2;

        HtmlViewHolder(View view) {
            super(view);
            labelText = (TextView) view.findViewById(R.id.adapter_item_label_text);
            dateText = (TextView) view.findViewById(R.id.adapter_item_date_text);
            amountText = (TextView) view.findViewById(R.id.adapter_item_amount_text);
            debitText = (TextView) view.findViewById(R.id.adapter_item_debit_text);
            creditText = (TextView) view.findViewById(R.id.adapter_item_credit_text);
            rowView2 = view.findViewById(R.id.adapter_item_node);
            rowView2.setOnClickListener(clickListener5);
        }
    }
}
