package app.purchase;

import android.text.TextUtils;

import app.util.ClipboardUtil;
import app.util.ToastUtil;

import app.ui.ErrorDialogHelper;

import app.network.RequestSender;

import app.prefs.AppDatabaseHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the server response to a sent complaint message.
 */
class TrxHistoryFragment$ActionCallback$ChatSendCallback implements RequestSender.ResponseCallback {

    final TrxHistoryFragment$ActionCallback actionCallback;

    TrxHistoryFragment$ActionCallback$ChatSendCallback(TrxHistoryFragment$ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    @Override
    public void onSuccess(JSONObject object) {
        try {
            // Hidden first so a later exception cannot leave the progress indicator showing.
            actionCallback.fragment.hideProgress();
            if (object.getInt("error_code") == 0) {
                actionCallback.dialog.dismiss();
                JSONArray listArray = object.optJSONArray("result");
                // A missing result still dismisses the dialog but shows no message.
                if (listArray != null) {
                    StringBuilder builder = new StringBuilder();
                    for (int b = 0; b < listArray.length(); b++) {
                        JSONObject chatObject = listArray.getJSONObject(b);
                        // getString throws on a missing field; replies stored before that point
                        // stay saved.
                        String datetime = chatObject.getString("datetime");
                        String message = chatObject.getString("msg");
                        // Replies are saved with an empty user id, keyed "trx" unless chat_key
                        // says otherwise.
                        AppDatabaseHelper.getInstance().insertChat(message, datetime, "",
                                chatObject.optString("chat_key", "trx"));
                        builder.append("\n\n");
                        builder.append(message);
                        builder.append("\n");
                        builder.append(datetime);
                    }
                    // trim drops the leading blank lines, so two replies give "m1\nd1\n\nm2\nd2".
                    // An empty array shows the fixed confirmation text instead.
                    String messages = builder.toString().trim();
                    ClipboardUtil.showMessage(actionCallback.fragment.context,
                            TextUtils.isEmpty(messages)? "Pesan berhasil disimpan" : messages);
                }
            } else ErrorDialogHelper.buildErrorDialog(actionCallback.fragment.context, object);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(actionCallback.fragment.context, e.getMessage());
        }
    }

    @Override
    public void onError(String message) {
        actionCallback.fragment.hideProgress();
        ToastUtil.show(actionCallback.fragment.context, message);
    }
}
