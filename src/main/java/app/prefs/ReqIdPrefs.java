/*
 * Hands out increasing request ids from the "req_id" store. nextRequestId reads, increments and
 * saves the id under a lock.
 */
package app.prefs;

import android.content.Context;
import android.text.TextUtils;

/**
 * Persisted request counter: every call gives a new, higher req_id.
 */
public class ReqIdPrefs extends PreferenceStore {
    private static ReqIdPrefs instance;

    private ReqIdPrefs(Context context) {
        super(context, "req_id");
    }

    public static void init(Context context) {
        instance = new ReqIdPrefs(context);
    }

    public static ReqIdPrefs get() {
        return instance;
    }

    public synchronized String nextRequestId() {
        String last = getDecryptedString("req_id");
        // An empty store gives "1", and a stored "41" gives "42", which is saved before it is
        // returned.
        String next = (TextUtils.isEmpty(last) ? 1 : Long.parseLong(last) + 1) + "";
        putEncryptedString("req_id", next);
        return next;
    }
}
