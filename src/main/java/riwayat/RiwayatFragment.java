/*
 * Builds the history tab as a single list. createContentView inflates a RecyclerView-only layout,
 * wires an ImageListAdapter with a vertical divider, starts the "riwayat_setor_tarik" request with
 * "jenis" as the second argument to load, and returns the root view. Taps go to openDetail, which
 * picks the detail activity from the tapped row's code.
 */
package riwayat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.ImageListAdapter;
import app.network.RequestBuilder;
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
        // The cast assumes every item the adapter hands back is a WilayahItem; any other type
        // throws ClassCastException on tap.
        adapter.setOnItemClickListener((item, position, view) -> openDetail((WilayahItem) item));
        binding.recyclerList.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        binding.recyclerList.setAdapter(adapter);
        // The agent's setor and tarik transactions as the server keeps them, each with its kind.
        adapter.load(new RequestBuilder(context).createBaseParams("riwayat_setor_tarik"), "jenis");
        return binding.getRoot();
    }

    private void openDetail(WilayahItem item) {
        // Only an exact, case-sensitive code "setor" opens the setor tunai detail. Any other code,
        // null included, opens the EvleTra detail, and neither intent carries row data.
        startActivity(new Intent(context, "setor".equals(item.getCode()) ? DetailRiwayatSetorTunaiActivity.class : DetailRiwayatEvleTraActivity.class));
    }
}
