/*
 * Opens an encrypted PreferenceStore file named with the zcustom-data suffix; initialize builds
 * the instance and keeps it in a static field.
 */
package app.prefs;

import android.content.Context;

public class CustomDataStore extends PreferenceStore {
    private static CustomDataStore instance;

    private CustomDataStore(Context context) {
        super(context, "zcustom-data");
    }

    public static void initialize(Context context) {
        instance = new CustomDataStore(context);
    }
}
