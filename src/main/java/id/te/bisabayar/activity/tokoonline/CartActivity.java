/*
 * Shows the shopping cart stored in the local database as one inflated row per CartItem inside
 * cartContainer. loadCartItems builds each row, tags the row with its CartItem and tags its
 * view_harga child with the unit price it chose. updateTotal then sums quantity times that tagged
 * price over all rows. Removing a row deletes it from the database and the container and
 * recomputes the total. The detail and edit screens are opened with request code 1, an OK result
 * from either rebuilds the whole list, and checkout opens ShippingActivity only while rows remain.
 */
package id.te.bisabayar.activity.tokoonline;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.prefs.AppDatabaseHelper;
import model.CartItem;
import model.PriceTier;
import model.Product;
import app.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.nex3z.flowlayout.FlowLayout;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetTextI18n")
public class CartActivity extends BaseActivity implements View.OnClickListener {
    private View checkoutButton;
    private LinearLayout cartContainer;
    private TextView totalText;

    /**
     * Sums quantity times unit price across every row, reading the CartItem from the row tag and
     * the price string from the view_harga tag, both set by loadCartItems. For example, a row with
     * quantity 12 and tag "9000" adds 108000. With no rows the label keeps whatever text it had.
     */
    private void updateTotal() {
        if (cartContainer.getChildCount() > 0) {
            double total = 0;
            for (int i = 0; i < cartContainer.getChildCount(); i++) {
                View itemView = cartContainer.getChildAt(i);
                CartItem item = (CartItem) itemView.getTag();
                View priceTag = itemView.findViewById(R.id.view_harga);
                total += (item.getQuantity() * Double.parseDouble(priceTag.getTag().toString()));
            }
            totalText.setText("Rp " + appUtil.formatNumber("" + total));
        }
    }

    /**
     * Opens the product detail for the Product tagged on the name text; request code 1 makes an OK
     * result rebuild the cart in onActivityResult.
     */
    private View.OnClickListener detailListener = view -> {
        Product item = (Product) view.getTag();
        Intent intent = new Intent(context, DetailBarangActivity.class).putExtra("produk", item);
        startActivityForResult(intent, 1);
    };

    /**
     * Opens the order edit screen for the tagged Product under the same request code, so a saved
     * edit also reloads the cart.
     */
    private View.OnClickListener editListener = view -> {
        Product item = (Product) view.getTag();
        Intent intent = new Intent(context, EditDetailPesananActivity.class).putExtra("produk", item);
        startActivityForResult(intent, 1);
    };

    private View.OnClickListener removeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The remove button is tagged with its whole row, and the row with its CartItem, so
            // both the database entry and the view can be reached from the clicked button.
            View itemView = (View) view.getTag();
            CartItem cartItem = (CartItem) itemView.getTag();

            AppDatabaseHelper.getInstance().deleteCartItemByProduct(cartItem.getProduct().getId());
            cartContainer.removeView(itemView);

            // Recomputed after the row is gone so the label no longer counts it.
            updateTotal();

            // When the last row goes, the action and payment areas are hidden and the user is told
            // the cart is empty.
            if (cartContainer.getChildCount() == 0) {
                findViewById(R.id.layout_action).setVisibility(View.GONE);
                findViewById(R.id.layout_bayar).setVisibility(View.GONE);
                ToastUtil.show(context, "Keranjang belanja Anda kosong");
            }
        }
    };

    private void loadCartItems() {
        // Clearing first lets this run again after an edit without duplicating rows.
        cartContainer.removeAllViews();
        ArrayList<CartItem> items = AppDatabaseHelper.getInstance().getCartItems();
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                CartItem cartItem = items.get(i);
                Product product = cartItem.getProduct();

                // Inflated against the container without attaching so it gets the container's
                // layout params, then added explicitly.
                View item = getLayoutInflater().inflate(R.layout.item_keranjang, cartContainer, false);
                cartContainer.addView(item);

                TextView name = item.findViewById(R.id.txt_nama_barang);
                name.setText(product.getName());
                name.setTag(product);
                name.setOnClickListener(detailListener);

                // With no images the empty URL is what reaches Glide, which has the brand drawable
                // set as placeholder.
                String imageUrl = "";
                if (product.getImages() != null && product.getImages().size() > 0) {
                    imageUrl = product.getImages().get(0);
                }
                ((RequestBuilder) Glide.with(this)
                        .load(imageUrl)
                        .placeholder(R.drawable.brand))
                        .into((ImageView) item.findViewById(R.id.img_foto));

                TextView count = item.findViewById(R.id.txt_jumlah_barang);
                count.setText("Jumlah barang: " + appUtil.formatNumber("" + cartItem.getQuantity()));

                // A blank or whitespace-only note is shown as "-".
                String note = cartItem.getNote().trim();
                EditText con = item.findViewById(R.id.txt_catatan);
                con.setText(TextUtils.isEmpty(note) ? "-" : note);
                // Removing the key listener keeps the note visible in the EditText but stops
                // typing into it.
                con.setKeyListener(null);

                View edit = item.findViewById(R.id.btn_edit);
                edit.setTag(product);
                edit.setOnClickListener(editListener);

                // A variant carrying its own "harga" overrides the product price; if several do,
                // the last one in the array wins, and the plain price rows are hidden for that
                // item.
                boolean isCustomVariant = false;
                String price = "";
                JSONArray variants = cartItem.getVariants();
                if (variants.length() > 0) {
                    FlowLayout opt = item.findViewById(R.id.layout_variasi);
                    opt.setVisibility(View.VISIBLE);

                    for (int k = 0; k < variants.length(); k++) {
                        try {
                            JSONObject json = variants.getJSONObject(k);

                            TextView chip = (TextView) getLayoutInflater().inflate(
                                    R.layout.item_chip,
                                    opt, false
                            );
                            opt.addView(chip);

                            String option = json.getString("isi");
                            // optString gives "" when "harga" is missing, so only priced variants
                            // set isCustomVariant.
                            String variantPrice = json.optString("harga", "");
                            if (!TextUtils.isEmpty(variantPrice)) {
                                isCustomVariant = true;
                                option += " - Rp " + appUtil.formatNumber(variantPrice);
                                price = variantPrice;
                            }


                            chip.setText(option);
                        } catch (JSONException e) {
                            // A malformed variant entry is logged and skipped; if the failure
                            // comes after the chip was added, that chip stays without text.
                            e.printStackTrace();
                        }
                    }
                }

                // This tag is what updateTotal and removeListener read back as the CartItem.
                item.setTag(cartItem);

                View remove = item.findViewById(R.id.btn_hapus);
                remove.setTag(item);
                remove.setOnClickListener(removeListener);

                TextView price2 = item.findViewById(R.id.txt_harga2);
                TextView price1 = item.findViewById(R.id.txt_harga1);

                if (isCustomVariant) {
                    price1.setVisibility(View.GONE);
                    price2.setVisibility(View.GONE);
                } else {
                    price1.setText("Rp " + appUtil.formatNumber(product.getPrice()));

                    if (!TextUtils.isEmpty(product.getOriginalPrice())) {
                        // The original price is shown struck through only when it is higher than
                        // the current price.
                        if (Double.parseDouble(product.getOriginalPrice()) > Double.parseDouble(product.getPrice())) {
                            price2.setPaintFlags(price2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            price2.setVisibility(View.VISIBLE);
                            price2.setText("Rp " + appUtil.formatNumber(product.getOriginalPrice()));
                        }
                    }


                    // applied records whether any tier range contains the item's quantity.
                    List<PriceTier> tiers = product.getPriceTiers();
                    boolean applied = false;
                    if (tiers != null && tiers.size() > 0) {

                        LinearLayout priceTiers = item.findViewById(R.id.layout_grosir);
                        priceTiers.setVisibility(View.VISIBLE);

                        for (int j = 0; j < tiers.size(); j++) {
                            PriceTier tier = tiers.get(j);

                            String info = appUtil.formatNumber("" + tier.getMinQuantity())
                                    + " - "
                                    + appUtil.formatNumber("" + tier.getMaxQuantity());

                            View row = getLayoutInflater().inflate(R.layout.item_harga_barang,
                                    priceTiers, false);
                            priceTiers.addView(row);

                            TextView qty = row.findViewById(R.id.txt_jumlah);
                            qty.setText(info);

                            TextView harga = row.findViewById(R.id.txt_harga);
                            harga.setText("Rp " + appUtil.formatNumber("" + tier.getPrice()));

                            // Both bounds are inclusive and a later matching tier overwrites an
                            // earlier one. Example: tiers 1-9 at 10000 and 10-50 at 9000 with
                            // quantity 12 select the 9000 tier.
                            if (tier.getMinQuantity() <= cartItem.getQuantity() && cartItem.getQuantity() <= tier.getMaxQuantity()) {
                                applied = true;
                                price = "" + tier.getPrice();
                            }
                        }
                    }

                    // Without a matching tier the product's base price becomes the unit price.
                    if (!applied) {
                        price = product.getPrice();
                    }
                }


                // harga satuan disimpan sebagai tag untuk perhitungan total
                View priceTag = item.findViewById(R.id.view_harga);
                priceTag.setTag(price);
            }


            // Runs only after all rows exist, since updateTotal reads tags from every row.
            updateTotal();
        } else {
            findViewById(R.id.layout_action).setVisibility(View.GONE);
            findViewById(R.id.layout_bayar).setVisibility(View.GONE);
            ToastUtil.show(context, "Keranjang belanja Anda kosong");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                loadCartItems();
            }
        }
    }

    /**
     * The container, total label and checkout button must be found before loadCartItems, which
     * uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Keranjang Belanja");
        setContentView(R.layout.activity_keranjang_belanja);
        totalText = findViewById(R.id.txt_total);
        cartContainer = findViewById(R.id.layout_keranjang);
        checkoutButton = findViewById(R.id.btn_bayar);
        checkoutButton.setOnClickListener(this);

        loadCartItems();
    }

    @Override
    public void onClick(View view) {
        if (view == checkoutButton) {
            // Checkout is refused with a toast when no rows remain.
            if (cartContainer.getChildCount() > 0) {
                startActivity(new Intent(this, ShippingActivity.class));
            } else {
                ToastUtil.show(this, "Maaf keranjang belanja anda kosong");
            }
        }
    }
}
