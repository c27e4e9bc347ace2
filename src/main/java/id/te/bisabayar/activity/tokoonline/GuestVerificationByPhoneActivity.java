/*
 * Verifies a guest's phone number with a one-time code. onCreate requests a code at once through
 * sendCode(false), and the verify button sends the typed code through sendCode(true); both replies
 * go to onVerifyResponse. A code request starts a 60-second countdown that disables resend until
 * it ends. A verified code stores the session token, phone and login type in SessionManager and
 * shows a dialog that closes the screen. The timer is cancelled in onDestroy.
 */
package id.te.bisabayar.activity.tokoonline;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import com.chaos.view.PinView;

import api.AuthApi;
import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;
import store.SessionManager;
import app.util.ClipboardUtil;
import app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetTextI18n")
public class GuestVerificationByPhoneActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Phone number from the "phone" extra; sent with every request and saved to the session on
     * success.
     */
    private String phone;
    private Button resendButton;
    private Button verifyButton;
    private PinView pinView;
    private AuthApi apiClient;
    /**
     * Latest running countdown; kept so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;


    private void onDialogConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * The proceed flag tells apart a code request (false) from a verification (true), and it picks
     * both the success handling and the failure text.
     */
    private void onVerifyResponse(boolean proceed, JSONObject response) throws JSONException {

        if(!proceed){
            // The countdown starts before the reply is checked, so resend is locked for 60 seconds
            // even when the server did not send a code.
            int second = 60;
            startCountdown(second);
        }

        if (response.getString("code").equalsIgnoreCase("ok")) {
            JSONObject data = response.getJSONObject("data");
            String msg = data.getString("info");
            // Only a verification saves the session; a successful code request just shows the
            // server's info text.
            if (proceed) {
                SessionManager session = SessionManager.getInstance();

                String sessionToken = data.getString("token_session");
                session.saveSessionToken(sessionToken);

                session.savePhone(phone);
                session.saveLoginPhone(phone);
                session.saveLoginType("phone");
                GuestVerificationByPhoneActivity this_activity = this;
                ClipboardUtil.showInfoWithAction(context,
                        msg,
                        (dialog, which) -> this_activity.onDialogConfirmed(dialog, which));
            } else
                ClipboardUtil.showInfo(context, msg);
        } else
            ToastUtil.showToast(context, proceed ? "Verifikasi gagal, silakan coba lagi" : "Gagal mengirim kode, silakan coba lagi");
    }

    private void sendCode(boolean proceed) {
        if (network.isConnected()) {
            // A code request sends an empty code; a verification sends the PIN view's text.
            String code = proceed ? pinView.getText().toString() : "";
            apiClient.verifyOtp("phone", "", phone, code,
                                response -> onVerifyResponse(proceed, response));
        } else
            ToastUtil.showNoInternet(this);
    }


    private void startCountdown(int countdownSecond) {
        // The listener is removed as well as the button disabled, and it is attached again when the
        // timer ends. While a countdown runs, resend does nothing.
        resendButton.setOnClickListener(null);
        resendButton.setEnabled(false);

        // Total and interval are in milliseconds, so 60 seconds gives 60000 ms with one tick per
        // second.
        countDownTimer = new CountDownTimer(countdownSecond * 1000, 1000) {

            @Override
            public void onFinish() {
                resendButton.setOnClickListener(GuestVerificationByPhoneActivity.this);
                resendButton.setEnabled(true);
                resendButton.setText("Kirim Ulang Kode");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining time is shown as zero-padded mm:ss; 125000 ms gives 125 s, 2 minutes
                // and 5 seconds, shown as "02:05".
                long second = (millisUntilFinished / 1000);
                long minutes = second / 60;
                long remindedSecond = second % 60;

                String minutesLabel = (minutes < 10 ? "0" : "") + minutes;
                String secondLabel = (remindedSecond < 10 ? "0" : "") + remindedSecond;

                resendButton.setText("Kirim Ulang Kode  " + minutesLabel + ":" + secondLabel);
            }
        }.start();

    }


    @Override
    public void onClick(View v) {
        if (v == resendButton) {
            if (network.isConnected())
                sendCode(false);
            else
                ToastUtil.showNoInternet(this);
        } else if (v == verifyButton) {
            // Any non-empty entry is sent; the length is not checked against the six PIN boxes.
            if (pinView.getText().length() == 0)
                ToastUtil.showToast(context, "Silakan masukkan kode verifikasi");
            else
                sendCode(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tokoonline_activity_guest_verification_by_phone);
        setTitle("Verifikasi");

        apiClient = new AuthApi(this);
        phone = getIntent().getStringExtra("phone");

        resendButton = findViewById(R.id.btnResendCode);
        verifyButton = findViewById(R.id.btnVerifySmsCode);
        pinView = findViewById(R.id.etVerificationCode);

        verifyButton.setVisibility(View.VISIBLE);
        pinView.setCursorVisible(true);
        pinView.setItemCount(6);
        verifyButton.setOnClickListener(this);
        // The resend listener is set here so a code can be requested again if this request fails.
        // A countdown removes it until it ends.
        resendButton.setOnClickListener(this);
        sendCode(false);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the button after the screen is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }
}
