/*
 * Configures the shared bill-payment flow for BPJS Kesehatan, giving BillPaymentBaseFragment its
 * product codes, labels and icon. createExtraView adds a spinner of twelve months starting at the
 * current one, and changing it calls resetBillDetails so any bill already fetched is dropped. The
 * selected position is sent as add_month through getExtraParams and also written into the receipt
 * note. When the fragment is opened with the re-topup flag, the month named in the bulan argument
 * is preselected.
 */
package app.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import id.te.bisabayar.R;

public class BpjsKesehatanFragment extends BillPaymentBaseFragment {

    private Spinner monthSpinner;

    /**
     * Calendar.MONTH is zero-based, so 0 gives "Januari" and 11 gives "Desember"; any other value
     * gives an empty string.
     */
    private String getMonthName(int month) {
        String[] monthNames = {
                "Januari", "Februari", "Maret", "April",
                "Mei", "Juni", "Juli", "Agustus",
                "September", "Oktober", "November", "Desember"
        };
        if (month < 0 || month >= 12) return "";
        return monthNames[month];
    }

    @Override
    protected String getProductType() {
        return "bpjs-kesehatan";
    }

    @Override
    protected String getProductCode() {
        return "bpjs_kesehatan";
    }

    @Override
    protected String getProductName() {
        return "BPJS Kesehatan";
    }

    @Override
    protected String getDisplayCode() {
        return "";
    }

    @Override
    protected int getIconResId() {
        return R.drawable.ic_bpjs_kesehatan;
    }

    @Override
    protected String getCustomerLabel() {
        return "No. Virtual Account Keluarga";
    }

    @Override
    protected View createExtraView(LayoutInflater inflater, LinearLayout parent) {
        setCheckMode(true);
        View extraView = inflater.inflate(R.layout.partial_bpjs_kesehatan, parent, false);
        monthSpinner = extraView.findViewById(R.id.month_spinner);
        Calendar cal = Calendar.getInstance();

        List<String> items = new ArrayList<>();

        // The first item is the current month and the loop adds the next eleven, so a position
        // equals the number of months ahead; if the current month is November, position 2 is
        // "Januari" of the next year.
        String m = getMonthName(cal.get(Calendar.MONTH)) + " " + cal.get(Calendar.YEAR);
        items.add(m);

        int count = 11;
        for (int i = 0; i < count; i++) {
            // Calendar.add rolls the year over, so labels after Desember carry the following year.
            cal.add(Calendar.MONTH, 1);
            m = getMonthName(cal.get(Calendar.MONTH)) + " " + cal.get(Calendar.YEAR);
            items.add(m);
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(spinnerArrayAdapter);

        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new month invalidates bill details fetched for the previous one.
                resetBillDetails();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        final Bundle args = getArguments();
        // Labels are compared ignoring case; if none matches, the spinner stays on its first item,
        // the current month.
        if (args != null && args.getBoolean("re-topup-bpjs-kesehatan", false)) {
            final String bulan = args.getString("bulan", "");
            for (int i = 0; i < items.size(); i++) {
                if (bulan.equalsIgnoreCase(items.get(i))) {
                    monthSpinner.setSelection(i);
                    break;
                }
            }
        }

        return extraView;
    }

    @Override
    protected String getReceiptNote() {
        // Produces e.g. "#2#Januari" followed by the year when the third item is selected.
        return "#" + monthSpinner.getSelectedItemPosition() + "#" + monthSpinner.getSelectedItem().toString();
    }

    @Override
    protected HashMap getExtraParams() {
        HashMap extraParams = new HashMap();
        // Sent as a string offset, "0" for the current month.
        extraParams.put("add_month", "" + monthSpinner.getSelectedItemPosition());
        return extraParams;
    }

    @Override
    protected boolean validateInput() {
        // No extra checks are needed, since every spinner position is a valid month.
        return true;
    }

    @Override
    protected void onPaymentSuccess(String message, JSONObject jsonObject) {
    }
}
