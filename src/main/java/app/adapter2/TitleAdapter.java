/*
 * Shows each Province as a one-line title row and tags the row with the province and its position.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import model.Province;

import app.adapter.BaseAdapter;
import app.adapter.BaseListAdapter;

public class TitleAdapter extends BaseListAdapter {


    public TitleAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TitleHolder(inflater.inflate(R.layout.title_view_1, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
        TitleHolder holder = (TitleHolder) mholder;

        // Every item in the list must be a Province, because any other type fails this cast with
        // ClassCastException.
        Province province = (Province) getItem(position);

        holder.titleText.setText(province.getName());

        // Tagged on rowView from BaseViewHolder, as DetailAdapter and FlashSaleAdapter do, rather
        // than on itemView.
        holder.rowView.setTag(new BaseAdapter.ItemTag(province, position));
    }


    private class TitleHolder extends BaseAdapter.BaseViewHolder {
        private TextView titleText;


        TitleHolder(View itemView) {
            super(itemView);

            // Looked up once per holder and reused on every rebind.
            titleText = itemView.findViewById(R.id.titleLabel);
        }
    }
}
