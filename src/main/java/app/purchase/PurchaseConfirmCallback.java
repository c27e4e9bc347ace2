/*
 * Positive-button handler of the purchase confirmation. It takes the Product from the dialog tag,
 * asks PinVerifier for a PIN, and sends a payment request once a PIN arrives; the reply goes to
 * PaymentResponseCallback. That callback reads selectedProduct, so onClick must set it before the
 * payment is requested.
 */
package app.purchase;

import app.model.Product;

import java.util.HashMap;

import app.network.PinVerifier;
import app.network.RequestBuilder;
import app.network.RequestSender;
import app.prefs.ServerUrls;

class PurchaseConfirmCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final ProductItemClickListener listener;
    final String customerId;
    Product selectedProduct;

    PurchaseConfirmCallback(ProductItemClickListener listener, String customerId) {
        this.listener = listener;
        this.customerId = customerId;
    }

    /**
     * Shows the progress indicator, which PaymentResponseCallback hides on both success and error.
     */
    private void requestPayment(String destination, String pin) {
        listener.fragment.showProcessingProgress();
        HashMap<String, String> params = new RequestBuilder(listener.fragment.context).createBaseParams("pulsa_pay");
        // The phone is sent untrimmed, while the destination is the ID trimmed by the click
        // listener.
        params.put("phone_customer", listener.fragment.phoneInput.getText().toString());
        params.put("pin", pin);
        params.put("destination", destination);
        params.put("code", selectedProduct.getCode());
        params.put("price", "" + selectedProduct.getPrice());

        new RequestSender().sendAsync(listener.fragment.context, ServerUrls.get().getPulsaPayUrl(), params, new PaymentResponseCallback(this));
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        selectedProduct = (Product) dialog.getTag();
        PinVerifier.requestPin(listener.fragment.context, pin -> PurchaseConfirmCallback.this.requestPayment(customerId, pin));
    }
}
