/*
 * requestPin calls back at once with a saved PIN. Otherwise it shows a dialog and calls back only
 * when the positive button is pressed with input that is not empty. Cancel and empty input never
 * reach the callback, and empty input shows a toast. The saved value goes to encrypt as it is,
 * while a typed PIN is first hashed with Crypto.encode(userId#pin), so a saved PIN must already be
 * in that hashed form.
 */
package app.network;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import app.prefs.CustomerPrefs;
import app.util.AppHelper;
import app.util.ToastUtil;

import com.afollestad.materialdialogs.MaterialDialog;

import crypto.Crypto;

import id.te.bisabayar.R;

/**
 * Gets the transaction PIN: the one saved in Atur PIN, else one typed into the "Konfirmasi PIN"
 * dialog. The callback receives it encrypted as the server expects:
 * hash(hash(user#pin) # version name # Android id).
 */
public class PinVerifier {

    public interface PinCallback {
        void onPin(String pin);
    }

    public static void requestPin(Context context, PinCallback cb) {
        String saved = CustomerPrefs.get().getPin();
        // TextUtils.isEmpty treats both null and "" as no saved PIN, which leads to the dialog.
        if (!TextUtils.isEmpty(saved)) {
            cb.onPin(encrypt(context, saved));
            return;
        }
        new MaterialDialog.Builder(context)
                .title("Konfirmasi PIN")
                .customView(R.layout.send_pin_alert, true)
                .negativeText("Batal")
                .positiveText("Lanjutkan")
                .onPositive((dialog, which) -> {
                    String pin = ((EditText) dialog.getCustomView().findViewById(R.id.pin_input)).getText().toString();
                    if (TextUtils.isEmpty(pin)) {
                        ToastUtil.show(context, "Masukkan pin anda");
                    } else {
                        // The user id is read when the button is pressed, not when the dialog
                        // opens.
                        cb.onPin(encrypt(context, Crypto.encode(CustomerPrefs.get().getUserId() + "#" + pin)));
                    }
                })
                .show();
    }

    private static String encrypt(Context context, String pinHash) {
        AppHelper helper = new AppHelper(context);
        // The version name and the Android id are joined with "#", so the encrypted value changes
        // when the app version or the device changes.
        return Crypto.encrypt(pinHash + "#" + helper.getAppVersionName() + "#" + helper.getAndroidId());
    }
}
