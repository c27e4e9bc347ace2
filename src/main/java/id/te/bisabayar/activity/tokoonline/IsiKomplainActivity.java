/*
 * Complaint form: three options, refund all, exchange and refund, act as one exclusive choice, and
 * each shows its own panel only while it is checked. A three-column grid lists media items through
 * a BannerAdapter. Tapping an item opens it as a video or a full image. A long press asks for
 * confirmation and then removes the item from the adapter.
 */
package id.te.bisabayar.activity.tokoonline;

import app.adapter2.BannerAdapter;
import dialog.ConfirmDialog;
import com.afollestad.materialdialogs.DialogAction;
import model.MediaItem;
import app.ui.SpaceItemDecoration;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class IsiKomplainActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private RadioButton rbRefundAll, rbExchange, rbRefund;
    private View rbRefundAllPanel, rbExchangePanel, rbRefundPanel;
    private View btnAddMedia;
    private BannerAdapter adapter;

    /**
     * Videos go to the video player and all other items to the full-image screen, both receiving
     * the item's uri.
     */
    private void openMedia(Object o, int i, View view) {
        MediaItem item = (MediaItem) o;
        Intent intent;
        if (item.isVideo()) {
            intent = new Intent(context, PlayVideoActivity.class).putExtra("uri", item.getUri());
        } else {
            intent = new Intent(context, FullImageActivity.class).putExtra("uri", item.getUri());
        }
        startActivity(intent);
    }

    private void removeMedia(ConfirmDialog dialog, DialogAction which) {
        // The item arrives as the dialog tag that confirmRemoveMedia set from the long-pressed
        // entry.
        MediaItem item = (MediaItem) dialog.getTag();
        adapter.removeItem(item);
    }

    private void confirmRemoveMedia(Object o, int i, View view) {
        // Only the positive button triggers removeMedia; Batal just closes the dialog.
        new ConfirmDialog.DialogBuilder(context)
                .setTag(o)
                .setTitle("Hapus Gambar Atau Video")
                .setMessage("Anda yakin akan menghapus gambar atau video ini?")
                .setNegativeText("Batal")
                .setPositiveText("Ya")
                .onPositive(this::removeMedia)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Checking one option unchecks the other two, and each uncheck calls back here with b
        // false, which hides that option's panel. For example, checking rbRefund shows
        // rbRefundPanel; if rbExchange was checked it turns off and rbExchangePanel goes GONE.
        if (compoundButton == rbRefundAll) {
            rbRefundAllPanel.setVisibility(b ? View.VISIBLE : View.GONE);
            if (b) {
                rbExchange.setChecked(false);
                rbRefund.setChecked(false);
            }
        } else if (compoundButton == rbExchange) {
            rbExchangePanel.setVisibility(b ? View.VISIBLE : View.GONE);
            if (b) {
                rbRefundAll.setChecked(false);
                rbRefund.setChecked(false);
            }
        } else if (compoundButton == rbRefund) {
            rbRefundPanel.setVisibility(b ? View.VISIBLE : View.GONE);
            if (b) {
                rbExchange.setChecked(false);
                rbRefundAll.setChecked(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Isi Komplain");

        setContentView(R.layout.activity_komplain_barang);

        btnAddMedia = findViewById(R.id.btnAddMedia);

        rbRefundAll = (RadioButton) findViewById(R.id.rbRefundAll);
        rbRefundAllPanel = findViewById(R.id.rbRefundAllPanel);

        rbExchange = (RadioButton) findViewById(R.id.rbExchange);
        rbExchangePanel = findViewById(R.id.rbExchangePanel);

        rbRefund = (RadioButton) findViewById(R.id.rbRefund);
        rbRefundPanel = findViewById(R.id.rbRefundPanel);

        rbRefundAll.setOnCheckedChangeListener(this);
        rbExchange.setOnCheckedChangeListener(this);
        rbRefund.setOnCheckedChangeListener(this);

        btnAddMedia.setOnClickListener(this);

        adapter = new BannerAdapter(this);
        adapter.setOnItemClickListener(this::openMedia);
        adapter.setOnItemLongClickListener(this::confirmRemoveMedia);

        RecyclerView rvMedia = (RecyclerView) findViewById(R.id.rvMedia);
        // With nested scrolling off, the grid scrolls with its parent instead of scrolling on its
        // own.
        rvMedia.setNestedScrollingEnabled(false);
        rvMedia.setLayoutManager(new GridLayoutManager(this, 3));
        // Puts 1dp of spacing, converted to pixels, between the grid cells.
        rvMedia.addItemDecoration(new SpaceItemDecoration(appUtil.dpToPx(1.0F)));
        rvMedia.setAdapter(adapter);
    }
}
