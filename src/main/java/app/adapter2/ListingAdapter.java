/*
 * Binds Address entries to rows with a title, a composed info text, a favorite star, and detail,
 * cart and favorite buttons. The setters store click listeners, and each holder's constructor
 * attaches them once. Each bind puts the current Address on the tags of the clickable views, so a
 * shared listener can read which address was clicked.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.adapter.BaseAdapter;
import app.adapter.BaseListAdapter;
import model.Address;

public class ListingAdapter extends BaseListAdapter {

    /**
     * Attached only when a holder is created, so the setters must be called before rows are first
     * created. Later calls do not reach existing holders.
     */
    private View.OnClickListener detailListener, cartListener, favoriteListener, imageListener;

    public ListingAdapter(Context context) {
        super(context);
    }

    public void setDetailListener(View.OnClickListener listener) {
        this.detailListener = listener;
    }

    public void setCartListener(View.OnClickListener listener) {
        this.cartListener = listener;
    }

    public void setFavoriteListener(View.OnClickListener listener) {
        this.favoriteListener = listener;
    }

    public void setImageListener(View.OnClickListener imageListener) {
        this.imageListener = imageListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListingHolder(inflater.inflate(R.layout.listing_view_2, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
        Address address = (Address) getItem(position);
        ListingHolder holder = (ListingHolder) mholder;

        holder.titleText.setText(address.getTitle());
        // The trim applies only to the first part. An empty note gives "loc, date, owner, cat\n",
        // which is trimmed to "loc, date, owner, cat", and the description then follows after a
        // newline.
        holder.infoText.setText((address.getLocation() +", "
                +address.getDate()+", "
                +address.getOwner()+", "
                +address.getCategory() +"\n"
                +address.getNote()).trim()
        +"\n"+address.getDescription());
        // Filled star for favorites, outlined star otherwise.
        holder.imageView.setImageResource(address.isFavorite() ? R.drawable.ic_star : R.drawable.ic_star_border);


        // Tags are reset on every bind, so a recycled row never reports the Address it showed
        // before.
        holder.imageView.setTag(address);
        holder.detailButton.setTag(address);
        holder.cartButton.setTag(address);
        holder.favoriteButton.setTag(address);
    }


    private class ListingHolder extends BaseAdapter.BaseViewHolder {
        private TextView titleText, infoText;
        private View detailButton, cartButton, favoriteButton;
        private ImageView imageView;


        ListingHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.titleText);
            infoText = itemView.findViewById(R.id.infoText);
            detailButton = itemView.findViewById(R.id.actionButton1);
            cartButton = itemView.findViewById(R.id.cartButton);
            imageView = itemView.findViewById(R.id.imageView);
            favoriteButton = itemView.findViewById(R.id.addressFavorite);

            detailButton.setOnClickListener(detailListener);
            cartButton.setOnClickListener(cartListener);
            imageView.setOnClickListener(imageListener);
            // Without a favorite listener, the button keeps the visibility set in the layout.
            if (favoriteListener != null) {
                favoriteButton.setOnClickListener(favoriteListener);
                favoriteButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
