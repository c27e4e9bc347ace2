/*
 * Binds TransactionItem rows through a single holder type whose views are looked up once, at
 * creation. Text goes through AppHelper, which capitalises the location and formats the price, and
 * Glide loads the thumbnail with ic_image as placeholder. The row is tagged with the item and its
 * position before any field is filled.
 */
package app.adapter2;

import app.shop.model.TransactionItem;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.util.AppHelper;

import app.adapter.BaseAdapter;
import app.adapter.BaseListAdapter;

/**
 * Rows of TransactionItem: title, a location label colored per item, date and time, owner, category,
 * price and thumbnail.
 */
public class DetailAdapter extends BaseListAdapter {

    /**
     * One AppHelper per adapter, built from the adapter's context and reused for every bind.
     */
    private AppHelper formatter;

    public DetailAdapter(Context context) {
        super(context);
        formatter = new AppHelper(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DetailHolder(inflater.inflate(R.layout.detail_item_view_1, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
        TransactionItem item = (TransactionItem) getItem(position);
        DetailHolder holder = (DetailHolder) mholder;

        // Pairs the item with its position on the row, so code reading the tag later can find
        // which transaction the row shows.
        holder.rowView.setTag(new BaseAdapter.ItemTag(item, position));

        holder.titleText.setText(item.getTitle());
        holder.locationText.setText(formatter.capitalizeFirst(item.getLocation()));
        try {
            // parseColor rejects strings it cannot read. Catching that lets the rest of the row
            // bind, and the background is then cleared.
            holder.locationText.setBackgroundColor(Color.parseColor(item.getColor()));
        } catch (Exception e) {
            e.printStackTrace();
            // Transparent is set explicitly because a recycled holder would otherwise keep the
            // previous row's color.
            holder.locationText.setBackgroundColor(Color.TRANSPARENT);
        }
        // Date and time are joined with a single space: date "D" and time "T" give "D T".
        holder.dateText.setText(item.getDate() +" "+item.getTime());
        holder.ownerText.setText(item.getOwner());
        holder.categoryText.setText(item.getCategory());
        // The price is turned into a string before encodeText and then prefixed with "Rp ".
        holder.priceText.setText("Rp " +formatter.encodeText(""+item.getPrice()));

        com.bumptech.glide.Glide.with(context)
                .load(item.getImageUrl())
                .placeholder(R.drawable.ic_image)
                .into(holder.thumbnail);
    }


    private class DetailHolder extends BaseAdapter.BaseViewHolder {
        private TextView titleText, locationText, dateText, ownerText, categoryText, priceText;
        private ImageView thumbnail;


        DetailHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.itemTitle);
            locationText = itemView.findViewById(R.id.itemLocation);
            dateText = itemView.findViewById(R.id.itemDate);
            ownerText = itemView.findViewById(R.id.itemOwner);
            categoryText = itemView.findViewById(R.id.itemCategory);
            thumbnail = itemView.findViewById(R.id.itemThumbnail);
            priceText = itemView.findViewById(R.id.itemPrice);
        }
    }
}
