/*
 * Binds MediaItem entries to banner rows. Glide loads the image from the item's URL, with ic_image
 * shown until it arrives, and a badge view is shown or removed for each item.
 */
package app.adapter2;

import model.MediaItem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.adapter.BaseAdapter;
import app.adapter.BaseListAdapter;

public class BannerAdapter extends BaseListAdapter {

    public BannerAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerHolder(inflater.inflate(R.layout.banner_view_1, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
        BannerHolder holder = (BannerHolder) mholder;

        MediaItem item = (MediaItem) getItem(position);

        // GONE rather than INVISIBLE, so a hidden badge takes no layout space. Both branches are
        // set because a recycled holder may still carry the previous item's state.
        holder.badgeView.setVisibility(item.isBadgeVisible() ? View.VISIBLE : View.GONE);

        com.bumptech.glide.Glide.with(context)
                .load(item.getImageUrl())
                .placeholder(R.drawable.ic_image)
                .into(holder.imageView);
        // The tag pairs the item with its position, so code reading the row view later can tell
        // which banner it shows.
        holder.itemView.setTag(new BaseAdapter.ItemTag(item, position));
    }


    private class BannerHolder extends BaseAdapter.BaseViewHolder {
        private ImageView imageView;
        private View badgeView;


        BannerHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.bannerImage);
            badgeView = itemView.findViewById(R.id.badgeView);
        }
    }
}
