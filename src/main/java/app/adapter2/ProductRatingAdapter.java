/*
 * Binds Product rows showing the first image, a sold-out label, a struck-through original price
 * when it exceeds the current one, an optional note, the price, the name and a star rating.
 * setItemWidthRatio can set each row's width as a share of the screen width. It must be called
 * before holders are created, because the width is applied in the holder constructor.
 */
package app.adapter2;

import model.Product;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lid.lib.LabelImageView;

import app.R;
import app.util.AppHelper;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import app.adapter.BaseAdapter;
import app.adapter.BaseListAdapter;

public class ProductRatingAdapter extends BaseListAdapter {

    private AppHelper formatter;
    private LinearLayout.LayoutParams itemLayoutParams;

    public ProductRatingAdapter(Context context) {
        super(context);
        formatter = new AppHelper(context);
    }

    public void setItemWidthRatio(double ratio) {
        // Ratio 0.45 on a 1000-pixel-wide screen gives 450, and the cast drops any fraction.
        this.itemLayoutParams = new LinearLayout.LayoutParams((int) (ratio * formatter.getScreenWidth()), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductRatingHolder(inflater.inflate(R.layout.product_rating_view_1, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
        ProductRatingHolder holder = (ProductRatingHolder) mholder;
        Product item = (Product) getItem(position);

        String imageUrl = "";
        // Only the first image is used, and a null or empty list leaves the URL empty.
        if (item.getImages() != null && item.getImages().size() > 0) {
            imageUrl = item.getImages().get(0);
        }

        com.bumptech.glide.Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.ic_image)
                .into(holder.thumbnail);

        // Both branches set the label text and its visibility, so a recycled thumbnail does not
        // keep the previous product's label.
        if (item.isAvailable()) {
            holder.thumbnail.setLabelText("");
            holder.thumbnail.setLabelVisual(false);
        } else {
            holder.thumbnail.setLabelText("Habis");
            holder.thumbnail.setLabelVisual(true);
        }

        // Prices are strings parsed as doubles. Parsing happens only when the original price is
        // non-empty, and a non-numeric value throws NumberFormatException out of this bind.
        // Original "150000" with price "120000" shows the old price; equal prices hide it.
        if (!TextUtils.isEmpty(item.getOriginalPrice()) && Double.parseDouble(item.getOriginalPrice()) > Double.parseDouble(item.getPrice())) {
            holder.originalPriceText.setVisibility(View.VISIBLE);
            holder.originalPriceText.setText("Rp " + formatter.encodeText(item.getOriginalPrice()));

        } else {
            holder.originalPriceText.setText("");
            // INVISIBLE rather than GONE keeps the space of the old-price line whether or not a
            // discount is shown.
            holder.originalPriceText.setVisibility(View.INVISIBLE);
        }

        if (TextUtils.isEmpty(item.getNote())) {
            holder.noteText.setVisibility(View.GONE);
        } else {
            holder.noteText.setVisibility(View.VISIBLE);
            holder.noteText.setText(item.getNote());
        }

        holder.priceText.setText("Rp " + formatter.encodeText(item.getPrice()));
        holder.nameText.setText(item.getName());

        holder.ratingBar.setRating(item.getRating());

        holder.rowView.setTag(new BaseAdapter.ItemTag(item, position));
    }


    private class ProductRatingHolder extends BaseAdapter.BaseViewHolder {
        private LabelImageView thumbnail;
        private TextView nameText, originalPriceText, priceText, noteText;
        private MaterialRatingBar ratingBar;

        ProductRatingHolder(View itemView) {
            super(itemView);

            if (itemLayoutParams != null) itemView.setLayoutParams(itemLayoutParams);

            thumbnail = itemView.findViewById(R.id.thumbnail);
            nameText = itemView.findViewById(R.id.nameText);
            priceText = itemView.findViewById(R.id.priceText);
            originalPriceText = itemView.findViewById(R.id.originalPriceText);
            noteText = itemView.findViewById(R.id.noteText);
            ratingBar = itemView.findViewById(R.id.ratingBar);

            // The strike-through flag is OR-ed into the existing paint flags once per holder, so
            // every old price bound later is drawn crossed out without being set again.
            originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
