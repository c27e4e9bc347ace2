/*
 * Shows one online-shop transaction invoice and the actions allowed on it. onCreate either renders
 * a JSON response passed in the extras or fetches it by invoice with a "trx_detail" POST in
 * loadDetail; both paths end in showDetail, which fills every view, colours the status card,
 * resolves the payment method name, builds the cart rows and shows or hides the confirm and cancel
 * buttons. All buttons share onClick: cancel opens a reason dialog that leads to cancelTransaction
 * and CancelTransaksiCallback, which reloads the detail on success, and confirm payment starts a
 * screen for result that also triggers a reload. The invoice, name and total kept by showDetail
 * are reused by those requests and extras.
 */
package id.te.bisabayar.activity.tokoonline;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;

import app.network.ApiRequest;
import dialog.ConfirmDialog;
import com.afollestad.materialdialogs.DialogAction;
import errors.ApiException;
import http.HttpClient;
import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;
import app.network.callback.ResponseCallback;
import config.ConfigStore;
import app.prefs.ServerUrls;
import app.ui.ErrorDialogHelper;
import app.util.ClipboardUtil;
import app.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"SetTextI18n"})
public class DetailTransaksiTokoOnlineActivity extends BaseActivity implements View.OnClickListener {
    // Customer name from the last shown detail; passed as the "name" extra to the payment
    // confirmation screen.
    private String customerName;
    private View closeButton;
    // Set from the "invoice" extra, then overwritten by every showDetail; sent with the detail and
    // cancel requests.
    private String invoice;
    private LinearLayout itemContainer;
    // Taken from the "sukses_checkout" extra. When true, leaving the screen goes back to
    // HomeTokoOnlineActivity instead of just finishing.
    private boolean fromCheckout = false;
    private View contentView;
    private TextView toggleDetailButton;
    private View detailSection;
    // Raw total string from the server; formatted only for display and passed unformatted as the
    // "total_bayar" extra.
    private String totalPayment;
    private View confirmButton;
    // The complaint and receive buttons always keep their layout visibility; showDetail only
    // switches the confirm and cancel buttons.
    private View complaintButton;
    private View receiveButton;
    private View cancelButton;

    // Positive action of the cancel dialog. The reason typed into the dialog's input is sent as
    // "catatan".
    private void cancelTransaction(ConfirmDialog dialog, DialogAction action) {
        if (network.isConnected()) {
            // Dismissing the progress dialog cancels every pending HttpClient request, not only
            // this one.
            showProgress("Membatalkan transaksi..", di -> HttpClient.cancelAll());

            HttpClient.newRequest(ServerUrls.get().getEcommerceUrl())
                    .headers(new ApiRequest(this).build("trx_cancel"))
                    .param("invoice", invoice)
                    .param("catatan", dialog.getInput().getText().toString())
                    .post()
                    .async()
                    .callback(new CancelTransaksiCallback(this));

        } else
            ToastUtil.showNoInternet(context);
    }

    // Package-private so CancelTransaksiCallback can trigger a refresh. Callers check connectivity
    // first; this method does not.
    void loadDetail() {
        showProgress("Mengambil data..", di -> HttpClient.cancelAll());

        HttpClient.newRequest(ServerUrls.get().getEcommerceUrl())
                .headers(new ApiRequest(this).build("trx_detail"))
                .param("invoice", invoice)
                .post()
                .async()
                .callback(new ResponseCallback() {

            @Override
            public void onError(ApiException exception) {
                try {
                    hideProgressDialog();
                    ErrorDialogHelper.showApiError(context, exception);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onSuccess(JSONObject result) {
                try {
                    hideProgressDialog();
                    // The full response, not just its "data" object, is passed because showDetail
                    // reads "data" itself.
                    if (result.getString("code").equalsIgnoreCase("ok"))
                        showDetail(result);
                    else
                        ClipboardUtil.showFailure(context, "Gagal menampilkan detail invoice");

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, "Error: " + e.getMessage());
                }
            }
        });
    }

    // Expects a response object whose "data" holds every key read below. Any missing key throws
    // JSONException to the caller before contentView is made visible, so the content appears only
    // once all fields are filled.
    private void showDetail(JSONObject result) throws JSONException {
        JSONObject json = result.getJSONObject("data");
        this.totalPayment = json.getString("total_bayar");
        this.invoice = json.getString("invoice");
        this.customerName = json.getString("name");

        ((TextView) findViewById(R.id.tvInvoice)).setText(invoice);
        ((TextView) findViewById(R.id.tvName)).setText(customerName);
        ((TextView) findViewById(R.id.tvDate))
                .setText(json.getString("date") + " " + json.getString("time"));

        ((TextView) findViewById(R.id.tvBatasWaktuPembayaran))
                .setText(appUtil.formatHtml("Batas waktu pembayaran <b>"
                        + json.getString("batas_pembayaran") + "</b>"));

        ((TextView) findViewById(R.id.tvTotalHarga)).setText("Rp " + appUtil.formatNumber(totalPayment));

        ((TextView) findViewById(R.id.tvHargaBarang))
                .setText("Rp " + appUtil.formatNumber(json.getString("total_belanja")));

        ((TextView) findViewById(R.id.tvOngkosKirim))
                .setText("Rp " + appUtil.formatNumber(json.getString("ongkir_cost")));

        ((TextView) findViewById(R.id.tvDiskon))
                .setText("Rp " + appUtil.formatNumber(json.getString("coupon_value")));

        ((TextView) findViewById(R.id.tvKodeUnik))
                .setText("Rp " + appUtil.formatNumber(json.getString("kode_unik")));

        ((TextView) findViewById(R.id.tvTotalPembayaran))
                .setText("Rp " + appUtil.formatNumber(totalPayment));

        // This lookup on the activity finds the order note view; the cart rows below have their
        // own tvCatatan found through each row.
        TextView tvCatatan = findViewById(R.id.tvCatatan);
        tvCatatan.setText(json.getString("catatan"));

        ((TextView) findViewById(R.id.tvJumlahPembayaran))
                .setText("Rp " + appUtil.formatNumber(totalPayment));

        ((TextView) findViewById(R.id.tvPembayaran))
                .setText(json.getString("Instruksi_pembayaran")
                        + " "
                        + json.getString("info_pembayaran"));

        ((TextView) findViewById(R.id.tvBeritaPembayaran))
                .setText(json.getString("berita_pembayaran"));

        ((TextView) findViewById(R.id.tvNamaPenerima))
                .setText(json.getString("nama_penerima"));
        ((TextView) findViewById(R.id.tvAlamatPengiriman))
                .setText(json.getString("alamat_penerima")
                        + "\n"
                        + json.getString("hp_penerima"));

        ((TextView) findViewById(R.id.tvInfoOngkir))
                .setText(json.getString("ongkir_info"));

        String status = json.getString("status");
        TextView tvStatus = findViewById(R.id.tvStatus);
        tvStatus.setText(appUtil.statusLabel(status));

        String strColor = json.getString("color");
        // A colour sent without the hash is prefixed, so "4caf50" becomes "#4caf50".
        // Color.parseColor throws IllegalArgumentException for a value it cannot parse.
        if (!strColor.startsWith("#"))
            strColor = "#" + strColor;
        MaterialCardView card = findViewById(R.id.cardStatus);
        card.setCardBackgroundColor(Color.parseColor(strColor));

        // Replace the payment method type with its display name when known
        String method = json.getString("metode_pembayaran");
        // The stored payment table is a JSON array of objects with "type" and "name". The first
        // type matching the method, ignoring case, replaces it, so "va" with an entry
        // {"type":"VA","name":"Virtual Account"} shows "Virtual Account". With an empty table or
        // no match the raw method code is shown.
        String table_payment = ConfigStore.getInstance()
                .getPaymentMethodsJson();
        if (table_payment.length() > 0) {
            JSONArray array = new JSONArray(table_payment);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                if (obj.getString("type").equalsIgnoreCase(method)) {
                    method = obj.getString("name");
                    break;
                }
            }
        }
        ((TextView) findViewById(R.id.tvMetodePembayaran)).setText(method);

        // Old rows are cleared first so a reload after cancel or payment confirmation does not
        // duplicate the cart.
        itemContainer.removeAllViews();
        JSONArray array = json.getJSONArray("cart");
        for (int i = 0; i < array.length(); i++) {
            // Inflated with attachToRoot false so the container's layout params apply, then added
            // explicitly.
            View row = getLayoutInflater().inflate(R.layout.list_row_cart_detail, itemContainer, false);
            itemContainer.addView(row);

            JSONObject item = array.getJSONObject(i);

            ((TextView) row.findViewById(R.id.tvQty))
                    .setText("Jumlah: " + appUtil.formatNumber(item.getString("qty")));

            ((TextView) row.findViewById(R.id.tvTitle))
                    .setText(item.getString("title"));


            ((TextView) row.findViewById(R.id.tvSubTotal))
                    .setText("Rp " + appUtil.formatNumber(item.getString("sub_total")));

            ((TextView) row.findViewById(R.id.tvCatatan))
                    .setText(item.getString("catatan"));

            ImageView ivProduct = row.findViewById(R.id.ivProduct);
            // The placeholder shows until the product image loads.
            Glide.with(this)
                    .load(item.getString("image"))
                    .placeholder(R.drawable.ic_ondemand_video)
                    .into(ivProduct);
        }

        // These server flags decide which actions the current status allows.
        confirmButton.setVisibility(json.getBoolean("show_confirm_btn") ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(json.getBoolean("show_cancel_btn") ? View.VISIBLE : View.GONE);

        contentView.setVisibility(View.VISIBLE);
    }

    // Both entry paths end here. When opened from checkout, CLEAR_TOP removes the activities above
    // an existing home instance so back does not return to the checkout flow, and this screen
    // finishes either way.
    public void closeScreen() {
        if (fromCheckout) {
            Intent intent = new Intent(this, HomeTokoOnlineActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the payment confirmation launch in onClick; a confirmed payment
        // refetches the detail so the new status shows.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (network.isConnected())
                loadDetail();
            else
                ToastUtil.showNoInternet(this);
        }
    }


    @Override
    public void onClick(View v) {
        if (v == toggleDetailButton) {
            // isShown is true only when the section and all its ancestors are visible, so this
            // toggles on what the user actually sees.
            if (detailSection.isShown()) {
                detailSection.setVisibility(View.GONE);
                toggleDetailButton.setText("Rincian");
            } else {
                detailSection.setVisibility(View.VISIBLE);
                toggleDetailButton.setText("Tutup rincian");
            }
        } else if (v == closeButton) {
            closeScreen();
        } else if (v == cancelButton) {

            final DetailTransaksiTokoOnlineActivity this_activity = DetailTransaksiTokoOnlineActivity.this;
            // Only the positive button acts; it hands the dialog to cancelTransaction, which reads
            // the typed reason from it.
            new ConfirmDialog.DialogBuilder(this)
                    .setTitle("Batalkan Transaksi")
                    .setInput("Alasan pembatalan", null, false, (dialog, input) -> { })
                    .setNegativeText("Tidak")
                    .setPositiveText("Ya")
                    .setPositiveAction((dialog, action) -> this_activity.cancelTransaction(dialog, action))
                    .show();

        } else if (v == confirmButton) {

            Intent intent = new Intent(this, KonfirmasiPembayaranActivity.class);
            intent.putExtra("invoice", invoice);
            intent.putExtra("name", customerName);
            intent.putExtra("total_bayar", totalPayment);
            // Launched for result with request code 1 so onActivityResult can reload after a
            // successful confirmation.
            startActivityForResult(intent, 1);

        } else if (v == complaintButton) {

            // The complaint and receive screens get no extras from here.
            startActivity(new Intent(this, KomplainActivity.class));

        } else if (v == receiveButton) {

            startActivity(new Intent(this, TerimaBarangActivity.class));

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tokoonline_activity_view_detail_transaksi);

        Bundle bundle = getIntent().getExtras();
        // Views and listeners are set up only when extras are present.
        if (bundle != null) {

            fromCheckout = bundle.getBoolean("sukses_checkout", false);
            String title = bundle.getString("judul", "Detail Pembelian");
            setTitle(title);

            // When present, this is a full response string of the same shape loadDetail receives,
            // so it is shown without a network call.
            String rawData = bundle.getString("data_raw", "");

            cancelButton = findViewById(R.id.btnBatalkanPesanan);
            detailSection = findViewById(R.id.layoutDetail);
            toggleDetailButton = findViewById(R.id.tvTampilkanRincian);
            closeButton = findViewById(R.id.btnClose);
            contentView = findViewById(R.id.contentView);
            confirmButton = findViewById(R.id.btnKonfirmasiPembayaran);
            itemContainer = findViewById(R.id.layoutItems);
            complaintButton = findViewById(R.id.btnKomplain);
            receiveButton = findViewById(R.id.btnTerimaPaket);

            confirmButton.setOnClickListener(this);
            toggleDetailButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            complaintButton.setOnClickListener(this);
            receiveButton.setOnClickListener(this);

            if (!TextUtils.isEmpty(rawData)) {

                try {
                    JSONObject detected = new JSONObject(rawData);
                    this.showDetail(detected);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(this, "Gagal menampilkan detail invoice");
                }

            } else {

                // The close button is hidden only on the fetch-by-invoice path; when raw data is
                // passed it stays visible.
                closeButton.setVisibility(View.GONE);
                invoice = bundle.getString("invoice");
                if (!TextUtils.isEmpty(invoice)) {
                    if (network.isConnected())
                        loadDetail();
                    else
                        ToastUtil.showNoInternet(this);
                } else
                    ToastUtil.showToast(this, "Maaf kode invoice tidak ditemukan");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always goes through closeScreen so a checkout entry returns home; the event
        // is consumed.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        closeScreen();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem i) {
        // Only that menu item id while opened from checkout is redirected to closeScreen; every
        // other case keeps the default handling.
        if (i.getItemId() != 16908332 || !fromCheckout) {
            return super.onOptionsItemSelected(i);
        }
        closeScreen();
        return true;
    }

}
