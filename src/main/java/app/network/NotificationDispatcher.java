package app.network;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.prefs.CustomerPrefs;
import app.prefs.NotifPrefs;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picks the news out of every server answer: the user's new balance ("account".saldo or
 * "notif".saldo), new chat counts ("notif".chat {chat_key: n}) and transactions with a new status
 * ("notif".trx_status [trx_id]). It stores them, then sends one local "notif-baru" broadcast.
 */
public class NotificationDispatcher {

    /**
     * A static entry point with no state of its own. It writes to the CustomerPrefs and NotifPrefs
     * singletons and sets one boolean extra for each kind of news it finds. A broadcast is sent
     * only when at least one extra was set.
     */
    public static void handleNotification(Context context, JSONObject response) {
        Intent intent = new Intent("notif-baru");
        JSONObject notif = response.optJSONObject("notif");
        JSONObject account = response.optJSONObject("account");
        // notif's saldo takes priority over account's. For example, with notif {"chat":{}} and
        // account {"saldo":"5000"}, notif has no saldo, so account is used and "5000" is stored.
        JSONObject balance = notif != null && notif.has("saldo") ? notif : account;
        if (balance != null && balance.has("saldo")) {
            CustomerPrefs.get().put("saldo", balance.optString("saldo"));
            intent.putExtra("notif-extra-new-saldo", true);
        }
        if (notif != null) {
            JSONObject chat = notif.optJSONObject("chat");
            // An empty chat object sets no extra.
            if (chat != null && chat.length() > 0) {
                for (Iterator<String> keys = chat.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Each key's count is added to the stored count. A value that is not a number
                    // gives optInt 0, which adds nothing.
                    NotifPrefs.get().incrementChatCount(key, chat.optInt(key));
                }
                intent.putExtra("notif-extra-new-chat", true);
            }
            JSONArray trxStatus = notif.optJSONArray("trx_status");
            // Every listed transaction id is stored; an empty array leaves the extra unset.
            if (trxStatus != null && trxStatus.length() > 0) {
                for (int i = 0; i < trxStatus.length(); i++) {
                    NotifPrefs.get().addTransactionStatus(trxStatus.optString(i));
                }
                intent.putExtra("notif-extra-transaction-status", true);
            }
        }
        // A new Intent has no extras bundle until putExtra is called, so getExtras() is null when
        // nothing changed, and nothing is broadcast.
        if (intent.getExtras() != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
