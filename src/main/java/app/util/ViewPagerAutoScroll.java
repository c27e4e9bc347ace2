package app.util;

import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import id.te.bisabayar.R;

public abstract class ViewPagerAutoScroll {

    // Mulai auto scroll ViewPager secara berkala
    public static final void startAutoScroll(ViewPager pager, long delayMillis) {

        // The handler is bound to the main looper, so setCurrentItem runs on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());

        final Runnable[] runnableRef = new Runnable[1];

        runnableRef[0] = new Runnable() {

            @Override
            public void run() {
                // Pastikan adapter ada dan jumlah item lebih dari 1
                PagerAdapter adapter = pager.getAdapter();
                // With no adapter, or one item or fewer, nothing is rescheduled. The cycle stops
                // until startAutoScroll is called again.
                if (adapter != null) {
                    int count = adapter.getCount();
                    if (count > 1) {
                        // Hitung slide berikutnya (circular)
                        int nextItem = (pager.getCurrentItem() + 1) % count;
                        pager.setCurrentItem(nextItem, true);
                        // Jadwalkan runnable lagi setelah delay
                        handler.postDelayed(this, delayMillis);
                    }
                }
            }
        };

        // Simpan handler dan runnable di view tag supaya bisa distop nanti
        pager.setTag(R.id.handler, handler);
        // Call stopAutoScroll before starting again. Otherwise these tags are replaced, and the
        // earlier cycle keeps running beyond stopAutoScroll's reach.
        pager.setTag(R.id.handler_runnable, runnableRef[0]);

        // Jalankan pertama kali setelah delay
        handler.postDelayed(runnableRef[0], delayMillis);
    }

    // Hentikan auto scroll vieww pager
    public static final void stopAutoScroll(ViewPager pager) {

        // Ambil handler dari tag
        Object objHandler = pager.getTag(R.id.handler);
        Handler handler = objHandler instanceof Handler ? (Handler) objHandler : null;

        // Ambil runnable runnable dari tag
        Object objRunnable = pager.getTag(R.id.handler_runnable);
        Runnable runnable = objRunnable instanceof Runnable ? (Runnable) objRunnable : null;

        // Calling stop on a pager that was never started does nothing except clear the tags.
        if (runnable != null && handler != null) {
            handler.removeCallbacks(runnable);
        }

        // Bersihkan tag setelah distop
        pager.setTag(R.id.handler, null);
        pager.setTag(R.id.handler_runnable, null);
    }
}
