/*
 * Lets the user pick a PDAM region from a searchable list and returns its pdam_name and pdam_code
 * to the caller with RESULT_OK. The list is parsed from a server response cached in prefs, or,
 * when nothing is cached, fetched over the network and cached on success. parseItems fills
 * allItems with the full list, and the search box filters it by name into filteredItems. Both
 * lists are handed to the adapter, whose click callback ends the activity with the chosen region.
 */
package id.te.bisabayar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ImageListAdapter;
import id.te.bisabayar.R;
import model.WilayahItem;
import app.network.RequestBuilder;
import app.network.RequestSender;
import app.ui.ErrorDialogHelper;
import app.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WilayahPDAMActivity extends BaseActivity {

    private ImageListAdapter adapter;
    private ArrayList filteredItems = new ArrayList();
    private ArrayList allItems = new ArrayList();

    /**
     * Packs the chosen item's name and code into the result and finishes. The position and view
     * arguments are not used.
     */
    private void onItemClick(Object item, int position, View view) {
        WilayahItem selected = (WilayahItem) item;
        Intent intent = new Intent();
        intent.putExtra("pdam_name", selected.getName());
        intent.putExtra("pdam_code", selected.getCode());
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    /**
     * A missing or empty "result" array leaves the list empty without an error. Items are appended
     * to allItems. getString throws if an entry lacks pdam_name or pdam_code, which stops the loop
     * before the adapter is given anything.
     */
    private void parseItems(JSONObject response) throws JSONException {
        JSONArray result = response.optJSONArray("result");
        if (result != null && result.length() > 0) {
            for (int i = 0; i < result.length(); i++) {
                JSONObject pdam = result.getJSONObject(i);
                String name = pdam.getString("pdam_name");
                String code = pdam.getString("pdam_code");
                allItems.add(new WilayahItem(R.drawable.ic_home, code, name, ""));
            }
            this.adapter.addItems(allItems);
        }
    }

    private void filterItems(String query) {
        // An empty query restores the full list. A query of only spaces is not empty here, but it
        // trims to "" and so matches every item.
        if (query.length() == 0) {
            this.adapter.clearItems();
            this.adapter.addItems(allItems);
            return;
        }
        filteredItems.clear();
        for (int i = 0; i < allItems.size(); i++) {
            WilayahItem item = (WilayahItem) allItems.get(i);
            // Matches a case-insensitive substring on trimmed text, so " bandung " matches "Kota
            // Bandung".
            if (item.getName().toLowerCase().trim().contains(query.toLowerCase().trim())) {
                filteredItems.add(item);
            }
        }
        this.adapter.clearItems();
        this.adapter.addItems(filteredItems);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setTitle("Wilayah PDAM");
        this.setContentView(R.layout.wilayah_pdam);

        this.adapter = new ImageListAdapter(this);
        this.adapter.setOnItemClickListener((item, position, view) -> onItemClick(item, position, view));

        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.label_wilayah_pdam);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(this.adapter);

        // Use the cached region list when available, otherwise fetch it
        String cached = this.prefs.getPdamRegionResponse();
        // A non-empty cached response skips the network entirely. If it fails to parse, a toast is
        // shown and no fetch is attempted.
        if (cached.length() > 0) {
            try {
                this.parseItems(new JSONObject(cached));
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showToast(this, e.getMessage());
            }
            return;
        }

        if (this.network.isConnected()) {
            this.showDefaultProgress();
            RequestSender sender = new RequestSender();
            RequestBuilder builder = new RequestBuilder(this);
            // The progress dialog covers the request and is hidden first in both callbacks.
            sender.sendAsync(this, this.session.getPdamProductUrl(), builder.createBaseParams("pdam_product"), new RequestSender.ResponseCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        hideProgressDialog();
                        // Only a response with error_code 0 is cached and shown, so error replies
                        // are never stored. A missing error_code throws and ends in a toast.
                        if (response.getInt("error_code") == 0) {
                            prefs.setPdamRegionResponse(response.toString());
                            parseItems(response);
                        } else {
                            ErrorDialogHelper.buildErrorDialog(context, response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, e.getMessage());
                    }
                }

                @Override
                public void onError(String message) {
                    hideProgressDialog();
                    ToastUtil.showToast(context, message);
                }
            });
        } else {
            ToastUtil.showNoInternet(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.wilayah_pdam, menu);
        MenuItem searchMenu = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchMenu.getActionView();
        searchView.setQueryHint("Cari Wilayah PDAM");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String text) {
                filterItems(text);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String text) {
                filterItems(text);
                return true;
            }
        });
        // Expanding the item and de-iconifying the view opens the search field as soon as the menu
        // is built. Every keystroke and every submit refilters the list.
        searchMenu.expandActionView();
        searchView.setIconifiedByDefault(true);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        return true;
    }
}
