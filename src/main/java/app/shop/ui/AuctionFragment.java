/*
 * Shows a vertical list of auction entries and opens an auction transaction detail screen when an
 * entry is tapped. createContentView only inflates the layout. onViewCreated then wires the
 * RecyclerView, its adapter and the click forwarding, using the context inherited from
 * BaseFragment.
 */
package app.shop.ui;

import app.adapter2.SpacerAdapter;
import app.model.AuctionItem;
import app.purchase.BaseFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.tokoonline.DetailTransaksiLelangActivity;

import java.util.ArrayList;

public class AuctionFragment extends BaseFragment {

    private SpacerAdapter adapter;

    /**
     * The tapped object, position and view are not used, so every row opens the same detail screen
     * with the same "invoice" extra.
     */
    private void onItemClick(Object object, int pos, View v){
        startActivity(new Intent(context, DetailTransaksiLelangActivity.class)
        .putExtra("invoice", "190626-0000AN8-4186"));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View v = inflater.inflate(R.layout.content_auction_daftar, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstance) {
        super.onViewCreated(v, savedInstance);

        RecyclerView rcBidding = v.findViewById(R.id.rc_bidding);
        // A vertical linear layout plus a vertical divider gives one full-width row per item with
        // a line between rows.
        rcBidding.setLayoutManager(new LinearLayoutManager(context));
        rcBidding.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        adapter = new SpacerAdapter(context);
        adapter.setOnItemClickListener((object, pos, view) -> onItemClick(object, pos, view));

        // tes adapter
        ArrayList<AuctionItem> items = new ArrayList<>();
        // Adds 20 default-constructed AuctionItem objects, so the list always has exactly 20 rows.
        for (int a=0; a < 20; a++){
            items.add(new AuctionItem());
        }
        adapter.addItems(items);

        // The adapter is attached after its items are added, so the first layout pass already sees
        // all 20 rows.
        rcBidding.setAdapter(adapter);

    }
}
