/*
 * Bill-payment screen for PLN Non-Taglis, an electricity bill type, on top of
 * BillPaymentBaseFragment. It adds no extra view, extra parameters or receipt note, always accepts
 * the input, and does nothing after success. Only the PLN logo and the fixed product type, code
 * and name set it apart.
 */
package app.purchase;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import id.te.bisabayar.R;

import java.util.HashMap;

import org.json.JSONObject;

public class PlnNonTaglisFragment extends BillPaymentBaseFragment {

    @Override
    protected int getIconResId() {
        return R.drawable.logo_pln;
    }

    @Override
    protected boolean validateInput() {
        return true;
    }

    @Override
    protected HashMap getExtraParams() {
        return null;
    }

    @Override
    protected View createExtraView(LayoutInflater inflater, LinearLayout root) {
        // No extra view is returned, and unlike the PDAM and PLN Pascabayar screens, check mode is
        // not set here.
        return null;
    }

    @Override
    protected String getReceiptNote() {
        return "";
    }

    @Override
    protected void onPaymentSuccess(String transactionId, JSONObject object) {

    }

    @Override
    protected String getDisplayCode() {
        return "";
    }

    @Override
    protected String getProductType() {
        return "pln-nontaglis";
    }

    @Override
    protected String getProductCode() {
        // The product code "pln_nontaglist" differs in spelling from the product type
        // "pln-nontaglis"; each is returned exactly as written.
        return "pln_nontaglist";
    }

    @Override
    protected String getProductName() {
        return "PLN Non-Taglis";
    }

}
