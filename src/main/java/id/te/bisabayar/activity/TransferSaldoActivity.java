/*
 * Runs a balance transfer to another member on top of InputFormActivity. The inherited input field
 * takes a member id, and onInputConfirmed either shows a member that is already confirmed or asks
 * the check_member endpoint for the member's id, name and balance, which fill tujuan and nama. The
 * send button parses the amount, requires a checked member and a non-zero amount, and shows an
 * HTML confirmation. It then gets a PIN from PinVerifier and calls kirim, which posts a templated
 * chat message. Any edit to the member input clears tujuan, so the member must be checked again.
 * The app-bar balance refreshes from prefs on every onResume and on a "notif-baru" local broadcast
 * that carries the new-balance flag.
 */
package id.te.bisabayar.activity;

import app.network.PinVerifier;
import app.network.RequestBuilder;
import app.network.RequestSender;

import app.prefs.AppConfig;
import app.prefs.AppDatabaseHelper;

import app.ui.ErrorDialogHelper;

import app.util.ClipboardUtil;
import app.util.ToastUtil;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.MaterialDialog;

import id.te.bisabayar.R;

import java.math.BigInteger;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class TransferSaldoActivity extends InputFormActivity {
    private EditText jumlah;
    private TextView idTujuan;
    private TextView namaTujuan;
    private TextView saldoTujuan;
    /**
     * tujuan and nama hold the confirmed recipient; an empty tujuan means no member is checked,
     * and the send button refuses to go on.
     */
    private String tujuan, nama;
    private View lyResultTujuan;

    /**
     * Builds the transfer command from the AppConfig template, stores it in the local chat table,
     * and posts it to the chat URL. The local copy is inserted before {pin} is replaced, so the
     * PIN is placed only in the outgoing msg parameter.
     */
    private void kirim(final BigInteger jumlah, final String pin) {
        if (!network.isConnected()) {
            ToastUtil.showNoConnection(context);
            return;
        }

        showDefaultProgress();

        // With a template "T {tujuan} {jumlah} {pin}", tujuan " 123 " and jumlah 50000, msg
        // becomes "T 123 50000 {pin}".
        String msg = AppConfig.getInstance().getTransfer().replace("{tujuan}", tujuan.trim()).replace("{jumlah}", jumlah + "");

        AppDatabaseHelper.getInstance().insertChat(msg, appUtil.getCurrentDateTime(), prefs.getUserId(), "trx");

        HashMap<String, String> params = new RequestBuilder(context).createBaseParams("chat");
        params.put("msg", msg.replace("{pin}", pin));

        new RequestSender().sendAsync(this, session.getChatUrl(), params, new RequestSender.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    hideProgressDialog();

                    // A non-zero error_code shows the server's error dialog and leaves the amount
                    // and member input as they were, so the user can retry.
                    int invalid_access = response.getInt("error_code");
                    if (invalid_access != 0) {
                        ErrorDialogHelper.buildErrorDialog(context, response);
                        return;
                    }

                    // The amount and member input are cleared only after a success, which also
                    // resets the checked recipient for the next transfer.
                    TransferSaldoActivity.this.jumlah.setText("");
                    clearInput();

                    // result is optional. Each entry is saved as a chat row with an empty user id
                    // and a chat_key that defaults to "trx", and is also collected for the result
                    // dialog.
                    JSONArray result = response.optJSONArray("result");
                    if (result != null) {
                        StringBuilder clip = new StringBuilder();

                        AppDatabaseHelper db_ = AppDatabaseHelper.getInstance();
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject r = result.getJSONObject(i);

                            String time = r.getString("datetime");
                            String message = r.getString("msg");

                            db_.insertChat(message,
                                    time,
                                    "",
                                    r.optString("chat_key", "trx")
                            );

                            // Every entry is prefixed with two newlines and trim() removes the
                            // leading ones, so entries "A" at t1 and "B" at t2 give
                            // "A\nt1\n\nB\nt2".
                            clip.append("\n\n").append(message).append("\n").append(time);
                        }

                        String r_ = clip.toString().trim();

                        ClipboardUtil.showResult(context, r_);
                    }
                } catch (Exception e) {
                    // A missing error_code, datetime or msg lands here; the progress dialog is
                    // already hidden, so only the toast remains.
                    e.printStackTrace();
                    ToastUtil.show(context, e.getMessage());
                }
            }

            @Override
            public void onError(String errorMessage) {
                hideProgressDialog();

                ToastUtil.show(context, errorMessage);
            }
        });
    }

    /**
     * Listens only for the "notif-baru" action, and refreshes the balance only when the
     * notif-extra-new-saldo extra is true. It is registered in createContent and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver bc = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"notif-baru".equalsIgnoreCase(intent.getAction())) {
                return;
            }

            boolean bFlag = intent.getBooleanExtra("notif-extra-new-saldo", false);
            if (bFlag) {
                updateBalance();
            }
        }
    };

    @Override
    protected View createContent(LinearLayout parent) {
        setTitle("Transfer Saldo");

        View transferSaldo = getLayoutInflater().inflate(R.layout.activity_transfer_saldo, parent, false);

        idTujuan = transferSaldo.findViewById(R.id.textIdMember);
        namaTujuan = transferSaldo.findViewById(R.id.textNama);
        saldoTujuan = transferSaldo.findViewById(R.id.textSaldo);
        lyResultTujuan = transferSaldo.findViewById(R.id.layoutResult);
        jumlah = transferSaldo.findViewById(R.id.editTransfer);

        LinearLayout layoutIsian = transferSaldo.findViewById(R.id.layoutIsian);
        // The container is detached before it is added to layoutIsian because an Android view can
        // have only one parent, and addView throws if the child still has one.
        LinearLayout layoutCekMember = getContainer();
        removeContainer();
        layoutIsian.addView(layoutCekMember);

        showSubmitButton();
        setLabel("Member");

        addInputWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Nothing is confirmed yet, so there is nothing to invalidate.
                if (TextUtils.isEmpty(tujuan)) {
                    return;
                }

                // Any edit after a successful check drops the checked recipient and hides its
                // details, so a changed id cannot be sent under the old name.
                tujuan = "";
                nama = "";
                lyResultTujuan.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        View btnKirim = transferSaldo.findViewById(R.id.buttonKirim);
        btnKirim.setOnClickListener(v -> {
            // An empty or non-numeric amount stays 0 and is rejected below with the "enter amount"
            // message.
            BigInteger c_amount = new BigInteger("0");
            try {
                c_amount = new BigInteger(jumlah.getText().toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (!network.isConnected()) {
                ToastUtil.showNoConnection(context);
                return;
            }

            // The checks run in this order: connection, then a typed member id, then a completed
            // member check, then a non-zero amount.
            if (isInputEmpty()) {
                ToastUtil.show(context, "Silakan cari member terlebih dahulu");
                return;
            }

            if (TextUtils.isEmpty(tujuan)) {
                ToastUtil.show(context, "Silakan lakukan cek member terlebih dahulu");
                return;
            }

            // The test uses intValue(), which keeps only the low 32 bits, so 4294967296 (2^32)
            // also counts as zero here.
            if (c_amount.intValue() == 0) {
                ToastUtil.show(context, "Silakan masukan nominal transfer");
                return;
            }

            String message = "Transfer <b>Rp " + appUtil.formatNumber(c_amount + "") + "</b>" +
                    "<br>Tujuan <b>" + tujuan.trim() + " (" + nama.trim() + ")</b> ?";

            // On API 24 and later, fromHtml needs a mode flag, and FROM_HTML_MODE_LEGACY matches
            // the one-argument form used on older versions.
            Spanned msg_ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(message);

            // c_amount is reassigned in the try block, so the lambdas need this effectively final
            // copy.
            final BigInteger amountToSend = c_amount;
            // Only the positive button goes on, to a PIN prompt whose result is passed with the
            // amount to kirim. Batal just closes the dialog.
            new MaterialDialog.Builder(context)
                    .title("Konfirmasi")
                    .content(msg_)
                    .negativeText("Batal")
                    .positiveText("YA")
                    .onPositive((dialog13, which) -> PinVerifier.requestPin(context, pin_ -> kirim(amountToSend, pin_)))
                    .show();
        });

        // The app-bar view is inflated with no parent, because addToAppBar attaches it.
        @SuppressLint("InflateParams")
        View balanceAppBar = getLayoutInflater().inflate(R.layout.layout_balance_in_appbar, null);
        addToAppBar(balanceAppBar);

        // updateBalance writes to this field and catches its own exceptions, so a call made before
        // this assignment only logs.
        saldoDiBalanceAppBar = balanceAppBar.findViewById(R.id.textBalance);

        View deposit = balanceAppBar.findViewById(R.id.textDeposit);
        deposit.setOnClickListener(v -> startActivity(new Intent(context, DepositActivity.class)));

        LocalBroadcastManager.getInstance(this).registerReceiver(bc, new IntentFilter("notif-baru"));

        return transferSaldo;
    }

    @Override
    protected void onInputConfirmed(boolean success, String id, String nama, double saldo) {
        if (TextUtils.isEmpty(id)) {
            ToastUtil.show(context, "Silakan cari member terlebih dahulu");
            return;
        }

        // tujuan and nama are set here only when the member is already confirmed. On the lookup
        // path they stay empty until the server's id_member and nama set them once the check succeeds.
        tujuan = success ? id : "";
        this.nama = success ? nama : "";

        if (success) {
            lyResultTujuan.setVisibility(View.VISIBLE);

            idTujuan.setText(id);
            namaTujuan.setText(nama);

            // A NaN saldo is shown as asterisks instead of a formatted number.
            saldoTujuan.setText("Rp " + (Double.isNaN(saldo) ? "*********" : appUtil.formatNumber(saldo + "")));
            return;
        }

        // Old details are hidden before the lookup so they cannot be mistaken for the new id's
        // result.
        lyResultTujuan.setVisibility(View.GONE);

        if (!network.isConnected()) {
            ToastUtil.showNoConnection(this);
            return;
        }

        showDefaultProgress();

        HashMap<String, String> params = new RequestBuilder(TransferSaldoActivity.this).createBaseParams("check_member");
        params.put("tujuan", id);

        new RequestSender().sendAsync(TransferSaldoActivity.this, session.getCheckMemberUrl(), params, new RequestSender.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    hideProgressDialog();

                    if (response.getInt("error_code") == 0) {
                        JSONObject data = response.optJSONObject("result");

                        // The shown id comes from the server's id_member, not from the typed text.
                        // If result is missing, data is null and the exception ends in the toast
                        // below.
                        tujuan = data.getString("id_member");
                        TransferSaldoActivity.this.nama = data.getString("nama");

                        lyResultTujuan.setVisibility(View.VISIBLE);

                        idTujuan.setText(tujuan);
                        namaTujuan.setText(TransferSaldoActivity.this.nama);
                        // The server's saldo string is formatted as it is, without parsing it
                        // first.
                        saldoTujuan.setText("Rp " + appUtil.formatNumber(data.getString("saldo")));
                    } else {
                        ErrorDialogHelper.buildErrorDialog(context, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(context, e.getMessage());
                }
            }

            @Override
            public void onError(String errorMessage) {
                hideProgressDialog();
                ToastUtil.show(context, errorMessage);
            }
        });
    }

    /**
     * Balance label in the app bar, assigned in createContent.
     */
    private TextView saldoDiBalanceAppBar;

    /**
     * Reads the stored balance from prefs rather than the server, and only logs any error.
     */
    public void updateBalance() {
        try {
            saldoDiBalanceAppBar.setText("Rp " + appUtil.formatNumber(prefs.getBalance() + ""));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in createContent so the receiver is not left registered
        // after the activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bc);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return to the screen, since the balance may have changed elsewhere.
        updateBalance();
    }
}
