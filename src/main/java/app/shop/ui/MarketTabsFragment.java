/*
 * Hosts the shopping, bidding and auction screens as three swipeable pages with a tab strip, and
 * shows number badges on two of the tabs. The pages are created in onViewCreated and given to
 * TabPagerAdapter through the child fragment manager. TabLayout is then bound to the ViewPager,
 * and the badges are set last.
 */
package app.shop.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;

import app.adapter.TabPagerAdapter;
import app.purchase.BaseFragment;

import id.te.bisabayar.R;

import java.util.ArrayList;

public class MarketTabsFragment extends BaseFragment {

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View v = inflater.inflate(R.layout.content_market_with_tabs, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstance) {
        super.onViewCreated(v, savedInstance);

        TabLayout tabLayout = v.findViewById(R.id.tab_layout);
        ViewPager viewPager = v.findViewById(R.id.view_pager);

        // inti fragment
        ArrayList<BaseFragment> tabs = new ArrayList<>();
        BaseFragment transaksi = new TransactionListFragment();
        transaksi.title = "Belanja";
        BaseFragment lelang = new AuctionFragment();
        lelang.title = "Lelang";
        BaseFragment bidding = new BiddingFragment();
        bidding.title = "Bidding";

        // register
        tabs.add(transaksi);
        tabs.add(bidding);
        tabs.add(lelang);

        // daftarkan ke viewpager
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.addPages(tabs);
        // A limit of size-1, which is 2 here, keeps every page alive once created, so swiping does
        // not rebuild their lists.
        viewPager.setOffscreenPageLimit(tabs.size()-1);
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter, so the getTabAt calls below must
        // come after it or they find no tab.
        tabLayout.setupWithViewPager(viewPager);

        // badge
        BadgeDrawable xb;
        // Index 0 is the shopping tab and gets badge 1. Index 2 is the auction tab and gets badge
        // 2.
        xb = tabLayout.getTabAt(0).getOrCreateBadge();
        xb.setVisible(true);
        xb.setNumber(1);
        xb = tabLayout.getTabAt(2).getOrCreateBadge();
        xb.setVisible(true);
        xb.setNumber(2);
    }
}
