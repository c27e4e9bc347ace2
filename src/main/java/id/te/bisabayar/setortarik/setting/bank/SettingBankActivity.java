/*
 * Shows a searchable list of banks for the bank settings screen. onCreate inflates the recycler
 * panel, shows an instruction label, attaches SettingBankAdapter to itemList and loads eight banks
 * into allBanks and the adapter. Each change or submit in the menu's SearchView calls
 * dispatchQuery, which filters right away with no delay. filterBanks rebuilds filteredBanks from
 * allBanks and hands it to the adapter, or gives back allBanks when the query is empty. The
 * adapter and binding fields are set in onCreate and read by every later call.
 */
package id.te.bisabayar.setortarik.setting.bank;

import app.ui.binding.RecyclerPanelBinding;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import bankadapter.SettingBankAdapter;

import model.WilayahItem;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;

public final class SettingBankActivity extends BaseActivity {
    /**
     * Set in onCreate. Reads before that throw UninitializedPropertyAccessException naming
     * "adapter".
     */
    private SettingBankAdapter adapter;
    private RecyclerPanelBinding binding;
    /**
     * Full list, filled once in onCreate and only read afterwards.
     */
    private final ArrayList<WilayahItem> allBanks = new ArrayList<>();
    /**
     * Rebuilt from scratch for each non-empty query; the adapter is given this list object itself,
     * as no copy is made here.
     */
    private final ArrayList<WilayahItem> filteredBanks = new ArrayList<>();

    /**
     * Public static bridge for the anonymous SearchView listener; it calls filterBanks directly
     * with no debounce.
     */
    public static final void dispatchQuery(SettingBankActivity settingBankActivity, String str) {
        settingBankActivity.filterBanks(str);
    }

    /**
     * For each bank, the name is lowercased with the default locale and trimmed. The query is
     * lowered and trimmed the same way, and the bank is collected when the name contains the
     * query.
     */
    private final void filterBanks(String newText) {
        SettingBankAdapter settingBankAdapter;
        // Only a truly empty string takes this branch. A query of spaces goes through the loop,
        // trims to "", and keeps all eight banks, since every name contains the empty string.
        if (newText.length() == 0) {
            SettingBankAdapter settingBankAdapter2 = this.adapter;
            if (settingBankAdapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                settingBankAdapter = null;
            } else {
                settingBankAdapter = settingBankAdapter2;
            }
            settingBankAdapter.clearItems();
            SettingBankAdapter settingBankAdapter3 = this.adapter;
            if (settingBankAdapter3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                settingBankAdapter3 = null;
            }
            settingBankAdapter3.setItems(this.allBanks);
            return;
        }
        this.filteredBanks.clear();
        int size = this.allBanks.size();
        for (int i = 0; i < size; i++) {
            WilayahItem it = this.allBanks.get(i);
            Intrinsics.checkNotNullExpressionValue(it, "get(...)");
            WilayahItem bank = it;
            String name = bank.getName();
            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
            // The same default locale is used for name and query, so both sides are lowered by the
            // same rules before comparing.
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
            String lowerCase = name.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            CharSequence charSequence = lowerCase;
            // Hand-written trim in which length starts at the last index. While startFound is
            // false, the loop moves startIndex past leading characters with code <= 32 (space and
            // control characters). After a non-blank is found, it steps length back over trailing
            // ones and stops at the first non-blank from the end. Example: "  bri " ends with
            // startIndex 2 and length 4.
            int length = charSequence.length() - 1;
            int startIndex = 0;
            boolean startFound = false;
            while (startIndex <= length) {
                boolean match = Intrinsics.compare(charSequence.charAt(!startFound ? startIndex : length), 32) <= 0;
                if (!startFound) {
                    if (!match) {
                        startFound = true;
                    } else {
                        startIndex++;
                    }
                } else if (!match) {
                    break;
                } else {
                    length--;
                }
            }
            // length is an inclusive end index, hence length + 1. In the example, subSequence(2,
            // 5) is "bri". An all-blank name leaves startIndex at length + 1 and yields "".
            String trimmedName = charSequence.subSequence(startIndex, length + 1).toString();
            Locale locale2 = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale2, "getDefault(...)");
            String lowerCase2 = newText.toLowerCase(locale2);
            Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
            CharSequence charSequence2 = lowerCase2;
            // Same trimming as for the name, applied to the lowercased query, whose trimmed form
            // is passed straight into the contains check.
            int length2 = charSequence2.length() - 1;
            int startIndex2 = 0;
            boolean startFound2 = false;
            while (startIndex2 <= length2) {
                boolean match2 = Intrinsics.compare(charSequence2.charAt(!startFound2 ? startIndex2 : length2), 32) <= 0;
                if (!startFound2) {
                    if (!match2) {
                        startFound2 = true;
                    } else {
                        startIndex2++;
                    }
                } else if (!match2) {
                    break;
                } else {
                    length2--;
                }
            }
            // The bank is kept only when the trimmed name contains the
            // trimmed query.
            if (StringsKt.contains(trimmedName, charSequence2.subSequence(startIndex2, length2 + 1).toString(), false)) {
                this.filteredBanks.add(bank);
            }
        }
        // The adapter receives filteredBanks even when nothing matched, so a query with no match
        // leaves the list empty.
        SettingBankAdapter settingBankAdapter4 = this.adapter;
        if (settingBankAdapter4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            settingBankAdapter4 = null;
        }
        settingBankAdapter4.clearItems();
        SettingBankAdapter settingBankAdapter5 = this.adapter;
        if (settingBankAdapter5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            settingBankAdapter5 = null;
        }
        settingBankAdapter5.setItems(this.filteredBanks);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerPanelBinding inflate = RecyclerPanelBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
        setTitle("Pengaturan Bank");
        RecyclerPanelBinding recyclerPanelBinding2 = this.binding;
        if (recyclerPanelBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            recyclerPanelBinding2 = null;
        }
        // The label is made visible with instructions to tick banks to enable or add them and then
        // press save. Nothing in this activity hides it again.
        recyclerPanelBinding2.emptyLabel.setVisibility(View.VISIBLE);
        RecyclerPanelBinding recyclerPanelBinding3 = this.binding;
        if (recyclerPanelBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            recyclerPanelBinding3 = null;
        }
        recyclerPanelBinding3.emptyLabel.setText("Centang untuk mengaktifkan/menambah daftar bank untuk keperluan transaksi, lalu klik tombol simpan");
        // Must exist before filterBanks runs. The search menu is created after onCreate, so
        // queries only arrive once the adapter is set.
        this.adapter = new SettingBankAdapter(this);
        RecyclerPanelBinding recyclerPanelBinding4 = this.binding;
        if (recyclerPanelBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            recyclerPanelBinding4 = null;
        }
        recyclerPanelBinding4.itemList.setLayoutManager(new LinearLayoutManager(this));
        RecyclerPanelBinding recyclerPanelBinding5 = this.binding;
        if (recyclerPanelBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            recyclerPanelBinding5 = null;
        }
        RecyclerView recyclerView = recyclerPanelBinding5.itemList;
        SettingBankAdapter settingBankAdapter = this.adapter;
        if (settingBankAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            settingBankAdapter = null;
        }
        recyclerView.setAdapter(settingBankAdapter);
        RecyclerPanelBinding recyclerPanelBinding6 = this.binding;
        if (recyclerPanelBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            recyclerPanelBinding6 = null;
        }
        recyclerPanelBinding6.itemList.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // A fixed list of eight banks; filterBanks only ever selects from these entries.
        this.allBanks.add(new WilayahItem(R.drawable.icon, "bca", "BANK BCA", ""));
        this.allBanks.add(new WilayahItem(R.drawable.icon, "bni", "BANK BNI", ""));
        this.allBanks.add(new WilayahItem(R.drawable.icon, "bri", "BANK BRI", ""));
        this.allBanks.add(new WilayahItem(R.drawable.icon, "bsi", "BANK BSI", ""));
        this.allBanks.add(new WilayahItem(R.drawable.icon, "btn", "BANK BTN", ""));
        this.allBanks.add(new WilayahItem(R.drawable.icon, "jatim", "BANK JATIM", ""));
        this.allBanks.add(new WilayahItem(R.drawable.icon, "mandiri", "BANK MANDIRI", ""));
        this.allBanks.add(new WilayahItem(R.drawable.icon, "permata", "BANK PERMATA", ""));
        SettingBankAdapter settingBankAdapter2 = this.adapter;
        if (settingBankAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            settingBankAdapter2 = null;
        }
        // The starting contents match the empty-query state of filterBanks.
        settingBankAdapter2.setItems(this.allBanks);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Throws NullPointerException if the action_search item has no action view, before any
        // listener is attached.
        Intrinsics.checkNotNull(searchView);
        searchView.setQueryHint("Cari Bank");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                Intrinsics.checkNotNullParameter(newText, "query");
                // Every keystroke filters immediately, so the list follows the text with no
                // waiting.
                SettingBankActivity.dispatchQuery(SettingBankActivity.this, newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                Intrinsics.checkNotNullParameter(query, "query");
                // Submitting runs the same filter again with the final text, and returning true
                // keeps the SearchView from doing its default submit action.
                SettingBankActivity.dispatchQuery(SettingBankActivity.this, query);
                return true;
            }
        });
        return true;
    }
}
