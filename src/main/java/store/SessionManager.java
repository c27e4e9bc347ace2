/*
 * Keeps the online-shop session as encrypted strings in the "shop_session" preference store. init
 * creates the single instance and must run before getInstance, which otherwise returns null. A
 * session counts as valid only while a non-empty token is stored. onLoggedIn fills the session
 * from the main app's CustomerPrefs, and clearSession wipes it together with the main app's login
 * state.
 */
package store;

import android.content.Context;
import android.text.TextUtils;

import app.prefs.CustomerPrefs;
import app.prefs.PreferenceStore;

/**
 * The online-shop login session: session token, login type and the profile of the signed-in user.
 */
public class SessionManager extends PreferenceStore {
    private static SessionManager instance;

    private SessionManager(Context context) {
        super(context, "shop_session");
    }

    public static void init(Context context) {
        instance = new SessionManager(context);
    }

    public static SessionManager getInstance() {
        return instance;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(getDecryptedString("token_session"));
    }

    public void setToken(String token) {
        putEncryptedString("token_session", token);
    }

    /**
     * saveSessionToken, saveLoginType and getPhoneNumber are aliases that delegate to setToken,
     * setLoginType and getPhone.
     */
    public void saveSessionToken(String token) {
        setToken(token);
    }

    public String getToken() {
        return getDecryptedString("token_session");
    }

    public void setLoginType(String type) {
        putEncryptedString("login_type", type);
    }

    public void saveLoginType(String type) {
        setLoginType(type);
    }

    public void setEmail(String email) {
        putEncryptedString("email", email);
    }

    public String getEmail() {
        return getDecryptedString("email");
    }

    public void setName(String name) {
        putEncryptedString("name", name);
    }

    public void savePhone(String phone) {
        putEncryptedString("phone", phone);
    }

    /**
     * Stored under "login_phone", a key separate from "phone", so getPhone does not read it.
     */
    public void saveLoginPhone(String phone) {
        putEncryptedString("login_phone", phone);
    }

    public String getPhone() {
        return getDecryptedString("phone");
    }

    public String getPhoneNumber() {
        return getPhone();
    }

    /**
     * Nothing in this class writes "preferred_fintech".
     */
    public String getPreferredFintech() {
        return getDecryptedString("preferred_fintech");
    }

    public String getTemplate() {
        return getDecryptedString("template");
    }

    public void saveTemplate(String template) {
        putEncryptedString("template", template);
    }

    public void clear() {
        clearAll();
    }

    /** Logs out of the shop and of the app's own account, so every provider can be chosen again. */
    public void clearSession(CustomerPrefs prefs) {
        clear();
        prefs.clearLoginState();
    }

    /** A main-app login is also a shop login with the app's own provider. */
    public void onLoggedIn(CustomerPrefs prefs) {
        // Only the token, the name and the "loket" login type are copied; email and phone keep
        // whatever was stored before.
        setToken(prefs.getToken());
        setName(prefs.getName());
        setLoginType("loket");
    }
}
