/*
 * Handles the YES button of the voucher confirmation dialog: onClick takes the Product from the
 * dialog tag, asks for a PIN, then sends a pulsa_pay request with PIN, destination, code and
 * price. The reply goes to PurchaseResponseCallback, which reads the product back through
 * getProduct and reaches the fragment through the fragment field.
 */
package app.purchase;

import app.model.Product;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.network.PinVerifier;
import app.network.RequestBuilder;
import app.network.RequestSender;
import app.prefs.ServerUrls;

import java.util.HashMap;

class PinEntryListener implements MaterialDialog.SingleButtonCallback {
    final VoucherListFragment fragment;
    final String destination;
    private Product selectedProduct;

    PinEntryListener(VoucherListFragment fragment, String destination) {
        this.fragment = fragment;
        this.destination = destination;
    }

    Product getProduct() {
        return selectedProduct;
    }

    /**
     * selectedProduct must already be set by onClick(). The price goes out as double text, e.g. 10000
     * becomes "10000.0".
     */
    private void submitPayment(final String destination, String pin) {
        fragment.showProcessingProgress();

        RequestBuilder rb = new RequestBuilder(fragment.context);
        HashMap<String, String> params = rb.createBaseParams("pulsa_pay");
        params.put("pin", pin);
        params.put("destination", destination);
        params.put("code", selectedProduct.getCode());
        params.put("price", selectedProduct.getPrice()+"");
        RequestSender sender = new RequestSender();
        sender.sendAsync(fragment.context, ServerUrls.get().getPulsaPayUrl(), params, new PurchaseResponseCallback(this));
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction buttonAction) {
        // The tag is the Product that VoucherListFragment attached to the confirmation dialog. It
        // must be stored before the PIN prompt, because submitPayment and the response callback
        // read it.
        selectedProduct = (Product) dialog.getTag();

        PinVerifier.requestPin(fragment.context, pin -> submitPayment(destination, pin));
    }
}
