package id.te.bisabayar.setortarik.setting.metode;

import app.ui.binding.SettingMetodeBinding;

import app.purchase.BaseFragment;

import Q4.l_2;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.adapter.TabPagerAdapter;

import metode.MetodeFragment;

import id.te.bisabayar.activity.BaseActivity;

/**
 * Method settings screen with "Setor Tunai" and "Tarik Tunai" tabs, both MetodeFragment instances.
 */
public final class SettingMetodeActivity extends BaseActivity {

    private SettingMetodeBinding binding;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingMetodeBinding binding = SettingMetodeBinding.inflate(this.getLayoutInflater());
        l_2.f(binding, "inflate(...)");
        this.binding = binding;
        if (binding == null) {
            l_2.s("binding");
            binding = null;
        }
        this.setContentView(binding.getRoot());
        binding = this.binding;
        if (binding == null) {
            l_2.s("binding");
            binding = null;
        }
        this.x0(binding.toolbar);
        ActionBar actionBar = this.o0();
        // Title and flags are applied only when an action bar exists. Otherwise they are skipped.
        if (actionBar != null) {
            actionBar.y("Pengaturan Metode");
            actionBar.q(true);
            actionBar.s(true);
            actionBar.v(true);
        }

        ArrayList<BaseFragment> pages = new ArrayList<>();
        // This bundle, with is_setor_tunai set to true, goes to the first fragment only.
        Bundle args = new Bundle();
        args.putBoolean("is_setor_tunai",true);
        MetodeFragment setorFragment = new MetodeFragment();
        setorFragment.n2(args);
        setorFragment.title = "Setor Tunai";
        pages.add(setorFragment);
        // The Tarik Tunai fragment is built without the bundle, so is_setor_tunai is absent there,
        // not set to false.
        BaseFragment tarikFragment = new MetodeFragment();
        tarikFragment.title = "Tarik Tunai";
        pages.add(tarikFragment);
        // The adapter is attached before the tabs are linked, because setupWithViewPager builds
        // the tabs from the pager's adapter.
        TabPagerAdapter adapter = new TabPagerAdapter(g0());
        adapter.addPages(pages);
        binding = this.binding;
        if (binding == null) {
            l_2.s("binding");
            binding = null;
        }
        binding.viewPager.setAdapter(adapter);
        binding = this.binding;
        if (binding == null) {
            l_2.s("binding");
            binding = null;
        }
        TabLayout tabLayout = binding.tabLayout;
        binding = this.binding;
        if (binding == null) {
            l_2.s("binding");
            binding = null;
        }
        tabLayout.setupWithViewPager(binding.viewPager);
    }
}
