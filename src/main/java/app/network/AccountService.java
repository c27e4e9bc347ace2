/*
 * Sends account and transaction-status requests to the server and turns the JSON replies into
 * dialogs, toasts, database updates and stored session data. Each public method builds a parameter
 * map, shows a shared progress dialog, and hands the map to RequestSender.sendAsync; the reply
 * comes back through a ResponseCallback that first dismisses the dialog and then branches on
 * error_code. The two status checks write the returned status into AppDatabaseHelper and show a
 * result dialog whose buttons can repeat the check or open the receipt screen. The two login
 * methods either ask the caller for a further token or choice through Callback, or copy the
 * account fields into CustomerPrefs and notify SessionManager.
 */
package app.network;

import dialog.ConfirmDialog;

import http.HttpClient;
import store.SessionManager;
import crypto.Crypto;

import app.prefs.AppConfig;
import app.prefs.AppDatabaseHelper;
import app.prefs.CustomerPrefs;
import app.prefs.ReqIdPrefs;
import app.prefs.ServerUrls;
import app.ui.ErrorDialogHelper;
import app.util.AppHelper;
import app.util.AppInfo;
import app.util.NetworkChecker;
import app.util.ToastUtil;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import id.te.bisabayar.activity.CetakStrukActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Account Service - Manages user authentication and account operations
 * - Login with username and password
 * - Login with WhatsApp
 * - Bill and pulsa status checks with a result dialog
 */
public class AccountService {

    private final Context context;
    private final NetworkChecker networkChecker;
    private final ServerUrls endpoints;
    /**
     * Supplies the Android ID and app version name used in request fields and hashes, and
     * encodeText, which formats the price line of the status dialog.
     */
    private final AppHelper deviceInfo;
    /**
     * Only the dialog from the latest showProgress call is kept here, so a second request started
     * before the first reply replaces this reference and dismissProgress then closes only the
     * newer dialog.
     */
    private ConfirmDialog progressDialog;

    /**
     * Used only by the two login methods; onSmsTokenRequired also serves the login_wa reply that
     * asks for a wa_token, and onMethodSelectionRequired is reached only from login.
     */
    public interface Callback {
        void onSuccess();
        void onSmsTokenRequired(JSONObject tokenData);
        void onMethodSelectionRequired(JSONArray methodData);
    }

    /**
     * The status checks use the endpoints captured here, while both login methods call
     * ServerUrls.get() again when they send.
     */
    public AccountService(Context context) {
        this.context = context;
        this.networkChecker = new NetworkChecker(context);
        this.endpoints = ServerUrls.get();
        this.deviceInfo = new AppHelper(context);
    }

    /**
     * Dismiss progress dialog
     */
    private void dismissProgress() {
        // The null check covers a reply that arrives before any dialog was shown in this instance.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Show progress dialog
     */
    private void showProgress() {
        // Back-cancelling the dialog calls HttpClient.cancelAll, but touching outside it does
        // nothing, so the user can still abort a request that hangs.
        progressDialog = new ConfirmDialog.DialogBuilder(context)
                .setProgress(true, 0)
                .setContent("Sedang memproses, silakan tunggu..")
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setOnCancelListener(d -> HttpClient.cancelAll())
                .show();
    }

    /**
     * Request bill status check
     */
    public void requestBillStatus(String ID, String trx_id, String date, String code) {
        // When offline no dialog is shown and nothing is sent; the user only gets the
        // no-connection toast.
        if (networkChecker.isConnected()) {
            showProgress();

            // The base map already carries cmd, req_id, time, server_id, user, token, signature
            // and the device IDs; only the product and transaction fields are added here.
            HashMap params = new RequestBuilder(context).createBaseParams("bill_status");
            params.put("product", code);
            params.put("destination", ID);
            params.put("trx_id", trx_id);
            params.put("trx_date", date);

            new RequestSender().sendAsync(context, endpoints.getBillStatusUrl(), params, new RequestSender.ResponseCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        // Dismissing before any parsing means the progress dialog closes even when
                        // a missing field makes the code below throw.
                        dismissProgress();
                        // getInt and the getString calls below throw JSONException when a field is
                        // missing; the catch block then shows the exception message as a toast
                        // instead of the result dialog.
                        int err_code = response.getInt("error_code");
                        if (err_code == 0) {
                            JSONObject jobj = response.getJSONObject("result");
                            String status = jobj.getString("status");
                            String sn_reff = jobj.getString("sn_reff");
                            String msg = jobj.getString("msg");
                            String trx_code = jobj.getString("trx_code");
                            // optDouble does not throw on a missing trx_price, unlike the
                            // getString fields above; the value reaches the dialog text as NaN.
                            final double trx_price = jobj.optDouble("trx_price");
                            String struk = jobj.optString("struk", "");

                            // The local record is updated before the dialog is built, so the
                            // stored status changes even if the dialog is closed at once.
                            AppDatabaseHelper.getInstance().updateTransactionStatus(trx_id, status, sn_reff, msg, struk);

                            // Tabs after each label line up the colons in the dialog text; for
                            // trx_price 15000 the price line reads Rp followed by encodeText
                            // applied to "15000.0", since string concatenation of a double keeps
                            // the decimal part.
                            StringBuilder string = new StringBuilder();
                            string.append("ID trx").append("\t\t\t : ").append(trx_id).append("\n");
                            string.append("Kode trx").append("\t : ").append(trx_code).append("\n");
                            string.append("Harga").append("\t\t\t : ").append("Rp ").append(deviceInfo.encodeText("" + trx_price)).append("\n");
                            string.append("Tujuan").append("\t\t : ").append(ID).append("\n");
                            string.append("Status").append("\t\t\t : ").append(status).append("\n");
                            string.append("SN reff").append("\t\t : ").append(sn_reff).append("\n\n");
                            string.append("").append(msg);

                            // Cek Status calls this same method again with the same four
                            // arguments, which shows a new progress dialog and sends a fresh
                            // request; Cetak Struk opens the receipt screen with the transaction
                            // ID and price from this reply.
                            new ConfirmDialog.DialogBuilder(context)
                                    .setNegativeText("Tutup")
                                    .setTitle("Informasi")
                                    .setContent(string.toString())
                                    .setPositiveText("Cek Status")
                                    .setOnPositive((dialog, which) -> requestBillStatus(ID, trx_id, date, code))
                                    .setNeutralText("Cetak Struk")
                                    .setOnNeutral((dialog, which) -> CetakStrukActivity.startCetakStruk("", context, trx_id, trx_price, false, true, true))
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .show();
                        } else {
                            // A non-zero error_code skips the database update and hands the whole
                            // reply to the shared error dialog.
                            ErrorDialogHelper.buildErrorDialog(context, response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showMessage(context, e.getMessage());
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    // Transport failures reach here rather than onSuccess, so the dialog must be
                    // closed on this path too.
                    dismissProgress();
                    ToastUtil.showMessage(context, errorMessage);
                }
            });
        } else
            ToastUtil.showNoConnection(context);
    }

    /**
     * Request pulsa status check
     */
    public void requestPulsaStatus(String ID, String trx_id, String date, String code) {
        // Mirrors requestBillStatus except for the pulsa_status command, the pulsa endpoint, the
        // product code sent under the key code, and a true fifth argument to the receipt screen.
        if (networkChecker.isConnected()) {
            showProgress();

            HashMap params = new RequestBuilder(context).createBaseParams("pulsa_status");
            // The key is code here, where the bill request uses product.
            params.put("code", code);
            params.put("destination", ID);
            params.put("trx_id", trx_id);
            params.put("trx_date", date);

            new RequestSender().sendAsync(context, endpoints.getPulsaStatusUrl(), params, new RequestSender.ResponseCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        dismissProgress();
                        int err_code = response.getInt("error_code");
                        if (err_code == 0) {
                            JSONObject jobj = response.getJSONObject("result");
                            String status = jobj.getString("status");
                            String sn_reff = jobj.getString("sn_reff");
                            String msg = jobj.getString("msg");
                            String trx_code = jobj.getString("trx_code");
                            final double trx_price = jobj.optDouble("trx_price");
                            String struk = jobj.optString("struk", "");

                            AppDatabaseHelper.getInstance().updateTransactionStatus(trx_id, status, sn_reff, msg, struk);

                            StringBuilder string = new StringBuilder();
                            string.append("ID trx").append("\t\t\t : ").append(trx_id).append("\n");
                            string.append("Kode trx").append("\t : ").append(trx_code).append("\n");
                            string.append("Harga").append("\t\t\t : ").append("Rp ").append(deviceInfo.encodeText("" + trx_price)).append("\n");
                            string.append("Tujuan").append("\t\t : ").append(ID).append("\n");
                            string.append("Status").append("\t\t\t : ").append(status).append("\n");
                            string.append("SN reff").append("\t\t : ").append(sn_reff).append("\n\n");
                            string.append("").append(msg);

                            // Cek Status calls requestPulsaStatus again with the same arguments,
                            // so repeated checks stay on the pulsa endpoint.
                            new ConfirmDialog.DialogBuilder(context)
                                    .setNegativeText("Tutup")
                                    .setTitle("Informasi")
                                    .setContent(string.toString())
                                    .setPositiveText("Cek Status")
                                    .setOnPositive((dialog, which) -> requestPulsaStatus(ID, trx_id, date, code))
                                    .setNeutralText("Cetak Struk")
                                    .setOnNeutral((dialog, which) -> CetakStrukActivity.startCetakStruk("", context, trx_id, trx_price, true, true, true))
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .show();
                        } else {
                            ErrorDialogHelper.buildErrorDialog(context, response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showMessage(context, e.getMessage());
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    dismissProgress();
                    ToastUtil.showMessage(context, errorMessage);
                }
            });
        } else
            ToastUtil.showNoConnection(context);
    }

    /**
     * Login with username and password
     */
    public void login(String user, String password, String fcm_token, String wa_token,
                      boolean isChecked, String input_sms_token, String method_token, final Callback callback) {

        // The Android ID and fid are read once and reused in the password, token and signature
        // hashes, so all three are tied to this device.
        final String android_id = deviceInfo.getAndroidId();
        final String fid = AppInfo.getInstance().getFid();
        // Each call takes a new request ID, and both req_id and time are sent as fields and also
        // folded into the signature below, so they must not be changed after signing.
        String req_id = ReqIdPrefs.get().nextRequestId();
        String time = System.currentTimeMillis() + "";

        // Unlike the status checks, login shows the dialog and sends without first checking
        // connectivity; an offline failure arrives through onError.
        showProgress();

        // A 32-character password is taken as already hashed
        final String old_password = password.length() == 32 ? password : Crypto.hash(user + "#" + password);

        // Built by hand instead of through RequestBuilder.createBaseParams, so no session token is
        // sent; the cmd, req_id, time, server_id, signature and device fields follow the same
        // pattern.
        HashMap params = new HashMap<>();
        params.put("cmd", "login");
        params.put("req_id", req_id);
        params.put("time", time);
        params.put("server_id", "375");
        // A null or empty token is sent unchanged; any other token is hashed together with the fid
        // and Android ID.
        params.put("input_sms_token", TextUtils.isEmpty(input_sms_token) ? input_sms_token : Crypto.hash(input_sms_token + "#" + fid + "#" + android_id));
        params.put("user", user);
        // old_password is hashed once more with the fid and Android ID, so the sent value differs
        // per device even for the same user and password.
        params.put("password", Crypto.hash(old_password + "#" + fid + "#" + android_id));
        // The signature concatenates 258, req_id, time, a fixed key, fid and Android ID with #
        // separators, hashes them, and prefixes the result with 258 and a colon.
        params.put("signature", "258:" + Crypto.hash("258#" + req_id + "#" + time + "#YOUR_API_SECRET#" + fid + "#" + android_id));
        params.put("device_android_id", android_id);
        params.put("fid", fid);
        params.put("device_os_name", "android");
        params.put("device_os_version", Build.VERSION.SDK_INT + "");
        params.put("app_version", deviceInfo.getAppVersionName());
        // Sent as given, even null; on a later call it can carry a choice from the list passed to
        // onMethodSelectionRequired.
        params.put("method_token", method_token);
        params.put("version_privacy", AppConfig.getInstance().getVersionPrivacy());

        new RequestSender().sendAsync(context, ServerUrls.get().getLoginUrl(), params, new RequestSender.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    dismissProgress();
                    // Parsing errors anywhere below fall to the catch block and show the exception
                    // message as a toast.
                    final int err_code = response.getInt("error_code");

                    if (err_code == 0) {
                        // The token request is checked first, so a reply with both need_sms_token
                        // and need_select_method set only triggers onSmsTokenRequired.
                        if (response.optBoolean("need_sms_token")) {
                            if (callback != null) {
                                callback.onSmsTokenRequired(response.getJSONObject("sms_token"));
                            }
                        } else if (response.optBoolean("need_select_method")) {
                            if (callback != null) {
                                callback.onMethodSelectionRequired(response.optJSONArray("method_token"));
                            }
                        } else {
                            // getJSONObject and each getString throw on a missing field; fields
                            // written before the failing one, including the token, stay stored,
                            // and onLoggedIn and onSuccess are not called.
                            JSONObject jobj = response.getJSONObject("account");

                            CustomerPrefs session = CustomerPrefs.get();
                            session.put("token", response.getString("token"));
                            session.put("username", user);
                            session.put("saldo", jobj.getString("saldo"));
                            session.put("id_member", jobj.getString("id_member"));
                            session.put("nama", jobj.getString("nama"));
                            session.put("alamat", jobj.getString("alamat"));
                            session.put("status", jobj.getString("status"));
                            session.put("bonus", jobj.getString("bonus"));
                            session.put("hutang", jobj.getString("hutang"));
                            session.put("agen_baru", jobj.getString("agen_baru"));
                            session.put("total_agen", jobj.getString("total_agen"));
                            session.put("jumlah_topup", jobj.getString("jumlah_topup"));
                            session.put("omset_topup", jobj.getString("omset_topup"));
                            session.put("jumlah_kirim_saldo", jobj.getString("jumlah_kirim_saldo"));
                            session.put("omset_kirim_saldo", jobj.getString("omset_kirim_saldo"));
                            session.put("jumlah_terima_saldo", jobj.getString("jumlah_terima_saldo"));
                            session.put("omset_terima_saldo", jobj.getString("omset_terima_saldo"));
                            session.put("total_poin", jobj.getString("total_poin"));
                            session.put("nama_upline", jobj.getString("nama_upline"));
                            // The login time is taken from the device clock when the reply is
                            // handled, not from the server.
                            session.setLastLogin(System.currentTimeMillis());
                            session.setRememberMe(isChecked);
                            // With remember-me on, the stored value is old_password, which is
                            // hashed but not yet bound to the device, and is 32 characters long
                            // only if it was passed in that form; a later login with this value
                            // skips the first hash.
                            session.setSavedPassword(isChecked ? old_password : "");
                            if (isChecked) {
                                // A 32-character input is the saved value being reused, so the
                                // stored length from the earlier typed password is kept; for a
                                // typed password of 8 characters the stored length becomes 8.
                                if (password.length() < 32) {
                                    session.setPasswordLength(password.length());
                                }
                            } else {
                                session.setPasswordLength(0);
                            }

                            // Called only after every account field and the remember-me settings
                            // are written, so listeners see a complete session.
                            SessionManager.getInstance().onLoggedIn(session);

                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    } else {
                        // A non-zero error_code shows the server reply in the error dialog and
                        // calls no Callback method.
                        ErrorDialogHelper.buildErrorDialog(context, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showMessage(context, e.getMessage());
                }
            }

            @Override
            public void onError(String errorMessage) {
                dismissProgress();
                ToastUtil.showMessage(context, errorMessage);
            }
        });
    }

    /**
     * Login with WhatsApp account
     */
    public void loginWithWa(String user_wa, String name, String fcm_token, String sms_token,
                            String input_wa_token, final Callback callback) {

        // Same request pattern as login, with the login_wa command and without a password field;
        // the fid and Android ID feed the token hash and the signature.
        final String fid = AppInfo.getInstance().getFid();
        final String android_id = deviceInfo.getAndroidId();
        String req_id = ReqIdPrefs.get().nextRequestId();
        String time = System.currentTimeMillis() + "";

        showProgress();

        HashMap params = new HashMap<>();
        params.put("cmd", "login_wa");
        params.put("req_id", req_id);
        params.put("time", time);
        params.put("server_id", "375");
        // As with input_sms_token, a null or empty value is sent unchanged and any other value is
        // hashed with the fid and Android ID.
        params.put("input_wa_token", TextUtils.isEmpty(input_wa_token) ? input_wa_token : Crypto.hash(input_wa_token + "#" + fid + "#" + android_id));
        params.put("user_wa", user_wa);
        params.put("name_wa", name);
        params.put("signature", "258:" + Crypto.hash("258#" + req_id + "#" + time + "#YOUR_API_SECRET#" + fid + "#" + android_id));
        params.put("device_android_id", android_id);
        params.put("fid", fid);
        params.put("device_os_name", "android");
        params.put("device_os_version", Build.VERSION.SDK_INT + "");
        params.put("app_version", deviceInfo.getAppVersionName());
        params.put("version_privacy", AppConfig.getInstance().getVersionPrivacy());

        new RequestSender().sendAsync(context, ServerUrls.get().getLoginWaUrl(), params, new RequestSender.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    dismissProgress();
                    final int err_code = response.getInt("error_code");

                    if (err_code == 0) {
                        // A requested wa_token is passed to onSmsTokenRequired, so the caller
                        // handles both token kinds through one callback.
                        if (response.optBoolean("need_wa_token")) {
                            if (callback != null) {
                                callback.onSmsTokenRequired(response.getJSONObject("wa_token"));
                            }
                        } else {
                            JSONObject jobj = response.getJSONObject("account");

                            CustomerPrefs session = CustomerPrefs.get();
                            session.put("token", response.getString("token"));
                            // optString yields an empty string when the account has no user field,
                            // so username and user are then stored empty instead of failing.
                            session.put("username", jobj.optString("user"));
                            session.put("saldo", jobj.getString("saldo"));
                            session.put("user", jobj.optString("user"));
                            session.put("id_member", jobj.getString("id_member"));
                            session.put("nama", jobj.getString("nama"));
                            session.put("alamat", jobj.getString("alamat"));
                            session.put("status", jobj.getString("status"));
                            session.put("bonus", jobj.getString("bonus"));
                            session.put("hutang", jobj.getString("hutang"));
                            session.put("agen_baru", jobj.getString("agen_baru"));
                            session.put("total_agen", jobj.getString("total_agen"));
                            session.put("jumlah_topup", jobj.getString("jumlah_topup"));
                            session.put("omset_topup", jobj.getString("omset_topup"));
                            session.put("jumlah_kirim_saldo", jobj.getString("jumlah_kirim_saldo"));
                            session.put("omset_kirim_saldo", jobj.getString("omset_kirim_saldo"));
                            session.put("jumlah_terima_saldo", jobj.getString("jumlah_terima_saldo"));
                            session.put("omset_terima_saldo", jobj.getString("omset_terima_saldo"));
                            session.put("total_poin", jobj.getString("total_poin"));
                            session.put("nama_upline", jobj.getString("nama_upline"));
                            session.setLastLogin(System.currentTimeMillis());
                            // The password length is reset to 0 and remember-me and the saved
                            // password are left as they were.
                            session.setPasswordLength(0);

                            SessionManager.getInstance().onLoggedIn(session);

                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    } else {
                        ErrorDialogHelper.buildErrorDialog(context, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showMessage(context, e.getMessage());
                }
            }

            @Override
            public void onError(String errorMessage) {
                dismissProgress();
                ToastUtil.showMessage(context, errorMessage);
            }
        });
    }

}
