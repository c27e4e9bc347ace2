/*
 * Shows the signed-in account's name, balance and member id from stored preferences, refreshes
 * them from the server when a connection is available, and routes taps on the settings rows to
 * their screens. createContentView binds every view, draws the cached values at once and starts
 * the account request. Its success callback writes the reply into prefs and calls finishSync, so
 * the header is redrawn from those same prefs. Logout sends a request and, on success or error
 * alike, goes through finishLogout to clear the local session and return to the login screen.
 * Account deletion is reached through a confirmation dialog that asks for the password.
 */
package app.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dialog.ConfirmDialog;
import app.network.RequestBuilder;
import app.network.RequestSender;
import app.prefs.AppConfig;
import app.prefs.ServerUrls;
import app.purchase.BaseFragment;
import store.SessionManager;
import app.ui.ErrorDialogHelper;
import app.util.ToastUtil;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.AturPinActivity;
import id.te.bisabayar.activity.GantiPasswordActivity;
import id.te.bisabayar.activity.KodeQrSayaActivity;
import id.te.bisabayar.activity.PenyimpananActivity;
import id.te.bisabayar.activity.SettingPrinterActivity;
import id.te.bisabayar.activity.SidikJariActivity;
import id.te.bisabayar.setortarik.akun.SummaryAkunActivity;
import id.te.bisabayar.setortarik.setting.bank.SettingBankActivity;
import id.te.bisabayar.setortarik.setting.biaya.PengaturanBiayaAdminActivity;
import id.te.bisabayar.setortarik.setting.metode.SettingMetodeActivity;

import org.json.JSONObject;

@SuppressLint({"SetTextI18n"})
public class AccountFragment extends BaseFragment implements View.OnClickListener {

    // Receives the dialog and the typed password from the delete dialog's input callback, and
    // shows the "Akun terhapus" toast.
    private void deleteAccount(
            ConfirmDialog dialog,
            final CharSequence input
    ) {
        ToastUtil.showToast(this.context, "Akun terhapus");
    }

    // Header text views, filled only by showAccountInfo from prefs.
    private TextView nameText;
    private TextView balanceText;
    private TextView idText;
    // Settings rows. onClick tells them apart by reference, so each must be the same object that
    // createContentView found and gave this listener.
    private View deleteAccountButton;
    private View infoButton;
    private View logoutButton;
    private View pinButton;
    private View printerButton;
    private View passwordButton;
    private View qrCodeButton;
    private View storageButton;
    private View fingerprintButton;
    private View adminFeeButton;
    private View bankButton;
    private View methodButton;
    private View summaryButton;

    // These static helpers let the anonymous request callbacks reach private methods of the
    // enclosing fragment. This one ends the session and closes the host activity.
    static void finishLogout(final AccountFragment fragment) {
        fragment.clearSessionAndExit();
    }

    // Redraws the header after a sync has written fresh values into prefs.
    static void finishSync(final AccountFragment fragment) {
        fragment.showAccountInfo();
    }

    // Wipes the stored login, puts the saved credentials back if remember-me was on, clears the
    // in-memory session and replaces the host activity with the login screen.
    private void clearSessionAndExit() {
        // All four values are read before clearLoginState so the branch below can write them back.
        // Read afterwards, they would only restore whatever clearLoginState left.
        final boolean rememberMe = this.prefs.isRememberMe();
        final String username = this.prefs.getUsername();
        final String password = this.prefs.getPassword();
        final int loginMode = this.prefs.getLoginMode();
        this.prefs.clearLoginState();
        // Keep the saved login when "remember me" was on
        if (rememberMe) {
            this.prefs.putString("username", username);
            this.prefs.setPassword(password);
            this.prefs.setLoginMode(loginMode);
            this.prefs.setRememberMe(true);
        }
        // Drops the in-memory session as well, then opens the login class given by formatter and
        // finishes the host activity, so going back does not return to this screen.
        SessionManager.getInstance().clear();
        this.startActivity(new Intent(this.context, this.formatter.getLoginClass()));
        this.getActivity().finish();
    }

    // Reads from prefs only, so it shows whatever the last sync stored, or earlier saved values
    // before any sync has finished.
    private void showAccountInfo() {
        this.nameText.setText(this.prefs.getName());
        // Appending to an empty string turns the balance into text for setText.
        this.balanceText.setText(this.prefs.getBalance() + "");
        this.idText.setText(this.prefs.getMemberId());
    }

    // Builds the view, shows cached values, and then fetches and stores the account, but only when
    // connected. The request is asynchronous, so the view is returned before the reply arrives and
    // the header is redrawn later through finishSync.
    @Override
    protected View createContentView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_account, viewGroup, false);
        this.nameText = (TextView) inflate.findViewById(R.id.name_text);
        this.balanceText = (TextView) inflate.findViewById(R.id.balance_text);
        this.idText = (TextView) inflate.findViewById(R.id.id_text);
        this.deleteAccountButton = inflate.findViewById(R.id.delete_account_button);
        this.infoButton = inflate.findViewById(R.id.info_button);
        this.logoutButton = inflate.findViewById(R.id.logout_button);
        this.adminFeeButton = inflate.findViewById(R.id.admin_fee_button);
        this.bankButton = inflate.findViewById(R.id.bank_button);
        this.methodButton = inflate.findViewById(R.id.method_button);
        this.qrCodeButton = inflate.findViewById(R.id.qr_code_button);
        this.pinButton = inflate.findViewById(R.id.pin_button);
        this.printerButton = inflate.findViewById(R.id.printer_button);
        this.passwordButton = inflate.findViewById(R.id.password_button);
        this.storageButton = inflate.findViewById(R.id.storage_button);
        this.fingerprintButton = inflate.findViewById(R.id.fingerprint_button);
        this.summaryButton = inflate.findViewById(R.id.summary_button);
        this.qrCodeButton.setOnClickListener(this);
        this.infoButton.setOnClickListener(this);
        this.logoutButton.setOnClickListener(this);
        this.pinButton.setOnClickListener(this);
        this.printerButton.setOnClickListener(this);
        this.passwordButton.setOnClickListener(this);
        this.storageButton.setOnClickListener(this);
        this.fingerprintButton.setOnClickListener(this);
        this.deleteAccountButton.setOnClickListener(this);
        this.adminFeeButton.setOnClickListener(this);
        this.bankButton.setOnClickListener(this);
        this.methodButton.setOnClickListener(this);
        this.summaryButton.setOnClickListener(this);
        ((TextView) inflate.findViewById(R.id.version_text)).setText("v " + this.formatter.getAppVersion());
        // Cached values are drawn first so the header is filled while the request runs.
        this.showAccountInfo();
        if (this.connectionChecker.isConnected()) {
            this.showMessage("Sinkronisasi data, mohon tunggu sebentar..");
            // The base params are built with the action name "account". The reply is handled by
            // the callback below.
            new RequestSender().sendAsync(this.context, ServerUrls.get().getAccountUrl(), new RequestBuilder(this.context).createBaseParams("account"), new RequestSender.ResponseCallback() {
                @Override
                public void onSuccess(final JSONObject jsonObject) {
                    try {
                        // Progress is hidden before parsing, so it is dismissed even when the
                        // reply is malformed and the catch below runs.
                        AccountFragment.this.hideProgress();
                        // A missing error_code throws and ends in the catch toast. Any value other
                        // than 0 shows the server error dialog and leaves prefs untouched.
                        if (jsonObject.getInt("error_code") == 0) {
                            final JSONObject account = jsonObject.getJSONObject("account");
                            // Seventeen fields are copied one by one. A missing key makes
                            // getString throw partway through, which leaves the earlier keys
                            // saved, the rest stale and the header not redrawn.
                            AccountFragment.this.prefs.putString("saldo", account.getString("saldo"));
                            AccountFragment.this.prefs.putString("id_member", account.getString("id_member"));
                            AccountFragment.this.prefs.putString("nama", account.getString("nama"));
                            AccountFragment.this.prefs.putString("alamat", account.getString("alamat"));
                            AccountFragment.this.prefs.putString("status", account.getString("status"));
                            AccountFragment.this.prefs.putString("bonus", account.getString("bonus"));
                            AccountFragment.this.prefs.putString("hutang", account.getString("hutang"));
                            AccountFragment.this.prefs.putString("agen_baru", account.getString("agen_baru"));
                            AccountFragment.this.prefs.putString("total_agen", account.getString("total_agen"));
                            AccountFragment.this.prefs.putString("jumlah_topup", account.getString("jumlah_topup"));
                            AccountFragment.this.prefs.putString("omset_topup", account.getString("omset_topup"));
                            AccountFragment.this.prefs.putString("jumlah_kirim_saldo", account.getString("jumlah_kirim_saldo"));
                            AccountFragment.this.prefs.putString("omset_kirim_saldo", account.getString("omset_kirim_saldo"));
                            AccountFragment.this.prefs.putString("jumlah_terima_saldo", account.getString("jumlah_terima_saldo"));
                            AccountFragment.this.prefs.putString("omset_terima_saldo", account.getString("omset_terima_saldo"));
                            AccountFragment.this.prefs.putString("total_poin", account.getString("total_poin"));
                            AccountFragment.this.prefs.putString("nama_upline", account.getString("nama_upline"));
                            // Reached only after all seventeen writes succeed.
                            AccountFragment.finishSync(AccountFragment.this);
                        }
                        else {
                            ErrorDialogHelper.buildErrorDialog(AccountFragment.this.context, jsonObject);
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        ToastUtil.showToast(AccountFragment.this.context, ex.getMessage());
                    }
                }

                @Override
                public void onError(final String s) {
                    AccountFragment.this.hideProgress();
                    ToastUtil.showToast(AccountFragment.this.context, s);
                }
            });
        }
        else {
            // Offline: no request is made and the header keeps the cached values.
            ToastUtil.showNoConnection(this.context);
        }
        return inflate;
    }

    @Override
    public void onClick(final View view) {
        if (view == this.infoButton) {
            ToastUtil.showToast(this.context, AppConfig.getInstance().getInfoComingSoon());
            return;
        }
        if (view == this.logoutButton) {
            // Without a connection, logout only shows the no-connection toast and the user stays
            // signed in.
            if (this.connectionChecker.isConnected()) {
                this.showMessage("Proses logout..");
                final RequestSender sender = new RequestSender();
                final ServerUrls urls = ServerUrls.get();
                // The session is cleared whether or not the server call succeeds
                sender.sendAsync(this.context, urls.getLogoutUrl(), new RequestBuilder(this.context).createBaseParams("logout"), new RequestSender.ResponseCallback() {
                    @Override
                    public void onError(final String s) {
                        try {
                            AccountFragment.this.hideProgress();
                            finishLogout(AccountFragment.this);
                        }
                        catch (Exception ex) {
                            // Any exception from the local logout steps, such as starting the
                            // login activity, is shown as a toast instead of crashing.
                            ex.printStackTrace();
                            ToastUtil.showToast(AccountFragment.this.context, ex.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(final JSONObject jsonObject) {
                        try {
                            AccountFragment.this.hideProgress();
                            finishLogout(AccountFragment.this);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                            ToastUtil.showToast(AccountFragment.this.context, ex.getMessage());
                        }
                    }
                });
                return;
            }
            ToastUtil.showNoConnection(this.context);
            return;
        }
        // Each of the following rows opens its own activity with no extras.
        if (view == this.pinButton) {
            this.startActivity(new Intent(this.context, AturPinActivity.class));
            return;
        }
        if (view == this.printerButton) {
            this.startActivity(new Intent(this.context, SettingPrinterActivity.class));
            return;
        }
        if (view == this.passwordButton) {
            this.startActivity(new Intent(this.context, GantiPasswordActivity.class));
            return;
        }
        if (view == this.qrCodeButton) {
            this.startActivity(new Intent(this.context, KodeQrSayaActivity.class));
            return;
        }
        if (view == this.storageButton) {
            this.startActivity(new Intent(this.context, PenyimpananActivity.class));
            return;
        }
        if (view == this.fingerprintButton) {
            this.startActivity(new Intent(this.context, SidikJariActivity.class));
            return;
        }
        if (view == this.adminFeeButton) {
            this.startActivity(new Intent(this.context, PengaturanBiayaAdminActivity.class));
            return;
        }
        if (view == this.bankButton) {
            this.startActivity(new Intent(this.context, SettingBankActivity.class));
            return;
        }
        if (view == this.methodButton) {
            this.startActivity(new Intent(this.context, SettingMetodeActivity.class));
            return;
        }
        if (view == this.summaryButton) {
            this.startActivity(new Intent(this.context, SummaryAkunActivity.class));
            return;
        }
        if (view == this.deleteAccountButton) {
            // Builds the confirmation dialog with a password field. Its input callback hands the
            // dialog and the typed text to deleteAccount.
            final ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(this.context);
            builder.setIcon(2131231031);
            builder.setTitle("Peringatan");
            builder.setMessage("Anda yakin ingin menghapus akun anda?\nTindakan ini tidak bisa dikembalikan");
            builder.setInput("Masukkan password anda", "", false, (dialog, input) -> deleteAccount(dialog, input));
            builder.setNegativeText("Batal");
            builder.setPositiveText("Hapus");
            builder.setPositiveTextColor(this.getResources().getColor(2131099675));
            builder.setPositiveColor(Color.parseColor("#FFb5160a"));
            builder.show();
        }
    }
}
