/*
 * Shows the vouchers of one category as swipeable tabs, with one product page per voucher. The
 * header view is built first, with the tabs and pager hidden. The title, category and destination
 * label come from a JSON string in the "data" intent extra. Vouchers come from a per-category
 * cache in prefs or, if none is cached, from a "voucher_get" request whose successful reply is
 * cached before it is shown. showVouchers then fills the pager with one fragment per voucher and
 * gives each tab a custom view with a title and an icon.
 */
package id.te.bisabayar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.TabPagerAdapter;
import app.network.RequestBuilder;
import app.network.RequestSender;
import app.prefs.UiFactory;
import app.purchase.ProductBaseFragment;
import app.ui.ErrorDialogHelper;
import app.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import id.te.bisabayar.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.request.RequestOptions;

public class CustomVoucherActivity extends BalanceActivity {
    /**
     * Both are read from the "data" extra in createHeaderView and copied into every voucher page's
     * arguments, so they must be set before showVouchers runs.
     */
    private String category, destLabel;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    @Override
    protected View createHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.header_view_tabs, null);
        tabLayout = headerView.findViewById(R.id.tabMenu);
        viewPager = headerView.findViewById(R.id.viewPager);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The tabs and pager stay hidden until showVouchers has data, so a failed or offline load
        // leaves only the bare header.
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);

        try {
            // A missing "label", "category" or "dest_label" throws JSONException, which reaches
            // the outer catch and closes the activity.
            JSONObject objData = new JSONObject(getIntent().getStringExtra("data"));
            setTitle(objData.getString("label"));
            category = objData.getString("category");
            destLabel = objData.getString("dest_label");

            // A cached result for the category is shown without asking the server again
            String cache = prefs.getCachedResult(category);
            if (cache.length() > 0) {
                try {
                    showVouchers(new JSONObject(cache));
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(this, e.getMessage());
                }
            } else if (network.isConnected()) {
                showDefaultProgress();

                RequestBuilder builder = new RequestBuilder(this);
                HashMap<String, String> params = builder.createBaseParams("voucher_get");
                params.put("category", category);

                new RequestSender().sendAsync(this, session.getVoucherUrl(), params, new RequestSender.ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            // The progress dialog is dismissed before parsing so it goes away even
                            // when the reply is malformed and the catch below runs.
                            hideProgressDialog();

                            int errorCode = jsonObject.getInt("error_code");
                            if (errorCode == 0) {
                                // Only replies with error_code 0 are cached, so reopening the same
                                // category skips the request. Error replies are shown in a dialog
                                // and requested again the next time.
                                prefs.saveCachedResult(category, jsonObject.toString());
                                showVouchers(jsonObject);
                            } else {
                                ErrorDialogHelper.buildErrorDialog(context, jsonObject);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(context, e.getMessage());
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        hideProgressDialog();
                        ToastUtil.showToast(context, errorMessage);
                    }
                });
            } else {
                ToastUtil.showNoNetwork(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast(this, "Error memproses data voucher: " + e.getMessage());
            // The activity is finished on bad input data, but the header view is still returned to
            // the caller below.
            finish();
        }
        return headerView;
    }

    private void showVouchers(JSONObject jsonObject) throws JSONException {
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);

        // optJSONArray gives null for a missing or non-array "result". In that case, or when the
        // array is empty, the tabs and pager become visible but no pages are added.
        JSONArray vouchers = jsonObject.optJSONArray("result");
        if (vouchers != null && vouchers.length() > 0) {
            List<Fragment> fragmentList = new ArrayList<>();
            // These two extras are passed on unchanged to every voucher page.
            String destination = getIntent().getStringExtra("destination");
            String rawData = getIntent().getStringExtra("rawData");

            for (int i = 0; i < vouchers.length(); i++) {
                JSONObject product = vouchers.getJSONObject(i);
                String icon = product.getString("icon");

                Bundle bundle = new Bundle();
                // Each page receives the whole voucher object as JSON plus the shared category,
                // destination label and destination. The "fitur" value marks these pages as
                // custom-voucher pages.
                bundle.putString("data", product.toString());
                bundle.putString("dest_label", destLabel);
                bundle.putString("fitur", "custom-voucher");
                bundle.putString("category", category);
                bundle.putString("destination", destination);
                bundle.putString("rawData", rawData);

                ProductBaseFragment fragment = UiFactory.INSTANCE.createMenuFactory();
                fragment.title = product.getString("category");
                // The voucher's "icon" is stored as the fragment's selected code and read back in
                // the tab loop below to choose the tab image.
                fragment.setSelectedCode(icon);
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            }

            // Clearing first stops pages from an earlier showVouchers call from staying in the
            // pager.
            pagerAdapter.clearPages();
            pagerAdapter.addPages(fragmentList);

            // setupWithViewPager creates one tab per adapter page, so tab i pairs with
            // fragmentList element i. The loop relies on the tab count matching the list size.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                ProductBaseFragment fragment = (ProductBaseFragment) fragmentList.get(i);
                String baseUrl = fragment.getSelectedCode();

                View view = getLayoutInflater().inflate(R.layout.tab_item, null);
                ImageView imgItem = view.findViewById(R.id.image);
                TextView txtTitle = view.findViewById(R.id.title);
                txtTitle.setText(fragment.title);

                // Icon values starting with "http" are loaded as remote images with the default
                // product image as a placeholder. Any other value is treated as a code: "1" gives
                // the Visa image and "2" the Mastercard image, compared ignoring case, and
                // anything else gives the default product image.
                if (baseUrl.startsWith("http")) {
                    Glide.with(this).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.ic_default_product)).load(baseUrl).into(imgItem);
                } else {
                    int drawableId = R.drawable.ic_default_product;
                    if (baseUrl.equalsIgnoreCase("1")) {
                        drawableId = R.drawable.img_visa;
                    } else if (baseUrl.equalsIgnoreCase("2")) {
                        drawableId = R.drawable.img_mastercard;
                    }
                    imgItem.setImageResource(drawableId);
                }
                tab.setCustomView(view);
            }
        }
    }
}
