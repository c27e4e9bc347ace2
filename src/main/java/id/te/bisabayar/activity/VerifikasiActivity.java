/*
 * Completes a login that needs a verification code, by SMS or by WhatsApp. onCreate restores the
 * pending login from SmsLoginState, which takes precedence, or else from intent extras, and
 * renders its token info: code length, resend wait, customer text and an optional manual URL.
 * requestVerification repeats the login through AccountService with the entered code or a chosen
 * method. Its callback finishes on success, re-applies new token info when a code is required, or
 * shows a method picker that calls requestVerification again with the picked key. A countdown
 * keeps resend disabled for token_wait seconds. Back or toolbar home clears the pending state and
 * returns to the login screen.
 */
package id.te.bisabayar.activity;

import app.network.AccountService;

import app.prefs.AppConfig;
import app.prefs.SmsLoginState;

import app.util.ClipboardUtil;
import app.util.ToastUtil;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chaos.view.PinView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import id.te.bisabayar.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SetTextI18n")
public class VerifikasiActivity extends BaseActivity implements View.OnClickListener {

    private Button resendButton;
    private Button submitButton, manualButton, supportButton;
    private PinView pinView;
    private TextView customerInfoView;
    private CountDownTimer countDownTimer;
    private String user, password, name;
    private boolean rememberMe, loginWa;
    private Bundle extras;

    /**
     * Code length from token_digit; submit is accepted only when the PinView text has exactly this
     * many characters.
     */
    private int tokenDigits = 0;

    /**
     * Clears the saved pending login first, so the next visit is not restored into verification.
     * It then forwards the same extras to the login screen.
     */
    private void exitVerification() {
        SmsLoginState.get().clear();
        startActivity(new Intent(this, appUtil.getLoginActivityClass()).putExtras(extras));
        finish();
    }

    /**
     * Applies a token-info JSON to the screen. token_digit, token_wait and customer_info are read
     * before any view changes, so a missing key only shows a toast and leaves the screen as it
     * was.
     */
    private void applyTokenInfo(final JSONObject response) {
        try {
            tokenDigits = response.getInt("token_digit");
            int waiting_time = response.getInt("token_wait");
            String customerInfo = response.getString("customer_info");

            customerInfoView.setText(customerInfo);
            submitButton.setVisibility(View.VISIBLE);
            pinView.setCursorVisible(true);
            pinView.setEnabled(true);

            pinView.setItemCount(tokenDigits);

            View space = findViewById(R.id.space);

            final String url = response.optString("token_manual_url", "");
            // With no token_manual_url, both the manual button and its spacer are hidden;
            // otherwise both are shown.
            if (url.isEmpty()) {
                manualButton.setVisibility(View.GONE);
                space.setVisibility(View.GONE);
            } else {
                space.setVisibility(View.VISIBLE);

                manualButton.setVisibility(View.VISIBLE);
                manualButton.setOnClickListener(v -> openManualUrl(url, v));
            }

            // The resend wait restarts each time token info arrives, including after every resend.
            startResendTimer(waiting_time);
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtil.show(this, ex.getMessage());
        }
    }

    /**
     * The support button appears only once the manual URL has been opened.
     */
    private void openManualUrl(final String url, final View v) {
        supportButton.setVisibility(View.VISIBLE);
        appUtil.openUrl(url);
    }

    /**
     * Disables resend and removes its listener until the countdown ends. Any running timer is
     * cancelled first so only one countdown updates the button.
     */
    private void startResendTimer(int sec) {
        resendButton.setOnClickListener(null);
        resendButton.setEnabled(false);

        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The cast makes the multiplication use long arithmetic, so a large token_wait cannot
        // overflow int before it becomes milliseconds.
        countDownTimer = new CountDownTimer((long) sec * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Converts the remaining time to zero-padded mm:ss. For example, 125000 ms gives
                // 125 s, which shows as "02:05".
                long sec_ = millisUntilFinished / 1000;
                long minutes = (sec_ / 60);
                long seconds = (sec_ % 60);

                String min_ = (minutes < 10 ? "0" : "") + minutes;
                String det_ = (seconds < 10 ? "0" : "") + seconds;

                resendButton.setText("Kirim Ulang Kode  " + min_ + ":" + det_);
            }

            @Override
            public void onFinish() {
                // The listener and enabled state come back only here, so resend cannot be pressed
                // during the wait.
                resendButton.setOnClickListener(VerifikasiActivity.this);
                resendButton.setEnabled(true);
                resendButton.setText("Kirim Ulang Kode");

            }
        }.start();
    }

    /**
     * Repeats the login with the given code and method. Empty strings request a new code or a
     * method choice, and the callback decides the next step.
     */
    private void requestVerification(final String smsToken, final String verificationMethod) {
        if (network.isConnected()) {
            AccountService.Callback callback = new AccountService.Callback() {
                @Override
                public void onSuccess() {
                    SmsLoginState.get().clear();

                    // When finish_only_when_success is set, the activity just closes on success
                    // and returns to its caller instead of opening home.
                    if (extras == null || !extras.getBoolean("finish_only_when_success")) {
                        startActivity(new Intent(context, appUtil.getHomeActivityClass()));
                    }

                    finish();
                }

                @Override
                public void onSmsTokenRequired(final JSONObject tokenInfo) {
                    // The token info is saved in SmsLoginState so that a recreated activity
                    // rebuilds this screen in onCreate.
                    SmsLoginState.get().setSmsToken(tokenInfo.toString());
                    applyTokenInfo(tokenInfo);
                }

                @Override
                public void onMethodSelectionRequired(final JSONArray methods) {
                    if (methods == null || methods.length() <= 0) {
                        ClipboardUtil.showMessage(context,
                                "Maaf pilihan metode verifikasi tidak tersedia, silakan coba lagi nanti atau hubungi tim IT Anda"
                        );
                        return;
                    }

                    try {
                        // verf and cs are parallel by index, so the picked label's position
                        // selects its key, which is sent with an empty code.
                        ArrayList<String> verf = new ArrayList<>();
                        CharSequence[] cs = new CharSequence[methods.length()];

                        for (int i = 0; i < methods.length(); i++) {
                            JSONObject methodJson = methods.getJSONObject(i);

                            verf.add(methodJson.getString("key"));

                            cs[i] = methodJson.getString("value");
                        }

                        Dialog d;
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(VerifikasiActivity.this.context);
                        builder.setTitle("Pilih metode verifikasi");
                        builder.setItems(cs, (dialog13, which) -> requestVerification("", verf.get(which)));
                        // The picker cannot be dismissed by back or an outside touch; only Batal
                        // closes it without choosing.
                        builder.setCancelable(false);
                        builder.setNegativeButton("Batal", null);

                        d = builder.create();
                        d.setCanceledOnTouchOutside(false);
                        d.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ClipboardUtil.showError(context, "Error menyiapkan daftar metode verifikasi\n" + ex.getMessage());
                    }
                }
            };

            AccountService authentication = new AccountService(context);
            // The WhatsApp path sends the name instead of the password, and passes no remember-me
            // flag or verification method.
            if (loginWa) {
                authentication.loginWithWa(user, name, "1000", "1000", smsToken, callback);
            } else {
                authentication.login(
                        user, password, "1000", "1000",
                        rememberMe, smsToken, verificationMethod,
                        callback
                );
            }

            return;
        }

        ToastUtil.showNoConnection(context);
    }


    @Override
    public void onClick(View v) {
        // Resend sends empty code and method; support sends the fixed code "000000" through the
        // same login call.
        if (v == resendButton) {
            requestVerification("", "");
            return;
        }
        if (v == submitButton) {
            if (pinView.getText().toString().length() == tokenDigits) {
                requestVerification(pinView.getText().toString(), "");
            } else {
                ToastUtil.show(this, "Silakan masukkan kode verifikasi sesuai digit");
            }
            return;
        }
        if (v == supportButton) {
            requestVerification("000000", "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verification);
        setTitle("Verifikasi");

        extras = getIntent().getExtras();

        resendButton = findViewById(R.id.buttonResend);
        submitButton = findViewById(R.id.buttonSubmit);
        pinView = findViewById(R.id.pin_view);
        customerInfoView = findViewById(R.id.textViewAppId);
        manualButton = findViewById(R.id.button2);
        supportButton = findViewById(R.id.button3);

        submitButton.setOnClickListener(VerifikasiActivity.this);
        supportButton.setOnClickListener(VerifikasiActivity.this);

        supportButton.setText(AppConfig.getInstance().getLabelConfirmWa());

        // A missing extras bundle is replaced so the reads and puts below and the forward in
        // exitVerification have a bundle.
        if (extras == null) {
            extras = new Bundle();
        }

        try {
            SmsLoginState state = SmsLoginState.get();
            // A saved pending login overwrites the intent values, so the latest stored token wins.
            if (state.hasSmsToken()) {
                extras.putString("user", state.getUser());
                extras.putString("password", state.getPassword());
                extras.putBoolean("remember_me", state.isRememberMe());
                extras.putString("sms_token", state.getSmsToken());
                extras.putBoolean("login_wa", state.isLoginWa());
                extras.putString("name", state.getName());
            }

            user = extras.getString("user");
            password = extras.getString("password");
            // Without extras, remember-me defaults to true and WhatsApp login defaults to false.
            rememberMe = extras.getBoolean("remember_me", true);
            loginWa = extras.getBoolean("login_wa", false);
            name = extras.getString("name");

            // A malformed sms_token throws here and ends in the failure toast.
            applyTokenInfo(new JSONObject(extras.getString("sms_token")));
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtil.show(this, "Maaf gagal melakukan verifikasi, silakan coba lagi nanti\n" + ex.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Cancels the countdown so its callbacks do not update views after the activity is
            // destroyed.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back is consumed and handled like leaving verification, rather than the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitVerification();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar home button leaves verification the same way as the back key.
        if (item.getItemId() == android.R.id.home) {
            exitVerification();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
