/*
 * Gives each subclass its own private SharedPreferences file. Keys and values both pass through
 * CryptoUtil.encrypt with fixed key and IV strings before they are stored, and values are
 * decrypted on reads. Booleans are stored as the text 1 for true or an empty string for false, and
 * both read back correctly.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import crypto.CryptoUtil;

public abstract class PreferenceStore {
    private final SharedPreferences prefs;

    protected PreferenceStore(Context context, String prefsName) {
        this.prefs = context.getSharedPreferences(context.getPackageName() + "_" + prefsName,
                Context.MODE_PRIVATE);
    }

    public void clearAll() {
        prefs.edit().clear().commit();
    }

    protected String getDecryptedString(String key) {
        // The lookup uses the encrypted key, so a value is found only if encrypt gives the same
        // output for the same input on every call.
        String encrypted = prefs.getString(CryptoUtil.encrypt(key, "PREFS_SECRET_KEY", "PREFS_SECRET_IV_"), "");
        if (TextUtils.isEmpty(encrypted)) return "";
        return CryptoUtil.decrypt(encrypted, "PREFS_SECRET_KEY", "PREFS_SECRET_IV_");
    }

    protected boolean getBoolean(String key) {
        String value = getDecryptedString(key);
        if (TextUtils.isEmpty(value)) return false;
        return value.equalsIgnoreCase("1");
    }

    protected void putEncryptedString(String key, String value) {
        String encKey = CryptoUtil.encrypt(key, "PREFS_SECRET_KEY", "PREFS_SECRET_IV_");
        String encValue = CryptoUtil.encrypt(value, "PREFS_SECRET_KEY", "PREFS_SECRET_IV_");
        prefs.edit().putString(encKey, encValue).commit();
    }

    protected void putBoolean(String key, boolean value) {
        putEncryptedString(key, value ? "1" : "");
    }
}
