/*
 * Keeps one pending SMS or WA login in its own encrypted "sms_login" store, apart from
 * CustomerPrefs, behind a static instance that init must set. Values go straight to
 * putEncryptedString, without the null-to-empty step that CustomerPrefs.put applies. clear runs
 * clearAll on this store.
 */
package app.prefs;

import android.content.Context;
import android.text.TextUtils;

/**
 * A login waiting for SMS/WA token verification, kept across restarts.
 */
public class SmsLoginState extends PreferenceStore {
    private static SmsLoginState instance;

    private SmsLoginState(Context context) {
        super(context, "sms_login");
    }

    public static void init(Context context) {
        instance = new SmsLoginState(context);
    }

    public static SmsLoginState get() {
        return instance;
    }

    public void clear() {
        clearAll();
    }

    public String getUser() {
        return getDecryptedString("user");
    }

    public void setUser(String user) {
        putEncryptedString("user", user);
    }

    public String getPassword() {
        return getDecryptedString("password");
    }

    public void setPassword(String password) {
        putEncryptedString("password", password);
    }

    public boolean isRememberMe() {
        // This remember flag is separate from the one in CustomerPrefs, which uses the same key
        // name in its own store.
        return getBoolean("remember_me");
    }

    public void setRememberMe(boolean value) {
        putBoolean("remember_me", value);
    }

    public String getSmsToken() {
        return getDecryptedString("sms_token");
    }

    public void setSmsToken(String token) {
        putEncryptedString("sms_token", token);
    }

    public boolean hasSmsToken() {
        // A stored empty token reads as no token, so after setSmsToken("") hasSmsToken is false.
        return !TextUtils.isEmpty(getSmsToken());
    }

    public String getName() {
        return getDecryptedString("name");
    }

    public void setName(String name) {
        putEncryptedString("name", name);
    }

    public boolean isLoginWa() {
        return getBoolean("login_wa");
    }

    public void setLoginWa(boolean value) {
        putBoolean("login_wa", value);
    }
}
