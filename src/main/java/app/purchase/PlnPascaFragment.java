/*
 * Bill-payment screen for PLN Pascabayar, postpaid electricity, on top of BillPaymentBaseFragment.
 * It turns check mode off when the base asks for the extra view and adds no view of its own. It
 * sends no extra parameters, has an empty receipt note, always accepts the input, and does nothing
 * after success.
 */
package app.purchase;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import id.te.bisabayar.R;

import java.util.HashMap;

import org.json.JSONObject;

public class PlnPascaFragment extends BillPaymentBaseFragment {

    @Override
    protected View createExtraView(LayoutInflater inflater, LinearLayout root) {
        // Check mode is switched off here, the opposite of the PDAM screen, and null is returned
        // since no extra input is needed.
        setCheckMode(false);
        return null;
    }

    @Override
    protected int getIconResId() {
        return R.drawable.logo_pln;
    }

    @Override
    protected boolean validateInput() {
        // Always passes, since this screen adds no fields of its own.
        return true;
    }

    @Override
    protected HashMap getExtraParams() {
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
        return "pln-pascabayar";
    }

    @Override
    protected String getProductCode() {
        return "pln_pasca";
    }

    @Override
    protected String getProductName() {
        return "PLN Pascabayar";
    }

}
