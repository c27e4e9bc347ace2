package biaya;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import app.adapter.ImageListAdapter;
import app.network.RequestBuilder;
import app.purchase.BaseFragment;
import app.ui.binding.FabListBinding;

import id.te.bisabayar.R;
import id.te.bisabayar.setortarik.setting.biaya.DetailBiayaAdminActivity;
import id.te.bisabayar.setortarik.setting.biaya.TambahBiayaAdminActivity;

/**
 * Admin-fee list of one PengaturanBiayaAdminActivity tab ("Setor" or "Tarik", set in title). A row
 * opens the fee detail, the add button the new-fee form.
 */
public class BiayaFragment extends BaseFragment {

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FabListBinding binding = FabListBinding.inflate(inflater, container, false);
        ImageListAdapter adapter = new ImageListAdapter(context);
        adapter.setOnItemClickListener((item, position, view) -> startActivity(new Intent(context, DetailBiayaAdminActivity.class)));
        // The shown list of this layout, as in DaftarFavoritActivity.
        RecyclerView recyclerView = binding.getRoot().findViewById(R.id.itemsView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        // The agent's fees of this tab's kind as the server keeps them.
        HashMap<String, String> params = new RequestBuilder(context).createBaseParams("biaya_admin");
        params.put("jenis", title.toLowerCase());
        adapter.load(params, "id");
        binding.addButton.setOnClickListener(v -> startActivity(new Intent(context, TambahBiayaAdminActivity.class)));
        return binding.getRoot();
    }
}
