/*
 * Shows a vertical list of bidding entries and opens the finished-bid detail screen when an entry
 * is tapped. The layout is inflated in createContentView. The list, adapter and click forwarding
 * are set up in onViewCreated once the view exists.
 */
package app.shop.ui;

import app.adapter2.SimpleAdapter;
import app.model.BiddingItem;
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
import id.te.bisabayar.activity.tokoonline.DetailBidSelesaiActivity;

import java.util.ArrayList;

public class BiddingFragment extends BaseFragment {

    private SimpleAdapter adapter;

    /**
     * The tapped item and position are ignored, so every row opens the same screen with no extras.
     */
    private void onItemClick(Object object, int pos, View v){
        startActivity(new Intent(context, DetailBidSelesaiActivity.class));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View v = inflater.inflate(R.layout.content_bidding_daftar, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstance) {
        super.onViewCreated(v, savedInstance);

        RecyclerView rcBidding = v.findViewById(R.id.rc_bidding);
        // Rows are stacked vertically, with a divider line drawn between them.
        rcBidding.setLayoutManager(new LinearLayoutManager(context));
        rcBidding.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        adapter = new SimpleAdapter(context);
        adapter.setOnItemClickListener((object, pos, view) -> onItemClick(object, pos, view));

        // tes adapter
        ArrayList<BiddingItem> items = new ArrayList<>();
        // Fills the adapter with 20 default-constructed BiddingItem objects, so the list shows
        // exactly 20 rows.
        for (int a=0; a < 20; a++){
            items.add(new BiddingItem());
        }
        adapter.addItems(items);

        // The adapter is attached only after the items are in it.
        rcBidding.setAdapter(adapter);

    }
}
