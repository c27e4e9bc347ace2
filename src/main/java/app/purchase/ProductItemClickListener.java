/*
 * Handles a tap on a product's buy button. It checks the form state in a fixed order, then shows a
 * confirmation dialog whose positive button hands the customer ID and product to
 * PurchaseConfirmCallback. The Product travels on the button's view tag and then on the dialog's
 * tag, where both the purchase callback and the status check read it back.
 */
package app.purchase;

import app.model.Product;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.network.AccountService;
import app.util.ToastUtil;

class ProductItemClickListener implements View.OnClickListener {
    final PlnPrepaidFragment fragment;

    ProductItemClickListener(PlnPrepaidFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Neutral-button handler that reads the product from the dialog tag and requests the status of
     * the transaction stored on it.
     */
    private void showProductDetail(MaterialDialog dialog, DialogAction action) {
        Product product = (Product) dialog.getTag();
        AccountService accountService = new AccountService(fragment.context);
        accountService.requestPulsaStatus(
                product.getTrxDestination(),
                product.getTrxId(),
                product.getTrxDatetime(),
                product.getCode()
        );
    }

    @Override
    public void onClick(View v) {
        // The server may require the customer ID to be checked before buying
        if (fragment.mustCheckFirst && TextUtils.isEmpty(fragment.customerName)) {
            ToastUtil.show(fragment.context, "Silakan periksa ID pelanggan PLN terlebih dahulu");
            return;
        }

        // After the name rule, the trimmed ID must be non-empty, and connectivity is checked last.
        // Each failure shows a toast and returns before any dialog appears.
        Product product = (Product) v.getTag();
        String customerId = fragment.customerIdInput.getText().toString().trim();
        if (TextUtils.isEmpty(customerId)) {
            ToastUtil.show(fragment.context, "Silakan masukkan ID pelanggan PLN");
            return;
        }

        if (!fragment.connectionChecker.isConnected()) {
            ToastUtil.showNoConnection(fragment.context);
            return;
        }

        // The destination joins the ID, the checked name and the phone with spaces and then trims
        // the result. With a blank name and blank phone it is just the ID, e.g. "123". With a
        // blank name and a phone of "0812", two spaces separate them.
        String message = product.getName() + " (" + product.getCode() + ") Rp "
                + fragment.formatter.formatCurrency("" + product.getPrice()) + ", tujuan <b>"
                + (customerId + " " + fragment.customerName + " " + fragment.phoneInput.getText().toString().trim()).trim()
                + "</b> ?";
        // Html.fromHtml with a flags argument exists from API 24, so older versions use the
        // one-argument form; the bold tag marks the destination.
        Spanned details = Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(message, 0) : Html.fromHtml(message);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(fragment.context)
                .tag(product)
                .title("Konfirmasi Pembelian")
                .content(details)
                .negativeText("Batal")
                .positiveText("YA")
                .onPositive(new PurchaseConfirmCallback(this, customerId));

        // The status button appears only when the product already carries a transaction from an
        // earlier payment.
        if (product.hasTransaction()) {
            builder.neutralText("Cek Status").onNeutral(
                    ProductItemClickListener.this::showProductDetail
            );
        }
        builder.show();
    }
}
