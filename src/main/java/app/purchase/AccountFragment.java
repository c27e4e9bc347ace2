/*
 * Shows the signed-in agent's profile, balances and settings shortcuts, all read from prefs. With
 * a connection, createContentView draws the cached profile, then posts an account sync whose reply
 * is written into prefs before both profile and balances are redrawn; offline it draws everything
 * from the cached values. onResume redraws the balances each time the page comes back. Logout and
 * account deletion both end in returnToLogin, which wipes prefs and the session but keeps the
 * remembered-login fields, then opens the login screen and finishes the host activity.
 * DeleteAccountCallback handles the delete reply and calls back through the static
 * onLogoutSuccess.
 */
package app.purchase;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.AturPinActivity;
import id.te.bisabayar.activity.GantiPasswordActivity;
import id.te.bisabayar.activity.KodeQrSayaActivity;
import id.te.bisabayar.activity.KustomisasiStrukActivity;
import id.te.bisabayar.activity.PenyimpananActivity;
import id.te.bisabayar.activity.SettingPrinterActivity;
import id.te.bisabayar.activity.SidikJariActivity;

import java.util.HashMap;

import org.json.JSONObject;

import store.SessionManager;
import app.network.RequestBuilder;
import app.network.RequestSender;
import app.prefs.AppConfig;
import app.prefs.ServerUrls;
import app.ui.ErrorDialogHelper;
import app.util.ToastUtil;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Account page fragment; the lint suppression covers the setText calls built by string
 * concatenation, such as "Rp " plus a formatted number.
 */
@SuppressLint("SetTextI18n")
public class AccountFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Profile and statistic views, filled from prefs by showProfile and showBalances.
     */
    private TextView nameTextView, addressTextView, noHpTextView, saldoTextView, poinTextView, bonusProdukTextView, bonusLainTextView, agenBaruTextView,
            downloadAplikasiTextView, poinBonusTextView, omsetTopupTextView, jumlahTopupTextView, omsetTkosTextView, tkosTextView, hutangTextView;
    /**
     * Clickable rows; onClick tells them apart by comparing the clicked view against these
     * references, so each must be bound in createContentView before clicks arrive.
     */
    private View berandaButton, keluarButton, aturPinButton, printerButton, gantiPasswordButton, kodeQrButton, penyimpananButton, sidikJariButton, deleteAccountButton, kustomisasiStrukButton;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false keeps the inflater from adding the view to container; the view is returned
        // instead.
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        nameTextView = view.findViewById(R.id.name_textview);
        addressTextView = view.findViewById(R.id.address_textview);
        noHpTextView = view.findViewById(R.id.no_hp_textview);
        deleteAccountButton = view.findViewById(R.id.delete_account_button);

        saldoTextView = view.findViewById(R.id.saldo_textview);
        poinTextView = view.findViewById(R.id.poin_textview);

        berandaButton = view.findViewById(R.id.beranda_button);
        keluarButton = view.findViewById(R.id.keluar_button);

        bonusProdukTextView = view.findViewById(R.id.bonus_produk_textview);
        bonusLainTextView = view.findViewById(R.id.bonus_lain_textview);
        agenBaruTextView = view.findViewById(R.id.agen_baru_textview);
        downloadAplikasiTextView = view.findViewById(R.id.download_aplikasi_textview);
        poinBonusTextView = view.findViewById(R.id.poin_bonus_textview);
        omsetTopupTextView = view.findViewById(R.id.omset_topup_textview);
        jumlahTopupTextView = view.findViewById(R.id.jumlah_topup_textview);
        omsetTkosTextView = view.findViewById(R.id.omset_tkos_textview);
        tkosTextView = view.findViewById(R.id.tkos_textview);
        hutangTextView = view.findViewById(R.id.hutang_textview);

        // The QR-code row is bound to the download_aplikasi_button id; its click opens
        // KodeQrSayaActivity.
        kodeQrButton = view.findViewById(R.id.download_aplikasi_button);
        aturPinButton = view.findViewById(R.id.atur_pin_button);
        printerButton = view.findViewById(R.id.printer_button);
        gantiPasswordButton = view.findViewById(R.id.ganti_password_button);
        penyimpananButton = view.findViewById(R.id.penyimpanan_button);
        sidikJariButton = view.findViewById(R.id.sidikjari_button);
        kustomisasiStrukButton = view.findViewById(R.id.brand_button);

        // Every button routes to this fragment's onClick.
        kustomisasiStrukButton.setOnClickListener(this);
        kodeQrButton.setOnClickListener(this);
        berandaButton.setOnClickListener(this);
        keluarButton.setOnClickListener(this);
        aturPinButton.setOnClickListener(this);
        printerButton.setOnClickListener(this);
        gantiPasswordButton.setOnClickListener(this);
        penyimpananButton.setOnClickListener(this);
        sidikJariButton.setOnClickListener(this);
        deleteAccountButton.setOnClickListener(this);

        // Version label, e.g. "v " followed by the version name from formatter.
        TextView vv = view.findViewById(R.id.version_textview);
        vv.setText("v "+formatter.getVersionName());

        if (connectionChecker.isConnected()) {
            // Only the profile is drawn before the sync. Balances wait for the sync reply or for
            // onResume.
            showProfile();
            // Progress message; both reply paths call hideProgress first.
            showMessage("Sinkronisasi data, mohon tunggu sebentar..");
            new RequestSender().sendAsync(context, ServerUrls.getInstance().getAccountUrl(), new RequestBuilder(context).createBaseParams("account"), new RequestSender.ResponseCallback() {

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    try {
                        // Progress is hidden before parsing, so a parse failure below does not
                        // leave it showing.
                        hideProgress();

                        // Only error_code 0 counts as a successful sync; any other value goes to
                        // ErrorDialogHelper with the whole reply.
                        int error_code = jsonObject.getInt("error_code");
                        if (error_code == 0) {
                            // Each field is read with getString, so a missing key throws
                            // JSONException: the catch toasts its message and the views are not
                            // redrawn, though keys already written stay in prefs.
                            JSONObject p = jsonObject.getJSONObject("account");
                            prefs.putString("saldo", p.getString("saldo"));
                            prefs.putString("id_member", p.getString("id_member"));
                            prefs.putString("nama", p.getString("nama"));
                            prefs.putString("alamat", p.getString("alamat"));
                            prefs.putString("status", p.getString("status"));
                            prefs.putString("bonus", p.getString("bonus"));
                            prefs.putString("hutang", p.getString("hutang"));
                            prefs.putString("agen_baru", p.getString("agen_baru"));
                            prefs.putString("total_agen", p.getString("total_agen"));
                            prefs.putString("jumlah_topup", p.getString("jumlah_topup"));
                            prefs.putString("omset_topup", p.getString("omset_topup"));
                            prefs.putString("jumlah_kirim_saldo", p.getString("jumlah_kirim_saldo"));
                            prefs.putString("omset_kirim_saldo", p.getString("omset_kirim_saldo"));
                            prefs.putString("jumlah_terima_saldo", p.getString("jumlah_terima_saldo"));
                            prefs.putString("omset_terima_saldo", p.getString("omset_terima_saldo"));
                            prefs.putString("total_poin", p.getString("total_poin"));
                            prefs.putString("nama_upline", p.getString("nama_upline"));

                            // Redraws profile and balances from the values just stored.
                            refreshAfterSync(AccountFragment.this);
                            return;
                        }

                        ErrorDialogHelper.buildErrorDialog(context, jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show(context, e.getMessage());
                    }
                }

                @Override
                public void onError(String error) {
                    // On a failed request the page keeps the cached profile drawn earlier.
                    hideProgress();
                    ToastUtil.show(context, error);
                }
            });

        } else {
            // Offline, nothing is synced and the page shows whatever prefs already holds.
            ToastUtil.showNoConnection(context);
            refreshAllViews();
        }

        return view;
    }

    private void showBalances() {
        // Saldo and poin are turned into text by concatenating with an empty string before
        // formatNumber; money amounts get an "Rp " prefix, while counts such as poin and agen baru
        // do not.
        saldoTextView.setText("Rp "+formatter.formatNumber(""+prefs.getSaldo()));
        poinTextView.setText(formatter.formatNumber(""+prefs.getPoin()));

        bonusProdukTextView.setText("Rp "+formatter.formatNumber(prefs.getBonusProduk()));
        bonusLainTextView.setText("Rp "+formatter.formatNumber(prefs.getBonusLain()));
        agenBaruTextView.setText(formatter.formatNumber(prefs.getAgenBaru()));
        downloadAplikasiTextView.setText(formatter.formatNumber(prefs.getDownloadAplikasi()));

        poinBonusTextView.setText(formatter.formatNumber(prefs.getPoinBonus()));
        omsetTopupTextView.setText("Rp "+formatter.formatNumber(prefs.getOmsetTopup()));
        jumlahTopupTextView.setText(formatter.formatNumber(prefs.getJumlahTopup()));

        omsetTkosTextView.setText("Rp "+formatter.formatNumber(prefs.getOmsetTkos()));
        tkosTextView.setText(formatter.formatNumber(prefs.getTkos()));
        hutangTextView.setText("Rp "+formatter.formatNumber(prefs.getHutang()));
    }

    /**
     * Redraws both sections; used after a successful sync and when offline.
     */
    private void refreshAllViews() {
        showProfile();
        showBalances();
    }

    private void showProfile() {
        nameTextView.setText(prefs.getName());
        addressTextView.setText(prefs.getAddress());
        noHpTextView.setText(prefs.getNoHp());
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference in this order; a view not listed here does nothing.
        if (v == berandaButton) {
            // The beranda row only shows the coming-soon text from AppConfig.
            ToastUtil.show(context, AppConfig.getInstance().getInfoComingSoon());
        } else if (v == kustomisasiStrukButton) {
            startActivity(new Intent(context, KustomisasiStrukActivity.class));
        } else if (v == keluarButton) {
            // Logout needs a connection; offline the user stays signed in and only sees the
            // no-connection toast.
            if (connectionChecker.isConnected()) {
                showMessage("Proses logout..");
                new RequestSender().sendAsync(context, ServerUrls.getInstance().getLogoutUrl(), new RequestBuilder(context).createBaseParams("logout"), new RequestSender.ResponseCallback() {

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            hideProgress();
                            // Local logout runs on any server reply, whatever its content.
                            onLogoutSuccess(AccountFragment.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(context, e.getMessage());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        try {
                            hideProgress();
                            // A failed logout request still signs the user out locally, the same
                            // as a reply.
                            onLogoutSuccess(AccountFragment.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(context, e.getMessage());
                        }
                    }
                });
            } else {
                ToastUtil.showNoConnection(context);
            }
        } else if (v == aturPinButton) {
            startActivity(new Intent(context, AturPinActivity.class));
        } else if (v == printerButton) {
            startActivity(new Intent(context, SettingPrinterActivity.class));
        } else if (v == gantiPasswordButton) {
            startActivity(new Intent(context, GantiPasswordActivity.class));
        } else if (v == kodeQrButton) {
            startActivity(new Intent(context, KodeQrSayaActivity.class));
        }  else if (v == penyimpananButton) {
            startActivity(new Intent(context, PenyimpananActivity.class));
        } else if (v == sidikJariButton) {
            startActivity(new Intent(context, SidikJariActivity.class));
        } else if (v == deleteAccountButton) {
            // The prompt shows the username in bold through HTML rendered by formatter.fromHtml;
            // the user must type it back to confirm.
            String sp = "Tindakan ini tidak bisa dikembalikan.\nKonfirmasi untuk menghapus akun dengan mengetikkan username Anda: <b>"+prefs.getUsername()+"</b>";
            new MaterialDialog.Builder(context)
                    .iconRes(R.drawable.logo_go_white)
                    .title("Konfirmasi Hapus Akun")
                    .content(formatter.fromHtml(sp))
                    .input("Ketik username Anda", "", false, (dialog, input) -> {
                        // The typed text is checked in confirmDeleteAccount, not by the dialog.
                        confirmDeleteAccount(dialog, input);
                    })
                    .negativeText("Batal")
                    .positiveText("Hapus")
                    .negativeColor(getResources().getColor(R.color.green_500))
                    .positiveColor(Color.parseColor("#FFb5160a"))
                    .show();
        }
    }

    private void confirmDeleteAccount(MaterialDialog dialog, CharSequence input) {
        // The comparison is exact and case-sensitive, so "Agen1" does not match "agen1"; a
        // mismatch only toasts and sends nothing.
        final String username = input.toString();
        if (!username.equals(prefs.getUsername())) {
            ToastUtil.show(context, "Username salah");
            return;
        }
        if (connectionChecker.isConnected()) {
            showMessage("Sedang memproses..");
            // Base params for the delete action plus the confirmed username under user_delete.
            HashMap params = new RequestBuilder(context).createBaseParams("delete_account");
            params.put("user_delete", username);
            // DeleteAccountCallback keeps this fragment so it can hide progress and sign out when
            // the server confirms.
            new RequestSender().sendAsync(context, ServerUrls.getInstance().getDeleteAccountUrl(), params, new DeleteAccountCallback(this));

        } else {
            ToastUtil.showNoConnection(context);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Balances are redrawn on every resume, e.g. after coming back from a settings screen,
        // from whatever prefs holds at that moment.
        showBalances();
    }

    /**
     * Static entry point to the private returnToLogin, letting same-package classes such as
     * DeleteAccountCallback sign the user out.
     */
    static void onLogoutSuccess(AccountFragment fragment) {
        fragment.returnToLogin();
    }

    /**
     * Static wrapper the sync reply uses to redraw this fragment.
     */
    static void refreshAfterSync(AccountFragment fragment) {
        fragment.refreshAllViews();
    }

    private void returnToLogin() {
        // These values must be read before prefs.clear() below, which would otherwise erase them.
        boolean active = prefs.isRememberLogin();
        String prevUsername = prefs.getUsername();
        String prevAgentId = prefs.getAgentId();
        int prevPricePaketDataUseModeInt = prefs.getPricePaketDataUseMode();

        prefs.clear();

        // Restore the remembered login after clearing
        if (active) {
            prefs.putString("username", prevUsername);
            prefs.setAgentId(prevAgentId);
            prefs.setPricePaketDataUseMode(prevPricePaketDataUseModeInt);
            // Setting the flag again means the next logout will keep these fields as well.
            prefs.setRememberLogin(true);
        }

        // Session state is cleared separately from prefs.
        SessionManager.getInstance().clear();

        // The login screen class comes from formatter; finishing the host activity keeps the
        // signed-in screen off the back stack.
        Intent intent = new Intent(context, formatter.getLoginActivityClass());
        startActivity(intent);
        getActivity().finish();
    }
}
