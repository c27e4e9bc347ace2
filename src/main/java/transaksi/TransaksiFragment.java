/*
 * Builds the transaksi tab from one DualCardListBinding: the two cards start SetorTunaiActivity
 * and EvleTraActivity. The list below is an ImageListAdapter filled by the same
 * "riwayat_setor_tarik" request as the history tab, but with "id" as the second argument to load.
 * Each createContentView call builds a new view and starts the request again.
 */
package transaksi;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.ImageListAdapter;
import app.network.RequestBuilder;
import app.purchase.BaseFragment;
import app.ui.binding.DualCardListBinding;

import id.te.bisabayar.setortarik.laporan.DetailLaporanActivity;
import id.te.bisabayar.setortarik.transaksi.setor.SetorTunaiActivity;
import id.te.bisabayar.setortarik.transaksi.tarik.EvleTraActivity;

/**
 * Transaksi tab of SetorTarikHomeActivity: the first card starts a setor tunai, the second a tarik
 * tunai; below them the report of the agent's transactions, each opening its report detail.
 */
public class TransaksiFragment extends BaseFragment {

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DualCardListBinding binding = DualCardListBinding.inflate(inflater, container, false);
        binding.firstCard.setOnClickListener(v -> startActivity(new Intent(context, SetorTunaiActivity.class)));
        binding.secondCard.setOnClickListener(v -> startActivity(new Intent(context, EvleTraActivity.class)));
        ImageListAdapter adapter = new ImageListAdapter(context);
        // Every row opens the same DetailLaporanActivity with no extras, whatever item, position
        // or view was tapped.
        adapter.setOnItemClickListener((item, position, view) -> startActivity(new Intent(context, DetailLaporanActivity.class)));
        // Unlike the history tab, this list gets no divider decoration.
        binding.listView.setLayoutManager(new LinearLayoutManager(context));
        binding.listView.setAdapter(adapter);
        adapter.load(new RequestBuilder(context).createBaseParams("riwayat_setor_tarik"), "id");
        return binding.getRoot();
    }
}
