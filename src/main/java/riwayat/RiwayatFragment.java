package riwayat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import app.adapter.ImageListAdapter;
import app.purchase.BaseFragment;
import app.ui.binding.RecyclerOnlyBinding;

import id.te.bisabayar.setortarik.riwayat.DetailRiwayatEvleTraActivity;
import id.te.bisabayar.setortarik.riwayat.DetailRiwayatSetorTunaiActivity;

import model.WilayahItem;

/**
 * Setor/tarik history tab of SetorTarikHomeActivity. Each row opens the detail screen of its kind.
 */
public class RiwayatFragment extends BaseFragment {

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerOnlyBinding binding = RecyclerOnlyBinding.inflate(inflater, container, false);
        ImageListAdapter adapter = new ImageListAdapter(context);
        adapter.setOnItemClickListener((item, position, view) -> openDetail((WilayahItem) item));
        binding.recyclerList.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        binding.recyclerList.setAdapter(adapter);
        // Fixed sample rows, one per kind, like the fixed sample receipts of the detail screens.
        ArrayList<WilayahItem> rows = new ArrayList<>();
        rows.add(new WilayahItem(0, "setor", "Setor Tunai", ""));
        rows.add(new WilayahItem(0, "tarik", "Tarik Tunai", ""));
        adapter.addItems(rows);
        return binding.getRoot();
    }

    private void openDetail(WilayahItem item) {
        startActivity(new Intent(context, "setor".equals(item.getCode()) ? DetailRiwayatSetorTunaiActivity.class : DetailRiwayatEvleTraActivity.class));
    }
}
