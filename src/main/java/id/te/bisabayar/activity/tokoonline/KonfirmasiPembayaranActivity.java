/*
 * Confirms a bank transfer for one invoice. The caller supplies the invoice, name and total_bayar
 * extras, and the user picks a destination bank and a transfer date. The bank list is built into a
 * dialog once in onCreate, from the first active method in the stored bank config. Submit
 * validates all four fields, checks connectivity, shows a cancellable progress dialog and posts a
 * payment_confirm form to the e-commerce endpoint. A reply code of "ok" sets RESULT_OK and
 * finishes the screen once the user dismisses the success dialog.
 */
package id.te.bisabayar.activity.tokoonline;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.network.callback.ResponseCallback;
import app.prefs.ServerUrls;
import config.ConfigStore;
import dialog.ConfirmDialog;
import errors.ApiException;
import model.PaymentMethod;
import http.HttpClient;
import app.network.ApiRequest;
import app.ui.ErrorDialogHelper;
import app.util.ClipboardUtil;
import app.util.ToastUtil;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KonfirmasiPembayaranActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    /**
     * Invoice number from the starting intent; it is sent as the invoice field and shown in
     * tvInvoice.
     */
    private String invoiceNo;
    private EditText edtName, edtTotal, edtBank, edtDate;
    private View btnSubmit;
    /**
     * Stays null when no active method was found or the config failed to parse; tapping the bank
     * field then shows a toast instead.
     */
    private ConfirmDialog dlgBank;
    private DatePickerDialog datePick;

    /**
     * Returns true when the field is empty or only whitespace, and marks the field with an error;
     * a filled field has its error cleared. So true means invalid.
     */
    private boolean validateRequired(EditText editText) {
        boolean invalid = editText.getText().toString().trim().length() == 0;
        editText.setError(invalid ? "Wajib diisi" : null);
        return invalid;
    }

    /**
     * The picked bank name becomes the field text, which also clears an error left by a failed
     * submit.
     */
    private void onBankSelected(ConfirmDialog dialog, View view, int i, CharSequence charSequence) {
        edtBank.setText(charSequence);
        edtBank.setError(null);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Starts from the current moment and replaces only year, month and day.
        Calendar cal = Calendar.getInstance();
        cal.set(year, monthOfYear, dayOfMonth);

        edtDate.setText(appUtil.formatDate(cal));
        edtDate.setError(null);
    }

    @Override
    public void onClick(View view) {
        if (view == btnSubmit) {

            // every field is validated so that all errors are shown at once
            boolean valid = !validateRequired(edtName);
            // Once valid is false it stays false, but every call still runs so that each empty
            // field gets marked. For example, with an empty name and a filled total, valid becomes
            // false after the name check and stays false.
            valid = validateRequired(edtTotal) ? false : valid;
            valid = validateRequired(edtBank) ? false : valid;
            valid = validateRequired(edtDate) ? false : valid;

            if (!valid) return;

            if (!network.isConnected()) {
                ToastUtil.showNoInternet(this);
                return;
            }

            // Cancelling the progress dialog calls HttpClient.cancelAll.
            showProgress("Sedang memproses..", dialog -> HttpClient.cancelAll());

            ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onSuccess(JSONObject obj) {
                    try {
                        hideProgressDialog();
                        String code = obj.getString("code");
                        // The comparison ignores case, so both "OK" and "ok" count as success.
                        if (code.equalsIgnoreCase("ok")) {
                            // The result is set before the dialog appears, so the caller sees
                            // RESULT_OK however the screen is closed afterwards.
                            setResult(Activity.RESULT_OK);
                            JSONObject data = obj.getJSONObject("data");
                            ClipboardUtil.showDialog(context, "Berhasil",
                                    data.getString("info"), (dialog, which) -> onDialogOk(dialog, which));
                        } else {
                            // Any other code shows a message and leaves the form open for another
                            // try.
                            ClipboardUtil.showMessage(
                                    context,
                                    "Maaf konfirmasi gagal"
                            );
                            return;
                        }

                    } catch (Exception e) {
                        // A reply missing code, or on success missing data or info, lands here and
                        // is reported in a toast.
                        e.printStackTrace();
                        ToastUtil.showToast(context, "Error memproses konfirmasi: " + e.getMessage());
                    }
                }

                @Override
                public void onError(ApiException error) {
                    try {
                        hideProgressDialog();
                        ErrorDialogHelper.showApiError(context, error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Closes the screen when the success dialog's button is pressed.
                private void onDialogOk(DialogInterface d, int i) {
                    finish();
                }
            };

            // The name is trimmed; total, method and date are sent exactly as shown in the fields.
            HttpClient.post(ServerUrls.get().getEcommerceUrl())
                    .setRequest(new ApiRequest(this).build("payment_confirm"))
                    .addField("invoice", invoiceNo)
                    .addField("name", edtName.getText().toString().trim())
                    .addField("total", edtTotal.getText().toString())
                    .addField("method", edtBank.getText().toString())
                    .addField("date", edtDate.getText().toString())
                    .asForm()
                    .execute()
                    .enqueue(callback);

        } else if (view == edtBank) {

            if (dlgBank != null) {
                dlgBank.show();
            } else {
                ToastUtil.showToast(this, "Maaf Daftar Bank Transfer Tidak Tersedia");
            }

        } else if (view == edtDate) {
            // Built once with today as the maximum, so a transfer date later than the day the
            // dialog was first opened cannot be picked.
            if (datePick == null) {
                datePick = DatePickerDialog.newInstance(this);
                datePick.setMaxDate(Calendar.getInstance());
                datePick.setTitle("Tanggal Transfer");
                datePick.setOkText("Pilih");
                datePick.setCancelText("Batal");
            }

            datePick.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Konfirmasi Pembayaran");

        setContentView(R.layout.activity_konfirmasi_pembayaran);

        edtName = (EditText) findViewById(R.id.edtName);
        edtTotal = (EditText) findViewById(R.id.edtTotal);
        edtBank = (EditText) findViewById(R.id.edtBank);
        edtDate = (EditText) findViewById(R.id.edtDate);
        btnSubmit = (View) findViewById(R.id.btnSubmit);

        edtBank.setKeyListener(null);
        edtDate.setKeyListener(null);

        btnSubmit.setOnClickListener(this);
        edtBank.setOnClickListener(this);
        edtDate.setOnClickListener(this);

        Intent data = getIntent();
        invoiceNo = data.getStringExtra("invoice");
        edtName.setText(data.getStringExtra("name"));
        edtName.setSelection(edtName.getText().length());

        edtTotal.setText(data.getStringExtra("total_bayar"));

        TextView tvInvoice = (TextView) findViewById(R.id.tvInvoice);
        tvInvoice.setText(invoiceNo);

        try {
            String bank = ConfigStore.getInstance().getBankJson();
            if (bank.length() > 0) {
                JSONArray bankArray = new JSONArray(bank);

                for (int i = 0; i < bankArray.length(); i++) {
                    JSONObject obj = bankArray.getJSONObject(i);
                    PaymentMethod method = new PaymentMethod(
                            obj.getString("name"),
                            obj.getString("type"),
                            obj.toString()
                    );

                    // Only an active method is used. Its account JSON must hold an account array,
                    // and the bank name of each entry becomes a dialog item.
                    if (method.isActive()) {
                        JSONObject acc = new JSONObject(method.getAccountJson());
                        JSONArray array = acc.getJSONArray("account");
                        CharSequence[] items = new CharSequence[array.length()];
                        for (int j = 0; j < items.length; j++) {
                            items[j] = array.getJSONObject(j).getString("bank");
                        }

                        dlgBank = new ConfirmDialog.DialogBuilder(this)
                                .setTitle("Bank Tujuan")
                                .setItemsCallback(this::onBankSelected)
                                .setItems(items)
                                .build();

                        // Stops at the first active method, so any later methods are ignored.
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            // Leaves dlgBank null whenever parsing fails before the dialog is built.
            e.printStackTrace();
            ToastUtil.showToast(this, "Gagal menampilkan daftar bank: " + e.getMessage());
        }
    }
}
