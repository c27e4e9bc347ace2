/*
 * Startup screen that shows a version label and a splash logo, then gates entry on runtime
 * permissions, an optional strong-biometric check and a network check before asking the main route
 * for app configuration. onResume drives the permission step once per instance through
 * permissionChecked, and checkPermissionsAndStart either shows the biometric prompt or calls
 * continueStartup, which waits 1.5 seconds and runs fetchAppConfig. ConfigResponseCallback handles
 * the signed request's reply: it stores server URLs and the encryption flag in the inherited
 * session, configures and connects the XMPP client when the reply carries its settings, and ends
 * in launchHomeScreen. Failures show a dialog whose buttons exit, retry from continueStartup, or
 * go on to the home screen with an empty config.
 */
package id.te.bisabayar.activity;

import app.network.RequestSender;
import app.network.XmppChatClient;

import app.prefs.AppConfig;
import app.prefs.CustomerPrefs;
import app.prefs.ReqIdPrefs;
import app.prefs.SmsLoginState;

import crypto.Crypto;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.ErrorDialogHelper;

import app.util.AppInfo;
import util.ImageResizer;
import app.util.ToastUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.tokoonline.HomeTokoOnlineActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    /**
     * Set in onDestroy; the server reply callbacks check it so they don't configure XMPP or open
     * dialogs after the activity is gone.
     */
    private boolean destroyed   = false;
    /**
     * Becomes true on the first checkPermissionsAndStart call, so later onResume calls, such as
     * the one after the system permission dialog closes, skip the permission flow instead of
     * starting up twice.
     */
    private boolean permissionChecked = false;

    /**
     * Customer prefs used for the logged-in and fingerprint flags and for choosing the next
     * screen; server URLs go to the inherited session instead.
     */
    private CustomerPrefs             session2;
    /**
     * Holds the BiometricPrompt itself, created in onCreate; its callback either resumes startup
     * or finishes.
     */
    private BiometricPrompt           biometricManager;
    private BiometricPrompt.PromptInfo biometricPromptInfo;

    /**
     * Registered in onCreate, before the activity is started, as the Activity Result API requires;
     * onResume and the rationale dialog launch it.
     */
    private ActivityResultLauncher<String[]> permissionLauncher;
    /**
     * Rationale dialog built once and reused on later onResume calls; dismissed in onDestroy so
     * its window isn't left attached to a finished activity.
     */
    private AlertDialog permissionDialog;

    // ── Setup lifecycle ────────────────────────────────────────────────────
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        setContentView(R.layout.activity_splash);

        TextView tvVersion = findViewById(R.id.tv_version);
        tvVersion.setText("Versi " + appUtil.getVersionName());

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // ── Splash logo: configured URL, or the default one by package name
        ImageView imageView = findViewById(R.id.image_view);
        String logoUrl = AppConfig.getInstance().getUrlSplash();
        if (logoUrl.isEmpty()) {
            logoUrl = "https://android.vendor.example/images/"
                    + getPackageName() + "_logo_splash.png";
        }
        // Loaded as a Bitmap with both memory and disk caching off, so a logo replaced at the same
        // URL shows on the next launch; the placeholder shows until the load ends.
        Glide.with(this)
            .asBitmap()
            .load(logoUrl)
            .apply(new RequestOptions()
                    .placeholder(R.drawable.ic_no_image)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE))
            .into(new CustomViewTarget<ImageView, Bitmap>(imageView) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    try {
                        imageView.setImageBitmap(resource);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Second attempt after setting the full bitmap threw: the bitmap is
                        // resized to appUtil's width and height; a failure here is only logged and
                        // the placeholder stays.
                        try {
                            final int height = appUtil.getHeight();
                            final int width  = appUtil.getWidth();
                            final ImageResizer imageResizer = new ImageResizer();
                            imageView.setImageBitmap(imageResizer.resize(resource, width, height));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }

                // Left empty, so whatever image is in the view stays when Glide clears the target.
                @Override
                protected void onResourceCleared(Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    try {
                        imageView.setImageDrawable(errorDrawable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        session2 = CustomerPrefs.getInstance();

        // Biometric prompt (used by checkPermissionsAndStart)
        Executor executor = ContextCompat.getMainExecutor(this);
        // Only a successful scan continues startup. A cancel or an error closes the splash.
        biometricManager = new BiometricPrompt(this, executor,
            new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    continueStartup();
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    finish();
                }
            });

        // Only strong biometrics are allowed, matching the canAuthenticate check in
        // checkPermissionsAndStart; with device credentials not allowed the negative button text
        // is required, and pressing Batal arrives as onAuthenticationError, which finishes.
        biometricPromptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Otentikasi Sidik Jari")
                .setDescription("Pindai sidik jari Anda untuk melanjutkan")
                .setNegativeButtonText("Batal")
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .build();

        // Permission launcher — lanjut ke checkPermissionsAndStart() setelah hasil diketahui.
        permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            permissions -> checkPermissionsAndStart()
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the activity as gone for the asynchronous callbacks before the rationale dialog is
        // dismissed.
        destroyed = true;
        try {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (permissionChecked) return;
        // Permission dulu; biometric dipanggil di checkPermissionsAndStart() setelah izin beres.

        boolean readWriteStorageGranted = appUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean notificationGranted     = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationGranted = appUtil.hasPermission(Manifest.permission.POST_NOTIFICATIONS);
        }

        boolean allGranted = readWriteStorageGranted && notificationGranted;
        if (allGranted) {
            checkPermissionsAndStart();
        } else {
            // True only after the user has denied storage once without choosing not to be asked
            // again; then the explanation dialog runs first and its button sends the request.
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (showRationale) {
                if (permissionDialog == null) {
                    String title   = "Permintaan izin akses";
                    String appName = getString(R.string.app_name);
                    String message = "<b>" + appName + "</b> memerlukan izin akses:"
                            + "<br />&#8226; <b>Files and Media (File dan Media)</b> untuk penyimpanan data"
                            + "&#8226; <b>Notifications (Notifikasi)</b> untuk menampilkan notifikasi";

                    // Not cancelable by back press or an outside touch, so the only way on is the
                    // Lanjut button, which calls requestStoragePermission.
                    permissionDialog = new MaterialAlertDialogBuilder(this)
                            .setTitle(title)
                            .setMessage(appUtil.fromHtml(message))
                            .setCancelable(false)
                            .setPositiveButton("Lanjut", this::requestStoragePermission)
                            .create();

                    permissionDialog.setCanceledOnTouchOutside(false);
                    permissionDialog.setCancelable(false);
                }
                permissionDialog.show();
            } else {
                // Only missing permissions are requested; e.g. on Android 13 with storage granted
                // but notifications not, the array holds just POST_NOTIFICATIONS. The result,
                // granted or not, leads to checkPermissionsAndStart, so a denial doesn't stop
                // startup.
                List<String> permissions = new ArrayList<>();
                if (!readWriteStorageGranted) {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (!notificationGranted) {
                        permissions.add(Manifest.permission.POST_NOTIFICATIONS);
                    }
                }
                permissionLauncher.launch(permissions.toArray(new String[0]));
            }
        }
    }

    // ── Dialog callbacks ──────────────────────────────────────────────────
    private void requestStoragePermission(DialogInterface dialog, int which) {
        // Requests both permissions whether or not one is already granted; the launcher result
        // still leads to checkPermissionsAndStart.
        dialog.dismiss();
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        permissionLauncher.launch(permissions.toArray(new String[0]));
    }

    /**
     * Close button of the error dialog: ends startup by finishing the splash.
     */
    private void onErrorExit(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        finish();
    }

    /**
     * Retry button: reruns from the network check, so a fresh signed request is built and sent
     * after the delay.
     */
    private void onErrorRetry(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        continueStartup();
    }

    /**
     * Ignore button: skips the config and XMPP steps and routes with an empty JSON object, so
     * page_startup is stored as an empty string; a failure while routing opens the error dialog
     * again.
     */
    private void onErrorIgnore(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        try {
            launchHomeScreen(new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog(e.getMessage());
        }
    }
    // ──────────────────────────────────────────────────────────────────────

    private void checkPermissionsAndStart() {
        // Set first so a later onResume doesn't restart the permission flow while the biometric
        // prompt is open.
        permissionChecked = true;
        boolean loggedIn   = session2.isLoggedIn();
        boolean fingerUsed = session2.isFingerprintEnabled();

        // Biometric check applies only to a logged-in customer who turned fingerprint on; if the
        // device can't do strong biometrics, for example with no sensor or nothing enrolled,
        // startup goes on without it rather than blocking.
        boolean hasFinger = loggedIn && fingerUsed;
        if (hasFinger) {
            if (BiometricManager.from(this).canAuthenticate(
                    BiometricManager.Authenticators.BIOMETRIC_STRONG)
                    == BiometricManager.BIOMETRIC_SUCCESS) {
                biometricManager.authenticate(biometricPromptInfo);
                // Return here: continueStartup then runs from the prompt's success callback
                // instead.
                return;
            }
        }

        continueStartup();
    }

    private void continueStartup() {
        // Without a connection the splash closes after a toast; with one, fetchAppConfig is posted
        // 1.5 seconds later on the main looper, which keeps the splash visible that long.
        if (network.isConnected()) {
            new Handler(Looper.getMainLooper()).postDelayed(this::fetchAppConfig, 1500);
        } else {
            ToastUtil.showNoNetwork(this);
            finish();
        }
    }

    /**
     * Builds the signed configuration request and sends it asynchronously; ConfigResponseCallback
     * handles the reply.
     */
    private void fetchAppConfig() {
        final AppInfo      appInfo = AppInfo.get();

        // A device id (fid) is generated only when AppInfo has none, so later requests reuse the
        // same value.
        if (appInfo.getFid().isEmpty()) {
            appInfo.setFid(appUtil.generateFid());
        }

        final String deviceAndroidId = appUtil.getAndroidId();

        ReqIdPrefs reqIdPrefs = ReqIdPrefs.get();
        // The request id and millisecond timestamp are sent both as plain fields and inside the
        // signed string.
        String reqId       = reqIdPrefs.nextRequestId();
        String time        = System.currentTimeMillis() + "";
        String appSecret   = "APP_SECRET";
        // The signature is the prefix 258: plus Crypto.encrypt of 258, req_id, time, the app
        // secret, fid and the Android ID joined with '#' in that order; changing the order or
        // separator changes the signature.
        String signature   = "258:" + Crypto.encrypt(
                "258#" + reqId + "#" + time + "#" + appSecret + "#" + appInfo.getFid() + "#" + deviceAndroidId
        );

        XmppChatClient xmppAuthManager = XmppChatClient.getInstance();
        // The XMPP client is reset before every fetch, so a retry starts from no settings; the
        // reply then sets them again or resets it once more.
        xmppAuthManager.reset();

        // The session's encrypt flag is set to true before sending; a successful reply replaces it
        // with server_encrypt, false when absent.
        session.setServerEncrypt(true);

        Map<String, String> map = new HashMap<>();
        map.put("req_id", reqId);
        map.put("time", time);
        map.put("server_id", "375");
        map.put("signature", signature);
        map.put("device_android_id", deviceAndroidId);
        map.put("fid", appInfo.getFid());
        map.put("device_os_name", "android");
        map.put("device_os_version", Build.VERSION.SDK_INT + "");
        map.put("app_version", appUtil.getVersionName());
        // All five content version fields are sent as the fixed value 1.0.
        map.put("login_slide_version", "1.0");
        map.put("login_info_version", "1.0");
        map.put("dashboard_slide_version", "1.0");
        map.put("dashboard_product_version", "1.0");
        map.put("dashboard_info_version", "1.0");

        RequestSender requestSender = new RequestSender();
        // Sent to the main route URL; the server_url from the reply is stored separately and
        // doesn't replace it here.
        requestSender.sendAsync(context, session.getMainRouteUrl(), map,
                new ConfigResponseCallback());
    }

    // ── Server response callback ───────────────────────────────────────────
    class ConfigResponseCallback implements RequestSender.ResponseCallback {
        @Override
        public void onSuccess(final JSONObject response) {
            try {
                // error_code is required: a missing key throws JSONException, which reaches the
                // catch below and shows the retry dialog.
                final int errorCode = response.getInt("error_code");

                if (errorCode == 0) {
                    // server_url and ecommerce_url are required too; they are stored before the
                    // destroyed check, so a reply arriving after the activity closed still updates
                    // the session.
                    session.setServerUrl(response.getString("server_url"));

                    // ── Store the e-commerce URL ──
                    session.setEcommerceUrl(response.getString("ecommerce_url"));

                    // ── server encrypt ──
                    session.setServerEncrypt(response.optBoolean("server_encrypt", false));

                    // ── XMPP configuration ───────────────────────────────────
                    if (!destroyed) {
                        XmppChatClient xmppAuthManager = XmppChatClient.getInstance();
                        // optJSONObject gives null when xmpp_config is absent or not an object;
                        // then XMPP is reset and disconnected and the home screen opens without
                        // waiting for a connection.
                        JSONObject xmppConfig = response.optJSONObject("xmpp_config");
                        if (xmppConfig != null) {
                            // Every xmpp_* field is read with getString, so any missing key aborts
                            // setup through the catch before connect2 is called; port and timeouts
                            // are passed on as strings.
                            xmppAuthManager.setDestination(xmppConfig.getString("xmpp_destination"));
                            xmppAuthManager.setDomain(xmppConfig.getString("xmpp_domain"));
                            xmppAuthManager.setUser(xmppConfig.getString("xmpp_user"));
                            xmppAuthManager.setPass(xmppConfig.getString("xmpp_pass"));
                            xmppAuthManager.setConnectServer(xmppConfig.getString("xmpp_connect_server"));
                            xmppAuthManager.setPort2(xmppConfig.getString("xmpp_port"));
                            xmppAuthManager.setResource2(xmppConfig.getString("xmpp_resource"));
                            xmppAuthManager.setTimeout(xmppConfig.getString("xmpp_timeout"));
                            xmppAuthManager.setTimeoutTrx(xmppConfig.getString("xmpp_timeout_trx"));

                            // The home screen opens only from onConnected; a connection error
                            // shows the retry dialog instead.
                            xmppAuthManager.connect2(new XmppConnectCallback(response));
                        } else {
                            xmppAuthManager.reset();
                            xmppAuthManager.disconnect();
                            launchHomeScreen(response);
                        }
                    }
                } else if (!destroyed) {
                    // A non-zero error_code hands the whole reply to ErrorDialogHelper instead of
                    // the local retry dialog.
                    ErrorDialogHelper.buildErrorDialog(context, response, true);
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (!destroyed) {
                    showErrorDialog(e.getMessage());
                }
            }
        }

        @Override
        public void onError(String errorMessage) {
            try {
                if (!destroyed) {
                    // Transport failures use the same exit, retry or ignore dialog as parse
                    // errors.
                    showErrorDialog(errorMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showErrorDialog(e.getMessage());
            }
        }

        class XmppConnectCallback implements XmppChatClient.ConnectionListener {

            /**
             * Keeps the config reply so launchHomeScreen can read page_startup from it once the
             * connection is up.
             */
            private final JSONObject object;

            XmppConnectCallback(JSONObject object) {
                this.object = object;
            }

            @Override
            public void onConnected() {
                try {
                    // ── start homepage ────────────────────────────────────────
                    launchHomeScreen(object);
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorDialog(e.getMessage());
                }
            }

            @Override
            public void onConnectError(String errorMessage) {
                // Connection failures offer the same choices; choosing ignore opens the home
                // screen without XMPP.
                showErrorDialog(errorMessage);
            }
        }
    }
    // ──────────────────────────────────────────────────────────────────────

    private void showErrorDialog(String errorMessage) {
        String errorTitle = "Terjadi Kesalahan";
        String errorCloseButtonText = "Tutup";
        String errorRetryButtonText = "Coba Lagi";
        String errorIgnoreButtonText = "Abaikan peringatan, tetap masuk";

        // Non-cancelable, so back press or an outside touch can't dismiss it and leave the splash
        // without a way forward.
        new MaterialDialog.Builder(this)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .title(errorTitle)
                .content(errorMessage)
                .negativeText(errorCloseButtonText)
                .positiveText(errorRetryButtonText)
                .neutralText(errorIgnoreButtonText)
                .negativeColor(getResources().getColor(R.color.btl_black))
                .positiveColor(getResources().getColor(R.color.btl_black))
                .neutralColor(getResources().getColor(R.color.btl_black))
                .onNegative(this::onErrorExit)
                .onPositive(this::onErrorRetry)
                .onNeutral(this::onErrorIgnore)
                .show();
    }

    private void launchHomeScreen(JSONObject object) {
        // page_startup defaults to an empty string when the reply lacks it, as with the ignore
        // path's empty object.
        session.setPageStartup(object.optString("page_startup", ""));

        String appMode = session.getAppMode();
        // Routing order: ecommerce app mode, in any letter case, goes to the online store home;
        // otherwise a logged-in customer goes to the dashboard, a stored SMS token to
        // verification, and anyone else to login. E.g. mode ECOMMERCE with no login still opens
        // HomeTokoOnlineActivity.
        Class<?> nextClass = appMode.equalsIgnoreCase("ecommerce")
                ? HomeTokoOnlineActivity.class
                : session2.isLoggedIn() ? appUtil.getDashboardClass()
                        : SmsLoginState.get().hasSmsToken() ? VerifikasiActivity.class
                                : appUtil.getLoginClass();
        Intent intent = new Intent(this, nextClass);
        // Extras from the launching intent are passed on to the next screen; finish then removes
        // the splash from the back stack.
        intent.putExtras(getIntent());
        this.startActivity(intent);
        finish();
    }

}
