/*
 * Runs the checkout screen of the online shop. onCreate reads the cart from the local database
 * once and renders each item. While doing so it adds up the subtotal, total weight and item count,
 * and builds the cartItems JSON snapshot that later requests reuse. It then loads the courier icon
 * config and the primary address, and calls calculateShippingCost. That call asks the ecommerce
 * server for couriers and goes through updateSelectedCourier, applyCoupon and updateTotal.
 * Address, courier and payment method are picked in child screens that return through
 * onActivityResult with request codes 1, 2 and 3. Only after all of this can checkout send the
 * assembled order.
 */
package id.te.bisabayar.activity.tokoonline;

import model.Address;
import model.CartItem;
import model.CourierCost;
import model.CourierGroup;
import model.CourierOption;
import model.CourierService;
import model.PaymentMethod;
import model.PriceTier;
import model.Product;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nex3z.flowlayout.FlowLayout;

import app.network.callback.ResponseCallback;
import app.prefs.ServerUrls;
import config.ConfigStore;
import app.prefs.AppDatabaseHelper;
import errors.ApiException;
import http.HttpClient;
import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;
import app.network.ApiRequest;
import app.ui.ErrorDialogHelper;
import app.util.ClipboardUtil;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetTextI18n")
public class ShippingActivity extends BaseActivity implements View.OnClickListener {
    private View checkoutButton;
    private View courierButton;
    private View refreshShippingButton;
    private View clearCouponButton;
    private View applyCouponButton;
    private View paymentMethodButton;
    private Address address;
    private TextView changeAddressText;
    private TextView addressNameText;
    private TextView addressDetailText;
    private TextView courierInfoText;
    private TextView shippingCostText;
    private TextView discountText;
    private TextView totalText;
    private TextView paymentMethodText;
    private ImageView courierLogoImage;
    private ImageView paymentLogoImage;
    /**
     * Courier service in use, either auto-picked from the first courier of a shipping cost
     * response or returned by the courier picker. It is null until such a response arrives. Its
     * cost feeds updateTotal and cart_total.total_ongkir.
     */
    private CourierOption selectedCourier;
    private EditText couponCodeInput;
    private EditText noteInput;
    private EditText buyerNameInput;
    private EditText buyerAddressInput;
    /**
     * Shipping payload sent as "courier" at checkout and as "ongkir" in coupon checks. It is
     * rebuilt from scratch in updateSelectedCourier. The checkout button treats null here as "no
     * courier chosen", even when selectedCourier is set.
     */
    private JSONObject selectedCourierJson;
    /**
     * Set only by the payment picker result (request code 3). Its code is sent as
     * metode_pembayaran at checkout.
     */
    private PaymentMethod selectedPaymentMethod;
    private CheckBox sameAsBuyerCheckBox;

    /**
     * Subtotal, discount and total are linked by updateTotal as total = subtotal + courier cost -
     * discount. For example, 100000 + 20000 - 15000 gives 105000.
     */
    private double subtotal = 0;
    /**
     * Set only from a successful coupon response and put back to 0 by resetDiscount, so each
     * courier change drops any earlier discount.
     */
    private double discountValue = 0;
    private double totalPayment = 0;

    /**
     * Sum of product weight times quantity over all items; for example, weight 250 at qty 2 adds
     * 500. It is sent as "weight" both in the cost request and in the shipping payload.
     */
    private int totalWeight = 0;
    /**
     * Sum of quantities across cart lines, not the number of lines. It is sent as total_item at
     * checkout.
     */
    private int totalItemCount = 0;

    /**
     * CourierGroup objects from the latest successful shipping cost response, handed whole to the
     * courier picker. It is cleared at the start of each recalculation, so the courier button
     * refuses to open until a response with couriers arrives.
     */
    private ArrayList courierList = new ArrayList();

    /**
     * Entries from config that each carry a "code" and an "icon". Their codes are joined to form
     * the courier request parameter, and their icons are attached to matching response groups.
     */
    private JSONArray courierIcons = new JSONArray();
    /**
     * Built once in onCreate with one object per cart line. It is reused unchanged in both the
     * coupon and checkout requests.
     */
    private JSONArray cartItems = new JSONArray();

    /**
     * Everything below the empty-cart check depends on the cart having at least one item.
     * Otherwise the screen shows a toast and closes without any network call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Proses Pembelian");
        setContentView(R.layout.activity_shipping);

        //integrasi komponen GUI
        buyerNameInput = findViewById(R.id.buyer_name_input);
        buyerAddressInput = findViewById(R.id.buyer_address_input);
        sameAsBuyerCheckBox = findViewById(R.id.sama_dengan_kategori);
        couponCodeInput = findViewById(R.id.coupon_code_input);
        clearCouponButton = findViewById(R.id.clear_coupon_button);
        applyCouponButton = findViewById(R.id.apply_coupon_button);
        checkoutButton = findViewById(R.id.checkout_button);
        changeAddressText = findViewById(R.id.change_address_text);
        addressNameText = findViewById(R.id.addr_name_text);
        addressDetailText = findViewById(R.id.addr_detail_text);
        courierInfoText = findViewById(R.id.courier_info_text);
        courierLogoImage = findViewById(R.id.courier_logo_image);
        courierButton = findViewById(R.id.courier_button);
        shippingCostText = findViewById(R.id.shipping_cost_text);
        discountText = findViewById(R.id.discount_text);
        totalText = findViewById(R.id.total_text);
        refreshShippingButton = findViewById(R.id.refresh_shipping_button);
        paymentMethodButton = findViewById(R.id.payment_method_button);
        paymentMethodText = findViewById(R.id.payment_method_text);
        paymentLogoImage = findViewById(R.id.payment_logo_image);
        noteInput = findViewById(R.id.note_input);

        //pasang event handler
        paymentMethodButton.setOnClickListener(this);
        refreshShippingButton.setOnClickListener(this);
        courierButton.setOnClickListener(this);
        changeAddressText.setOnClickListener(this);
        checkoutButton.setOnClickListener(this);
        applyCouponButton.setOnClickListener(this);
        clearCouponButton.setOnClickListener(this);

        //pasang event handler opsi "sama dengan"
        sameAsBuyerCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Autofill happens only when the box is checked while logged in. Any other change,
            // including checking it while logged out, clears both fields.
            if (isChecked && prefs.isLoggedIn()) {
                //isi otomatis nama dan alamat dengan data user
                buyerNameInput.setText(prefs.getName());
                buyerAddressInput.setText(prefs.getAddress());

                //pindahkan kursor input ke bagian akhir field
                buyerNameInput.setSelection(buyerNameInput.getText().length());
            } else {
                //kosongkan field
                buyerNameInput.setText("");
                buyerAddressInput.setText("");
            }
        });

        //ambil semua item keranjang belanja dari database
        ArrayList items = AppDatabaseHelper.getInstance().getCartItems();

        //ambil view container file keranjang belanja
        if (items.size() > 0) {
            // Each cart line gets its own inflated row, added to the container before its views
            // are filled.
            ViewGroup container = findViewById(R.id.container);

            //looping data cart
            for (int i = 0; i < items.size(); i++) {
                //inflate layout cart item
                View child = getLayoutInflater().inflate(R.layout.adapter_cart_item, container, false);
                container.addView(child);

                //ambil object berdasarkan posisi
                CartItem item = (CartItem) items.get(i);

                //ambil objek produk dari database
                Product p = item.getProduct();

                //ambil url gambar untuk ditampilkan
                String imageUrl = "";

                //pastikan terdapat item gambar produk
                if (p.getImages() != null) {
                    // Only the first image is shown. With no images, imageUrl stays empty and only
                    // the placeholder drawable is configured for the load.
                    if (p.getImages().size() > 0) {
                        //ambil url gambar pertama
                        imageUrl = (String) p.getImages().get(0);
                    }
                }

                //tampilkan gambar produk
                ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this).load(imageUrl).placeholder(R.drawable.plc_product))
                        .into((ImageView) child.findViewById(R.id.image));

                //cek apakah terdapat variasi yang dipilih untuk produk
                JSONArray v = item.getVariants();
                // The unit price comes from the first of these sources that has a value: a variant
                // "harga", then a matching price tier, then the product's base price.
                String price = "";
                // Becomes true when any selected variant carries a non-empty "harga". In that case
                // price tiers are never consulted.
                boolean ketemu = false;
                // Becomes true only when a price tier range contains the quantity. It also decides
                // whether harga_grosir is filled in the JSON for this line.
                boolean grosir = false;

                //cek apakah variasi produk terpilih?
                if (v.length() > 0) {
                    //buat object flowLayout untuk menampilkan chip variasi produk
                    FlowLayout flowLayout = child.findViewById(R.id.flow_layout);
                    // The chip row is shown only for items that have variants; otherwise it keeps
                    // its layout visibility.
                    flowLayout.setVisibility(View.VISIBLE);

                    //looping data variasi
                    for (int j = 0; j < v.length(); j++) {
                        try {
                            //ambil objek variasi ke-J
                            JSONObject j1 = v.getJSONObject(j);

                            //inflate view adapter_variasi_produk untuk menampilkan data variasi
                            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.adapter_variasi_produk, flowLayout, false);
                            flowLayout.addView(tv);

                            //tampilkan judul chip
                            tv.setText(j1.getString("isi"));

                            // Later variants overwrite earlier ones. Variants priced "15000" then
                            // "17000" give 17000, while "15000" then no price keeps 15000.
                            String p1 = j1.optString("harga", "");
                            if (!TextUtils.isEmpty(p1)) {
                                price = p1;
                                ketemu = true;
                            }
                        } catch (JSONException er) {
                            // A broken variant entry is skipped after its chip has already been
                            // added, and the loop carries on with the next variant.
                            er.printStackTrace();
                        }
                    }
                }

                //cek apakah terdapat variasi harga produk?
                if (!ketemu) {
                    //cek apakah produk memiliki harga grosir?
                    List harga_grosir = p.getPriceTiers();
                    // Tier ranges are inclusive at both ends, and when ranges overlap the last
                    // matching tier wins. With tiers 1–5 at 10000 and 6–10 at 9000, qty 7 takes
                    // 9000; qty 11 matches none and falls back to the base price.
                    if (harga_grosir != null && harga_grosir.size() > 0) {
                        //looping semua harga grosir
                        for (int k = 0; k < harga_grosir.size(); k++) {
                            //ambil object harga
                            PriceTier hrg = (PriceTier) harga_grosir.get(k);

                            //cek apakah harga tersebut cocok untuk item ini?
                            if (hrg.getMin() <= item.getQty() && item.getQty() <= hrg.getMax()) {
                                //simpan jumlah harga
                                price = hrg.getPrice() + "";
                                // The tier price stays as text so it can feed the same parseDouble
                                // below as a variant or base price.
                                grosir = true;
                            }
                        }
                    }

                    //cek apakah harga tetap belum ditemukan?
                    if (!grosir) {
                        //artinya jalur harga produk normal
                        price = p.getPrice();
                    }
                }

                //hitung total harga produk
                double subtotalItem = Double.parseDouble(price) * item.getQty();
                //hitung bobot total
                totalWeight += (Integer.parseInt(p.getWeight()) * item.getQty());

                //hitung jumlah total item
                totalItemCount += item.getQty();

                //tampilkan judul produk
                ((TextView) child.findViewById(R.id.title_text)).setText(p.getTitle());

                //tampilkan harga produk
                ((TextView) child.findViewById(R.id.price_text)).setText("Rp " + appUtil.formatRupiah("" + subtotalItem));

                //tambahkan ke subtotal
                subtotal += subtotalItem;

                //tampilkan jumlah produk
                ((TextView) child.findViewById(R.id.qty_text)).setText("Jumlah: " + appUtil.formatRupiah("" + item.getQty()));

                //set catatan item, jika ada
                String catatan = item.getNote().trim();
                ((TextView) child.findViewById(R.id.note_input)).setText(TextUtils.isEmpty(catatan) ? "-" : catatan);

                // Each line records the base price under "harga" and the tier price under
                // "harga_grosir" only when a tier matched. A variant price reaches the server only
                // inside the "variasi" array.
                try {
                    cartItems.put(new JSONObject()
                            .put("id", p.getId())
                            .put("title", p.getTitle())
                            .put("harga", p.getPrice())
                            .put("berat", p.getWeight())
                            .put("qty", item.getQty())
                            .put("catatan", catatan)
                            .put("variasi", v)
                            .put("harga_grosir", grosir ? price : ""));
                } catch (JSONException er) {
                    // A failed put drops this line from cartItems, but its price, weight and count
                    // have already been added to the totals above.
                    er.printStackTrace();
                }
            }

            //tampilkan total pesanan
            ((TextView) findViewById(R.id.subtotal_text)).setText("Rp " + appUtil.formatRupiah("" + subtotal));

            //ambil daftar ekspedisi dari pengaturan
            String c = ConfigStore.get().getCourierIcons();

            //apakah daftar ekspedisi tidak kosong?
            if (c.length() > 0) {
                //konversi data menjadi json array
                try {
                    // When the config text is empty or cannot be parsed, courierIcons stays an
                    // empty array. The courier request parameter then becomes an empty string.
                    courierIcons = new JSONArray(c);
                } catch (JSONException er) {
                    er.printStackTrace();
                }
            }

            //ambil alamat utama
            address = AppDatabaseHelper.getInstance().getPrimaryAddress();

            //hitung ongkir
            calculateShippingCost();
        } else {
            // With an empty cart nothing is rendered and no request is sent; the screen simply
            // closes.
            ToastUtil.showToast(this, "Maaf keranjang belanja Anda kosong");
            finish();
        }
    }

    /**
     * The "same as" checkbox is checked against the login state again on every resume, not only on
     * first creation.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //enabled/disable opsi "sama dengan kategori"
        sameAsBuyerCheckBox.setEnabled(prefs.isLoggedIn());
    }

    /**
     * Results other than RESULT_OK are ignored, so cancelling a picker keeps the previous address,
     * courier or payment method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //apakah penggunaaan berhasil memilih data?
        if (resultCode == RESULT_OK) {
            // A new address triggers a full recalculation, which discards the chosen courier, its
            // payload and any applied discount before the new request.
            if (requestCode == 1) {
                //ambil alamat
                address = (Address) data.getSerializableExtra("alamat");

                //refresh ongkos kirim
                calculateShippingCost();
            } else if (requestCode == 2) {
                //ambil data kurir
                selectedCourier = (CourierOption) data.getSerializableExtra("kurir");

                //tampilkan kurir terpilih
                updateSelectedCourier();
            } else if (requestCode == 3) {
                //ambil metode pembayaran
                selectedPaymentMethod = (PaymentMethod) data.getSerializableExtra("metode_pembayaran");

                //tampilkan metode pembayaran
                updatePaymentMethod();
            }
        }
    }

    /**
     * Clicks are routed by comparing the view reference against the stored buttons.
     */
    @Override
    public void onClick(View v) {
        // The picker receives the total as it stands now, including any applied discount.
        if (v == paymentMethodButton) {
            //tampilkan halaman pemilihan metode pembayaran
            startActivityForResult(new Intent(this, PilihMetodePembayaranActivity.class)
                    .putExtra("total_pembayaran", totalPayment), 3);
        } else if (v == checkoutButton) {
            //cek apakah kurir belum dipilih?
            if (selectedCourierJson == null) {
                //tampilkan pesan
                ToastUtil.showToast(this, "Silakan pilih kurir terlebih dahulu");
                // Checkout checks in a fixed order: courier payload, payment method, buyer name,
                // then buyer address. The first missing one shows its toast and stops.
                return;
            }

            //cek apakah metode pembayaran belum dipilih?
            if (selectedPaymentMethod == null) {
                ToastUtil.showToast(this, "Silakan pilih metode pembayaran terlebih dahulu");
                return;
            }

            //cek apakah nama pemesan belum diisi?
            if (TextUtils.isEmpty(buyerNameInput.getText().toString().trim())) {
                ToastUtil.showToast(this, "Silakan isi nama pemesan terlebih dahulu");
                return;
            }

            //cek apakah alamat pemesan belum diisi?
            if (TextUtils.isEmpty(buyerAddressInput.getText().toString().trim())) {
                ToastUtil.showToast(this, "Silakan isi alamat pemesan terlebih dahulu");
                return;
            }

            //cek apakah perangkat masih terhubung ke internet?
            if (network.isOnline()) {
                // The progress dialog can be dismissed to cancel the in-flight request through
                // HttpClient.cancel.
                try {
                    //tampilkan progress
                    showProgress("Sedang memproses..", dialog -> HttpClient.cancel());

                    //siapkan data cart total
                    JSONObject cartTotal = new JSONObject()
                            .put("total_item", totalItemCount)
                            .put("total_berat", totalWeight)
                            .put("total_harga", subtotal)
                            .put("total_ongkir", selectedCourier.getCost())
                            .put("total_diskon", discountValue)
                            .put("total_bayar", totalPayment);

                    //siapkan data alamat pengiriman
                    JSONObject shippingAddress = new JSONObject()
                            .put("nama_penerima", address.getName())
                            .put("telp_penerima", address.getPhone())
                            .put("id_propinsi", address.getProvinceId())
                            .put("id_kota", address.getCityId())
                            .put("id_kecamatan", address.getSubdistrictId())
                            .put("latitude", address.getLatitude())
                            .put("longitude", address.getLongitude())
                            .put("alamat", address.getStreet())
                            .put("kodepos", address.getPostalCode());

                    //siapkan data request checkout
                    JSONObject request = new JSONObject()
                            .put("cmd", "checkout")
                            .put("coupon_code", couponCodeInput.getText().toString().trim())
                            .put("cart", cartItems)
                            .put("courier", selectedCourierJson)
                            .put("cart_total", cartTotal)
                            .put("metode_pembayaran", selectedPaymentMethod.getCode())
                            .put("alamat_pengiriman", shippingAddress)
                            .put("catatan_tambahan", noteInput.getText().toString().trim())
                            .put("nama_pemesan", buyerNameInput.getText().toString().trim())
                            .put("alamat_pemesan", buyerAddressInput.getText().toString().trim());

                    //lakukan siging request
                    HashMap<String, String> sign = new ApiRequest(this).build("checkout");
                    // Signing fields from ApiRequest are merged into the top level of the JSON
                    // body. A key with the same name as an existing field would replace it.
                    for (String key : sign.keySet()) {
                        request.put(key, sign.get(key));
                    }

                    //kirimkan request
                    HttpClient.request(ServerUrls.get().getEcommerceUrl())
                            .json(request)
                            .withAuth()
                            .withTimeout()
                            .execute(new ResponseCallback()  {
                                @Override
                                public void onSuccess(JSONObject response) {
                                    // Only a response code of "ok" (case-insensitive) clears the
                                    // local cart, opens the transaction detail with the raw
                                    // response, and closes this screen. Any other code leaves both
                                    // the cart and the screen as they were.
                                    try {
                                        //tutup progress
                                        hideProgressDialog();

                                        //apakah berhasil?
                                        if (response.getString("code").equalsIgnoreCase("ok")) {
                                            //hapus isi cart
                                            AppDatabaseHelper.getInstance().clearCart();

                                            //tampilkan halaman detail transaksi
                                            Intent i = new Intent(context, DetailTransaksiTokoOnlineActivity.class)
                                                    .putExtra("sukses_checkout", true)
                                                    .putExtra("judul", "Pemesanan Berhasil")
                                                    .putExtra("data_raw", response.toString());
                                            // The detail screen gets the whole response as a
                                            // string together with a success flag and a title.
                                            startActivity(i);

                                            //tutup activity ini
                                            finish();
                                        } else {
                                            // A rejected order keeps every selection, so the user
                                            // can retry straight away.
                                            ClipboardUtil.showError(context, "Gagal memproses pesanan, silakan coba lagi");
                                        }
                                    } catch (Exception er) {
                                        er.printStackTrace();
                                        // Any exception here, such as a response without "code",
                                        // is reported as a toast. The progress dialog was already
                                        // hidden as the first step.
                                        ToastUtil.showToast(context, "Error: " + er.getMessage());
                                    }
                                }

                                @Override
                                public void onError(ApiException error) {
                                    // Network or API failures close the progress dialog and hand
                                    // the error to the shared error dialog.
                                    try {
                                        hideProgressDialog();
                                        ErrorDialogHelper.showApiError(context, error);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A failure while building the request is reported as a toast and no request
                    // is sent.
                    ToastUtil.showToast(this, "Error menyiapkan data checkout: " + e.getMessage());
                }
            } else {
                // When offline, checkout stops at this point after all local validation has
                // passed.
                ToastUtil.showNoInternet(this);
            }
        } else if (v == changeAddressText) {
            //tampilkan halaman untuk memilih alamat
            startActivityForResult(new Intent(this, InputAlamatTanpaSaveDiDBActivity.class).putExtra("alamat", address), 1);
        } else if (v == courierButton) {
            //pastikan terdapat ekspedisi untuk alamat tujuan saat ini?
            if (courierList != null && courierList.size() > 0) {
                //tampilkan halaman list ekspedisi
                startActivityForResult(new Intent(this, PilihKurirActivity.class)
                        .putExtra("list_ekspedisi", courierList)
                        .putExtra("kurir_terpilih", selectedCourier), 2);
            } else {
                // The list is empty when there is no address, when the device was offline at the
                // last calculation, or when the server returned no couriers.
                ToastUtil.showToast(this, "Maaf ekspedisi pengiriman tidak mendukung lokasi Anda, silakan ubah alamat pengiriman Anda");
            }
        } else if (v == refreshShippingButton) {
            //cek apakah perangkat masih terhubung ke internet?
            if (network.isOnline()) {
                //refresh ongkos kirim
                calculateShippingCost();
            } else {
                // Refreshing needs a connection; offline, the current courier state is kept.
                ToastUtil.showNoInternet(this);
            }
        } else if (v == clearCouponButton) {
            //bersihkan diskon
            resetDiscount();

            //bersihkan isi field kode kupon
            couponCodeInput.setText("");

            //hitung ulang total harga
            updateTotal();
        } else if (v == applyCouponButton) {
            // When the coupon field is blank, applyCoupon does nothing.
            applyCoupon();
        }
    }

    //fungsi untuk memperbaharui harga kurir terpilih
    private void updateSelectedCourier() {
        //lakukan reset data ongkir
        selectedCourierJson = null;

        //lakukan reset nilai diskon
        resetDiscount();

        //cek apakah belum ada kurir yang dipilih?
        if (selectedCourier == null) {
            // With no courier, the shipping payload stays null, so checkout is blocked until a
            // courier is set.
            courierInfoText.setText("-");
            // Clearing the bitmap removes any earlier courier logo.
            courierLogoImage.setImageBitmap(null);
            // The total computed at the end of this method then leaves out shipping.
            shippingCostText.setText("-");
        } else {
            //tampilkan detail kurir terpilih
            courierInfoText.setText(selectedCourier.getCourierName() + " "
                    + selectedCourier.getService()
                    + " Rp " + appUtil.formatRupiah(selectedCourier.getCost() + "")
                    + " (" + selectedCourier.getEtd() + " hari kerja)");

            //tampilkan logo kurir
            ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this).load(selectedCourier.getLogoUrl()).placeholder(R.drawable.plc_product))
                    .into(courierLogoImage);

            //tampilkan nilai ongkos kirim
            shippingCostText.setText("Rp " + appUtil.formatRupiah(selectedCourier.getCost() + ""));

            // The payload puts the same code under both "courier" and "code", and takes city and
            // subdistrict from the current address. applyCoupon then checks the coupon again,
            // since resetDiscount above cleared the discount. Its answer arrives after updateTotal
            // below has run, and it calls updateTotal once more.
            try {
                //siapkan data ongkir
                selectedCourierJson = new JSONObject()
                        .put("courier", selectedCourier.getCode())
                        .put("code", selectedCourier.getCode())
                        .put("service", selectedCourier.getService())
                        .put("city_id", address.getCityId())
                        .put("subdistrict_id", address.getSubdistrictId())
                        .put("weight", totalWeight)
                        .put("value", selectedCourier.getCost());

                //cek apakah terdapat kode kupon?
                applyCoupon();
            } catch (JSONException er) {
                // If the payload cannot be built it stays null, so checkout refuses even though
                // the courier details are displayed.
                er.printStackTrace();
                // The toast carries the JSON error message.
                ToastUtil.showToast(context, "Error menyiapkan data ongkir: " + er.getMessage());
            }
        }

        //hitung ulang total pesanan
        updateTotal();
    }

    //fungsi untuk mereset diskon & voucher
    private void resetDiscount() {
        //setel nilai diskon
        discountValue = 0;

        //tampilkan diskon
        discountText.setText("- Rp " + appUtil.formatRupiah(discountValue + ""));

        //aktifasi kembali komponen inputan kode kupon
        couponCodeInput.setEnabled(true);
    }

    //fungsi untuk menghitung total harga pesanan
    private void updateTotal() {
        //hitung total pembayaran
        totalPayment = subtotal + (selectedCourier == null ? 0 : selectedCourier.getCost()) - discountValue;

        //tampilkan nilai total pesanan
        totalText.setText("Rp " + appUtil.formatRupiah(totalPayment + ""));
    }

    //fungsi untuk mengupdate tampilan metode pembayaran terpilih
    private void updatePaymentMethod() {
        //cek apakah metode pembayaran kosong atau tidak?
        if (selectedPaymentMethod == null) {
            // With no method chosen, the label shows "-" and the logo is cleared.
            paymentMethodText.setText("-");
            paymentLogoImage.setImageBitmap(null);
        } else {
            // The name and icon resource come straight from the returned PaymentMethod.
            paymentMethodText.setText(selectedPaymentMethod.getName());
            // The icon is a local drawable resource, not a URL loaded with Glide.
            paymentLogoImage.setImageResource(selectedPaymentMethod.getIconRes());
        }
    }

    //fungsi untuk menghitung ongkos kirim
    private void calculateShippingCost() {
        //lakukan reset kurir
        selectedCourier = null;
        // This runs before the address check: the courier and list are cleared, then
        // updateSelectedCourier resets the payload and discount. As a result, a missing address or
        // an offline device always leaves no courier selected.
        courierList.clear();
        // Resetting here also hides the old cost and recomputes the total without shipping until
        // the response arrives.
        updateSelectedCourier();

        //cek apakah alamat belum dipilih
        if (address == null) {
            // With no address, the link reads as a prompt to set one, and no request is made.
            changeAddressText.setText("Tentukan");
            addressNameText.setText("-");
            addressDetailText.setText("");
            // This overrides the "-" that updateSelectedCourier just wrote into the same view.
            shippingCostText.setText("Rp -");
        } else {
            //ubah teks ganti alamat
            changeAddressText.setText("Ubah");

            //tampilkan nama alamat
            addressNameText.setText(address.getName());

            //tampilkan detail alamat
            addressDetailText.setText((address.getStreet()
                    + ", " + address.getDistrict()
                    + ", " + address.getCity()
                    + ", " + address.getProvince()
                    + "\n" + address.getPostalCode()).trim() + "\n" + address.getPhone());

            //cek apakah perangkat saat ini terhubung ke internet?
            if (network.isOnline()) {
                //hitung ongkos kirim dari server
                try {
                    //ambil request parameter untuk ekspedisi
                    StringBuilder exp = new StringBuilder();
                    // Codes are joined with a leading comma, which replaceFirst then removes.
                    // Codes "aaa" and "bbb" give ",aaa,bbb" and then "aaa,bbb"; with no entries,
                    // the string stays empty.
                    if (courierIcons.length() > 0) {
                        for (int i = 0; i < courierIcons.length(); i++) {
                            exp.append(",").append(courierIcons.getJSONObject(i).getString("code"));
                        }
                        exp = new StringBuilder(exp.toString().replaceFirst(",", ""));
                    }

                    //tampilkan progress
                    showProgress("Sedang menghitung ongkos kirim..", dialog -> HttpClient.cancel());

                    // Signing parameters from ApiRequest go in first, followed by weight,
                    // destination subdistrict and the joined courier codes.
                    HttpClient.request(ServerUrls.get().getEcommerceUrl())
                            .params(new ApiRequest(this).build("ongkir_price"))
                            .param("weight", "" + totalWeight)
                            .param("subdistrict_id", address.getSubdistrictId())
                            .param("courier", exp.toString())
                            .withAuth()
                            .withTimeout()
                            .execute(new ResponseCallback() {
                                @Override
                                public void onSuccess(JSONObject response) {
                                    try {
                                        //tutup progress
                                        hideProgressDialog();

                                        //periksa status response
                                        if (response.getString("code").equalsIgnoreCase("ok")) {
                                            //ambil daftar ekspedisi yang mendukung alamat tujuan saat ini
                                            JSONArray c = response.getJSONObject("data").getJSONArray("courier");
                                            // Only a non-empty courier array fills the list again.
                                            // An empty one leaves the list cleared and no courier
                                            // selected.
                                            if (c.length() > 0) {
                                                // The list is cleared again here, even though the
                                                // same clear already ran before the request was
                                                // sent.
                                                courierList.clear();
                                                // Gson maps each courier JSON object directly onto
                                                // CourierGroup.
                                                com.google.gson.Gson g = new com.google.gson.Gson();

                                                //ubah data response menjadi list object kurir
                                                for (int i = 0; i < c.length(); i++) {
                                                    //crate object kurir dari response
                                                    CourierGroup o = g.fromJson(c.getJSONObject(i).toString(), CourierGroup.class);

                                                    //modifikasi kurir, set logo
                                                    for (int j = 0; j < courierIcons.length(); j++) {
                                                        // The first config entry whose code matches
                                                        // case-insensitively gives this group its icon.
                                                        // Groups with no match keep whatever Gson produced.
                                                        JSONObject jo = courierIcons.getJSONObject(j);
                                                        if (jo.getString("code").equalsIgnoreCase(o.getCode())) {
                                                            o.setIcon(jo.getString("icon"));
                                                            break;
                                                        }
                                                    }

                                                    //tambahkan ke list
                                                    courierList.add(o);

                                                    //pilih layanan pertama dari kurir pertama sebagai kurir terpilih
                                                    if (i == 0 && o.getServices() != null && o.getServices().size() > 0) {
                                                        // Auto-selection looks only at group 0. If that
                                                        // group has no services, or its first service has no
                                                        // costs, nothing is auto-selected, even when later
                                                        // groups would qualify.
                                                        CourierService s = (CourierService) o.getServices().get(0);
                                                        if (s.getCosts() != null && s.getCosts().size() > 0) {
                                                            CourierCost cost = (CourierCost) s.getCosts().get(0);
                                                            // The option takes name, code and logo from the
                                                            // group, the service name from the first service,
                                                            // and cost and estimated days from that service's
                                                            // first cost.
                                                            selectedCourier = new CourierOption(
                                                                    o.getName(),
                                                                    o.getCode(),
                                                                    s.getService(),
                                                                    cost.getCost(),
                                                                    o.getLogo(),
                                                                    cost.getEtd());
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        //setel kurir terpilih
                                        updateSelectedCourier();
                                    } catch (JSONException er) {
                                        // A parse failure skips the updateSelectedCourier call
                                        // below, so the shipping payload stays null from the
                                        // earlier reset.
                                        er.printStackTrace();
                                        // The toast carries the parse error message.
                                        ToastUtil.showToast(context, "Error mendapatkan ekspedisi pengiriman: " + er.getMessage());
                                    }
                                }

                                @Override
                                public void onError(ApiException error) {
                                    try {
                                        // On failure the list stays empty, so the courier button
                                        // shows the unsupported-location toast.
                                        hideProgressDialog();
                                        // The error is shown through the shared API error dialog.
                                        ErrorDialogHelper.showApiError(context, error);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                } catch (JSONException e) {
                    // This is reached when a courier icon entry lacks a "code" while the parameter
                    // is being built; no request is sent in that case.
                    e.printStackTrace();
                    // The toast carries the JSON error message.
                    ToastUtil.showToast(context, "Error menghitung ongkos kirim: " + e.getMessage());
                }
            } else {
                // The address is still displayed, but without a connection no couriers are loaded.
                ToastUtil.showNoInternet(context);
            }
        }
    }

    //fungsi untuk melakukan pengecekan apakah voucher dapat digunakan atau tidak pada sisi server/API
    private void applyCoupon() {
        // With a blank code nothing happens, so callers can invoke this after every courier
        // change.
        if (couponCodeInput.getText().toString().trim().length() > 0) {
            //cek apakah perangkat saat ini terhubung ke internet?
            if (network.isOnline()) {
                // The request carries the trimmed code, the cart snapshot and the current shipping
                // payload, which can be null.
                try {
                    //tampilkan progress
                    showProgress("Memeriksa voucher..",     d -> HttpClient.cancel());

                    //siapkan data
                    JSONObject request = new JSONObject()
                            .put("cmd", "coupon")
                            .put("coupon_code", couponCodeInput.getText().toString().trim())
                            .put("cart", cartItems)
                            .put("ongkir", selectedCourierJson);

                    //lakukan signing request
                    HashMap<String, String> sign = new ApiRequest(this).build("coupon");
                    // Signing fields are merged into the JSON body the same way as in checkout.
                    for (String key : sign.keySet()) {
                        request.put(key, sign.get(key));
                    }

                    //kirimkan request check coupon
                    HttpClient.request(ServerUrls.get().getEcommerceUrl())
                            .json(request)
                            .withAuth()
                            .withTimeout()
                            .execute(new ResponseCallback()  {
                                // On "ok", the server's coupon_value becomes the discount and the
                                // code field is locked until the clear button resets it.
                                @Override
                                public void onSuccess(JSONObject response) {
                                    try {
                                        // The progress dialog is hidden before the response is
                                        // inspected, so it closes on every success path.
                                        hideProgressDialog();

                                        //cek status
                                        if (response.getString("code").equalsIgnoreCase("ok")) {
                                            //ambil data coupon
                                            JSONObject coupon = response.getJSONObject("data");

                                            //setel nilai discount
                                            discountValue = coupon.getDouble("coupon_value");

                                            //tampilkan diskon
                                            discountText.setText("- Rp " + appUtil.formatRupiah(discountValue + ""));

                                            //nonaktifkan layanan inputan kode kupon
                                            couponCodeInput.setEnabled(false);

                                            //hitung ulang total harga
                                            updateTotal();

                                            //tampilkan pesan berhasil
                                            ClipboardUtil.showSuccess(context, "Berhasil", coupon.getString("coupon_description"));
                                        } else {
                                            // A rejected voucher leaves the discount at its
                                            // current value, which is 0 when this follows a
                                            // courier change.
                                            ClipboardUtil.showError(context, "Maaf voucher tidak valid");
                                        }
                                    } catch (Exception er) {
                                        // A missing coupon field in a successful response is
                                        // reported as a toast.
                                        er.printStackTrace();
                                        ToastUtil.showToast(context, "Error: " + er.getMessage());
                                    }
                                }

                                @Override
                                public void onError(ApiException error) {
                                    try {
                                        // API failures close the progress dialog and show the
                                        // shared error dialog.
                                        hideProgressDialog();
                                        ErrorDialogHelper.showApiError(context, error);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } catch (JSONException e) {
                    // A failure while building the coupon request sends nothing.
                    e.printStackTrace();
                    ToastUtil.showToast(this, "Error menyiapkan data cek voucher: " + e.getMessage());
                }
            } else {
                // When offline, the coupon stays unapplied and the discount keeps its current
                // value.
                ToastUtil.showNoInternet(this);
            }
        }
    }
}
