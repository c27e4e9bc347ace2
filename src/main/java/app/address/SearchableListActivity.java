/*
 * Base screen that lists regions, filters them through a search field in the action bar and
 * returns the tapped one to its caller. onCreate fills the list from loadCachedItems or, when that
 * is empty and the device is online, from a request built from the subclass's endpoint, path and
 * params, with parseItems turning the reply into items. The search view filters the master list
 * into the adapter as the query changes. Tapping an item ends the activity with the item's id and
 * name as its result.
 */
package app.address;

import model.Province;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.TitleAdapter;
import app.ui.ErrorDialogHelper;
import app.ui.SpaceItemDecoration;
import app.util.ToastUtil;

import app.network.ApiRequest;

import http.HttpClient;

import errors.ApiException;

import app.network.callback.ResponseCallback;

import store.LocalStore;
import store.SessionManager;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SearchableListActivity extends BaseActivity {
    private TitleAdapter adapter;
    /**
     * items is the full list from cache or server and is only ever appended to; filteredItems is a
     * reused buffer of the current matches. Both must hold Province objects, since filterList and
     * onItemPicked cast to it.
     */
    private ArrayList items = new ArrayList();
    private ArrayList filteredItems = new ArrayList();
    protected LocalStore dataStore = LocalStore.getInstance();
    protected SessionManager sessionStore = SessionManager.getInstance();

    private void onItemPicked(Object item, int pos, View v) {
        Province prop = (Province) item;
        Intent intent = new Intent();
        // The extras "id" and "nama" are the ones AddressFormActivity reads into its region
        // fields.
        intent.putExtra("id", prop.getId());
        intent.putExtra("nama", prop.getName());
        // The keyboard is hidden before finishing; when nothing has focus, a fresh View is passed
        // in its place for the window token.
        View focused = getCurrentFocus();
        if (focused==null)
            focused = new View(context);
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm!=null)
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void filterList(String src) {
        // An empty query restores the whole list; otherwise a trimmed, case-insensitive substring
        // test is used, e.g. " ba" matches "Bali" and "Banten".
        if (src.length()==0) {
            adapter.clearItems();
            adapter.addItems(items);
        } else {
            // Cleared on each pass so matches from the previous query don't pile up.
            filteredItems.clear();
            Province prop;
            for (int i = 0; i< items.size(); i++) {
                prop =(Province) items.get(i);
                if (prop.getName().toLowerCase().trim().contains(
                        src.toLowerCase().trim())) {
                    filteredItems.add(prop);
                }
            }
            adapter.clearItems();
            adapter.addItems(filteredItems);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getItemLabel());
        setContentView(2131558752);

        final SearchableListActivity activity = this;
        adapter = new TitleAdapter(this);
        adapter.setOnItemClickListener((item, pos, view) -> activity.onItemPicked(item, pos, view));

        RecyclerView list = (RecyclerView) findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new SpaceItemDecoration(appUtil.dpToPx(8.0F)));
        list.setAdapter(adapter);

        // A non-empty cache skips the network entirely; otherwise the request runs only when
        // online, and offline the list stays empty and a no-internet message appears.
        ArrayList cache = loadCachedItems();
        if (cache.size()>0) {
            items.addAll(cache);
            adapter.addItems(items);
        } else if (network.isOnline()) {
            showDefaultProgress();
            HttpClient.request(getEndpoint())
                    .withParams(new ApiRequest(this).build(getRequestPath()))
                    .withParams(getRequestParams())
                    .noCache()
                    .retry()
                    .execute(new ResponseCallback() {
                        @Override
                        public void onError(ApiException e) {
                            try {
                                hideProgressDialog();
                                ErrorDialogHelper.showApiError(context, e);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                ToastUtil.showMessage(context, ex.getMessage());
                            }
                        }

                        @Override
                        public void onSuccess(JSONObject response) {
                            try {
                                hideProgressDialog();
                                // Only a reply whose code is ok, in any case, is parsed; anything
                                // else shows a failure toast naming the item label, and parse
                                // errors are shown as a toast.
                                if (response.getString("code").equalsIgnoreCase("ok")) {
                                    items.addAll(parseItems(response));
                                    adapter.addItems(items);
                                } else {
                                    ToastUtil.showMessage(context, "Gagal mengambil data " + getItemLabel());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showMessage(context, e.getMessage());
                            }
                        }
                    });
        } else {
            ToastUtil.showNoInternet(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131689474, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint("Cari " + getItemLabel());

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filterList(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterList(newText);
                return true;
            }
        });
        // The search field is expanded and focused as soon as the menu is built, and both submit
        // and each change re-run filterList.
        searchItem.expandActionView();
        searchView.setIconifiedByDefault(true);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();

        return true;
    }

    /**
     * Subclass hooks: endpoint, path and params describe the fetch, parseItems must return
     * Province items, and getItemLabel feeds the title, hint and error toast. loadCachedItems must
     * return a non-null list, empty when there is no cache.
     */
    protected abstract String getEndpoint();
    protected abstract String getRequestPath();
    protected abstract HashMap getRequestParams();
    protected abstract String getItemLabel();
    protected abstract ArrayList parseItems(JSONObject response) throws JSONException;
    protected abstract ArrayList loadCachedItems();
}
