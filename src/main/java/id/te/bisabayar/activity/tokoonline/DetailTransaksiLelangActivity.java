/*
 * Shows one auction transaction's invoice, taken either from a raw JSON string in the Intent or
 * from a trx_detail POST keyed by invoiceNumber. populateDetail binds both into labels, a colored
 * status card, a payment method name and cart rows. Choosing Dibatalkan in the status dialog asks
 * for a reason and posts trx_cancel; CancelCallback handles the reply and can reload through
 * refreshDetail. invoiceNumber is shared state, set from the extras or the loaded data and read by
 * both requests. When the screen was opened after checkout, back navigation goes to
 * HomeTokoOnlineActivity.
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

import app.network.ApiRequest;

import app.network.callback.ResponseCallback;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;

import dialog.ConfirmDialog;
import com.afollestad.materialdialogs.DialogAction;

import errors.ApiException;

import http.HttpClient;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import config.ConfigStore;
import app.prefs.ServerUrls;

import app.ui.ErrorDialogHelper;

import app.util.ClipboardUtil;
import app.util.ToastUtil;

@SuppressLint("SetTextI18n")
public class DetailTransaksiLelangActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout itemsContainer;
    /**
     * Read by both trx_detail and trx_cancel. populateDetail overwrites it with the invoice from
     * the data, so the raw-JSON path gets its value there.
     */
    private String invoiceNumber;
    /**
     * The info table, made visible only at the end of a populateDetail call that completes.
     */
    private View contentView;
    private View detailsView;
    private TextView toggleButton;
    private View komplainButton;
    private View statusButton;
    /**
     * Set from the "sukses_checkout" extra; decides whether back navigation reopens
     * HomeTokoOnlineActivity.
     */
    private boolean fromCheckout = false;

    // Used by CancelCallback to reload the invoice after a cancellation
    static void refreshDetail(DetailTransaksiLelangActivity activity) {
        activity.fetchDetail();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_transaksi_lelang_detil);

        // Without extras the method returns before any view is looked up or listener set, so the
        // screen shows the bare layout.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromCheckout = bundle.getBoolean("sukses_checkout", false);
            setTitle(bundle.getString("judul", "Detail Lelang"));
        } else {
            return;
        }

        // A missing key yields "", which takes the invoice-fetch path below.
        String dataRaw = bundle.getString("data_raw", "");

        statusButton = findViewById(R.id.tombolStatus);
        detailsView = findViewById(R.id.wrapDetail);
        toggleButton = findViewById(R.id.buttonDetails);
        contentView = findViewById(R.id.tableInfo);
        itemsContainer = findViewById(R.id.orderContainer);

        komplainButton = findViewById(R.id.tombolKomplain);
        komplainButton.setOnClickListener(this);
        toggleButton.setOnClickListener(this);
        statusButton.setOnClickListener(this);

        if (TextUtils.isEmpty(dataRaw) == true) {
            invoiceNumber = bundle.getString("invoice");
            // With no invoice either, only a toast is shown and nothing is loaded.
            if (TextUtils.isEmpty(invoiceNumber)) {
                ToastUtil.showToast(this, "Maaf kode invoice tidak ditemukan");
                return;
            }

            // If offline at start, a toast is shown and no retry is scheduled here.
            if (network.isConnected()) {
                fetchDetail();
            } else {
                ToastUtil.showNoInternet(this);
            }

        } else {
            try {
                // Parsed directly with no network call. A malformed string is only logged, leaving
                // the fields unfilled.
                populateDetail(new JSONObject(dataRaw));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With fromCheckout, starts HomeTokoOnlineActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes
     * the activities above an existing instance of it in the task. This activity finishes in every
     * case.
     */
    public void navigateBack() {
        if (fromCheckout) {
            Intent intent = new Intent(this, HomeTokoOnlineActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button is intercepted only after checkout; otherwise the base class
        // handles it.
        if (item.getItemId() == android.R.id.home && fromCheckout) {
            navigateBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key always goes through navigateBack, whatever fromCheckout is.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads the invoice, and only when connected.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (network.isConnected()) {
                fetchDetail();
            } else {
                ToastUtil.showNoInternet(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == komplainButton) {
            // Opens KomplainSisiPenjualActivity without passing the invoice or any extras.
            Intent intent = new Intent(this, KomplainSisiPenjualActivity.class);
            startActivity(intent);
        } else if (v == toggleButton) {
            // isShown is false when the view or any ancestor is not visible. The button text flips
            // to match the new state.
            if (detailsView.isShown()) {
                detailsView.setVisibility(View.GONE);
                toggleButton.setText("Rincian");
            } else {
                detailsView.setVisibility(View.VISIBLE);
                toggleButton.setText("Tutup rincian");
            }
        } else if (v == statusButton) {
            // The first choice, "Diproses", is preselected; the selection goes to
            // onStatusSelected.
            new ConfirmDialog.DialogBuilder(DetailTransaksiLelangActivity.this)
                    .setTitle("Update Status Pesanan")
                    .setChoices("Diproses", "Dikirim", "Dibatalkan")
                    .setSingleChoice(0, (dialog, itemView, which, text) -> onStatusSelected(dialog, itemView, which, text))
                    .setPositiveText("Update")
                    .setNegativeText("Batal")
                    .setAccentColor(getResources().getColor(R.color.colorAccent))
                    .show();
        }
    }

    /**
     * Reads the reason from the confirm dialog's input and shows a progress dialog whose dismissal
     * cancels all HttpClient requests. It then posts invoice and catatan with trx_cancel headers,
     * and CancelCallback gets this activity to hide the progress and reload. When offline, only a
     * toast is shown.
     */
    private void cancelTransaction(ConfirmDialog dialog, DialogAction action) {
        if (network.isConnected()) {
            String alasanPembatalan = dialog.getInput().getText().toString();
            showProgress("Membatalkan transaksi..", (d) -> {
                HttpClient.cancelRequests();
            });
            HttpClient
                    .newRequest(ServerUrls.get().getEcommerceUrl())
                    .headers(new ApiRequest(context).build("trx_cancel"))
                    .param("invoice", invoiceNumber)
                    .param("catatan", alasanPembatalan)
                    .post().async()
                    .send(new CancelCallback(this));
        } else {
            ToastUtil.showNoInternet(context);
        }
    }

    /**
     * Text is compared ignoring case. Dibatalkan opens the reason dialog, Dikirim opens a receipt
     * dialog, and Diproses opens nothing further. Always returns true.
     */
    private boolean onStatusSelected(ConfirmDialog dialog, View itemView, int which, CharSequence text) {
        if (text.toString().equalsIgnoreCase("Dibatalkan")) {
            new ConfirmDialog.DialogBuilder(context)
                    .setTitle("Batalkan Transaksi")
                    .setInput("Alasan pembatalan", null, false, (dialog1, input) -> {
                    })
                    .setNegativeText("Tidak")
                    .setPositiveText("Ya")
                    .setPositiveAction((dialog1, action) -> {
                        // dialog1 is the dialog holding the reason input, which cancelTransaction
                        // reads.
                        cancelTransaction(dialog1, action);
                    })
                    .show();
        } else if (text.toString().equalsIgnoreCase("Dikirim")) {
            new ConfirmDialog.DialogBuilder(context)
                    .setTitle("Input resi pengiriman")
                    .setInput("No resi", null, false, (dialog1, input) -> {
                    })
                    .setNegativeText("Batal")
                    .setPositiveText("Simpan")
                    .show();
        }
        return true;
    }

    /**
     * Shows a progress dialog whose dismissal cancels every pending HttpClient request, then posts
     * the invoice with trx_detail headers. Both callbacks hide the progress before anything else.
     */
    private void fetchDetail() {
        showProgress("Mengambil data..", (d) -> {
            HttpClient.cancelRequests();
        });

        HttpClient
                .newRequest(ServerUrls.get().getEcommerceUrl())
                .headers(new ApiRequest(this).build("trx_detail"))
                .param("invoice", invoiceNumber)
                .post().async()
                .send(new ResponseCallback() {
                    @Override
                    public void onError(ApiException ex) {
                        try {
                            hideProgressDialog();
                            ErrorDialogHelper.showApiError(context, ex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            hideProgressDialog();
                            String code = response.getString("code");
                            // Code "ok" in any case binds the data. Any other code shows a failure
                            // dialog and leaves the previous contents.
                            if (code.equalsIgnoreCase("ok")) {
                                onDetailLoaded(response);
                            } else {
                                ClipboardUtil.showFailure(context, "Gagal menampilkan detail invoice");
                            }
                        } catch (Exception e) {
                            // A missing key or an unreadable value during binding ends up here as
                            // a toast with the exception message; fields already set stay filled.
                            e.printStackTrace();
                            ToastUtil.showToast(context, "Error: " + e.getMessage());
                        }
                    }
                });
    }

    /**
     * Used by the fetch path; the raw-JSON path calls populateDetail directly.
     */
    private void onDetailLoaded(JSONObject response) throws JSONException {
        populateDetail(response);
    }

    private void populateDetail(JSONObject response) throws JSONException {
        // Expects the payload under "data". Each getString throws JSONException on a missing key,
        // which stops binding at that field and skips the rest, including the cart rows and
        // revealing the table.
        JSONObject data = response.getJSONObject("data");

        // Read once because it fills both labelTotalBayar and labelTotal.
        String totalBayar = data.getString("total_bayar");
        // Overwrites the field, so later cancel and reload requests use the invoice from the data.
        invoiceNumber = data.getString("invoice");
        String pembeli = data.getString("name");

        ((TextView) findViewById(R.id.labelInvoice)).setText(invoiceNumber);
        ((TextView) findViewById(R.id.labelPembeli)).setText(pembeli);
        ((TextView) findViewById(R.id.labelTanggal)).setText(data.getString("date") + " " + data.getString("time"));
        ((TextView) findViewById(R.id.labelBatasBayar)).setText(appUtil.toHtml("Batas waktu pembayaran <b>" + data.getString("batas_pembayaran") + "</b>"));
        ((TextView) findViewById(R.id.labelTotalBayar)).setText("Rp " + appUtil.formatNumber(totalBayar));
        ((TextView) findViewById(R.id.labelTotalHarga)).setText("Rp " + appUtil.formatNumber(data.getString("total_belanja")));
        ((TextView) findViewById(R.id.labelOngkir)).setText("Rp " + appUtil.formatNumber(data.getString("ongkir_cost")));
        ((TextView) findViewById(R.id.labelKupon)).setText("Rp " + appUtil.formatNumber(data.getString("coupon_value")));
        ((TextView) findViewById(R.id.labelKodeUnik)).setText("Rp " + appUtil.formatNumber(data.getString("kode_unik")));
        ((TextView) findViewById(R.id.labelTotal)).setText("Rp " + appUtil.formatNumber(totalBayar));
        ((TextView) findViewById(R.id.labelCatatan)).setText(data.getString("catatan"));
        ((TextView) findViewById(R.id.labelPenerima)).setText(data.getString("nama_penerima"));
        ((TextView) findViewById(R.id.labelAlamat)).setText(data.getString("alamat_penerima") + "\n" + data.getString("hp_penerima"));
        ((TextView) findViewById(R.id.labelKurir)).setText(data.getString("ongkir_info"));

        // appUtil.statusLabel turns the raw status into the shown text.
        String status = data.getString("status");
        ((TextView) findViewById(R.id.labelStatus)).setText(appUtil.statusLabel(status));

        String statusColor = data.getString("color");
        // Accepts the color with or without '#': "4CAF50" becomes "#4CAF50". Color.parseColor
        // throws IllegalArgumentException on a string it cannot read.
        if (!statusColor.startsWith("#")) {
            statusColor = "#" + statusColor;
        }
        MaterialCardView cardStatus = findViewById(R.id.cardStatus);
        cardStatus.setCardBackgroundColor(Color.parseColor(statusColor));

        String paymentMethod = data.getString("metode_pembayaran");
        // Maps the type code to a display name using the payment-methods JSON array from
        // ConfigStore, where the first item whose "type" equals the code ignoring case wins. For
        // example, an item {"type":"transfer","name":"Bank Transfer"} turns "TRANSFER" into "Bank
        // Transfer". An empty config string or no match keeps the raw code.
        String paymentMethods = ConfigStore.getInstance().getPaymentMethods();
        if (paymentMethods.length() > 0) {
            JSONArray methods = new JSONArray(paymentMethods);
            for (int i = 0; i < methods.length(); i++) {
                JSONObject item = methods.getJSONObject(i);
                if (item.getString("type").equalsIgnoreCase(paymentMethod)) {
                    paymentMethod = item.getString("name");
                    break;
                }
            }
        }

        ((TextView) findViewById(R.id.labelMetode)).setText(paymentMethod);

        // Cleared first so a reload replaces the rows instead of appending duplicates.
        itemsContainer.removeAllViews();
        JSONArray orders = data.getJSONArray("cart");

        for (int i = 0; i < orders.length(); i++) {
            // Inflated with the container for layout params but not attached, then added
            // explicitly.
            View item = this.getLayoutInflater().inflate(R.layout.item_order2, itemsContainer, false);
            itemsContainer.addView(item);

            JSONObject order = orders.getJSONObject(i);
            ((TextView) item.findViewById(R.id.labelJumlah)).setText("Jumlah: " + appUtil.formatNumber(order.getString("qty")));
            ((TextView) item.findViewById(R.id.labelTitle)).setText(order.getString("title"));
            ((TextView) item.findViewById(R.id.labelSubTotal)).setText("Rp " + appUtil.formatNumber(order.getString("sub_total")));
            ((TextView) item.findViewById(R.id.labelCatatan)).setText(order.getString("catatan"));

            // Glide shows no_image until the URL loads, and the load is tied to this activity's
            // lifecycle.
            Glide.with(this)
                    .load(order.getString("image"))
                    .placeholder(R.drawable.no_image)
                    .into((ImageView) item.findViewById(R.id.vwImage));
        }

        // Reached only when every field above was read without error.
        contentView.setVisibility(View.VISIBLE);
    }
}
