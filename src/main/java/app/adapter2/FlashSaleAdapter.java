/*
 * Binds AuctionProduct rows showing the first image, a sold-out label, an optional note, the
 * price, the name and a countdown to the item's end time. startTimer posts a tick to the Handler
 * every second, and each tick calls notifyDataSetChanged so every row is rebound and its countdown
 * recomputed. stopTimer cancels the ticks. setItemWidthRatio must run before holders are created,
 * because the width is applied in the holder constructor.
 */
package app.adapter2;

import model.AuctionProduct;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lid.lib.LabelImageView;

import app.R;
import app.util.AppHelper;
import app.util.CountdownFormatter;

import java.util.Timer;
import java.util.TimerTask;

import app.adapter.BaseAdapter;
import app.adapter.BaseListAdapter;

public class FlashSaleAdapter extends BaseListAdapter {

    /**
     * Null while no refresh is running. At most one Timer is held, because startTimer stops the
     * old one before making a new one.
     */
    private Timer timer;
    private Handler handler = new Handler();
    private AppHelper formatter;
    private LinearLayout.LayoutParams itemLayoutParams;

    public FlashSaleAdapter(Context context) {
        super(context);
        formatter = new AppHelper(context);
    }

    public void setItemWidthRatio(double ratio) {
        // Width is the ratio times the screen width, truncated to int: 0.4 on a 1080-pixel-wide
        // screen gives 432. Holders that already exist keep their old parameters.
        this.itemLayoutParams = new LinearLayout.LayoutParams((int) (ratio * formatter.getScreenWidth()), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FlashSaleHolder(inflater.inflate(R.layout.flash_sale_view_1, parent, false));
    }

    public void startTimer() {
        stopTimer();

        // Refreshes the list once per second on the main thread
        timer = new Timer();
        // Delay 0 and period 1000 ms mean the first refresh happens at once, then one follows each
        // second.
        timer.schedule(new TimerTask() {
            private void tick() {
                notifyDataSetChanged();
            }

            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread. Posting to the handler moves the refresh
                // onto the thread the adapter was built on.
                handler.post(() -> tick());
            }
        }, 0, 1000);
    }

    public void stopTimer() {
        if (timer != null) {
            // Cancelling stops further ticks, and clearing the field lets startTimer and stopTimer
            // be called again in any order.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
        FlashSaleHolder holder = (FlashSaleHolder) mholder;
        AuctionProduct item = (AuctionProduct) getItem(position);

        String imageUrl = "";
        // With a null or empty image list the URL stays empty. Only the first image is ever shown.
        if (item.getImages() != null && item.getImages().size() > 0) {
            imageUrl = item.getImages().get(0);
        }

        com.bumptech.glide.Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.ic_image)
                .into(holder.thumbnail);

        // Both branches set the text and the visibility, so a recycled thumbnail never keeps the
        // sold-out label of a previous item.
        if (item.isAvailable()) {
            holder.thumbnail.setLabelText("");
            holder.thumbnail.setLabelVisual(false);
        } else {
            holder.thumbnail.setLabelText("Habis");
            holder.thumbnail.setLabelVisual(true);
        }

        if (TextUtils.isEmpty(item.getNote())) {
            holder.noteText.setVisibility(View.GONE);
        } else {
            holder.noteText.setVisibility(View.VISIBLE);
            holder.noteText.setText(item.getNote());
        }

        holder.priceText.setText("Rp " + formatter.encodeText(item.getPrice()));
        holder.nameText.setText(item.getName());
        // categoryText holds the countdown text, recomputed from the end time on each bind. The
        // timer triggers a bind every second.
        holder.categoryText.setText(CountdownFormatter.formatCountdown(item.getEndTime()).getText());

        holder.rowView.setTag(new BaseAdapter.ItemTag(item, position));
    }

    private class FlashSaleHolder extends BaseAdapter.BaseViewHolder {
        private LabelImageView thumbnail;
        private TextView nameText, categoryText, priceText, noteText;

        FlashSaleHolder(View itemView) {
            super(itemView);

            // Applied only when setItemWidthRatio was called earlier. Otherwise the inflated
            // layout's own parameters stay.
            if (itemLayoutParams != null) itemView.setLayoutParams(itemLayoutParams);

            categoryText = itemView.findViewById(R.id.categoryText);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            nameText = itemView.findViewById(R.id.nameText);
            priceText = itemView.findViewById(R.id.priceText);
            noteText = itemView.findViewById(R.id.noteText);
        }
    }
}
