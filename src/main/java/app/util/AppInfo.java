/*
 * Holds a single app-wide store, backed by the "newIdPref" preferences, for one installation ID
 * that is written and read through the parent's encrypted string methods.
 */
package app.util;

import android.content.Context;

import app.prefs.PreferenceStore;

public class AppInfo extends PreferenceStore {

    private static final String FIREBASE_INSTALLATION_ID = "FIREBASE_INSTALLATION_ID";

    private static AppInfo sInstance;

    private AppInfo(Context context) {
        super(context, "newIdPref");
    }

    /**
     * Must run before getInstance or get; until then both return null, and a later call replaces
     * the instance.
     */
    public static void init(Context context) {
        sInstance = new AppInfo(context);
    }

    public static AppInfo getInstance() {
        return sInstance;
    }

    public static AppInfo get() {
        return sInstance;
    }

    public String getFid() {
        return getDecryptedString(FIREBASE_INSTALLATION_ID);
    }

    public void setFid(String id) {
        putEncryptedString(FIREBASE_INSTALLATION_ID, id);
    }

}
