/*
 * Keeps unread badge counts in the "notif" store behind a static instance that init must set. It
 * holds a JSON array of transaction ids and one counter per chat key, each rebuilt from stored
 * text on every read.
 */
package app.prefs;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Unread counters for the badges: transactions with new status and new chat messages per chat key.
 */
public class NotifPrefs extends PreferenceStore {
    private static NotifPrefs instance;

    private NotifPrefs(Context context) {
        super(context, "notif");
    }

    public static void init(Context context) {
        instance = new NotifPrefs(context);
    }

    public static NotifPrefs get() {
        return instance;
    }

    private JSONArray getTransactionStatus() {
        String value = getDecryptedString("trx_status");
        try {
            return new JSONArray(TextUtils.isEmpty(value) ? "[]" : value);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Appends without checking for duplicates, so adding "A" twice makes the count 2. The read and
     * the write run under this object's lock, so two adds here don't drop one.
     */
    public synchronized void addTransactionStatus(String trxId) {
        putEncryptedString("trx_status", getTransactionStatus().put(trxId).toString());
    }

    public int getTransactionStatusCount() {
        return getTransactionStatus().length();
    }

    public void clearTransactionStatus() {
        putEncryptedString("trx_status", "");
    }

    public int getChatCount(String chatKey) {
        String value = getDecryptedString("chat_" + chatKey);
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    public synchronized void incrementChatCount(String chatKey, int n) {
        // Reads the current count and adds n, so 3 plus 2 stores "5". Clearing writes "", which
        // getChatCount reads as 0.
        putEncryptedString("chat_" + chatKey, (getChatCount(chatKey) + n) + "");
    }

    public void clearChatCount(String chatKey) {
        putEncryptedString("chat_" + chatKey, "");
    }
}
