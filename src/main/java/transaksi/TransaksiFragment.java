package transaksi;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.purchase.BaseFragment;
import app.ui.binding.DualCardListBinding;

import id.te.bisabayar.setortarik.transaksi.setor.SetorTunaiActivity;
import id.te.bisabayar.setortarik.transaksi.tarik.EvleTraActivity;

/**
 * Transaksi tab of SetorTarikHomeActivity: the first card starts a setor tunai, the second a tarik
 * tunai.
 */
public class TransaksiFragment extends BaseFragment {

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DualCardListBinding binding = DualCardListBinding.inflate(inflater, container, false);
        binding.firstCard.setOnClickListener(v -> startActivity(new Intent(context, SetorTunaiActivity.class)));
        binding.secondCard.setOnClickListener(v -> startActivity(new Intent(context, EvleTraActivity.class)));
        return binding.getRoot();
    }
}
