/*
 * Lets the user pick a transaction method from a fixed, searchable list and returns the choice to
 * the screen that started it. onCreate fills the full list with three entries and shows them. The
 * search view in the options menu sends every text change and submit to the filter, which replaces
 * the adapter contents. Tapping an item returns its name and code as the result and closes the
 * screen. The filter uses the adapter and list set up in onCreate, which runs before the options
 * menu is created.
 */
package id.te.bisabayar.setortarik.setting.metode;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter.ImageListAdapter;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;

import model.WilayahItem;

public class DaftarMetodeActivity extends BaseActivity {

    private ImageListAdapter adapter;
    /**
     * items holds the full list and is only filled in onCreate. filteredItems is rebuilt for every
     * non-empty query. Both hold WilayahItem objects.
     */
    private final ArrayList items = new ArrayList<>();
    private final ArrayList filteredItems = new ArrayList<>();

    /**
     * Static entry point that the search listener calls to reach the instance filter.
     */
    static void dispatchSearch(DaftarMetodeActivity activity, String query) {
        activity.filterMethods(query);
    }

    /**
     * Returns the tapped item's name under "pdam_name" and its code under "pdam_code" with
     * RESULT_OK. The add-fee form reads only the name key.
     */
    private void onMethodSelected(Object object, int position, View v) {
        WilayahItem metodeItem = (WilayahItem) object;
        Intent result = new Intent();
        result.putExtra("pdam_name", metodeItem.getName());
        result.putExtra("pdam_code", metodeItem.getCode());
        this.setResult(RESULT_OK,result);
        this.finish();
    }

    private void filterMethods(String query) {
        // An empty query restores the full list. A query of only spaces is not empty here, but it
        // trims to "" in the other branch, and "" is contained in every name, so every item
        // matches.
        if (query.length() == 0) {
            adapter.clearItems();
            adapter.addItems(items);
        } else {
            filteredItems.clear();
            for(int i=0;i < items.size();i++) {
                WilayahItem metodeItem = (WilayahItem) items.get(i);
                // Matching is a case-insensitive substring test on trimmed text. For example, "
                // Atm " lowercases and trims to "atm", which is found inside a name such as "ATM".
                if (metodeItem.getName().toLowerCase().trim().contains(query.toLowerCase().trim())) {
                    filteredItems.add(metodeItem);
                }
            }
            // Clearing first makes the results replace the previous list instead of adding to it.
            adapter.clearItems();
            adapter.addItems(filteredItems);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("Pilih Metode");
        this.setContentView(R.layout.define_recyclerview);
        this.adapter = new ImageListAdapter(this);
        this.adapter.setOnItemClickListener((object, position, view) -> onMethodSelected(object,position,view));
        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(this.adapter);
        // The list is fixed here and never changed afterwards, so every search filters these three
        // entries.
        items.add(new WilayahItem(0, "edc", "EDC", ""));
        items.add(new WilayahItem(0, "mbanking", "M-Banking", ""));
        items.add(new WilayahItem(0, "atm", "ATM", ""));
        this.adapter.addItems(items);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem searchMenu = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchMenu.getActionView();
        searchView.setQueryHint("Cari Metode");
        // Both callbacks return true to mark the query as handled, so the list filters as the user
        // types as well as on submit.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {
                dispatchSearch(DaftarMetodeActivity.this,newText);
                return true;
            }

            public boolean onQueryTextSubmit(String query) {
                dispatchSearch(DaftarMetodeActivity.this,query);
                return true;
            }
        });
        return true;
    }
}
