/*
 * Handles the YES button of the pulsa/data confirmation dialog in the same way as
 * PinEntryListener. onClick stores the tagged Product and requests a PIN, and the PIN callback
 * sends a pulsa_pay request whose reply goes to PulsaResponseCallback.
 */
package app.purchase;

import app.model.Product;

import id.te.bisabayar.activity.PulsaDataActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.network.PinVerifier;
import app.network.RequestBuilder;
import app.network.RequestSender;
import app.prefs.ServerUrls;

import java.util.HashMap;

class PulsaPinEntryListener implements MaterialDialog.SingleButtonCallback {
    final PulsaDataListFragment fragment;
    final String destination;
    private Product selectedProduct;

    PulsaPinEntryListener(PulsaDataListFragment fragment, String destination) {
        this.fragment = fragment;
        this.destination = destination;
    }

    Product getProduct() {
        return selectedProduct;
    }

    /**
     * Runs only after a PIN is entered. The progress dialog shown here is hidden by
     * PulsaResponseCallback on success or on error.
     */
    private void submitPayment(final String destination, String pin) {
        fragment.showProcessingProgress();

        RequestBuilder rb = new RequestBuilder(fragment.context);
        HashMap<String, String> params = rb.createBaseParams("pulsa_pay");
        params.put("pin", pin);
        params.put("destination", destination);
        params.put("code", selectedProduct.getCode());
        params.put("price", selectedProduct.getPrice()+"");
        // Unlike the voucher path, this request also carries the category. It is read from the
        // host PulsaDataActivity when the PIN is submitted, not when the dialog opened.
        params.put("category", ((PulsaDataActivity) fragment.getActivity()).getCategory());
        RequestSender sender = new RequestSender();
        sender.sendAsync(fragment.context, ServerUrls.get().getPulsaPayUrl(), params, new PulsaResponseCallback(this));
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction buttonAction) {
        // Must happen before the PIN prompt, since submitPayment and the response callback read
        // selectedProduct.
        selectedProduct = (Product) dialog.getTag();
        
        PinVerifier.requestPin(fragment.context, pin -> submitPayment(destination, pin));
    }
}
