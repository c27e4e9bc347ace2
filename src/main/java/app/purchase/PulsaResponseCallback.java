/*
 * Handles the server reply to a pulsa_pay request sent by PulsaPinEntryListener. On error_code 0
 * it saves the new balance, records the transaction locally and stores the transaction keys on the
 * purchased Product. It then shows a result dialog that offers close, status check and receipt
 * printing, and any other code goes to ErrorDialogHelper. It reaches the fragment, its helpers and
 * the Product through the listener field.
 */
package app.purchase;

import app.model.Product;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.network.AccountService;
import app.network.RequestSender;
import app.prefs.AppDatabaseHelper;
import app.prefs.BillTypes;
import app.ui.ErrorDialogHelper;
import app.util.ToastUtil;

import id.te.bisabayar.activity.BalanceActivity;
import id.te.bisabayar.activity.CetakStrukActivity;
import id.te.bisabayar.activity.PulsaDataActivity;

import android.app.Activity;

import org.json.JSONObject;

class PulsaResponseCallback implements RequestSender.ResponseCallback {
    final PulsaPinEntryListener listener;
    
    PulsaResponseCallback(PulsaPinEntryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            // Progress is hidden first, so it closes even when parsing below throws and the catch
            // only shows the exception message.
            listener.fragment.hideProgress();

            int error = result.getInt("error_code");

            if (error == 0) {
                JSONObject response = result.getJSONObject("result");

                // Every field is required here: a missing one throws before anything is saved, so
                // the balance and the history stay unchanged.
                String trxId = response.getString("trx_id");
                String trxDatetime = response.getString("trx_datetime");
                String trxDestination = response.getString("trx_destination");
                String trxCode = response.getString("trx_code");
                double trxPrice = response.getDouble("trx_price");
                String status = response.getString("status");
                String snReff = response.getString("sn_reff");
                double saldo = response.getDouble("saldo");
                String msg = response.getString("msg");
                String product = listener.getProduct().getDescription();

                // The balance is stored as double text, e.g. 25000 becomes "25000.0".
                listener.fragment.prefs.put("saldo", saldo + "");
                // The activity may be gone when the reply arrives. When present, it is cast to
                // BalanceActivity here and to PulsaDataActivity below, so the host must be both.
                Activity activity = listener.fragment.getActivity();
                if (activity != null) {
                    ((BalanceActivity) activity).updateBalance();
                }

                // Simpan data transaksi
                AppDatabaseHelper.getInstance().insertTransaction(trxId, trxDatetime, trxCode, product, trxPrice,
                        trxDestination, status, snReff, saldo, msg, "pulsa-data",
                        "", "", "", response.optString("struk",""),
                        activity != null ? ((PulsaDataActivity) activity).getCategory() : "", -1.0, -1.0, -1.0);

                // Simpan data utk keperluan check status
                listener.getProduct().setTransaction(trxId, trxDatetime, trxDestination);

                String text = "ID trx\t\t\t : " + trxId +
                        "\nKode trx\t : " + trxCode +
                        "\nHarga\t\t\t : Rp " + listener.fragment.formatter.formatNumber("" + trxPrice) +
                        "\nTujuan\t\t : " + trxDestination +
                        "\nStatus\t\t\t : " + status +
                        "\nSN reff\t\t : " + snReff +
                        "\n\n" + msg;

                // autoDismiss(false) keeps button taps from closing the dialog by themselves.
                // Tutup and Cek Status dismiss it explicitly, Cetak Struk leaves it open, and
                // cancelable(false) blocks the back button.
                new MaterialDialog.Builder(listener.fragment.context)
                        .autoDismiss(false).cancelable(false).canceledOnTouchOutside(false)
                        .title(listener.fragment.formatter.getStatusTitle(status))
                        .content(text)
                        .positiveText("Tutup")
                        .neutralText("Cek Status")
                        .negativeText("Cetak Struk")
                        .onPositive((confirmDialog, buttonAction) -> confirmDialog.dismiss())
                        .onNeutral((confirmDialog, buttonAction) -> {
                            checkStatus(confirmDialog, buttonAction);
                        })
                        .onNegative((confirmDialog, buttonAction) -> {
                            printReceipt(confirmDialog, buttonAction);
                        })
                        .show();
            } else {
                ErrorDialogHelper.buildErrorDialog(listener.fragment.context, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showMessage(listener.fragment.context, e.getMessage());
        }
    }

    private void checkStatus(MaterialDialog confirmDialog, DialogAction dialogAction) {
        // Status is looked up with the product code and the trx values that onSuccess stored on
        // the Product.
        confirmDialog.dismiss();
        Product product = listener.getProduct();
        AccountService service = new AccountService(listener.fragment.context);
        service.requestPulsaStatus(product.getTrxDestination(), product.getTrxId(), product.getTrxDatetime(), product.getCode());
    }

    private void printReceipt(MaterialDialog dialog, DialogAction buttonAction) {
        // The postpaid check always uses the fixed pulsa-data feature. The price sent is the
        // Product's list price, not the trx_price from the reply.
        boolean notPostpaid = !BillTypes.isPostpaidCategory("pulsa-data");
        CetakStrukActivity
                .startCetakStruk("", listener.fragment.context, listener.getProduct().getTrxId(),
                listener.getProduct().getPrice(), notPostpaid, true,
                true);
    }

    @Override
    public void onError(String errMsg) {
        // Transport failures only hide progress and show a toast, and nothing is recorded.
        listener.fragment.hideProgress();
        ToastUtil.showMessage(listener.fragment.context, errMsg);
    }
}
