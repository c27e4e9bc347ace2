/*
 * Fills a divided vertical list with three method entries fixed in code, EDC, M-Banking and ATM,
 * and hands them to SettingBankAdapter. Each entry is a WilayahItem with 0 as its first value and
 * an empty last value.
 */
package metode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import app.purchase.BaseFragment;
import app.ui.binding.RecyclerOnlyBinding;

import bankadapter.SettingBankAdapter;

import model.WilayahItem;

/**
 * One SettingMetodeActivity tab: the methods of DaftarMetodeActivity, each ticked on or off.
 */
public class MetodeFragment extends BaseFragment {

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerOnlyBinding binding = RecyclerOnlyBinding.inflate(inflater, container, false);
        SettingBankAdapter adapter = new SettingBankAdapter(context);
        binding.recyclerList.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        binding.recyclerList.setAdapter(adapter);
        // The entries are built here on each call, not loaded from elsewhere.
        ArrayList<WilayahItem> methods = new ArrayList<>();
        methods.add(new WilayahItem(0, "edc", "EDC", ""));
        methods.add(new WilayahItem(0, "mbanking", "M-Banking", ""));
        methods.add(new WilayahItem(0, "atm", "ATM", ""));
        adapter.setItems(methods);
        return binding.getRoot();
    }
}
