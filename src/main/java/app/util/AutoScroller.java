package app.util;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * ViewPager2 counterpart of ViewPagerAutoScroll: moves to the next page (wrapping) every
 * delayMillis while the pager is shown and has more than one page.
 */
public abstract class AutoScroller {

    public static void start(ViewPager2 pager, long delayMillis) {
        pager.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.Adapter adapter = pager.getAdapter();
                if (pager.isAttachedToWindow() && adapter != null && adapter.getItemCount() > 1) {
                    pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getItemCount(), true);
                    pager.postDelayed(this, delayMillis);
                }
            }
        }, delayMillis);
    }
}
