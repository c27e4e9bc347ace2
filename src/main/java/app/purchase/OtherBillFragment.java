/*
 * Adds a product picker and an optional nominal field to the shared bill payment screen and
 * returns the chosen values through the base class hooks. The "custom-tagihan" argument picks the
 * mode. Plain mode lists bill products from the app config. Custom mode looks up one transaction
 * item by category and takes from it the customer label, button and heading texts, an icon, a
 * nominal list or free-text nominal, and its own product list. If the picker ends up empty, a
 * toast is shown and the activity finishes.
 */
package app.purchase;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.prefs.AppConfig;
import app.util.TextIconDrawable;
import app.util.ToastUtil;

import id.te.bisabayar.R;

public class OtherBillFragment extends BillPaymentBaseFragment {

    /**
     * Its tag holds the product id list, parallel to the displayed descriptions.
     */
    private Spinner productSpinner;
    private Spinner nominalSpinner;
    private EditText customNominalInput;

    /**
     * Returned as the product type; "custom-tagihan-lain" in custom mode and "tagihan-lain"
     * otherwise.
     */
    private String billType;
    /**
     * Category from the arguments, empty by default, returned as the display code.
     */
    private String category;

    @Override
    protected View createExtraView(LayoutInflater inflater,
                                   LinearLayout parent) {
        setCheckMode(true);

        View v = inflater.inflate(2131558512, parent, false);

        productSpinner     = v.findViewById(R.id.billProductSpinner);
        nominalSpinner     = v.findViewById(R.id.nominalSpinner);
        customNominalInput = v.findViewById(R.id.custom_nominal);

        // Any failure in this setup, such as a missing key, is caught below as a toast and the
        // view is still returned. The empty-picker check after the catch then closes the screen if
        // no products were loaded.
        try {
            AppConfig config = AppConfig.getInstance();

            Bundle b = getArguments();
            // An empty bundle lets every lookup below fall back to its default.
            if (b == null) b = new Bundle();

            boolean isCustom = b.getBoolean("custom-tagihan", false);
            billType = isCustom ? "custom-tagihan-lain" : "tagihan-lain";
            category = b.getString("custom-category", "");

            JSONArray data;

            if (isCustom) {
                JSONObject trx = config.findTransactionItem(billType, category);

                // getString throws if dest_label is missing, which skips the rest of the setup,
                // including the product list.
                setCustomerLabel(trx.getString("dest_label"));

                // label tombol dan judul
                String dest_btn_tagihan = trx.optString("dest_btn_tagihan");
                if (!TextUtils.isEmpty(dest_btn_tagihan)) setCheckButtonText(dest_btn_tagihan);

                String dest_btn_bayar = trx.optString("dest_btn_bayar");
                if (!TextUtils.isEmpty(dest_btn_bayar)) setPayButtonText(dest_btn_bayar);

                String dest_pilih_tagihan = trx.optString("dest_pilih_tagihan");
                if (!TextUtils.isEmpty(dest_pilih_tagihan)) ((TextView) v.findViewById(R.id.pil_tag)).setText(dest_pilih_tagihan);

                // icon
                try {
                    String icon_ = trx.optString("icon");
                    if (!TextUtils.isEmpty(icon_)) {
                        ImageView iv = v.findViewById(R.id.imageIcon);
                        // Three icon forms are handled: a web URL loaded with Glide, text starting
                        // with "&#" rendered as HTML-entity text in a drawable, or otherwise a
                        // drawable looked up by name. Its own catch keeps a bad icon from stopping
                        // the rest.
                        if (icon_.startsWith("http")) {
                            com.bumptech.glide.Glide.with(context).load(icon_).placeholder(2131230982)
                                    .into(iv);
                        } else if (icon_.startsWith("&#")) {
                            TextIconDrawable iconDrawable = new TextIconDrawable(context, formatter.fromHtml(icon_).toString(), false, false);
                            iv.setImageDrawable(iconDrawable);
                        } else {
                            Drawable drawable = formatter.getDrawableByName(icon_);
                            if (drawable != null) iv.setImageDrawable(drawable);
                        }
                    }
                } catch (Exception ex) {ex.printStackTrace();}

                // nominal spinner
                JSONArray nominal = trx.optJSONArray("opsi_nominal");
                // Without opsi_nominal, no nominal control is shown. A non-empty array fills the
                // spinner, and an empty array shows the free-text field with the label as its
                // hint.
                if (nominal != null) {
                    // label nominal
                    String label = trx.optString("dest_nominal", "Nominal");

                    //daftar nominal
                    v.findViewById(R.id.mylabel2).setVisibility(View.VISIBLE);
                    if (nominal.length() > 0) {
                        v.findViewById(R.id.spinner_container).setVisibility(View.VISIBLE);
                        ((TextView) v.findViewById(R.id.mylabel)).setText(label);

                        ArrayList<String> listNominal = new ArrayList<>();
                        for (int x = 0; x < nominal.length(); x++) {
                            listNominal.add(nominal.getString(x));
                        }
                        ArrayAdapter<String> adapterNominal = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, listNominal);
                        adapterNominal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        nominalSpinner.setAdapter(adapterNominal);

                    } else {
                        // edit text nominal
                        TextInputLayout edit_text_nominal = v.findViewById(R.id.edit_text_nominal);
                        edit_text_nominal.setVisibility(View.VISIBLE);
                        edit_text_nominal.setHint(label);
                    }
                }

                // produk
                data = trx.getJSONArray("bill_product");
            } else {
                // The config value is parsed as a JSON array string.
                data = new JSONArray(config.getBillProduct());
            }

            ArrayList<String> listIdProduct  = new ArrayList<>();
            ArrayList<String> listNamaProduk = new ArrayList<>();

            // Both lists share each index x, so a spinner position maps straight to its product
            // id.
            for (int x = 0; x < data.length(); x++) {
                JSONObject o = data.getJSONObject(x);
                listIdProduct.add(o.getString("product"));
                listNamaProduk.add(o.getString("description"));
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, listNamaProduk);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            productSpinner.setAdapter(adapter);
            productSpinner.setTag(listIdProduct);

            productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Changing the product discards bill details already fetched for the previous
                    // one.
                    resetBillDetails();
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });

            // When re-paying, the stored product code is matched case-insensitively and the first
            // match is selected; with no match the spinner keeps its default first item.
            if (b.getBoolean("re-topup-bill-product", false)) {
                String jenis_tagihan = b.getString("jenis_tagihan", "");
                for (int x = 0; x < listIdProduct.size(); x++) {
                    String amount = listIdProduct.get(x);
                    if (jenis_tagihan.equalsIgnoreCase(amount)) {productSpinner.setSelection(x);break;}
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(context, e.getMessage());
        }

        // jika produk tagihan tidak ada
        if (productSpinner.getAdapter() == null || productSpinner.getAdapter().getCount() == 0) {
            ToastUtil.show(context, "Maaf tagihan belum tersedia");
            getActivity().finish();
        }
        return v;
    }

    @Override protected String getProductType()    { return billType; }
    @Override protected int    getIconResId()      { return 2131230901; }
    /**
     * Maps the selected description back to its product id through the parallel list kept in the
     * tag.
     */
    @Override protected String getProductCode()    { return ((ArrayList<String>) productSpinner.getTag()).get(productSpinner.getSelectedItemPosition()); }
    @Override protected String getDisplayCode()    {  return category; }
    @Override protected String getProductName()    { return productSpinner.getSelectedItem().toString(); }
    @Override protected boolean   validateInput()  {
        return true;
    }

    @Override protected String getReceiptNote()    {
        return "";
    }

    /**
     * opsi_nominal comes from the nominal spinner when it has a selection and otherwise from the
     * free-text field. A spinner with no adapter or an empty list reports position -1, so plain
     * mode and empty lists send the field's text, which may be empty.
     */
    @Override protected HashMap getExtraParams()   {
        HashMap params = new HashMap();
        String nominal;
        if (nominalSpinner.getSelectedItemPosition() >= 0) {
            nominal = nominalSpinner.getSelectedItem().toString();
        } else {
            nominal = customNominalInput.getText().toString();
        }
        params.put("opsi_nominal", nominal);
        return params;
    }

    @Override
    protected void onPaymentSuccess(String trxId, JSONObject response) {

    }
}
