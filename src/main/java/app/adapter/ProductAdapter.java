/*
 * Binds MenuItem2 rows to a title, an icon, and an optional badge and selector. The icon source is
 * chosen per row from the item's icon string, and the badge follows mode at bind time. The layout
 * choice and the UiFactory image and selector styles are fixed when each holder is created, so
 * changing them affects only holders made afterwards.
 */
package app.adapter;

import app.model.MenuItem2;

import app.R;

import app.prefs.UiFactory;

import app.util.AppHelper;
import app.util.TextIconDrawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Binds MenuItem2 entries. Its layout, badge and image style come from setters and
 * UiFactory.INSTANCE.
 */
public class ProductAdapter extends BaseListAdapter {

    private View.OnClickListener clickListener4;
    /**
     * 0 hides the badge, 1 shows the label badge, and any other value shows the favourite badge.
     */
    private int mode = 0;
    private int layoutId = R.layout.item_product;
    private final UiFactory stateSource = UiFactory.INSTANCE;
    private final AppHelper dimens;

    public ProductAdapter(Context context) {
        super(context);
        this.dimens = new AppHelper(context);
    }

    /**
     * Read at bind time; call notifyDataSetChanged afterwards to restyle rows already on screen.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener4 = listener;
    }

    /**
     * Only holders created after this call use the compact layout, since onCreateViewHolder reads
     * layoutId.
     */
    public void useCompactLayout() {
        layoutId = R.layout.item_product_compact;
    }

    public void useDefaultLayout() {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder vh = (ProductViewHolder) holder;
        MenuItem2 item = (MenuItem2) getItem(position);
        vh.getTitleView().setText(item.getTitle());
        String value = item.getIcon();
        // A value starting with "http" is loaded by Glide with the item's icon resource as
        // placeholder; an https address matches too.
        if (value.startsWith("http")) {
            ((RequestBuilder) Glide.with(context).load(value).placeholder(item.getIconRes())).into(vh.getImageView());
        } else if (value.startsWith("&#")) {
            // Values starting with "&#" are character references: toSpanned turns them into text,
            // which TextIconDrawable draws as the icon.
            vh.getImageView().setImageDrawable(new TextIconDrawable(context, dimens.toSpanned(value).toString(), false, false));
        } else {
            // Any other value is looked up as a drawable name; when no drawable is found, the
            // item's own icon resource is used.
            Drawable drawable = dimens.getDrawableByName(value);
            if (drawable != null) {
                vh.getImageView().setImageDrawable(drawable);
            } else {
                vh.getImageView().setImageResource(item.getIconRes());
            }
        }
        // Layouts without the selector or badge view leave them null, so both are checked before
        // use.
        if (vh.getSelectorView() != null) {
            vh.getSelectorView().setTag(item);
            // Only a set listener makes the selector clickable: otherwise it would swallow the taps
            // that the row's item-click listener takes.
            if (clickListener4 != null) vh.getSelectorView().setOnClickListener(clickListener4);
        }
        if (vh.getBadgeView() != null) {
            if (mode == 0) {
                vh.getBadgeView().setVisibility(View.GONE);
            } else {
                vh.getBadgeView().setVisibility(View.VISIBLE);
                if (mode == 1) {
                    vh.getBadgeView().setImageResource(R.drawable.ic_label_white);
                    vh.getBadgeView().setBackgroundResource(R.drawable.bg_label_selector);
                } else {
                    vh.getBadgeView().setImageResource(R.drawable.ic_favorite_white);
                    vh.getBadgeView().setBackgroundResource(R.drawable.bg_favorite_selector);
                }
            }
        }
        vh.rowView.setTag(new ItemTag(item, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(inflater.inflate(layoutId, parent, false));
    }

    private class ProductViewHolder extends BaseViewHolder {
        private final TextView titleText;
        private ImageView imageView;
        private final ImageView badgeView;
        private final View selectorView;

        ProductViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.adapter_menu_title_text);
            imageView = view.findViewById(R.id.adapter_image_icon);
            badgeView = view.findViewById(R.id.adapter_badge_icon);
            selectorView = view.findViewById(R.id.menu_selector_view);
            if (selectorView != null) {
                // The bordered style picks the outlined selector background, and otherwise the
                // flat one is used.
                selectorView.setBackgroundResource(stateSource.isBordered() ? R.drawable.bg_menu_selector : R.drawable.bg_menu_selector_flat);
            }
            // The circle style swaps in the larger photo view when the layout has one and hides
            // the regular icon; the rectangle style instead crops the icon to fill its view.
            if (stateSource.isCircle()) {
                ImageView bigImage = view.findViewById(R.id.adapter_photo_icon);
                if (bigImage != null) {
                    imageView.setVisibility(View.GONE);
                    imageView = bigImage;
                    imageView.setVisibility(View.VISIBLE);
                }
            } else if (stateSource.isRectangle()) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        ImageView getBadgeView() {
            return badgeView;
        }

        ImageView getImageView() {
            return imageView;
        }

        View getSelectorView() {
            return selectorView;
        }

        TextView getTitleView() {
            return titleText;
        }
    }
}
