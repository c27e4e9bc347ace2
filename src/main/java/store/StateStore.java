/*
 * Creates its encrypted preference store named "state" through init, which replaces the single
 * instance kept in a static field; no accessor here returns that instance.
 */
package store;

import android.content.Context;

import app.prefs.PreferenceStore;

/**
 * Encrypted local store, set up in MyApp.onCreate.
 */
public class StateStore extends PreferenceStore {
    private static StateStore instance;

    private StateStore(Context context) {
        super(context, "state");
    }

    public static void init(Context context) {
        instance = new StateStore(context);
    }
}
