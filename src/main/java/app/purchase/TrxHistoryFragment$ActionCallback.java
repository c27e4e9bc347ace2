package app.purchase;

import model.OnlineTransaction;

import app.network.RequestBuilder;
import app.network.RequestSender;

import app.prefs.AppConfig;
import app.prefs.AppDatabaseHelper;
import app.prefs.ServerUrls;

import app.util.ToastUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;

/**
 * Handles submission of the complaint dialog opened from the transaction menu.
 */
class TrxHistoryFragment$ActionCallback implements MaterialDialog.SingleButtonCallback {

    final TrxHistoryFragment fragment;
    MaterialDialog dialog;

    TrxHistoryFragment$ActionCallback(TrxHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action) {
        // Kept so ChatSendCallback can dismiss the dialog once the server accepts the message.
        this.dialog = dialog;
        // Without a connection, only a toast is shown and the dialog stays open.
        if (fragment.connectionChecker.isConnected()) {
            fragment.showProcessingProgress();
            OnlineTransaction item = (OnlineTransaction) dialog.getTag();
            String userInput = dialog.getInputEditText().getText().toString();
            // Fills the configured template, e.g. "{trx_id}: {input_user}" with trxId T1 and input
            // "late" gives "T1: late".
            String keluhanMsg = AppConfig.getInstance().getComplaint().replace("{trx_id}", item.trxId)
                    .replace("{destination}", item.destination).replace("{trx_date}", item.trxDate)
                    .replace("{input_user}", userInput);
            // Stored locally before sending, so it is kept even if the request fails.
            AppDatabaseHelper.getInstance().insertChat(keluhanMsg, fragment.formatter.getCurrentDateTime(),
                    fragment.prefs.getUserId(), "trx");
            HashMap<String, String> params = new RequestBuilder(fragment.context)
                    .createBaseParams("chat");
            params.put("msg", keluhanMsg);
            new RequestSender().sendAsync(fragment.context, ServerUrls.get().getChatUrl(), params,
                    new TrxHistoryFragment$ActionCallback$ChatSendCallback(this));
        } else ToastUtil.showNoConnection(fragment.context);
    }
}
