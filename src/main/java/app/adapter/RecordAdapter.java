/*
 * Shows DownlineMember rows in item_record views. Each row has a running number, the member's
 * number and name, an amount and a total in rupiah through AppHelper.encodeText, a status text,
 * and a state label coloured by the state code.
 */
package app.adapter;

import app.model.DownlineMember;

import app.R;

import app.util.AppHelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RecordAdapter extends BaseListAdapter {

    private int inactiveColor;
    private int activeColor;
    private AppHelper calculator;

    public RecordAdapter(Context context) {
        super(context);
        this.calculator = new AppHelper(context);
        // appColor serves both the inactive and the blocked state; indicator1 marks only active
        // members.
        this.inactiveColor = context.getResources().getColor(R.color.appColor);
        this.activeColor = context.getResources().getColor(R.color.indicator1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DownlineMember item = (DownlineMember) getItem(position);
        RecordViewHolder vh = (RecordViewHolder) holder;
        // Shows the one-based position: the first row (position 0) reads "1". The number follows
        // list order, not any field of the item.
        vh.getIndexView().setText((position + 1) + "");
        // Getter names differ from the fields they return: getAmountView returns numberText and
        // shows the member number, while getAmountTwoView returns amountText and shows the amount.
        vh.getAmountView().setText(item.getNumber());
        vh.getNameView().setText(item.getName());
        vh.getAmountTwoView().setText("Rp " + calculator.encodeText(item.getAmount() + ""));
        vh.getStatusView().setText(item.getStatus());
        vh.getTotalView().setText("Rp " + calculator.encodeText(item.getTotal() + ""));
        // State 0 reads "Tidak Aktif", 1 reads "Aktif" and 2 reads "Diblokir". Other values set
        // neither text nor colour, so the view keeps what it last showed.
        if (item.getState() == 0) {
            vh.getStateView().setText("Tidak Aktif");
            vh.getStateView().setTextColor(this.inactiveColor);
        } else if (item.getState() == 1) {
            vh.getStateView().setText("Aktif");
            vh.getStateView().setTextColor(this.activeColor);
        } else if (item.getState() == 2) {
            vh.getStateView().setText("Diblokir");
            vh.getStateView().setTextColor(this.inactiveColor);
        }
        vh.rowView.setTag(new ItemTag(item, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordViewHolder(inflater.inflate(R.layout.item_record, parent, false));
    }

    private class RecordViewHolder extends BaseViewHolder {
        private TextView amountText;
        private TextView indexText;
        private TextView nameText;
        private TextView statusText;
        private TextView stateText;
        private TextView totalText;
        private TextView numberText;

        RecordViewHolder(View view) {
            super(view);
            // The record amount text id feeds numberText, and the pay text id feeds amountText.
            numberText = (TextView) view.findViewById(R.id.adapter_record_amount_text);
            nameText = (TextView) view.findViewById(R.id.adapter_menu_title_text);
            amountText = (TextView) view.findViewById(R.id.adapter_record_pay_text);
            totalText = (TextView) view.findViewById(R.id.adapter_record_total_text);
            statusText = (TextView) view.findViewById(R.id.adapter_record_status_text);
            stateText = (TextView) view.findViewById(R.id.adapter_record_state_text);
            indexText = (TextView) view.findViewById(R.id.adapter_record_index_text);
        }

        TextView getAmountView() {
            return numberText;
        }

        TextView getStatusView() {
            return statusText;
        }

        TextView getNameView() {
            return nameText;
        }

        TextView getIndexView() {
            return indexText;
        }

        TextView getAmountTwoView() {
            return amountText;
        }

        TextView getStateView() {
            return stateText;
        }

        TextView getTotalView() {
            return totalText;
        }
    }
}
