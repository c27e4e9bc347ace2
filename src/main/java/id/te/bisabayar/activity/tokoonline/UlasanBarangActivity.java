/*
 * Shows the item review screen as a vertical list with dividers between rows. The list is filled
 * at creation with 20 default-constructed ReviewItem objects, and nothing else is loaded into the
 * adapter. Any change to real reviews would have to replace that fill loop.
 */
package id.te.bisabayar.activity.tokoonline;

import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BlankAdapter;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;

import java.util.ArrayList;

import models.ReviewItem;

public class UlasanBarangActivity extends BaseActivity {

    private BlankAdapter reviewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Ulasan Barang");
        setContentView(R.layout.activity_list);

        reviewAdapter = new BlankAdapter(this);

        RecyclerView reviewRv = findViewById(R.id.recyclerView);
        reviewRv.setLayoutManager(new LinearLayoutManager(this));
        reviewRv.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        reviewRv.setAdapter(reviewAdapter);

        // Fills the list with 20 empty placeholder reviews
        ArrayList<ReviewItem> reviewItems = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            reviewItems.add(new ReviewItem());
        }
        reviewAdapter.addItems(reviewItems);
    }
}
