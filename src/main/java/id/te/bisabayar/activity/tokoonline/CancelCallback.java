/*
 * Handles the server reply to the cancel request that DetailTransaksiLelangActivity sends. The
 * progress dialog is closed first. A success reply then shows the returned info, and tapping that
 * dialog's action reloads the invoice through refreshDetail; failures show a message instead.
 */
package id.te.bisabayar.activity.tokoonline;

import errors.ApiException;

import app.network.callback.ResponseCallback;

import app.ui.ErrorDialogHelper;

import app.util.ClipboardUtil;
import app.util.ToastUtil;

import org.json.JSONObject;

class CancelCallback implements ResponseCallback {
    final DetailTransaksiLelangActivity activity;

    CancelCallback(DetailTransaksiLelangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            activity.hideProgressDialog();
            String code = response.getString("code");
            // The code is matched ignoring case, so "OK" counts too. Any other code shows the
            // fixed failure text and reads no data from the reply.
            if (code.equalsIgnoreCase("ok")) {
                JSONObject data = response.getJSONObject("data");
                String info = data.getString("info");
                ClipboardUtil.showMessageWithAction(activity.context, "Berhasil", info, (dialog, which) -> {
                    // Connectivity is checked when the dialog action is tapped, not when the reply
                    // arrived.
                    if (activity.network.isConnected()) {
                        DetailTransaksiLelangActivity.refreshDetail(activity);
                    } else {
                        ToastUtil.showNoInternet(activity.context);
                    }
                });
            } else {
                ClipboardUtil.showFailure(activity.context, "Maaf transaksi gagal dibatalkan");
            }
        } catch (Exception e) {
            // Covers missing keys in the reply: the exception message is shown as a toast instead
            // of the info dialog.
            e.printStackTrace();
            ToastUtil.showToast(activity.context, "Error membatalkan transaksi: " +
                    e.getMessage());
        }
    }

    @Override
    public void onError(ApiException ex) {
        try {
            activity.hideProgressDialog();
            ErrorDialogHelper.showApiError(activity.context, ex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
