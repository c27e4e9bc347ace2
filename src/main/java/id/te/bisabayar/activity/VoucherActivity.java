/*
 * Shows voucher categories as tabs on top of BalanceActivity. createHeaderView builds a hidden tab
 * layout and pager. It fills them from cached voucher JSON in prefs or, if the cache is empty,
 * from the voucher_get endpoint, whose successful response is cached first. populateVouchers makes
 * one product fragment per result entry through UiFactory and passes it the entry's JSON plus the
 * intent's destination and rawData. It then gives each tab a custom view with the category title
 * and an icon from a URL or a built-in drawable.
 */
package id.te.bisabayar.activity;

import app.adapter.TabPagerAdapter;

import app.network.RequestBuilder;
import app.network.RequestSender;

import app.prefs.UiFactory;

import app.purchase.ProductBaseFragment;

import app.ui.ErrorDialogHelper;

import app.util.ToastUtil;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import id.te.bisabayar.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoucherActivity extends BalanceActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter voucherAdapter;

    /**
     * The tabs and pager are made visible before the result check, so an empty or missing result
     * still shows them, only without pages.
     */
    private void populateVouchers(JSONObject data_voucher) throws JSONException {
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);

        JSONArray voucher = data_voucher.optJSONArray("result");
        if (voucher == null || voucher.length() <= 0) {
            return;
        }

        List<ProductBaseFragment> fragments = new ArrayList<>();

        // The same destination and rawData from the intent go to every category page.
        String destination = getIntent().getStringExtra("destination");
        String rawData = getIntent().getStringExtra("rawData");

        for (int i = 0; i < voucher.length(); i++) {
            JSONObject v = voucher.getJSONObject(i);

            String title = v.getString("category");
            String code = v.getString("icon");

            Bundle args = new Bundle();
            args.putString("data", v.toString());
            args.putString("rawData", rawData);
            args.putString("destination", destination);

            ProductBaseFragment pf = UiFactory.INSTANCE.createMenuFactory();

            // The icon field is kept as the fragment's selected code, and the tab loop below reads
            // it back for the tab icon.
            pf.title = title;
            pf.setSelectedCode(code);
            pf.setArguments(args);

            fragments.add(pf);
        }

        // Clearing first means a repeated call replaces the pages rather than adding to them.
        voucherAdapter.clearPages();
        voucherAdapter.addPages(fragments);

        // Tab position i is paired with fragments.get(i), the list the adapter pages were just set
        // from.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            ProductBaseFragment pf = fragments.get(i);
            String code = pf.getSelectedCode();

            View tabPage = getLayoutInflater().inflate(R.layout.layout_s2atb, null);
            ImageView imageView = tabPage.findViewById(R.id.imageIcon);
            TextView textView = tabPage.findViewById(R.id.textTitle);

            int defIconRes = R.drawable.ic_no_image;

            textView.setText(pf.title);
            // An icon starting with "http" is loaded by Glide with the no-image placeholder.
            // Otherwise "1" and "2" select built-in drawables, and any other code keeps the
            // no-image icon.
            if (code.startsWith("http")) {
                Glide.with(this)
                        .applyDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions().placeholder(defIconRes))
                        .load(code)
                        .into(imageView);
            } else {
                int s_icon = defIconRes;
                if (code.equalsIgnoreCase("1")) {
                    // pulsa
                    s_icon = R.drawable.ic_grid_pulsa;
                } else if (code.equalsIgnoreCase("2")) {
                    s_icon = R.drawable.ic_grid_kuota;
                }
                imageView.setImageResource(s_icon);
            }

            tab.setCustomView(tabPage);

        }
    }

    @Override
    protected View createHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.activity_voucher, null);
        setTitle("Voucher");

        tabLayout = headerView.findViewById(R.id.tab_layout);
        viewPager = headerView.findViewById(R.id.vp_bottom_navigation_view_pager);
        voucherAdapter = new TabPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(voucherAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);

        final String voucherData = prefs.getVoucherData();
        // Any non-empty cache is used without a request, so vouchers are fetched only when the
        // stored data is empty.
        if (voucherData.length() > 0) {
            try {
                JSONObject jVoucher = new JSONObject(voucherData);
                populateVouchers(jVoucher);
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.show(this, e.getMessage());
            }
        } else {
            if (network.isConnected()) {
                showDefaultProgress();

                HashMap<String, String> params = new RequestBuilder(this).createBaseParams("voucher_get");

                new RequestSender().sendAsync(this, session.getVoucherUrl(), params, new RequestSender.ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            hideProgressDialog();

                            int invalid_access = response.getInt("error_code");
                            if (invalid_access != 0) {
                                ErrorDialogHelper.buildErrorDialog(context, response);
                                return;
                            }

                            // The raw response is cached before it is rendered, so later visits
                            // use the cache.
                            prefs.setVoucherData(response.toString());

                            populateVouchers(response);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ToastUtil.show(context, ex.getMessage());
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        try {
                            hideProgressDialog();
                            // A failed request still reveals the tabs and pager, which stay empty.
                            tabLayout.setVisibility(View.VISIBLE);
                            viewPager.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ToastUtil.show(context, ex.getMessage());
                        }
                    }
                });

            } else {
                // With no connection and no cache, the header stays hidden and only the toast
                // appears.
                ToastUtil.showNoConnection(this);
            }
        }

        return headerView;
    }
}
