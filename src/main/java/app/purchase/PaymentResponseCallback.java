/*
 * Handles the server reply to a payment request started by PurchaseConfirmCallback, reaching the
 * selected product, the customer fields and the fragment through the callback's listener. On
 * error_code 0 it stores the returned balance in prefs, refreshes the hosting BalanceActivity,
 * records the transaction in the local database, stamps the product with its transaction ID, time
 * and destination, and shows a result dialog that cannot be cancelled. Any other error_code goes
 * to ErrorDialogHelper, and a parse or cast failure or a transport error ends in a toast. The
 * progress indicator is hidden first in both the success and the error callback.
 */
package app.purchase;

import app.network.AccountService;
import app.network.RequestSender;
import app.prefs.AppDatabaseHelper;
import app.prefs.BillTypes;
import app.ui.ErrorDialogHelper;
import app.util.ToastUtil;

import id.te.bisabayar.activity.BalanceActivity;
import id.te.bisabayar.activity.CetakStrukActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONObject;

class PaymentResponseCallback implements RequestSender.ResponseCallback {
    /**
     * Gives access to the fragment, the form fields and selectedProduct; selectedProduct is set by
     * the callback's onClick before the request that leads here is sent.
     */
    final PurchaseConfirmCallback callback;

    PaymentResponseCallback(PurchaseConfirmCallback callback) {
        this.callback = callback;
    }

    /**
     * Neutral-button handler of the result dialog. It dismisses the dialog itself because
     * autoDismiss is off, then passes the transaction destination, ID, time and product code
     * stored on the product by setTransaction to AccountService.requestPulsaStatus.
     */
    private void retryPurchase(MaterialDialog dialog, DialogAction action) {
        dialog.dismiss();
        AccountService service = new AccountService(callback.listener.fragment.context);
        service.requestPulsaStatus(
                callback.selectedProduct.getTrxDestination(),
                callback.selectedProduct.getTrxId(),
                callback.selectedProduct.getTrxDatetime(),
                callback.selectedProduct.getCode()
        );
    }

    /**
     * Negative-button handler that opens the receipt screen for this transaction ID and price,
     * with an empty first argument and fixed flags. It does not dismiss the dialog, which
     * therefore stays shown.
     */
    private void printReceipt(String trxId, double price, MaterialDialog dialog, DialogAction action) {
        CetakStrukActivity.startCetakStruk(
                "",
                callback.listener.fragment.context,
                trxId,
                price,
                !BillTypes.isPostpaidCategory("pln-prabayar"),
                true,
                true
        );
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            callback.listener.fragment.hideProgress();
            // Only error_code 0 is success. Every result field is read with a required getter
            // before anything is saved, so a missing key throws JSONException, ends in the toast
            // below and leaves the balance and database untouched.
            if (response.getInt("error_code") == 0) {
                JSONObject result = response.getJSONObject("result");
                String trxId = result.getString("trx_id");
                String trxTime = result.getString("trx_datetime");
                String trxDestination = result.getString("trx_destination");
                String productCode = result.getString("trx_code");
                double price = result.getDouble("trx_price");
                String status = result.getString("status");
                String reffId = result.getString("sn_reff");
                double balance = result.getDouble("saldo");
                String msg = result.getString("msg");
                String productName = callback.selectedProduct.getName();

                // The balance is stored as a string, e.g. 15000.0 becomes "15000.0". The hosting
                // activity is then cast to BalanceActivity, so any other host throws
                // ClassCastException, which the catch below turns into a toast.
                callback.listener.fragment.prefs.putString("saldo", "" + balance);
                ((BalanceActivity) callback.listener.fragment.getActivity()).updateBalance();
                // Saves the record with a fixed category string, the checked customerName, the
                // trimmed phone, the info text shown in customerNameText, two empty strings and
                // three -1.0 values.
                AppDatabaseHelper.getInstance().insertTransaction(
                        trxId,
                        trxTime,
                        productCode,
                        productName,
                        price,
                        trxDestination,
                        status,
                        reffId,
                        balance,
                        msg,
                        "pln-prabayar",
                        callback.listener.fragment.customerName,
                        callback.listener.fragment.phoneInput.getText().toString().trim(),
                        callback.listener.fragment.customerNameText.getText().toString(),
                        "",
                        "",
                        -1.0,
                        -1.0,
                        -1.0
                );
                // The stored ID, time and destination are what retryPurchase and the status check
                // in the confirmation dialog read back later.
                callback.selectedProduct.setTransaction(trxId, trxTime, trxDestination);
                // Tab-aligned summary in which the price goes through the fragment's formatter,
                // with the server's msg after a blank line.
                String message = "ID trx\t\t\t : " + trxId
                        + "\nKode trx\t : " + productCode
                        + "\nHarga\t\t\t : Rp " + callback.listener.fragment.formatter.formatCurrency("" + price)
                        + "\nTujuan\t\t : " + trxDestination
                        + "\nStatus\t\t\t : " + status
                        + "\nSN reff\t\t : " + reffId
                        + "\n\n" + msg;
                // autoDismiss, cancelable and canceledOnTouchOutside are all off, so the dialog
                // closes only through the positive button or retryPurchase's dismiss. The title is
                // derived from the status.
                new MaterialDialog.Builder(callback.listener.fragment.context)
                        .autoDismiss(false)
                        .cancelable(false)
                        .canceledOnTouchOutside(false)
                        .title(callback.listener.fragment.formatter.statusTitle(status))
                        .content(message)
                        .positiveText("Tutup")
                        .neutralText("Cek Status")
                        .negativeText("Cetak Struk")
                        .onPositive((dialog, action) -> dialog.dismiss())
                        .onNeutral((dialog, action) -> retryPurchase(dialog, action))
                        .onNegative((dialog, action) -> printReceipt(trxId, price, dialog, action))
                        .show();
            } else {
                ErrorDialogHelper.buildErrorDialog(callback.listener.fragment.context, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(callback.listener.fragment.context, e.getMessage());
        }
    }

    @Override
    public void onError(String message) {
        // A transport failure hides the progress and shows the sender's message as a toast.
        callback.listener.fragment.hideProgress();
        ToastUtil.show(callback.listener.fragment.context, message);
    }
}
