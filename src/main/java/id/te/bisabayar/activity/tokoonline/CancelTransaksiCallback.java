/*
 * Handles the server's reply to a cancellation request that DetailTransaksiTokoOnlineActivity
 * sends, working through that activity's progress dialog, context and network check. A successful
 * reply shows the server's info text in a dialog, and confirming that dialog reloads the
 * transaction detail so the new status appears. Any other reply or error only shows a message and
 * leaves the screen unchanged.
 */
package id.te.bisabayar.activity.tokoonline;

import errors.ApiException;
import app.network.callback.ResponseCallback;
import app.ui.ErrorDialogHelper;
import app.util.ClipboardUtil;
import app.util.ToastUtil;

import android.content.DialogInterface;

import org.json.JSONObject;

class CancelTransaksiCallback implements ResponseCallback{

    /**
     * The detail screen that sent the request; its loadDetail, hideProgressDialog and context are
     * used from both callbacks.
     */
    final DetailTransaksiTokoOnlineActivity activity;


    CancelTransaksiCallback(DetailTransaksiTokoOnlineActivity activity){
        this.activity = activity;
    }

    /**
     * Runs when the success dialog is confirmed. It refetches the detail only when online, because
     * loadDetail does not check the network itself.
     */
    private void onDialogConfirmed(DialogInterface dialog, int which) {
        if (activity.network.isConnected())
            activity.loadDetail();
        else
            ToastUtil.showNoInternet(activity.context);
    }

    @Override
    public void onError(ApiException exception) {
        // Any exception while hiding the progress dialog or showing the error is only printed, so
        // a failed error display never escapes the callback.
        try {
            activity.hideProgressDialog();
            ErrorDialogHelper.showApiError(activity.context, exception);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            activity.hideProgressDialog();
            // "ok" is matched ignoring case, so "OK" also counts as success. A missing "code",
            // "data" or "info" key throws JSONException, which the catch below turns into a toast.
            if (result.getString("code").equalsIgnoreCase("ok")) {
                JSONObject json = result.getJSONObject("data");
                String message = json.getString("info");
                CancelTransaksiCallback thisCallback = this;
                // The lambda sends the dialog button to onDialogConfirmed, which is what chains a
                // successful cancel into a refresh of the detail.
                ClipboardUtil.showMessageWithAction(activity.context, "Berhasil", message, (dialog, which) -> thisCallback.onDialogConfirmed(dialog, which));
            } else
                ClipboardUtil.showFailure(activity.context, "Maaf transaksi gagal dibatalkan");

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(activity.context, "Error membatalkan transaksi: " + e.getMessage());
        }
    }
}
