/*
 * Lets the user pick a bank and returns it to the caller as an activity result. onCreate fills two
 * lists: a fixed three-entry shortcut list in recentAdp and the eleven-entry allBanks list in
 * adapter, and taps on either go to onBankSelected. Search text from the menu's SearchView goes
 * through dispatchQuery to scheduleFilter. scheduleFilter delays it on searchHandler before
 * filterBanks rewrites adapter's contents. onBankSelected puts the chosen bank's name and code in
 * the result intent and finishes the activity.
 */
package id.te.bisabayar.setortarik.setting.bank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter.ImageListAdapter;

import model.WilayahItem;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;

public class DaftarBankActivity extends BaseActivity {
    private ImageListAdapter adapter;
    /**
     * Master list, filled once in onCreate; filterBanks only reads it.
     */
    private final ArrayList<WilayahItem> allBanks = new ArrayList<>();
    private TextView emptyMessage;
    private TextView emptyTitle;
    /**
     * Cleared and refilled on every non-empty search, then passed to adapter.
     */
    private final ArrayList<WilayahItem> filteredBanks = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * The filter still pending; it is replaced on each query, so at most one posted filter is
     * current.
     */
    private Runnable searchRunnable;
    /**
     * Handler() binds to the looper of the thread that constructs the activity, so the delayed
     * filter runs on that thread and may update views.
     */
    private final Handler searchHandler = new Handler();

    /**
     * Static bridge used by the SearchView listener; it only forwards to scheduleFilter.
     */
    static void dispatchQuery(DaftarBankActivity activity, String query) {
        activity.scheduleFilter(query);
    }

    /**
     * Target of both adapters' click listeners. Result code -1 is Activity.RESULT_OK, and the
     * bank's name and code travel back under the "pdam_name" and "pdam_code" keys.
     */
    private void onBankSelected(Object item, int position, View view) {
        WilayahItem selectedItem = (WilayahItem) item;
        Intent intent = new Intent();
        intent.putExtra("pdam_name", selectedItem.getName());
        intent.putExtra("pdam_code", selectedItem.getCode());
        setResult(-1, intent);
        finish();
    }

    /**
     * An empty query restores the full list and shows the recent-bank section (emptyTitle,
     * emptyMessage and recentRv). Any other query hides that section and keeps banks whose
     * lowercased, trimmed name contains the lowercased, trimmed query. Example: " Bri " becomes
     * "bri" and matches only "bank bri", while "bank" matches all eleven. A query of only spaces
     * trims to "", which every name contains, so all banks are listed while the section stays
     * hidden.
     */
    private void filterBanks(String query) {
        if (query.length() == 0) {
            this.adapter.clearItems();
            this.adapter.addItems(this.allBanks);
            this.emptyTitle.setVisibility(View.VISIBLE);
            this.emptyMessage.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.VISIBLE);
            return;
        }
        this.emptyTitle.setVisibility(View.GONE);
        this.emptyMessage.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.GONE);
        this.filteredBanks.clear();
        for (int i = 0; i < this.allBanks.size(); i++) {
            WilayahItem bank = this.allBanks.get(i);
            if (bank.getName().toLowerCase().trim().contains(query.toLowerCase().trim())) {
                this.filteredBanks.add(bank);
            }
        }
        this.adapter.clearItems();
        this.adapter.addItems(this.filteredBanks);
    }

    private void scheduleFilter(String query) {
        // Cancels the previous pending filter before posting a new one; without this, every
        // keystroke would run its own filter pass.
        this.searchHandler.removeCallbacks(this.searchRunnable);
        this.searchRunnable = new Runnable() {
            public void run() {
                DaftarBankActivity.this.filterBanks(query);
            }
        };
        // 1250 ms debounce. Typing "b", "br", "bri" with less than 1.25 s between keys runs
        // filterBanks once, with "bri", 1.25 s after the last key.
        this.searchHandler.postDelayed(this.searchRunnable, 1250);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Pilih Bank");
        setContentView(R.layout.activity_daftar_bank);
        ImageListAdapter imageListAdapter = new ImageListAdapter(this);
        this.adapter = imageListAdapter;
        // Only this adapter gets the search results.
        imageListAdapter.setOnItemClickListener((item, position, view) -> onBankSelected(item, position, view));
        this.emptyTitle = (TextView) findViewById(R.id.emptyTitle);
        this.emptyMessage = (TextView) findViewById(R.id.emptyMessage);
        this.recyclerView = (RecyclerView) findViewById(R.id.recentRv);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        ImageListAdapter recentAdp = new ImageListAdapter(this);
        recentAdp.setOnItemClickListener((item, position, view) -> onBankSelected(item, position, view));
        // recentAdp is held only in this local variable, so its three banks never change after
        // this point.
        this.recyclerView.setAdapter(recentAdp);
        ArrayList<WilayahItem> mostSearched = new ArrayList<>();
        mostSearched.add(new WilayahItem(R.drawable.icon, "bni", "BANK BNI", ""));
        mostSearched.add(new WilayahItem(R.drawable.icon, "bri", "BANK BRI", ""));
        mostSearched.add(new WilayahItem(R.drawable.icon, "bsi", "BANK BSI", ""));
        recentAdp.addItems(mostSearched);
        RecyclerView itemList = (RecyclerView) findViewById(R.id.itemList);
        itemList.setLayoutManager(new LinearLayoutManager(this));
        itemList.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        itemList.setAdapter(this.adapter);
        this.allBanks.add(new WilayahItem(R.drawable.icon, "bca", "BANK BCA", ""));
        this.allBanks.add(new WilayahItem(R.drawable.icon, "bni", "BANK BNI", ""));
        this.allBanks.add(new WilayahItem(R.drawable.icon, "bri", "BANK BRI", ""));
        this.allBanks.add(new WilayahItem(R.drawable.icon, "bsi", "BANK BSI", ""));
        this.allBanks.add(new WilayahItem(R.drawable.icon, "btn", "BANK BTN", ""));
        this.allBanks.add(new WilayahItem(R.drawable.icon, "jatim", "BANK JATIM", ""));
        this.allBanks.add(new WilayahItem(R.drawable.icon, "mandiri", "BANK MANDIRI", ""));
        this.allBanks.add(new WilayahItem(R.drawable.icon, "permata", "BANK PERMATA", ""));
        this.allBanks.add(new WilayahItem(R.drawable.icon, "jateng", "BANK JATENG", ""));
        this.allBanks.add(new WilayahItem(R.drawable.icon, "dki", "BANK DKI JAKARTA", ""));
        this.allBanks.add(new WilayahItem(R.drawable.icon, "jabar", "BANK JABAR", ""));
        // The starting state matches an empty query: all eleven banks are listed and the recent
        // section is visible.
        this.adapter.addItems(this.allBanks);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // The action view of action_search is cast to SearchView. Both typing and submitting go to
        // dispatchQuery, so a submit only restarts the same debounce.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQueryHint("Cari Bank");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                DaftarBankActivity.dispatchQuery(DaftarBankActivity.this, newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                DaftarBankActivity.dispatchQuery(DaftarBankActivity.this, query);
                // Returning true marks the submit as handled by this listener, so the SearchView
                // skips its default action.
                return true;
            }
        });
        return true;
    }
}
