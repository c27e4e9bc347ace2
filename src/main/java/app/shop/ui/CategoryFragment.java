/*
 * Builds the product category screen from a JSON array of categories read from ConfigStore.
 * Categories whose "is_view" is false go straight into a plain vertical list. Each category with
 * "is_view" true gets its own preview block in lnKategori. One POST to the e-commerce endpoint
 * then fetches products for all preview categories together. When the response arrives, the
 * products are parsed with Gson, and each preview block gets a horizontal list of the products
 * whose category names match that block's category name. Tapping a listed category or a block's
 * show-all button opens the category's product list, and tapping a product opens its detail
 * screen.
 */
package app.shop.ui;

import app.adapter.BaseAdapter;
import app.adapter2.AmountAdapter;
import app.adapter2.ProductRatingAdapter;
import app.model.CategoryItem;
import model.Product;
import app.network.ApiRequest;
import app.purchase.BaseFragment;
import config.ConfigStore;
import app.prefs.ServerUrls;
import app.ui.ErrorDialogHelper;
import app.ui.SpaceItemDecoration;
import app.util.ToastUtil;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.tokoonline.DetailBarangActivity;
import id.te.bisabayar.activity.tokoonline.ListBarangBelanjaActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragment extends BaseFragment {

    /**
     * Holds the preview blocks. Each child carries its CategoryItem as its tag, which the response
     * handler reads back to decide which products the block shows.
     */
    private LinearLayout lnKategori;
    /**
     * Progress view that is made visible just before the preview request and hidden again in both
     * request callbacks.
     */
    private View mLoading;

    /**
     * One listener is shared by every preview block's show-all button. It works only because each
     * button's tag is set to its CategoryItem when the block is built, so the cast and the getters
     * read that block's category.
     */
    private View.OnClickListener mOnCategoryBadgeAllClick = view -> {
        CategoryItem data = (CategoryItem) view.getTag();
        startActivity(new Intent(context, ListBarangBelanjaActivity.class)
                .putExtra("category_name", data.getName())
                .putExtra("category_id", data.getId()));
    };

    /**
     * Receives the adapter's item for the tapped row and opens the same list screen as the
     * show-all button, with the same id and name extras.
     */
    private void onCategoryClick(Object data, int pos, View v) {
        CategoryItem item = (CategoryItem) data;
        startActivity(new Intent(context, ListBarangBelanjaActivity.class)
                .putExtra("category_id", item.getId())
                .putExtra("category_name", item.getName())
        );
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View v = inflater.inflate(R.layout.content_category, container, false);
        mLoading = v.findViewById(R.id.pb_loading);
        lnKategori = v.findViewById(R.id.ln_kategori);
        RecyclerView rcCategory = v.findViewById(R.id.rc_category_item);
        rcCategory.setNestedScrollingEnabled(false);
        rcCategory.setLayoutManager(new LinearLayoutManager(context));
        rcCategory.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        AmountAdapter categoryAdapter = new AmountAdapter(context);
        categoryAdapter.setOnItemClickListener((data, pos, v1) -> onCategoryClick(data, pos, v1));
        rcCategory.setAdapter(categoryAdapter);

        try {
            // An empty or whitespace-only JSON string skips everything below, leaving the list
            // empty and sending no request. Invalid JSON, or an entry without "id", "name" or
            // "is_view", throws a JSONException that is caught at the end and shown as a toast.
            String arrayStr = ConfigStore.getInstance().getCategoryJson().trim();
            if (arrayStr.length() > 0) {
                JSONArray jArray = new JSONArray(arrayStr);

                // pisah kategori preview dan non preview
                // untuk yg preview load produknya terlebih dahulu
                ArrayList<CategoryItem> itemsPreview = new ArrayList<>();
                ArrayList<CategoryItem> itemsNonPreview = new ArrayList<>();
                for (int a = 0; a < jArray.length(); a++) {
                    JSONObject jObjCurr = jArray.getJSONObject(a);
                    // "count" falls back to 0 when absent, while "id" and "name" are required.
                    CategoryItem item = new CategoryItem(jObjCurr.getString("id"),
                            jObjCurr.getString("name"), jObjCurr.optInt("count", 0));

                    // org.json's getBoolean accepts a JSON boolean or the strings "true"/"false"
                    // in any case; any other value throws.
                    boolean isPreview = jObjCurr.getBoolean("is_view");
                    if (isPreview) {
                        itemsPreview.add(item);
                    } else {
                        itemsNonPreview.add(item);
                    }
                }

                // Non-preview categories are added before any network check, so they appear
                // whatever the connection state or request outcome.
                categoryAdapter.addItems(itemsNonPreview);
                // The preview blocks and the product request exist only when at least one preview
                // category was found. With no connection, no block is inflated and only a
                // no-connection toast appears.
                if (itemsPreview.size() > 0) {
                    if (connectionChecker.isConnected()) {
                        // gabung kategori
                        final StringBuilder kategori = new StringBuilder();
                        for (int a = 0; a < itemsPreview.size(); a++) {
                            CategoryItem iCurr = itemsPreview.get(a);
                            // A comma is written before every id. For example, ids 3 and 7 give
                            // ",3,7", and the leading comma is stripped below to give "3,7".
                            kategori.append(",");
                            kategori.append(iCurr.getId());
                            // tambah tampilan preview untuk kategori ini
                            View elPreview = getLayoutInflater().
                                    inflate(R.layout.holder_category_preview, lnKategori, false);
                            // The block is added now with an empty product list, which onResponse
                            // fills later.
                            lnKategori.addView(elPreview);
                            elPreview.setTag(iCurr);
                            ((TextView) elPreview.findViewById(R.id.txt_category_preview_name))
                                    .setText(iCurr.getName() + " (" + formatter.formatNumber(iCurr.getCount() + "") + ")");
                            View btnSemua = elPreview.findViewById(R.id.btn_category_show_all);
                            btnSemua.setTag(iCurr);
                            btnSemua.setOnClickListener(mOnCategoryBadgeAllClick);
                        }

                        // buang koma di depan
                        final StringBuilder kategoriInflate =
                                new StringBuilder(kategori.toString().replaceFirst(",", ""));

                        mLoading.setVisibility(View.VISIBLE);
                        AndroidNetworking.post(ServerUrls.get().getEcommerceUrl())
                                .addHeaders(new ApiRequest(context).build("product"))
                                .addBodyParameter("filter_category", kategoriInflate.toString())
                                .doNotCacheResponse()
                                .build()
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onError(ANError e) {
                                        // Exceptions thrown while hiding the loader or showing the
                                        // error dialog are caught and printed, so the callback
                                        // itself does not throw.
                                        try {
                                            mLoading.setVisibility(View.GONE);
                                            ErrorDialogHelper.showApiError(context, e);
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onResponse(JSONObject jsonObject) {
                                        try {
                                            mLoading.setVisibility(View.GONE);
                                            // The block container becomes visible on any response,
                                            // before "code" is checked. If the code is not "ok",
                                            // or "data" is missing or empty, the blocks stay
                                            // without product lists.
                                            lnKategori.setVisibility(View.VISIBLE);
                                            // "code" is compared ignoring case. A response without
                                            // "code" throws a JSONException, which is handled by
                                            // the catch below.
                                            if (jsonObject.getString("code").equalsIgnoreCase("ok")) {
                                                final JSONArray jArrProduk = jsonObject.optJSONArray("data");
                                                if (jArrProduk != null && jArrProduk.length() > 0) {

                                                    // init var komponen parser
                                                    ArrayList<Product> products = new ArrayList<>();
                                                    Gson jsonParser = new Gson();
                                                    for (int b = 0; b < jArrProduk.length(); b++) {
                                                        JSONObject jObjCurrent = jArrProduk.getJSONObject(b);
                                                        // Each element is turned back into a JSON string and
                                                        // parsed by Gson into a Product.
                                                        Product product = jsonParser.fromJson(jObjCurrent.toString(), Product.class);
                                                        products.add(product);
                                                    }

                                                    // klik produk buka detail barang
                                                    BaseAdapter.OnItemClickListener onProductClick = (obj, pos, v12) -> startActivity(new Intent(context, DetailBarangActivity.class)
                                                            .putExtra("produk", (Product) obj));

                                                    // iterate child lnKategori, isi daftar produk nya
                                                    for (int a=0; a<lnKategori.getChildCount(); a++)
                                                    {
                                                        // Every child of lnKategori in this method was added
                                                        // in the loop above with a CategoryItem tag, which
                                                        // is what makes this cast hold.
                                                        final View kategoriView = lnKategori.getChildAt(a);
                                                        CategoryItem reference = (CategoryItem) kategoriView.getTag();
                                                        final RecyclerView rcProdukKategori =
                                                                (RecyclerView) kategoriView.findViewById(R.id.rc_category_content);
                                                        rcProdukKategori.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                                                        // Products in a block are spaced by 8dp, converted
                                                        // to pixels.
                                                        rcProdukKategori.addItemDecoration(new SpaceItemDecoration(formatter.dpToPx(8)));
                                                        ProductRatingAdapter produkAdapter = new ProductRatingAdapter(context);
                                                        produkAdapter.setItemWidthRatio(0.4);
                                                        produkAdapter.setOnItemClickListener(onProductClick);
                                                        // Each block collects its own list from the full
                                                        // product list, so one product can appear in several
                                                        // blocks.
                                                        final ArrayList<Product> sinkProduk = new ArrayList<>();

                                                        // ambil produk yang punya kategori sama dengan kategori ini
                                                        for (int b=0; b<products.size(); b++)
                                                        {
                                                            Product pCurr = products.get(b);
                                                            List<String> kategori = pCurr.getCategories();
                                                            for (int c=0; c<kategori.size(); c++)
                                                            {
                                                                String kCurr = kategori.get(c);
                                                                // Products are matched by category name, ignoring
                                                                // case, not by the ids sent in the request. For
                                                                // example, a product with categories ["Food",
                                                                // "Drinks"] lands in both the "food" and "drinks"
                                                                // blocks. The break stops it from being added twice
                                                                // to the same block.
                                                                if (kCurr.equalsIgnoreCase(reference.getName()))
                                                                {
                                                                    sinkProduk.add(pCurr);
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        produkAdapter.addItems(sinkProduk);
                                                        rcProdukKategori.setAdapter(produkAdapter);
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            ToastUtil.show(context, "Error menampilkan produk preview: " + e.getMessage());
                                        }
                                    }
                                });
                    } else {
                        ToastUtil.showNoConnection(context);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show(context, "Error menampilkan kategori produk: " + e.getMessage());
        }
        return v;
    }
}
