package app.home;

import id.te.bisabayar.ui.CustomViewPager;

/**
 * Helper untuk auto scroll ViewPager
 */
class BannerAutoScroll implements Runnable {
    private final CustomViewPager pager;
    private final HomeFragment homeFragment;

    BannerAutoScroll(HomeFragment fragment, CustomViewPager pager) {
        homeFragment = fragment;
        this.pager = pager;
    }

    @Override
    public void run() {
        try {
            // The index wraps to 0 after the last page: current 2 with getCount() returning 3 gives 0.
            // Any exception skips the repost and ends the loop.
            int nextItem = (pager.getCurrentItem() + 1)
                    % pager.getAdapter().getCount();
            // Gerakkan pager ke posisi berikutnya
            pager.setCurrentItem(nextItem, true);
            // Jadwalkan ulang auto scroll
            homeFragment.bannerHandler.postDelayed(this, 5000L);
        } catch (Exception e) {
        }
    }
}
