/*
 * Shows a finished purchase by parsing one product from JSON and filling the title, price, weight,
 * a special-label badge and a two-column info table. The thumbnail URLs then feed an image pager
 * with indicators. Tapping an image opens it full size, and the tombolEmail button opens the
 * shipping screen. The parsed product is held in a field and read only during onCreate. The three
 * overrides switch off the cart, the lelang mode and the search bar of the base search screen.
 */
package id.te.bisabayar.activity.tokoonline;

import app.model.BannerItem;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.adapter.ImagePagerAdapter;

import com.google.gson.Gson;

import id.te.bisabayar.R;
import id.te.bisabayar.ui.IndicatorsView;

import java.util.ArrayList;
import java.util.List;

import model.AuctionProduct;

/**
 * Detail pembelian lelang dengan status - SELESAI
 */

@SuppressLint("InflateParams")
public class DetailBidSelesaiActivity extends AbstractSearchActivity implements View.OnClickListener {

    /**
     * Parsed once in onCreate and read only there.
     */
    private AuctionProduct bid;

    /**
     * This override and the next two turn off the cart, the lelang mode and the search bar of
     * AbstractSearchActivity.
     */
    @Override
    protected boolean isCartVisible() {
        return false;
    }

    @Override
    protected boolean isLelangMode() {
        return false;
    }

    @Override
    protected boolean hasSearchBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bid_selesai);

        // The product comes from this fixed JSON literal through Gson. No Intent extras are read,
        // so every launch shows the same product.
        String json = "{\"id\":232,\"date\":\"2019-05-17 14:50:55\",\"title\":\"Sarung Celana Sarung SARCEL Grosir Promo LEBARAN\",\"kondisi\":\"new\",\"harga\":\"52000\",\"harga2\":\"60000\",\"berat\":\"300\",\"stok_label\":\"Available\",\"stok_jumlah\":\"99\",\"label_khusus\":null,\"kode\":\"CS009\",\"link\":\"https:\\/\\/toko.example\\/sarung-celana-sarung-sarcel-grosir-promo-lebaran.html\",\"view_count\":\"141\",\"content\":\"PENTING! Mohon tulis warna dan alternatif jika pilihan warna pertama kosong.\\r\\n\\r\\nSilakan pilih nomor dan alternatif, jika kosong\\/sudah terjual maka akan kami kirim alternatif atau warna mendekati sesuai stok yang ada. mohon dapat dimaklumi.\\r\\n\\r\\njika warna pilihan sedang kosong maka akan dikirim random:\\r\\nMerah\\r\\nHijau army\\/lumut\\r\\nHitam\\r\\nBiru\\r\\nAbu-abu\\r\\nPutih\\r\\nHijau Tosca botol\\r\\nCoklat\\r\\n\\r\\nketerangan:\\r\\n-warna hitamnya merek moisino, model seperti foto ketiga\\r\\n-sarung celana model uje\\r\\n-warna dengan variasi\\r\\nUkuran (kurang lebih):\\r\\n- ALL SIZE (pinggang menggunakan karet + tali)\\r\\n- Panjang celana sarung : 95 cm\\r\\n- Lingkar pinggang : 70 - 100 cm\\r\\n- Lingkar paha : 70 cm\\r\\n- disertai iket pinggang\\r\\n-bahan poliester PE halus\\r\\n-harga PROMO!!!\\r\\n-pilihan warna silakan tulis di keterangan saat klik beli ya :)\",\"variasi\":{\"size\":[{\"nama\":\"Size XXL\",\"harga\":\"75000\"},{\"nama\":\"Size XL\",\"harga\":\"70000\"},{\"nama\":\"Size L\",\"harga\":\"60000\"}]},\"thumbnail\":[\"https:\\/\\/toko.example\\/wp-content\\/uploads\\/2019\\/05\\/CS009.jpg\"],\"categories\":[\"Celana Sarung\",\"Terlaris\"],\"harga_grosir\":[{\"min\":3,\"max\":10,\"price\":51000},{\"min\":11,\"max\":20,\"price\":50000},{\"min\":21,\"max\":30,\"price\":49000},{\"min\":31,\"max\":100,\"price\":47000}]}";
        String str = json;
        Gson gson = new Gson();
        bid = gson.fromJson(str, AuctionProduct.class);

        // The title, the price with an "Rp " prefix, the description and the weight with a " gr"
        // suffix are filled next. Numbers are turned into strings before appUtil.formatNumber.
        setTitle("Bid Selesai");
        ((TextView) findViewById(R.id.labelTitle)).setText(bid.getTitle());
        ((TextView) findViewById(R.id.labelHarga)).setText("Rp " + appUtil.formatNumber(bid.getPrice() + ""));
        ((TextView) findViewById(R.id.labelStokJumlah)).setText(bid.getDescription());
        ((TextView) findViewById(R.id.labelBerat)).setText(appUtil.formatNumber(bid.getWeight() + "") + " gr");

        TextView tvLabelKhusus = findViewById(R.id.labelKhusus);
        // TextUtils.isEmpty treats both null and "" as missing, which hides the badge entirely.
        if (TextUtils.isEmpty(bid.getSpecialLabel())) {
            tvLabelKhusus.setVisibility(View.GONE);
        } else {
            tvLabelKhusus.setVisibility(View.VISIBLE);
            tvLabelKhusus.setText(bid.getSpecialLabel());
        }

        // Rows are appended in call order, so this order is the on-screen order of the table.
        LinearLayout table = findViewById(R.id.tableInfo);
        addInfoRow(table, "Kategori", bid.getCategory());
        addInfoRow(table, "Kode", bid.getCode());
        addInfoRow(table, "Kondisi", bid.getCondition());
        // When available, the value reads the stock label with the formatted count in parentheses;
        // otherwise it is just "Habis".
        addInfoRow(table, "Stok", (bid.isAvailable() ? bid.getStockLabel() + " (" + appUtil.formatNumber("" + bid.getStockCount()) + ")" : "Habis"));
        addInfoRow(table, "Dilihat", appUtil.formatNumber(bid.getViewCount()) + " Kali");
        addInfoRow(table, "Posting", bid.getPostDate());

        ViewPager pagerImages = findViewById(R.id.imageViewPager);
        IndicatorsView indicatorView = findViewById(R.id.imageViewPagerIndicator);
        ArrayList<BannerItem> listImages = new ArrayList<>();
        List<String> thumbnails = bid.getThumbnails();
        // A null or empty thumbnail list leaves the pager with no pages.
        if (thumbnails != null && thumbnails.size() > 0) {
            for (int i = 0; i < thumbnails.size(); i++) {
                String imageUrl = thumbnails.get(i);
                // The same URL fills both BannerItem arguments.
                listImages.add(new BannerItem(imageUrl, imageUrl));
            }
        }
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(context, listImages, indicatorView);
        pagerAdapter.setScaleType(ImageView.ScaleType.FIT_CENTER);
        pagerAdapter.setOnItemClickListener(v -> {
            openFullImage(v);
        });
        pagerImages.setAdapter(pagerAdapter);
        // Keeps every page alive: with three images the limit is 2. With one or zero images the
        // value falls below 1, which ViewPager replaces with its default of 1.
        pagerImages.setOffscreenPageLimit(listImages.size() - 1);

        indicatorView.setViewPager(pagerImages);

        View tombolEmail = findViewById(R.id.tombolEmail);
        tombolEmail.setOnClickListener(v -> {
            openShipping(v);
        });
    }

    /**
     * Inflates one two-column row using the table as parent for layout params but without
     * attaching it, then adds it manually and sets the left title and right value.
     */
    private void addInfoRow(LinearLayout table, String title, String value) {
        View tableRow = getLayoutInflater().inflate(R.layout.layout_two_columns, table, false);
        table.addView(tableRow);
        TextView lblTitle = tableRow.findViewById(R.id.labelLeft);
        TextView lblValue = tableRow.findViewById(R.id.labelRight);
        lblTitle.setText(title);
        lblValue.setText(value);
    }

    /**
     * Clicks on this screen go to the lambdas set in onCreate; nothing is registered with this
     * listener here.
     */
    @Override
    public void onClick(View v) {
    }

    private void openFullImage(View v) {
        // The clicked page's tag must be a BannerItem; its imageUrl goes to FullImageActivity
        // under the "url_image" extra.
        BannerItem item = (BannerItem) v.getTag();
        Intent intent = new Intent(context, FullImageActivity.class);
        intent.putExtra("url_image", item.imageUrl);
        startActivity(intent);
    }

    private void openShipping(View v) {
        // Opens ShippingActivity with no extras.
        Intent intent = new Intent(context, ShippingActivity.class);
        startActivity(intent);
    }
}
