/*
 * Builds the PLN header as a tabbed pager of three purchase fragments: prepaid, postpaid and
 * non-taglis, in that order. Each fragment receives the launching intent's extras only when its
 * own re-topup flag is set. The same flags choose which tab opens first, defaulting to the first
 * tab.
 */
package id.te.bisabayar.activity;

import app.purchase.PlnNonTaglisFragment;
import app.purchase.PlnPascaFragment;
import app.purchase.PlnPrepaidFragment;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import id.te.bisabayar.R;

import java.util.ArrayList;

import app.adapter.TabPagerAdapter;

public class PLNActivity extends BalanceActivity
{
    @Override protected View createHeaderView()
    {
        setTitle("PLN");
        View headerView = getLayoutInflater().inflate(R.layout.header_pln_activity, null);
        TabLayout tabLayout = (TabLayout) headerView.findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager) headerView.findViewById(R.id.view_pager);

        // add tab items
        Intent intent = getIntent();
        ArrayList<Fragment> fragments = new ArrayList<>();
        PlnPrepaidFragment prepaidFragment = new PlnPrepaidFragment();
        prepaidFragment.title = "Prabayar";
        // Extras go only to the fragment named by its flag, so the other tabs start without them.
        if (intent.getBooleanExtra("re-topup-pln-prabayar", false)) {
            prepaidFragment.setArguments(intent.getExtras());
        }
        fragments.add(prepaidFragment);

        PlnPascaFragment pascaFragment = new PlnPascaFragment();
        pascaFragment.title = "Pascabayar";
        if (intent.getBooleanExtra("re-topup-pln-pascabayar", false)) {
            pascaFragment.setArguments(intent.getExtras());
        }
        fragments.add(pascaFragment);

        PlnNonTaglisFragment taglisFragment = new PlnNonTaglisFragment();
        taglisFragment.title = "Non-Taglis";
        if (intent.getBooleanExtra("re-topup-pln-non-taglis", false)) {
            taglisFragment.setArguments(intent.getExtras());
        }
        fragments.add(taglisFragment);

        // adapter
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addPages(fragments);

        // apply
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // restore activity
        if (intent.getBooleanExtra("re-topup-pln-pascabayar", false)) {
            // If several flags are set, the postpaid tab wins. Prepaid needs no call because index
            // 0 is the default.
            viewPager.setCurrentItem(1);
        } else if (intent.getBooleanExtra("re-topup-pln-non-taglis", false)) {
            viewPager.setCurrentItem(2);
        }
        return headerView;
    }
}
