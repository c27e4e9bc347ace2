/*
 * Supplies one image page per BannerItem to a ViewPager, loading each banner's image URL through
 * Glide with automatic disk caching and a placeholder. Pages are created in instantiateItem, added
 * to the container and returned as their own key object. That is why isViewFromObject compares by
 * identity and destroyItem removes that same view. The optional indicators view is hidden when
 * there is at most one banner.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import id.te.bisabayar.R;
import id.te.bisabayar.ui.IndicatorsView;

import java.util.ArrayList;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import app.model.BannerItem;

public class ImagePagerAdapter extends PagerAdapter {
    private ArrayList items;
    private View.OnClickListener clickListener;
    private LayoutInflater inflater;
    private RequestManager requestManager;
    private RequestOptions requestOptions = (RequestOptions) ((RequestOptions) new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).placeholder(R.drawable.img_place);
    private ImageView.ScaleType scaleType;

    public ImagePagerAdapter(Context c, ArrayList items, IndicatorsView indicatorsView) {
        setup(c, items, indicatorsView);
        requestManager = Glide.with(c);
    }

    private void setup(Context c, ArrayList items, IndicatorsView indicatorsView) {
        this.items = items;
        inflater = LayoutInflater.from(c);

        // Example: a null list or one with a single banner hides the indicators, while two or more
        // banners leave their visibility untouched.
        if((indicatorsView != null) && (items == null || items.size() <= 1)) {
            indicatorsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerItem item = (BannerItem)items.get(position);

        View view = inflater.inflate(R.layout.pager_image_item, container, false);
        ImageView imageView = view.findViewById(R.id.img);

        // The scale type and click listener are read when a page is created, so setScaleType and
        // setOnItemClickListener affect only pages instantiated afterwards.
        if(scaleType != null) {
            imageView.setScaleType(scaleType);
        }

        // The click listener receives the page view, whose tag is the BannerItem it shows.
        view.setTag(item);
        view.setOnClickListener(clickListener);

        requestManager.load(item.imageUrl).apply(requestOptions).into(imageView);

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setScaleType(ImageView.ScaleType type) {
        scaleType = type;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }
}
