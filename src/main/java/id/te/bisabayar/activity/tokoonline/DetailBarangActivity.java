/*
 * Shows one product received as the serializable "produk" extra: name, prices, weight,
 * description, rating, info rows, wholesale tiers, an image pager and variant chips. The buy
 * button opens InputDetailPesananActivity with the same extras under request code 1. When that
 * returns OK this screen also returns OK and finishes, so a caller such as CartActivity, which
 * opens it with request code 1, reloads on return. Share, external link and review buttons go
 * through the same onClick.
 */
package id.te.bisabayar.activity.tokoonline;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.adapter.ImagePagerAdapter;
import app.model.BannerItem;
import model.PriceTier;
import model.Product;
import app.util.ToastUtil;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nex3z.flowlayout.FlowLayout;

import id.te.bisabayar.R;
import id.te.bisabayar.model.tokoonline.Size;
import id.te.bisabayar.model.tokoonline.Variasi;
import id.te.bisabayar.model.tokoonline.Warna;
import id.te.bisabayar.ui.IndicatorsView;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

@SuppressLint("InflateParams")
public class DetailBarangActivity extends AbstractSearchActivity implements View.OnClickListener {
    private Product product;
    private View linkButton;
    private View shareButton;
    private View reviewButton;
    private FloatingActionButton buyButton;

    /**
     * Adds one key/value row using the wholesale price row layout, key in txt_jumlah and value in
     * txt_harga; the listener goes on the value, and every call in this class passes null.
     */
    private void addInfoRow(LinearLayout container, String name, String value,
                           View.OnClickListener listener) {
        View item = getLayoutInflater().inflate(R.layout.item_harga_barang,
                container, false);
        container.addView(item);

        TextView key = item.findViewById(R.id.txt_jumlah);
        key.setText(name);

        TextView price = item.findViewById(R.id.txt_harga);
        price.setText(value);
        price.setOnClickListener(listener);
    }

    /**
     * Adds a display chip with the given label; no listener is set on it.
     */
    private void addChip(FlowLayout container, String option) {
        TextView chip = (TextView) getLayoutInflater().inflate(
                R.layout.item_chip,
                container, false
        );
        container.addView(chip);
        chip.setText(option);
    }

    @Override
    protected boolean isLelangMode() {
        return false;
    }

    @Override
    protected boolean hasSearchBar() {
        return true;
    }

    /**
     * Passes an OK result from the order input screen back to this screen's caller and closes, so
     * the chain of screens unwinds after an order is added.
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
        if (view == buyButton) {
            // Unavailable products still receive clicks here; they only get a toast.
            if (product.isAvailable()) {
                startActivityForResult(new Intent(this, InputDetailPesananActivity.class)
                        .putExtras(getIntent()), 1);
            } else {
                ToastUtil.show(context, "Maaf barang sudah habis");
            }
        } else if (view == linkButton) {
            // The link button only gets this listener when the product link is non-empty, as set
            // up in onCreate.
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(product.getLink())));
        } else if (view == shareButton) {
            // Shares name, description and link as plain text through the system chooser.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, product.getName());
            intent.putExtra(Intent.EXTRA_TEXT, product.getName() + "\n\n" + product.getDescription()
                    + "\n\nKunjungi " + product.getLink() + " untuk informasi selengkapnya");
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, "Bagikan ke"));
        } else if (view == reviewButton) {
            startActivity(new Intent(this, UlasanBarangActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Detail Barang");
        setContentView(R.layout.activity_detail_barang);

        // Every view below reads from this product, so it must be present in the intent.
        product = (Product) getIntent().getSerializableExtra("produk");

        TextView nameText = findViewById(R.id.txt_nama_barang);
        nameText.setText(product.getName());

        TextView price1Text = findViewById(R.id.txt_harga1);
        price1Text.setText("Rp " + appUtil.formatNumber("" + product.getPrice()));

        TextView weightText = findViewById(R.id.txt_berat);
        weightText.setText(appUtil.formatNumber("" + product.getWeight()) + " gr");

        TextView descText = findViewById(R.id.txt_deskripsi);
        descText.setText(product.getDescription());

        MaterialRatingBar ratingBar = findViewById(R.id.ratingBar);
        ratingBar.setRating(product.getRating());

        TextView noteText = findViewById(R.id.txt_keterangan);
        if (TextUtils.isEmpty(product.getNote())) {
            noteText.setVisibility(View.GONE);
        } else {
            noteText.setVisibility(View.VISIBLE);
            noteText.setText(product.getNote());
        }

        TextView price2Text = findViewById(R.id.txt_harga2);
        // The original price is struck through only when it parses higher than the current price,
        // for example "120000" against "100000"; an equal, lower or empty original price hides the
        // view.
        if (!TextUtils.isEmpty(product.getOriginalPrice())) {
            if (Double.parseDouble(product.getOriginalPrice()) > Double.parseDouble(product.getPrice())) {
                price2Text.setPaintFlags(price2Text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                price2Text.setVisibility(View.VISIBLE);
                price2Text.setText("Rp " + appUtil.formatNumber(product.getOriginalPrice()));
            } else {
                price2Text.setVisibility(View.GONE);
            }
        } else {
            price2Text.setVisibility(View.GONE);
        }

        reviewButton = findViewById(R.id.btn_lihat_komentar);
        shareButton = findViewById(R.id.btn_bagikan);
        linkButton = findViewById(R.id.btn_link_luar);

        // Without a link the button is hidden and never gets a click listener.
        if (TextUtils.isEmpty(product.getLink())) {
            linkButton.setVisibility(View.GONE);
        } else {
            linkButton.setOnClickListener(this);
        }

        // Kept as a field so onClick can match the clicked view by identity.
        buyButton = findViewById(R.id.btn_beli);
        buyButton.setOnClickListener(this);

        shareButton.setOnClickListener(this);
        reviewButton.setOnClickListener(this);


        // Info rows appear in a fixed order: category, code, condition, stock, views, posting
        // date.
        LinearLayout infoContainer = findViewById(R.id.layout_informasi);

        addInfoRow(infoContainer, "Kategori", product.getCategory(), null);
        addInfoRow(infoContainer, "Kode", product.getCode(), null);

        addInfoRow(infoContainer, "Kondisi", product.getCondition(), null);

        // An available product shows its stock status followed by the formatted stock count in
        // parentheses; otherwise the row reads "Habis".
        String stockValue = product.isAvailable()
                ? (product.getStockStatus() + " (" + appUtil.formatNumber("" + product.getStock()) + ")")
                : "Habis";
        addInfoRow(infoContainer, "Stok", stockValue, null);

        addInfoRow(infoContainer, "Dilihat", appUtil.formatNumber(product.getViewCount()) + " Kali", null);
        addInfoRow(infoContainer, "Posting", product.getPostedDate(), null);

        List<PriceTier> tiers = product.getPriceTiers();
        // One row per tier, labelled with its formatted minimum and maximum quantity and its
        // price.
        if (tiers != null && tiers.size() > 0) {
            LinearLayout priceTiesContainer = findViewById(R.id.layout_grosir);
            priceTiesContainer.setVisibility(View.VISIBLE);

            for (int i = 0; i < tiers.size(); i++) {
                PriceTier tier = tiers.get(i);
                String info = appUtil.formatNumber("" + tier.getMinQuantity())
                        + " - " + appUtil.formatNumber("" + tier.getMaxQuantity());

                addInfoRow(priceTiesContainer, info, "Rp " + appUtil.formatNumber("" + tier.getPrice()), null);
            }
        }

        // The button stays clickable when out of stock; only its tint and icon change, and onClick
        // answers with a toast.
        if (!product.isAvailable()) {
            // mengubah warna floatingactionbutton (.btn_beli) saat stok habis
            buyButton.setSupportBackgroundTintList(
                    ColorStateList.valueOf(getResources().getColor(R.color.colorGray))
            );
            buyButton.setImageResource(R.drawable.wallet);
        }


        ViewPager viewPager = findViewById(R.id.view_pager);
        IndicatorsView indicatorsView = findViewById(R.id.circle_indicator);

        ArrayList<BannerItem> banners = new ArrayList<>();
        List<String> urlImages = product.getImages();
        // Each image URL fills both fields of its BannerItem.
        if (urlImages != null && urlImages.size() > 0) {
            for (int i = 0; i < urlImages.size(); i++) {
                String urlImage = urlImages.get(i);
                banners.add(new BannerItem(urlImage, urlImage));
            }
        }

        ImagePagerAdapter adapter = new ImagePagerAdapter(context, banners, indicatorsView);
        adapter.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Tapping a page opens the image full screen using the URL from the tapped view's
        // BannerItem tag.
        adapter.setOnItemClickListener(view -> {
            BannerItem banner = (BannerItem) view.getTag();
            startActivity(new Intent(context, FullImageActivity.class)
                    .putExtra("url_image", banner.imageUrl));
        });


        viewPager.setAdapter(adapter);
        // Keeps every image page alive: four images give a limit of 3. With one or no image the
        // value is below 1, and ViewPager falls back to its default of 1.
        viewPager.setOffscreenPageLimit(banners.size() - 1);
        indicatorsView.setViewPager(viewPager);

        Variasi variant = product.getVariasi();
        // The option block appears whenever a Variasi exists, and each colour or size group is
        // added only when its list is non-empty.
        if (variant != null) {
            LinearLayout opsiContainer = findViewById(R.id.layout_opsi);
            opsiContainer.setVisibility(View.VISIBLE);

            List<Warna> warnas = variant.getWarna();
            if (warnas != null && warnas.size() > 0) {
                View opsiView = getLayoutInflater().inflate(R.layout.item_pilih_opsi,
                        opsiContainer, false);
                opsiContainer.addView(opsiView);

                TextView titleText = opsiView.findViewById(R.id.txt_title);
                titleText.setText("Warna");

                FlowLayout perOpsiContainer = opsiView.findViewById(R.id.layout_per_opsi);
                for (int i = 0; i < warnas.size(); i++) {
                    Warna warna = warnas.get(i);

                    // A colour with its own price gets it appended, so "Merah" with harga "5000"
                    // becomes "Merah - Rp " plus the formatted 5000.
                    String option = warna.getWarna();
                    if (!TextUtils.isEmpty(warna.getHarga())) {
                        option += " - Rp " + appUtil.formatNumber(warna.getHarga());
                    }

                    addChip(perOpsiContainer, option);
                }
            }

            List<Size> sizes = variant.getSize();
            if (sizes != null && sizes.size() > 0) {
                View opsiView = getLayoutInflater().inflate(R.layout.item_pilih_opsi,
                        opsiContainer, false);
                opsiContainer.addView(opsiView);

                TextView titleText = opsiView.findViewById(R.id.txt_title);
                titleText.setText("Ukuran");

                FlowLayout perOpsiContainer = opsiView.findViewById(R.id.layout_per_opsi);
                for (int i = 0; i < sizes.size(); i++) {
                    Size size = sizes.get(i);

                    // Sizes follow the same label rule as colours.
                    String option = size.getNama();
                    if (!TextUtils.isEmpty(size.getHarga())) {
                        option += " - Rp " + appUtil.formatNumber(size.getHarga());
                    }

                    addChip(perOpsiContainer, option);
                }
            }
        }
    }
}
