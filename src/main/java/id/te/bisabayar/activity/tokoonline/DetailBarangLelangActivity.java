/*
 * Shows an auction product from the serializable "produk" extra with info rows and an image pager,
 * plus a bid stepper and a live countdown. The bid field starts at the auction price; the plus and
 * minus buttons move it by bidStep, and minus refuses to go below minimumBid. The bid button opens
 * a confirmation dialog with the name and the typed amount. onResume starts a one-second Timer
 * whose ticks are posted to the main thread to redraw the remaining time, and onPause cancels it.
 */
package id.te.bisabayar.activity.tokoonline;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.adapter.ImagePagerAdapter;
import app.model.BannerItem;
import com.afollestad.materialdialogs.MaterialDialog;
import model.AuctionProduct;
import app.data.AuctionStatus;
import app.util.CountdownFormatter;
import app.util.ToastUtil;

import id.te.bisabayar.R;
import id.te.bisabayar.ui.IndicatorsView;
import id.te.bisabayar.ui.NumericEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("InflateParams")
public class DetailBarangLelangActivity extends AbstractSearchActivity implements View.OnClickListener {
    private AuctionProduct auction;
    private View linkButton;
    private View shareButton;
    private NumericEditText bidInput;
    private View decreaseBidButton;
    private View increaseBidButton;
    /**
     * Step and floor for the stepper are fixed here; bidStep is also shown in txt_bid_kelipatan.
     */
    private double bidStep = 15000;
    private double minimumBid = 100000;
    private TextView countdownText;
    private Timer countdownTimer;
    /**
     * Created when the activity is constructed, on the main thread, so runnables posted to it can
     * touch views.
     */
    private Handler uiHandler = new Handler();
    private View bidButton;

    /**
     * Same key/value row layout as the wholesale price rows, without a click listener.
     */
    private void addInfoRow(LinearLayout container, String name, String value) {
        View item = getLayoutInflater().inflate(R.layout.item_harga_barang,
                container, false);
        container.addView(item);

        TextView key = item.findViewById(R.id.txt_jumlah);
        key.setText(name);

        TextView price = item.findViewById(R.id.txt_harga);
        price.setText(value);
    }

    @Override
    protected boolean isLelangMode() {
        return false;
    }

    @Override
    protected boolean hasSearchBar() {
        return false;
    }

    /**
     * An OK result for request code 1 is passed back to this screen's caller, and this screen
     * finishes too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == linkButton) {
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(auction.getLink())));
        } else if (view == shareButton) {
            // Shares name, description and link as plain text through the system chooser.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, auction.getName());
            intent.putExtra(Intent.EXTRA_TEXT, auction.getName() + "\n\n" + auction.getDescription()
                    + "\n\nKunjungi " + auction.getLink() + " untuk informasi selengkapnya");
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, "Bagikan ke"));
        } else if (view == bidButton) {
            // The dialog shows the raw text of the bid field, in bold through HTML.
            new MaterialDialog.Builder(this)
                    .title("Konfirmasi Bid")
                    .content(appUtil.fromHtml(auction.getName() + " <b>" + "Rp " + bidInput.getText().toString() + "</b>"))
                    .positiveText("Bid")
                    .negativeText("Batal")
                    .positiveColor(getResources().getColor(R.color.redColor))
                    .show();

        } else if (view == decreaseBidButton) {
            // Example: with the field at 110000, one step down gives 95000, which is below 100000,
            // so the toast shows and the field keeps 110000; from 115000 the result 100000 is
            // allowed.
            double bid = bidInput.getDecimal().doubleValue() - bidStep;
            if (bid < minimumBid) {
                ToastUtil.show(this, "Tidak boleh kurang dari minimum bid {" + appUtil.formatNumber("" + minimumBid) + "}");
            } else {
                bidInput.setDecimal("" + bid);
            }
        } else if (view == increaseBidButton) {
            // Increasing has no upper limit.
            bidInput.setDecimal("" + (bidInput.getDecimal().doubleValue() + bidStep));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Barang Lelang");
        setContentView(R.layout.activity_detail_barang_lelang);

        // All views below read from this auction object.
        auction = (AuctionProduct) getIntent().getSerializableExtra("produk");
        bidInput = findViewById(R.id.txt_nilai_bid);
        decreaseBidButton = findViewById(R.id.btn_kurang);
        increaseBidButton = findViewById(R.id.btn_tambah);
        countdownText = findViewById(R.id.txt_sisa_waktu);
        bidButton = findViewById(R.id.btn_bid_sekarang);

        TextView nameText = findViewById(R.id.txt_nama_barang);
        nameText.setText(auction.getName());

        TextView price1Text = findViewById(R.id.txt_harga1);
        price1Text.setText("Rp " + appUtil.formatNumber("" + auction.getPrice()));

        TextView weightText = findViewById(R.id.txt_berat);
        weightText.setText(appUtil.formatNumber("" + auction.getWeight()) + " gr");


        TextView descText = findViewById(R.id.txt_deskripsi);
        descText.setText(auction.getDescription());

        TextView bidStepText = findViewById(R.id.txt_bid_kelipatan);
        bidStepText.setText(appUtil.formatNumber("" + bidStep));

        // The stepper starts from the auction price, and the floor is only checked when
        // decreasing.
        bidInput.setDecimal("" + auction.getPrice());

        TextView noteText = findViewById(R.id.txt_keterangan);
        if (TextUtils.isEmpty(auction.getNote())) {
            noteText.setVisibility(View.GONE);
        } else {
            noteText.setVisibility(View.VISIBLE);
            noteText.setText(auction.getNote());
        }

        shareButton = findViewById(R.id.btn_bagikan);
        linkButton = findViewById(R.id.btn_link_luar);

        // Without a link the button is hidden and gets no listener.
        if (TextUtils.isEmpty(auction.getLink())) {
            linkButton.setVisibility(View.GONE);
        } else {
            linkButton.setOnClickListener(this);
        }

        shareButton.setOnClickListener(this);
        bidButton.setOnClickListener(this);

        decreaseBidButton.setOnClickListener(this);
        increaseBidButton.setOnClickListener(this);

        LinearLayout infoContainer = findViewById(R.id.layout_informasi);

        addInfoRow(infoContainer, "Kategori", auction.getCategory());
        addInfoRow(infoContainer, "Kode", auction.getCode());

        addInfoRow(infoContainer, "Kondisi", auction.getCondition());

        String stockValue = auction.isAvailable()
                ? (auction.getStockStatus() + " (" + appUtil.formatNumber("" + auction.getStock()) + ")")
                : "Habis";
        addInfoRow(infoContainer, "Stok", stockValue);

        addInfoRow(infoContainer, "Dilihat", appUtil.formatNumber(auction.getViewCount()) + " Kali");
        addInfoRow(infoContainer, "Posting", auction.getPostedDate());

        ViewPager viewPager = findViewById(R.id.view_pager);
        IndicatorsView indicatorsView = findViewById(R.id.circle_indicator);

        ArrayList<BannerItem> banners = new ArrayList<>();
        List<String> urlImages = auction.getImages();
        if (urlImages != null && urlImages.size() > 0) {
            for (int i = 0; i < urlImages.size(); i++) {
                String urlImage = urlImages.get(i);
                banners.add(new BannerItem(urlImage, urlImage));
            }
        }

        ImagePagerAdapter adapter = new ImagePagerAdapter(context, banners, indicatorsView);
        adapter.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adapter.setOnItemClickListener(view -> {
            BannerItem banner = (BannerItem) view.getTag();
            startActivity(new Intent(context, FullImageActivity.class)
                    .putExtra("url_image", banner.imageUrl));
        });


        viewPager.setAdapter(adapter);
        // One less than the image count, so every image page stays loaded.
        viewPager.setOffscreenPageLimit(banners.size() - 1);
        indicatorsView.setViewPager(viewPager);
    }

    /**
     * Stopping first keeps a single timer running even if this is called twice. Each tick runs on
     * the Timer thread, so the view update is posted through uiHandler.
     */
    private void startCountdown() {
        stopCountdown();
        countdownTimer = new Timer();
        // A delay of 0 draws the first value at once, then every 1000 ms.
        countdownTimer.schedule(new TimerTask() {
            public void run() {
                // TimerTask is a Runnable, so the handler just runs this one on the main thread;
                // it is never scheduled on a Timer.
                uiHandler.post(new TimerTask() {
                    private void updateCountdownText() {
                        try {
                            AuctionStatus status = CountdownFormatter.formatCountdown(
                                    auction.getEndTime());
                            countdownText.setText(status.getText());
                        } catch (Exception ex) {
                            // A formatting failure is only logged, and the next tick tries again.
                            ex.printStackTrace();
                        }
                    }
                    public void run() {
                        updateCountdownText();
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Cancels and clears the timer; with no timer it does nothing.
     */
    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * The countdown runs only while the screen is in the foreground, started here and stopped in
     * onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startCountdown();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopCountdown();
    }
}
