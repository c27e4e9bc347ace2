/*
 * Sets up a tabbed screen for method settings: a toolbar serves as the action bar, and a view
 * pager holds two method fragments, "Setor Tunai" and "Tarik Tunai", with tabs linked to the
 * pager. Both pages are the same fragment class and differ only by arguments. The deposit page
 * receives a bundle with "is_setor_tunai" set to true, and the withdrawal page gets no bundle at
 * all. As on the fee settings screen, the content view comes before the toolbar install, and the
 * adapter is set before the tab layout is linked.
 */
package id.te.bisabayar.setortarik.setting.metode;

import app.ui.binding.TabbedToolbarBinding;

import app.purchase.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.adapter.TabPagerAdapter;

import metode.MetodeFragment;

import id.te.bisabayar.activity.BaseActivity;

public final class SettingMetodeActivity extends BaseActivity {

    private TabbedToolbarBinding binding;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabbedToolbarBinding binding = TabbedToolbarBinding.inflate(this.getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        this.binding = binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        this.setContentView(binding.getRoot());
        binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        // Installing the toolbar first makes the following getSupportActionBar call return the bar
        // backed by it.
        this.setSupportActionBar(binding.toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        // The bar may be null, so the title and up-navigation settings are applied only when one
        // exists.
        if (actionBar != null) {
            actionBar.setTitle("Pengaturan Metode");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        ArrayList<BaseFragment> pages = new ArrayList<>();
        Bundle args = new Bundle();
        // Only the deposit page carries this flag. The withdrawal page has no arguments, so
        // getArguments on it returns null rather than a bundle holding false.
        args.putBoolean("is_setor_tunai",true);
        MetodeFragment setorFragment = new MetodeFragment();
        setorFragment.setArguments(args);
        setorFragment.title = "Setor Tunai";
        pages.add(setorFragment);
        // Typed as BaseFragment, which is enough here because only its title is set.
        BaseFragment tarikFragment = new MetodeFragment();
        tarikFragment.title = "Tarik Tunai";
        pages.add(tarikFragment);
        // Pages are handed to the adapter in the order they were added, deposit first and
        // withdrawal second.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addPages(pages);
        binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.viewPager.setAdapter(adapter);
        binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        TabLayout tabLayout = binding.tabLayout;
        binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        // Linked after the pager has its adapter, because TabLayout builds its tabs from the
        // adapter present on the pager at this point.
        tabLayout.setupWithViewPager(binding.viewPager);
    }
}
