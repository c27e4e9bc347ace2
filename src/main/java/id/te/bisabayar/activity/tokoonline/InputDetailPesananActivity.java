/*
 * Shows the product passed as the "produk" extra and lets the user choose quantity, color, size
 * and a note before saving it to the cart. onCreate fills the product views and restores the note,
 * quantity and chosen options from any saved cart entry with the same product id. It also builds
 * price-tier rows and option chips. Chip changes call onCheckedChanged, which hides the tiers
 * while a chosen option has its own price. The add button gathers the checked options into a JSON
 * array, saves the CartItem, refreshes the cart badge and returns RESULT_OK.
 */
package id.te.bisabayar.activity.tokoonline;

import model.CartItem;
import model.PriceTier;
import model.Product;

import app.prefs.AppDatabaseHelper;

import app.util.ToastUtil;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import id.te.bisabayar.R;
import id.te.bisabayar.model.tokoonline.Size;
import id.te.bisabayar.model.tokoonline.Variasi;
import id.te.bisabayar.model.tokoonline.Warna;

import it.sephiroth.android.library.numberpicker.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InputDetailPesananActivity extends AbstractSearchActivity implements
        View.OnClickListener,
        ChipGroup.OnCheckedChangeListener {
    private LinearLayout priceTierContainer;
    private ChipGroup sizeChipGroup, colorChipGroup;
    private Product product;
    private NumberPicker quantityPicker;
    private Spinner quantitySpinner;
    private EditText noteEditText;
    private Button addToCartButton;
    /**
     * Set once in onCreate; showPriceTiers checks it so that an option change never reveals an
     * empty tier container.
     */
    private boolean hasPriceTiers = false;

    /**
     * Inflates one tier row into the group and writes the quantity range and the price into its
     * two text views, reusing one local for both.
     */
    private void addPriceRow(LinearLayout group, String qty, String price) {
        View view = getLayoutInflater().inflate(R.layout.item_price_tier, group, false);
        group.addView(view);
        TextView priceTextView = view.findViewById(R.id.quantity_text_view);
        priceTextView.setText(qty);
        priceTextView = view.findViewById(R.id.price_text_view);
        priceTextView.setText(price);
    }

    private void hidePriceTiers() {
        priceTierContainer.setVisibility(View.GONE);
    }

    private void showPriceTiers() {
        if (hasPriceTiers) {
            priceTierContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean isLelangMode() {
        return false;
    }

    @Override
    protected boolean hasSearchBar() {
        return false;
    }

    protected boolean isNewOrder() {
        return true;
    }

    protected void setAddToCartText(String text) {
        addToCartButton.setText(text);
    }

    // A selected color or size with its own price replaces the quantity price tiers
    @Override
    public void onCheckedChanged(ChipGroup group, int ignoredChipId) {
        // Color is checked first, and size only when no color is chosen or the color has no price.
        // Example: a color priced 5000 hides the tiers whatever the size; an unpriced color with a
        // size priced 2000 also hides them; with neither priced, or nothing chosen, they come back
        // if the product has tiers.
        int colorChipId = colorChipGroup.getCheckedChipId();
        int sizeChipId = sizeChipGroup.getCheckedChipId();
        boolean hasPrice = false;
        if (colorChipId != View.NO_ID) {
            Warna warna = (Warna) colorChipGroup.findViewById(colorChipId).getTag();
            hasPrice = !TextUtils.isEmpty(warna.getHarga());
        }
        if (!hasPrice && sizeChipId != View.NO_ID) {
            Size ukuran = (Size) sizeChipGroup.findViewById(sizeChipId).getTag();
            hasPrice = !TextUtils.isEmpty(ukuran.getHarga());
        }
        if (hasPrice) {
            hidePriceTiers();
        } else {
            showPriceTiers();
        }
    }

    /**
     * Only the add-to-cart button is handled. Each checked chip adds an object whose "nama" is
     * "warna" or "ukuran", whose "isi" is the color or size name and whose "harga" is its price.
     * onCreate reads the same keys back to restore a choice. Groups without a checked chip add
     * nothing, so options can be empty.
     */
    @Override
    public void onClick(View view) {
        if (view == addToCartButton) {
            JSONArray options = new JSONArray();
            if (colorChipGroup.getChildCount() > 0) {
                int colorChipId = colorChipGroup.getCheckedChipId();
                if (colorChipId != View.NO_ID) {
                    try {
                        Warna warna = (Warna) colorChipGroup.findViewById(colorChipId).getTag();
                        JSONObject obj = new JSONObject()
                                .put("nama", "warna")
                                .put("isi", warna.getWarna())
                                .put("harga", warna.getHarga());
                        options.put(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (sizeChipGroup.getChildCount() > 0) {
                int sizeChipId = sizeChipGroup.getCheckedChipId();
                if (sizeChipId != View.NO_ID) {
                    try {
                        Size ukuran = (Size) sizeChipGroup.findViewById(sizeChipId).getTag();
                        JSONObject obj = new JSONObject()
                                .put("nama", "ukuran")
                                .put("isi", ukuran.getNama())
                                .put("harga", ukuran.getHarga());
                        options.put(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Quantity defaults to 1 and otherwise comes from the picker's progress, or from the
            // spinner's tagged string list at the selected position.
            int quantity = 1;
            if (quantityPicker != null) {
                quantity = quantityPicker.getProgress();
            } else if (quantitySpinner.getSelectedItemPosition() >= 0) {
                String strQty = ((ArrayList<String>) quantitySpinner.getTag()).get(quantitySpinner.getSelectedItemPosition());
                quantity = Integer.parseInt(strQty);
            }
            CartItem cart = new CartItem(product, quantity, options, noteEditText.getText().toString());
            // Saved under the product, which onCreate later looks up by product id to restore this
            // choice.
            AppDatabaseHelper.getInstance().saveCartItem(cart);
            ToastUtil.show(this, "'" + product.getName() + "' berhasil disimpan ke keranjang belanja");
            updateCartBadge();
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Builds the screen from the product and any saved cart entry.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_detail_pesanan);
        setTitle("Input Pesanan");
        product = (Product) getIntent().getSerializableExtra("produk");
        priceTierContainer = findViewById(R.id.price_tier_container);
        sizeChipGroup = findViewById(R.id.size_chip_group);
        colorChipGroup = findViewById(R.id.color_chip_group);
        addToCartButton = findViewById(R.id.add_to_cart_button);
        noteEditText = findViewById(R.id.note_edit_text);

        addToCartButton.setOnClickListener(InputDetailPesananActivity.this);

        TextView label = findViewById(R.id.product_name_text_view);
        label.setText(product.getName());
        label = findViewById(R.id.product_price_text_view);
        label.setText("Rp " + appUtil.formatNumber(product.getPrice()));
        TextView strikePrice = findViewById(R.id.product_strike_price_text_view);
        // The struck-through original price appears only when it is non-empty and parses to more
        // than the current price. For example, 120000 against 100000 shows it, while equal prices
        // keep it hidden.
        if (!TextUtils.isEmpty(product.getOriginalPrice())) {
            if (Double.parseDouble(product.getOriginalPrice()) > Double.parseDouble(product.getPrice())) {
                strikePrice.setPaintFlags(strikePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                strikePrice.setVisibility(View.VISIBLE);
                strikePrice.setText("Rp " + appUtil.formatNumber(product.getOriginalPrice()));
            }
        }
        // The first image becomes the main picture when the product has images.
        String mainPicture = "";
        if (product.getImages() != null && product.getImages().size() > 0)
            mainPicture = product.getImages().get(0);
        ImageView imageView = findViewById(R.id.product_image_view);
        Glide.with(this)
                .load(mainPicture)
                .placeholder(R.drawable.ic_placeholder)
                .into(imageView);

        AppDatabaseHelper db = AppDatabaseHelper.getInstance();
        // A saved cart entry for this product id pre-fills the note, the quantity and the chosen
        // options.
        CartItem cart = db.getCartItem(product.getId());
        String selectedColor = "", selectedSize = "";
        if (cart != null) {
            noteEditText.setText(cart.getNote());
        }

        final LinearLayout qtyLayout = findViewById(R.id.quantity_layout);
        quantityPicker = (NumberPicker) this.getLayoutInflater().inflate(
                R.layout.item_number_picker,
                qtyLayout,
                false);
        qtyLayout.addView(quantityPicker);
        // The picker's maximum is the product's maximum quantity, and a saved quantity is restored
        // as its progress.
        quantityPicker.setMaxValue(product.getMaxQuantity());
        if (cart != null) {
            quantityPicker.setProgress(cart.getQuantity());
        }

        List<PriceTier> priceTiers = product.getPriceTiers();
        hasPriceTiers = priceTiers != null && priceTiers.size() > 0;
        if (hasPriceTiers) {
            showPriceTiers();
            for (int i = 0; i < priceTiers.size(); i++) {
                PriceTier tier = priceTiers.get(i);
                // Each tier becomes a row such as "10 - 50" next to "Rp" and the formatted tier
                // price; the numbers are turned into strings before formatting.
                String range = appUtil.formatNumber(tier.getMinQuantity() + "") + " - " + appUtil.formatNumber(tier.getMaxQuantity() + "");
                addPriceRow(priceTierContainer, range, "Rp " + appUtil.formatNumber(tier.getPrice() + ""));
            }
        } else {
            hidePriceTiers();
        }
        Variasi variasi = product.getVariation();
        if (variasi != null) {
            findViewById(R.id.option_group).setVisibility(View.VISIBLE);
            if (cart != null) {
                // Saved options are scanned for "nama" values "warna" and "ukuran", in any case,
                // to find the names to preselect. A malformed entry stops the scan and keeps what
                // was found before it.
                JSONArray options = cart.getOptions();
                if (options != null && options.length() > 0) {
                    try {
                        for (int i = 0; i < options.length(); i++) {
                            JSONObject obj = options.getJSONObject(i);
                            String nama = obj.getString("nama");
                            String isi = obj.getString("isi");
                            if (nama.equalsIgnoreCase("warna")) {
                                selectedColor = isi;
                            } else if (nama.equalsIgnoreCase("ukuran")) {
                                selectedSize = isi;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            List<Warna> colors = variasi.getWarna();
            if (colors != null && colors.size() > 0) {
                findViewById(R.id.color_group).setVisibility(View.VISIBLE);
                // The listener is attached before the chips are added, so checking a restored chip
                // below can run onCheckedChanged and set the tier visibility straight away.
                colorChipGroup.setOnCheckedChangeListener(InputDetailPesananActivity.this);
                for (int i = 0; i < colors.size(); i++) {
                    Warna warna = colors.get(i);
                    String kodeWarna = warna.getKodeWarna();
                    String namaWarna = warna.getWarna();
                    Chip chip = (Chip) getLayoutInflater().inflate(R.layout.item_filter, colorChipGroup, false);
                    chip.setCloseIconResource(R.drawable.ic_circle);
                    // The close icon serves as a color swatch tinted with the color code;
                    // Color.parseColor throws on a code it cannot parse.
                    chip.setCloseIconTint(ColorStateList.valueOf(Color.parseColor(kodeWarna)));
                    chip.setCloseIconVisible(true);
                    if (!TextUtils.isEmpty(warna.getHarga())) {
                        chip.setText(namaWarna + " - Rp " + appUtil.formatNumber(warna.getHarga()));
                    } else {
                        chip.setText(namaWarna);
                    }
                    chip.setTag(warna);
                    colorChipGroup.addView(chip);
                    // A chip is checked when its name matches the saved name, ignoring case.
                    if (namaWarna.equalsIgnoreCase(selectedColor)) {
                        chip.setChecked(true);
                    }
                }
            }
            List<Size> sizes = variasi.getSize();
            if (sizes != null && sizes.size() > 0) {
                findViewById(R.id.size_group).setVisibility(View.VISIBLE);
                // The size group shares the same listener, so either group's change re-evaluates
                // both selections.
                sizeChipGroup.setOnCheckedChangeListener(InputDetailPesananActivity.this);
                for (int i = 0; i < sizes.size(); i++) {
                    Size ukuran = sizes.get(i);
                    String namaUkuran = ukuran.getNama();
                    Chip chip = (Chip) getLayoutInflater().inflate(R.layout.item_filter, sizeChipGroup, false);
                    if (!TextUtils.isEmpty(ukuran.getHarga())) {
                        chip.setText(namaUkuran + " - Rp " + appUtil.formatNumber(ukuran.getHarga()));
                    } else {
                        chip.setText(namaUkuran);
                    }
                    chip.setTag(ukuran);
                    sizeChipGroup.addView(chip);
                    if (namaUkuran.equalsIgnoreCase(selectedSize)) {
                        chip.setChecked(true);
                    }
                }
            }
        }
    }
}
