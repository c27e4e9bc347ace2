/*
 * Builds a tabbed settings screen for admin fees from a toolbar that serves as the action bar and
 * a view pager holding two fee fragments, "Setor" and "Tarik", with tabs linked to the pager. The
 * steps in onCreate depend on their order. The inflated layout becomes the content view before its
 * toolbar is installed, and the action bar is configured only after that install. The pager gets
 * its adapter before the tab layout is attached to it.
 */
package id.te.bisabayar.setortarik.setting.biaya;

import app.ui.binding.TabbedToolbarBinding;

import app.purchase.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import biaya.BiayaFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.adapter.TabPagerAdapter;

import id.te.bisabayar.activity.BaseActivity;

public final class PengaturanBiayaAdminActivity extends BaseActivity {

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
        // backed by this toolbar.
        this.setSupportActionBar(binding.toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        // The bar can still be null, so the title and up-navigation settings are applied only when
        // one exists.
        if (actionBar != null) {
            actionBar.setTitle("Pengaturan Biaya Admin");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // The two pages are the same fragment class and differ here only in their title field;
        // neither receives arguments.
        ArrayList<BaseFragment> pages = new ArrayList<>();
        BiayaFragment setorFragment = new BiayaFragment();
        setorFragment.title = "Setor";
        pages.add(setorFragment);

        BiayaFragment tarikFragment = new BiayaFragment();
        tarikFragment.title = "Tarik";
        pages.add(tarikFragment);

        // The adapter is built on the support fragment manager, which hosts the page fragments.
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
        // Linked last, after the pager has its adapter, because TabLayout builds its tabs from the
        // adapter it finds on the pager at this point.
        tabLayout.setupWithViewPager(binding.viewPager);
    }
}
