/*
 * Bill-payment screen for PDAM, a water-utility bill, adding a region picker to the shared
 * BillPaymentBaseFragment flow. The picker field cannot be typed into; tapping it opens
 * WilayahPDAMActivity with request code 10, and onActivityResult writes the chosen name into the
 * text and the code into the tag. The name and code are prefilled from re-top-up arguments or from
 * the last successful payment. They flow into the extra request parameters and the receipt note.
 */
package app.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.WilayahPDAMActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class PdamInputFragment extends BillPaymentBaseFragment {

    /**
     * The text holds the selected region name and the tag holds its code; the code is read back
     * through getTag in several methods.
     */
    private EditText pdamInput;

    @Override
    protected void onPaymentSuccess(String transactionId, JSONObject object) {
        // Saves the choice only after a successful payment, so the next visit is prefilled with a
        // region that was actually paid.
        prefs.putString("last-selected-pdam-name", pdamInput.getText().toString());
        prefs.putString("last-selected-pdam-code", pdamInput.getTag().toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 10 matches the one used in onClick; other codes and cancelled picks leave
        // the field unchanged.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            pdamInput.setText(intent.getStringExtra("pdam_name"));
            pdamInput.setTag(intent.getStringExtra("pdam_code"));
        }
    }

    @Override
    protected View createExtraView(LayoutInflater inflater, LinearLayout root) {
        // Check mode is switched on as the extra view is built.
        setCheckMode(true);
        View view = inflater.inflate(R.layout.fragment_pdam_input, root, false);

        pdamInput = view.findViewById(R.id.pdam_input);
        // A null key listener blocks typing, so the field changes only through the picker or
        // prefill.
        pdamInput.setKeyListener(null);
        pdamInput.setOnClickListener(this);

        // The tag starts as an empty string before either prefill branch overwrites it.
        pdamInput.setTag("");

        Bundle arguments = getArguments();
        // Re-top-up arguments take priority over the remembered choice.
        if (arguments != null && arguments.getBoolean("re-topup-pdam", false)) {
            pdamInput.setText(arguments.getString("pdam_name"));
            pdamInput.setTag(arguments.getString("pdam_code"));
        } else {
            pdamInput.setText(prefs.getString("last-selected-pdam-name"));
            pdamInput.setTag(prefs.getString("last-selected-pdam-code"));
        }

        return view;
    }

    @Override
    protected int getIconResId() {
        return R.drawable.bill_pdam;
    }

    @Override
    protected String getReceiptNote() {
        String pdamName = "";
        if (!TextUtils.isEmpty(pdamInput.getText()))
            pdamName = "#" + pdamInput.getText().toString() + "#" + pdamInput.getTag().toString();
        return pdamName;
    }

    @Override
    protected HashMap getExtraParams() {
        // Sent as pdam_name and pdam_code, taken straight from the field text and tag.
        HashMap params = new HashMap();
        params.put("pdam_name", pdamInput.getText().toString());
        params.put("pdam_code", pdamInput.getTag().toString());
        return params;
    }

    @Override
    protected boolean validateInput() {
        // Always passes, so a payment can proceed with no region chosen.
        return true;
    }

    @Override
    protected String getDisplayCode() {
        return "";
    }

    @Override
    protected String getProductType() {
        return "pdam";
    }

    @Override
    protected String getProductCode() {
        return "pdam";
    }

    @Override
    protected String getProductName() {
        return "PDAM";
    }

    @Override
    public void onClick(View v) {
        if (v == pdamInput) {
            Intent intent = new Intent(context, WilayahPDAMActivity.class);
            startActivityForResult(intent, 10);
        }
        else super.onClick(v);
    }
}
