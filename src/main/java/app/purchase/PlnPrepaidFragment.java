/*
 * Builds a purchase screen with a customer-ID field, an optional phone field and a list of
 * products with buy buttons. The ID can be typed or filled from a QR scan, speech, a favourites
 * list or fragment arguments, and the phone can be typed or picked from contacts. The product list
 * comes from a JSON string cached in prefs, or from a server request whose successful reply is
 * cached and then rendered. The check button asks the server about the ID and keeps the returned
 * name in customerName, which any edit of the ID clears again. Several fields are package-visible
 * because ProductItemClickListener and the payment callbacks read them.
 */
package app.purchase;

import app.model.Product;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.contract.PickContactContract;

import app.network.RequestBuilder;
import app.network.RequestSender;
import app.prefs.ServerUrls;
import app.ui.ErrorDialogHelper;
import app.util.ClipboardUtil;
import app.util.ToastUtil;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.DaftarFavoritActivity;
import id.te.bisabayar.activity.PindaiKodeQrActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlnPrepaidFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read by the buy flow and the check request, which both trim it first.
     */
    EditText customerIdInput;
    /**
     * Optional phone number that is sent with the payment. It is emptied whenever its section is
     * hidden.
     */
    EditText phoneInput;
    private View checkButton;
    private View contactButton;
    private View nameLayout;
    /**
     * Shows the info text of a successful check, not the name field itself; the transaction record
     * stores this text.
     */
    TextView customerNameText;
    private View phoneSectionLayout;
    private LinearLayout productListLayout;
    /**
     * Name from the last successful check. Empty means there is no valid check for the current ID,
     * which the buy flow tests when mustCheckFirst is set.
     */
    String customerName = "";
    /**
     * Overwritten from the must_check_first flag each time a product response is loaded.
     */
    boolean mustCheckFirst = false;
    /**
     * Registered in createContentView, unlike the three launchers below, which are created when
     * the fragment is constructed.
     */
    private ActivityResultLauncher contactPermissionLauncher;
    private ActivityResultLauncher contactPickerLauncher;

    /**
     * A single listener serves every buy button; each button carries its Product as the view tag.
     */
    private final View.OnClickListener productClickListener = new ProductItemClickListener(this);

    /**
     * Each of these launchers routes its activity result to the matching handler below.
     */
    private final ActivityResultLauncher qrScanLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> PlnPrepaidFragment.this.onQrResult(result)
    );

    private final ActivityResultLauncher speechLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> PlnPrepaidFragment.this.onSpeechResult(result)
    );

    private final ActivityResultLauncher favoritLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> PlnPrepaidFragment.this.onFavoritResult(result)
    );

    /**
     * Starts free-form speech recognition with the language set to "id-ID". A failure to launch
     * ends in a toast instead of a crash.
     */
    private void startVoiceSearch(View v) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "id-ID");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Katakan sesuatu!");
        try {
            speechLauncher.launch(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(context, "Error " + e.getMessage());
        }
    }

    /**
     * Positive button of the denied-permission dialog. It opens this app's system settings page so
     * that the contact permission can be granted by hand.
     */
    private void openAppSettings(DialogInterface dialog, int buttonId) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Result of the READ_CONTACTS request. If granted, the picker opens at once; if denied, a
     * dialog offers the way to app settings.
     */
    private void onContactPermissionResult(boolean granted) {
        if (granted) {
            pickContact();
        } else {
            new MaterialAlertDialogBuilder(context)
                    .setTitle("Gagal")
                    .setMessage("Izin akses kontak ditolak, Anda tidak dapat mengakses kontak")
                    .setNegativeButton("Tutup", null)
                    .setPositiveButton("Izinkan", this::openAppSettings)
                    .show();
        }
    }

    /**
     * Nothing changes when the picker returns null.
     */
    private void onContactPicked(Uri result) {
        if (result != null) {
            Cursor cursor = getContext().getContentResolver().query(result, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Reads the NUMBER column of the first row and strips dashes and spaces, e.g.
                // "0812-3456 789" becomes "08123456789". The caret then moves to the end and the
                // field takes focus.
                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                phoneInput.setText(number.trim().replaceAll("-", "").replaceAll(" ", ""));
                phoneInput.setSelection(phoneInput.getText().length());
                phoneInput.requestFocus();
            }
            // The cursor is closed even when it had no rows.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Toggling the checkbox shows or hides the phone section; unchecking it also clears the
     * number.
     */
    private void onPhoneCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setPhoneSectionVisible(isChecked);
    }

    /**
     * Bound to the end icon of the customer-ID layout.
     */
    private void clearCustomerId(View v) {
        formatter.clearText(customerIdInput);
    }

    private void openFavorit(View v) {
        favoritLauncher.launch(new Intent(context, DaftarFavoritActivity.class));
    }

    private void openQrScanner(View v) {
        qrScanLauncher.launch(new Intent(context, PindaiKodeQrActivity.class));
    }

    /**
     * Both the QR and favourites results arrive in the "hasil_intent" extra and overwrite the ID.
     * A cancelled result or one without data leaves the ID unchanged.
     */
    private void onQrResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            String customerId = data.getStringExtra("hasil_intent");
            customerIdInput.setText(customerId);
        }
    }

    /**
     * Only the first recognition candidate is used, with its spaces removed, e.g. "5 1 2 3 4"
     * becomes "51234".
     */
    private void onSpeechResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            ArrayList<String> speechResults = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (speechResults != null && !speechResults.isEmpty()) {
                customerIdInput.setText(speechResults.get(0).replaceAll(" ", ""));
            }
        }
    }

    private void onFavoritResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            String selectedMeter = data.getStringExtra("hasil_intent");
            customerIdInput.setText(selectedMeter);
        }
    }

    /**
     * Appends one row per result entry to productListLayout, without clearing what is already
     * there. must_check_first is required and read first, so a missing flag throws before anything
     * renders. A missing or empty result array leaves the list unchanged once the flag is set.
     */
    private void loadProducts(JSONObject response) throws JSONException {
        mustCheckFirst = response.getBoolean("must_check_first");
        JSONArray items = response.optJSONArray("result");
        if (items == null || items.length() <= 0) return;

        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_produk_v2_item, productListLayout, false);
            productListLayout.addView(itemView);

            String code = item.getString("code");
            String name = item.getString("description");
            double price = item.getDouble("price");
            // The code is passed as both the first and third constructor argument, with a fixed
            // category string between them.
            Product product = new Product(code, "produk_pln_prabayar", code, name, price);

            ((TextView) itemView.findViewById(R.id.produk_nama)).setText(product.getName() + " (" + product.getCode() + ")");
            ((TextView) itemView.findViewById(R.id.produk_harga)).setText("Rp " + formatter.formatCurrency("" + product.getPrice()));

            // The Product rides on the buy button's tag, which ProductItemClickListener reads back
            // on a tap.
            View buyButton = itemView.findViewById(R.id.produk_btn_beli);
            buyButton.setTag(product);
            buyButton.setOnClickListener(productClickListener);
        }
    }

    /**
     * Launches the contact picker without input; the result arrives in onContactPicked.
     */
    private void pickContact() {
        contactPickerLauncher.launch(null);
    }

    /**
     * Hiding the section also empties phoneInput, so a payment made while it is hidden sends an
     * empty phone_customer.
     */
    private void setPhoneSectionVisible(boolean visible) {
        phoneSectionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            phoneInput.requestFocus();
        } else {
            phoneInput.clearFocus();
            phoneInput.setText("");
        }
    }

    /**
     * Inflates the layout, registers the permission and contact launchers, wires the controls,
     * applies arguments, sets the phone section, and then loads products from the cache or the
     * server.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pln_prepaid, container, false);
        contactPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onContactPermissionResult);
        contactPickerLauncher = registerForActivityResult(new PickContactContract(), this::onContactPicked);

        productListLayout = root.findViewById(R.id.produk_list);
        checkButton = root.findViewById(R.id.pln_btn_cek);
        contactButton = root.findViewById(R.id.pln_btn_kontak);
        customerIdInput = root.findViewById(R.id.pln_customer_id);
        phoneInput = root.findViewById(R.id.pln_telepon);
        nameLayout = root.findViewById(R.id.pln_layout_nama);
        customerNameText = root.findViewById(R.id.pln_nama);
        phoneSectionLayout = root.findViewById(R.id.pln_layout_phone);
        CompoundButton phoneCheckbox = root.findViewById(R.id.pln_check);

        phoneCheckbox.setOnCheckedChangeListener(this::onPhoneCheckedChanged);
        TextInputLayout customerIdLayout = root.findViewById(R.id.pln_customer_id_layout);
        customerIdLayout.setEndIconOnClickListener(this::clearCustomerId);
        checkButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);

        customerIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A changed customer ID invalidates the previously checked name
                if (!TextUtils.isEmpty(customerName)) {
                    customerName = "";
                    nameLayout.setVisibility(View.GONE);
                    customerNameText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        root.findViewById(R.id.pln_favorit).setOnClickListener(this::openFavorit);
        root.findViewById(R.id.pln_scan).setOnClickListener(this::openQrScanner);
        root.findViewById(R.id.pln_ucapan).setOnClickListener(this::startVoiceSearch);

        // Arguments can prefill the ID from "destination" and the phone from "telp-pelanggan",
        // placing the caret at the end of each.
        Bundle args = getArguments();
        if (args != null) {
            customerIdInput.setText(args.getString("destination"));
            customerIdInput.setSelection(customerIdInput.getText().length());
            phoneInput.setText(args.getString("telp-pelanggan"));
            phoneInput.setSelection(phoneInput.getText().length());
        }

        // The phone section starts visible only when a number was prefilled, and the checkbox is
        // set to match.
        boolean phoneVisible = phoneInput.getText().length() > 0;
        setPhoneSectionVisible(phoneVisible);
        phoneCheckbox.setChecked(phoneVisible);

        // Use the cached product list when available, otherwise fetch it
        String products = prefs.getPlnPrepaidProducts();
        // Any non-empty cached string is used as it is, so once a list has been saved the server
        // is not asked again. A string that fails to parse only shows a toast.
        if (products.length() > 0) {
            try {
                loadProducts(new JSONObject(products));
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.show(context, e.getMessage());
            }
        } else if (connectionChecker.isConnected()) {
            showProcessingProgress();
            new RequestSender().sendAsync(
                    context,
                    ServerUrls.get().getPlnPrepaidProductUrl(),
                    new RequestBuilder(context).createBaseParams("pln_prabayar_product"),
                    new RequestSender.ResponseCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            try {
                                hideProgress();
                                if (response.getInt("error_code") == 0) {
                                    // The whole response is cached before it is rendered, so the
                                    // next screen load takes the cached branch above.
                                    prefs.savePlnPrepaidProducts(response.toString());
                                    loadProducts(response);
                                } else {
                                    ErrorDialogHelper.buildErrorDialog(context, response);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.show(context, e.getMessage());
                            }
                        }

                        @Override
                        public void onError(String message) {
                            // A failed product fetch hides the progress indicator and shows the
                            // error message.
                            hideProgress();
                            ToastUtil.show(context, message);
                        }
                    }
            );
        } else {
            ToastUtil.showNoConnection(context);
        }

        return root;
    }

    /**
     * Handles only the contact and check buttons; the other controls have their own handlers.
     */
    @Override
    public void onClick(View v) {
        if (v == contactButton) {
            // Picks a contact at once when READ_CONTACTS is already held; otherwise it requests
            // the permission and continues in onContactPermissionResult.
            if (formatter.hasPermission(Manifest.permission.READ_CONTACTS)) {
                pickContact();
            } else {
                contactPermissionLauncher.launch(Manifest.permission.READ_CONTACTS);
            }
        } else if (v == checkButton) {
            // An ID made only of whitespace counts as empty.
            if (TextUtils.isEmpty(customerIdInput.getText().toString().trim())) {
                ToastUtil.show(context, "Silakan masukkan ID pelanggan PLN");
            } else if (connectionChecker.isConnected()) {
                showProcessingProgress();
                HashMap<String, String> params = new RequestBuilder(context).createBaseParams("pln_prabayar_check");
                params.put("destination", customerIdInput.getText().toString().trim());

                new RequestSender().sendAsync(
                        context,
                        ServerUrls.get().getPlnPrepaidCheckUrl(),
                        params,
                        new RequestSender.ResponseCallback() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                try {
                                    hideProgress();
                                    if (response.getInt("error_code") == 0) {
                                        JSONObject result = response.getJSONObject("result");
                                        String info = result.getString("info").trim();
                                        String status = result.getString("status");

                                        // Only a status equal to "success", ignoring case, stores
                                        // the name. optString yields "" when name is absent, so a
                                        // success without a name still leaves customerName empty,
                                        // and the buy flow keeps asking for a check when
                                        // mustCheckFirst is set.
                                        if (status.equalsIgnoreCase("success")) {
                                            customerName = result.optString("name", "").trim();
                                            nameLayout.setVisibility(View.VISIBLE);
                                            customerNameText.setText(info);
                                        } else {
                                            // Any other status clears the earlier check result and
                                            // shows the status and info through ClipboardUtil.
                                            customerName = "";
                                            nameLayout.setVisibility(View.GONE);
                                            customerNameText.setText("");
                                            ClipboardUtil.showMessage(context, status, info);
                                        }
                                    } else {
                                        ErrorDialogHelper.buildErrorDialog(context, response);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.show(context, e.getMessage());
                                }
                            }

                            @Override
                            public void onError(String message) {
                                hideProgress();
                                ToastUtil.show(context, message);
                            }
                        }
                );
            } else {
                ToastUtil.showNoConnection(context);
            }
        }
    }

}
