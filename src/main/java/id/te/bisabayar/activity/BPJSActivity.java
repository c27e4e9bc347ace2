/*
 * Builds the BPJS screen header as two swipeable tabs, Kesehatan and Ketenagakerjaan. Each tab
 * gets this activity's intent extras only when its own re-topup flag is set. The pager opens on
 * the second tab when the Ketenagakerjaan flag is set.
 */
package id.te.bisabayar.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.TabPagerAdapter;
import app.purchase.BpjsKesehatanFragment;
import app.purchase.BpjsKetenagakerjaanFragment;

import com.google.android.material.tabs.TabLayout;

import id.te.bisabayar.R;

import java.util.ArrayList;

public class BPJSActivity extends BalanceActivity {

    @Override
    protected View createHeaderView() {
        setTitle("BPJS");
        ArrayList<Fragment> fragmentList;
        LayoutInflater inflater = getLayoutInflater();
        View authView = inflater.inflate(R.layout.fragment_transfer_login, null);
        TabLayout tabLayout = authView.findViewById(R.id.tabs);
        ViewPager viewPager = authView.findViewById(R.id.view_pager);
        Intent intent = getIntent();

        fragmentList = new ArrayList<>();

        // Tabs are added in this order, so Kesehatan is page 0 and Ketenagakerjaan is page 1; the
        // setCurrentItem(1) call below depends on that order.
        BpjsKesehatanFragment tab = new BpjsKesehatanFragment();
        tab.title = "Kesehatan";
        // Without the flag the fragment gets no arguments. If both flags are set, both tabs
        // receive the same extras.
        if(intent.getBooleanExtra("re-topup-bpjs-kesehatan", false))
            tab.setArguments(intent.getExtras());
        fragmentList.add(tab);

        BpjsKetenagakerjaanFragment tab2 = new BpjsKetenagakerjaanFragment();
        tab2.title = "Ketenagakerjaan";
        if(intent.getBooleanExtra("re-topup-bpjs-ketenagakerjaan", false))
            tab2.setArguments(intent.getExtras());
        fragmentList.add(tab2);

        TabPagerAdapter tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabAdapter.addPages(fragmentList);
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // This only picks the starting page. When the flag is absent, the pager stays on page 0
        // (Kesehatan).
        if(intent.getBooleanExtra("re-topup-bpjs-ketenagakerjaan", false))
            viewPager.setCurrentItem(1);

        return authView;
    }
}
