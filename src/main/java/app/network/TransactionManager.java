/*
 * Runs status checks and chat polling synchronously through RequestSender.sendSync and condenses
 * each outcome into a TransactionResult of a count and a text. checkTransactionStatus picks the
 * bill or pulsa request from the transaction type, stores any returned status in
 * AppDatabaseHelper, and on success records the transaction in NotifPrefs and broadcasts a local
 * notif-baru intent. fetchChatMessages sends one chat request per category listed in AppConfig,
 * saves each received message, adds to the per-key chat counts, and broadcasts once if anything
 * arrived. All replies are read through anonymous callbacks that write into one-element arrays or
 * a shared StringBuilder, which are read right after sendSync returns.
 */
package app.network;

import model.TransactionResult;

import app.prefs.AppConfig;
import app.prefs.AppDatabaseHelper;
import app.prefs.BillTypes;
import app.prefs.CustomerPrefs;
import app.prefs.NotifPrefs;
import app.prefs.ServerUrls;
import app.util.NetworkChecker;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Transaction Manager - Manages transaction-related operations
 * - Fetch transaction status
 * - Fetch chat messages
 */
public class TransactionManager {

    private Context context;
    private NetworkChecker networkChecker;

    public TransactionManager(Context context) {
        this.context = context;
        this.networkChecker = new NetworkChecker(context);
    }

    /**
     * Fetch transaction status synchronously
     */
    public TransactionResult checkTransactionStatus(String type, String ID, String trx_id, String date, String code) {
        // Stays null when the device is offline, no session token is stored, the server returns an
        // error, or the reply cannot be parsed; callers must handle null.
        TransactionResult result = null;
        
        // Types in the postpaid category use the bill_status request; every other type, including
        // unknown ones, uses pulsa_status.
        if (BillTypes.isPostpaidCategory(type)) {
            result = checkBillStatus(ID, trx_id, date, code);
        } else {
            result = checkPulsaStatus(ID, trx_id, date, code);
        }
        
        // If the status was updated, record it and notify listeners
        if (result != null && result.getCount() > 0) {
            // Only a successful check reaches this point, because both helpers return either null
            // or a count of 1.
            NotifPrefs.get().addTransactionStatus(trx_id);
            
            // The extra tells local receivers that this broadcast is about a transaction status
            // and not about chat.
            Intent i = new Intent("notif-baru");
            i.putExtra("notif-extra-transaction-status", true);
            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
        }
        
        return result;
    }

    /**
     * Check bill status synchronously
     */
    private TransactionResult checkBillStatus(String ID, String trx_id, String date, String code) {
        // Returning null for offline and for a missing token lets background callers skip the
        // request without showing anything.
        if (!networkChecker.isConnected()) {
            return null;
        }

        if (!CustomerPrefs.get().hasToken()) {
            return null;
        }

        // A one-element array lets the anonymous callback set the result, since a plain local
        // variable captured there would have to be final.
        final TransactionResult[] result = {null};

        HashMap params = new RequestBuilder(context).createBaseParams("bill_status");
        params.put("product", code);
        params.put("destination", ID);
        params.put("trx_id", trx_id);
        params.put("trx_date", date);

        // result[0] is read right after this call, so it reflects the reply only because the
        // callback has run by the time sendSync returns.
        new RequestSender().sendSync(context, 
                ServerUrls.get().getBillStatusUrl(), 
                params, 
                new RequestSender.ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        try {
                            int err_code = object.getInt("error_code");
                            if (err_code == 0) {
                                JSONObject result_ = object.getJSONObject("result");
                                String status = result_.getString("status");
                                String sn_reff = result_.getString("sn_reff");
                                String msg = result_.getString("msg");
                                String struk = result_.optString("struk", "");

                                // Update transaction status in database
                                AppDatabaseHelper.getInstance().updateTransactionStatus(trx_id, status, sn_reff, msg, struk);

                                // For status sukses and msg OK the text becomes SUKSES - OK; the
                                // count is always 1 here.
                                result[0] = new TransactionResult(1, status.toUpperCase() + " - " + msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Transport errors leave result[0] null, which callers see the same as offline
                    // or no token.
                    @Override
                    public void onError(String errorMessage) {
                        // Silent error for status check
                    }
                });

        return result[0];
    }

    /**
     * Check pulsa status synchronously
     */
    private TransactionResult checkPulsaStatus(String ID, String trx_id, String date, String code) {
        // Mirrors checkBillStatus with the pulsa_status command, the pulsa endpoint and the
        // product code sent under the key code.
        if (!networkChecker.isConnected()) {
            return null;
        }

        if (!CustomerPrefs.get().hasToken()) {
            return null;
        }

        final TransactionResult[] result = {null};

        HashMap params = new RequestBuilder(context).createBaseParams("pulsa_status");
        params.put("code", code);
        params.put("destination", ID);
        params.put("trx_id", trx_id);
        params.put("trx_date", date);

        new RequestSender().sendSync(context, 
                ServerUrls.get().getPulsaStatusUrl(), 
                params, 
                new RequestSender.ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        try {
                            int err_code = object.getInt("error_code");
                            if (err_code == 0) {
                                JSONObject result_ = object.getJSONObject("result");
                                String status = result_.getString("status");
                                String sn_reff = result_.getString("sn_reff");
                                String msg = result_.getString("msg");
                                String struk = result_.optString("struk", "");

                                // Update transaction status in database
                                AppDatabaseHelper.getInstance().updateTransactionStatus(trx_id, status, sn_reff, msg, struk);

                                result[0] = new TransactionResult(1, status.toUpperCase() + " - " + msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // Silent error for status check
                    }
                });

        return result[0];
    }

    /**
     * Fetch chat messages synchronously
     */
    public TransactionResult fetchChatMessages() {
        // Null is returned only for offline or no token; after these checks the method always
        // returns a result, with count 0 and empty text when nothing new arrived.
        if (!networkChecker.isConnected()) {
            return null;
        }

        if (!CustomerPrefs.get().hasToken()) {
            return null;
        }

        // Held in an array so the callbacks can add to it; it sums the messages received across
        // all categories.
        final int[] count = {0};
        StringBuilder messages = new StringBuilder();

        try {
            // The category setting is a JSON array of objects with key and text; a parse failure
            // there jumps to the outer catch and ends the loop, keeping whatever earlier
            // categories already added.
            JSONArray array = new JSONArray(AppConfig.getInstance().getChatCategory());
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                final String key = object.getString("key");
                final String text = object.getString("text");

                // Each category gets its own request with a fresh req_id and signature, sent one
                // after another.
                HashMap params = new RequestBuilder(context).createBaseParams("chat");
                params.put("msg", "");
                params.put("chat_key", key);

                new RequestSender().sendSync(context, 
                        ServerUrls.get().getChatUrl(), 
                        params, 
                        new RequestSender.ResponseCallback() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                try {
                                    int err_code = response.getInt("error_code");
                                    if (err_code == 0) {
                                        JSONArray result = response.optJSONArray("result");

                                        if (result != null && result.length() > 0) {
                                            // The count for this key grows by the full array
                                            // length before any message is parsed, so a message
                                            // that fails to parse is still counted.
                                            NotifPrefs.get().incrementChatCount(key, result.length());
                                            count[0] += result.length();

                                            for (int x = 0; x < result.length(); x++) {
                                                JSONObject o = result.getJSONObject(x);
                                                String datetime = o.getString("datetime");
                                                String msget = o.getString("msg");
                                                // Messages without their own chat_key are stored
                                                // under the key of the category that was requested.
                                                String keyget = o.optString("chat_key", key);

                                                // Each message adds a line with the category text, a
                                                // dash and the message; the leading newline is
                                                // trimmed off at the end.
                                                messages.append("\n").append(text).append(" - ").append(msget);

                                                // Each message is saved as it is read, so messages
                                                // parsed before a failing one stay stored.
                                                AppDatabaseHelper.getInstance().insertChat(msget, datetime, "", keyget);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String errorMessage) {
                                // Silent error for background operation
                            }
                        });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // One broadcast covers all categories, and only when at least one message arrived.
        if (count[0] > 0) {
            Intent i = new Intent("notif-baru");
            i.putExtra("notif-extra-new-chat", true);
            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
        }

        // For two messages hi under Info and yo under Promo the text becomes Info - hi, a newline,
        // then Promo - yo, with count 2.
        return new TransactionResult(count[0], messages.toString().trim());
    }

}
