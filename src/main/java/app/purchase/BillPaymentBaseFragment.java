/*
 * Runs a two-step bill payment screen, and concrete subclasses tailor it through the abstract
 * hooks. A check request sends the customer ID and product code. A successful answer fills the
 * detail panel and sets customerName and totalAmount, which together gate the pay button. Editing
 * the ID afterwards clears those details, so the user must check again before paying. Paying asks
 * for confirmation, then a PIN, then sends the pay request with the checked total, saves the
 * transaction locally, updates the stored balance and keeps the server result per destination for
 * later status checks.
 */
package app.purchase;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BalanceActivity;
import id.te.bisabayar.activity.CetakStrukActivity;
import id.te.bisabayar.activity.DaftarFavoritActivity;
import id.te.bisabayar.activity.PindaiKodeQrActivity;

import app.contract.PickContactContract;

import app.network.AccountService;
import app.network.PinVerifier;
import app.network.RequestBuilder;
import app.network.RequestSender;

import app.prefs.AppDatabaseHelper;
import app.prefs.BillTypes;
import app.prefs.ServerUrls;

import app.ui.ErrorDialogHelper;

import app.util.ClipboardUtil;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Subclasses supply the product identity, validation, extra request fields and an optional extra
 * form view; both network calls and all screen state live here.
 */
public abstract class BillPaymentBaseFragment extends BaseFragment implements View.OnClickListener {
    private View contactButtonView;
    private EditText customerIdInput;
    private EditText customerPhoneField;
    private View checkContainer;
    private Button checkButton;
    private View formContainer;
    private TextInputLayout customerIdLayout;
    /**
     * Non-empty only after a successful check. Only showBillDetails writes it, and payment is
     * refused while it is empty.
     */
    private String customerName = "";
    /**
     * Total from the last successful check, sent as total_tagihan when paying; reset to 0 whenever
     * the details are cleared.
     */
    private double totalAmount = 0;
    /**
     * Bill, admin fee and penalty start at -1 and are overwritten only by a successful check; the
     * payment stores them with the transaction record.
     */
    private double billAmount = -1;
    private double adminFee = -1;
    private double penalty = -1;
    private TextView nameView;
    private View resultPanel;
    private TextView billAmountView;
    private View resultFooter;
    private TextView adminFeeView;
    private TextView penaltyView;
    private TextView totalView;
    private Button payButton;
    // Last payment result per destination, used for the status check
    private final JSONObject cachedResults = new JSONObject();

    /**
     * Asks for READ_CONTACTS; the answer goes to handleContactPermission, which opens the picker
     * when access is granted.
     */
    private ActivityResultLauncher contactPermissionLauncher;
    /**
     * Delivers the picked contact Uri to handleContactPicked.
     */
    private ActivityResultLauncher contactPickerLauncher;
    /**
     * Registered in field initialisers, which run during construction, because
     * registerForActivityResult must be called before the fragment is created.
     */
    private final ActivityResultLauncher qrScanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleQrResult);
    private final ActivityResultLauncher voiceLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleVoiceResult);
    private final ActivityResultLauncher favoritesLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleFavoriteResult);

    /**
     * Sent as the product field of the check, pay and status requests.
     */
    protected abstract String getProductCode();

    /**
     * Stored with the transaction; BillTypes also uses it to decide one of the receipt-printing
     * flags.
     */
    protected abstract String getProductType();

    /**
     * Opens the confirmation text and is stored as the product name of the transaction.
     */
    protected abstract String getProductName();

    protected abstract String getDisplayCode();

    protected abstract int getIconResId();

    /**
     * Serves as the input hint and also appears inside the empty-input toasts, so an override
     * changes both.
     */
    protected String getCustomerLabel() {
        return "ID Pelanggan";
    }

    /**
     * Runs before a bill check and again before a payment; a false result blocks either one with
     * the same toast.
     */
    protected abstract boolean validateInput();

    /**
     * May return null. Otherwise its entries are added after the base parameters of both requests,
     * so a key such as destination or product replaces the base value.
     */
    protected abstract HashMap getExtraParams();

    /**
     * May return null, in which case nothing is added to the extra container.
     */
    protected abstract View createExtraView(LayoutInflater inflater, LinearLayout container);

    /**
     * Appended on a new line after the check's info text; the result is the receipt note saved
     * with the transaction.
     */
    protected abstract String getReceiptNote();

    /**
     * Called after the balance is updated and the transaction stored, and before the result dialog
     * is shown.
     */
    protected abstract void onPaymentSuccess(String trxId, JSONObject response);

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pembayaran_tagihan, container, false);
        contactPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::handleContactPermission);
        contactPickerLauncher = registerForActivityResult(new PickContactContract(), this::handleContactPicked);
        checkContainer = view.findViewById(R.id.check_container);
        contactButtonView = view.findViewById(R.id.contact_button);
        customerIdInput = (EditText) view.findViewById(R.id.id_pelanggan);
        customerPhoneField = (EditText) view.findViewById(R.id.telp_pelanggan);
        resultPanel = view.findViewById(R.id.detail_tagihan);
        nameView = view.findViewById(R.id.nama_pelanggan);
        resultFooter = view.findViewById(R.id.panel_footer);
        billAmountView = view.findViewById(R.id.nominal_tagihan);
        penaltyView = view.findViewById(R.id.tagihan_denda);
        adminFeeView = view.findViewById(R.id.biaya_admin);
        totalView = view.findViewById(R.id.total_bayar);
        payButton = view.findViewById(R.id.bayar_button);
        formContainer = view.findViewById(R.id.tujuan);
        checkButton = view.findViewById(R.id.cek_button);
        LinearLayout extraContainer = view.findViewById(R.id.data_tambahan);
        customerIdLayout = view.findViewById(R.id.id_pelanggan_label);
        customerIdLayout.setHint(getCustomerLabel());
        customerIdLayout.setEndIconOnClickListener(this::clearCustomerInput);
        CheckBox phoneCheckBox = (CheckBox) view.findViewById(R.id.check_telp);
        phoneCheckBox.setOnCheckedChangeListener(this::onFormToggled);

        ((ImageView) view.findViewById(R.id.ikon_produk)).setImageResource(getIconResId());
        payButton.setOnClickListener(this);
        checkContainer.setOnClickListener(this);
        contactButtonView.setOnClickListener(this);
        checkButton.setOnClickListener(this);

        // Any edit to the ID after a successful check wipes the shown bill and resets customerName
        // and totalAmount, so the pay button demands a fresh check. QR, voice and favourite
        // results written into the field have the same effect.
        customerIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(customerName)) {
                    showBillDetails("", 0, 0, 0, 0, "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        View extraView = createExtraView(inflater, extraContainer);
        if (extraView != null) {
            extraContainer.addView(extraView);
        }

        // Optional arguments prefill the ID and the phone and put the cursor at the end.
        // customerName is still empty at this point, so the text watcher does nothing.
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            customerIdInput.setText(arguments.getString("destination"));
            customerIdInput.setSelection(customerIdInput.getText().length());
            customerPhoneField.setText(arguments.getString("telp-pelanggan"));
            customerPhoneField.setSelection(customerPhoneField.getText().length());
        }

        // The phone section starts open only when a phone was prefilled. setFormVisible is called
        // directly because setChecked notifies the listener only when the state changes. Closing
        // the section also clears the phone.
        boolean formVisible = customerPhoneField.getText().length() > 0;
        setFormVisible(formVisible);
        phoneCheckBox.setChecked(formVisible);
        view.findViewById(R.id.favorit_button).setOnClickListener(this::openFavorites);
        view.findViewById(R.id.qr_button).setOnClickListener(this::openQrScanner);
        view.findViewById(R.id.voice_button).setOnClickListener(this::startVoiceInput);

        return view;
    }

    /**
     * Has the same effect as editing the ID: the panels are hidden and customerName is emptied, so
     * payment needs a new check.
     */
    void resetBillDetails() {
        showBillDetails("", 0, 0, 0, 0, "");
    }

    protected void setPayButtonText(String text) {
        payButton.setText(text);
    }

    protected void setCheckButtonText(String text) {
        checkButton.setText(text);
    }

    protected void setCustomerLabel(String label) {
        customerIdLayout.setHint(label);
    }

    /**
     * True shows the standalone check button and hides the check container; both views lead to the
     * same check path in onClick.
     */
    void setCheckMode(boolean mode) {
        if (mode) {
            checkButton.setVisibility(View.VISIBLE);
            checkContainer.setVisibility(View.GONE);
        } else {
            checkButton.setVisibility(View.GONE);
            checkContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches by view identity to the contact button, either check view or the pay button; any
     * other view does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view == contactButtonView) {
            // Without the contacts permission, handleContactPermission opens the picker once the
            // user answers.
            if (formatter.hasPermission("android.permission.READ_CONTACTS")) {
                openContactPicker();
            } else {
                contactPermissionLauncher.launch("android.permission.READ_CONTACTS");
            }
        } else if (view == checkContainer || view == checkButton) {
            // Checks run in order: empty ID, then subclass validation, then connectivity. Each
            // failure shows its own message and sends nothing.
            if (TextUtils.isEmpty(customerIdInput.getText().toString().trim())) {
                ToastUtil.show(context, "Silakan masukkan " + getCustomerLabel() + " Anda");
            } else if (!validateInput()) {
                ToastUtil.show(context, "Mohon periksa kembali isian Anda");
            } else if (connectionChecker.isConnected()) {
                // The trimmed ID is captured so it can be compared with the field when the
                // response arrives.
                String checkedId = customerIdInput.getText().toString().trim();
                showProcessingProgress();
                HashMap params = new RequestBuilder(context).createBaseParams("bill_check");
                params.put("destination", checkedId);
                params.put("product", getProductCode());
                // Subclass extras are added last and can replace base entries.
                HashMap extras = getExtraParams();
                if (extras != null) {
                    params.putAll(extras);
                }
                new RequestSender().sendAsync(context, ServerUrls.get().getBillCheckUrl(), params, new RequestSender.ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // Progress is hidden before the staleness test, so it also closes when
                            // the result is discarded.
                            hideProgress();
                            // A result for an ID that has since been edited is not shown.
                            if (!checkedId.equals(customerIdInput.getText().toString().trim())) {
                                return;
                            }
                            // error_code 0 only means the request was handled. The bill itself is
                            // accepted only when result.status equals success, ignoring case.
                            if (response.getInt("error_code") == 0) {
                                JSONObject result = response.getJSONObject("result");
                                String responseCode = result.getString("info").trim();
                                String status = result.getString("status");
                                if (status.equalsIgnoreCase("success")) {
                                    // The amounts are kept in fields for the transaction record
                                    // and then passed on for display. A missing key makes
                                    // getDouble throw, which ends in the toast below.
                                    billAmount = result.getDouble("tagihan");
                                    adminFee = result.getDouble("admin");
                                    penalty = result.getDouble("denda");
                                    showBillDetails(
                                            result.optString("name", "").trim(),
                                            result.getDouble("total_tagihan"),
                                            billAmount,
                                            penalty,
                                            adminFee,
                                            responseCode
                                    );
                                } else {
                                    // A non-success status clears any earlier bill, so the pay
                                    // button is blocked again.
                                    showBillDetails("", 0, 0, 0, 0, "");
                                    ClipboardUtil.showStatus(context, status, responseCode);
                                }
                            } else {
                                ErrorDialogHelper.buildErrorDialog(context, response);
                            }
                        } catch (Exception e) {
                            // JSON parsing failures land here, and the exception message is shown.
                            e.printStackTrace();
                            ToastUtil.show(context, e.getMessage());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        hideProgress();
                        ToastUtil.show(context, error);
                    }
                });
            } else {
                ToastUtil.showNoConnection(context);
            }
        } else if (view == payButton) {
            // Only a successful check sets customerName and any ID edit clears it, so this forces
            // a check of the current ID.
            if (TextUtils.isEmpty(customerName)) {
                ToastUtil.show(context, "Silakan periksa tagihan Anda terlebih dahulu");
            } else {
                String destination = customerIdInput.getText().toString().trim();
                if (TextUtils.isEmpty(destination)) {
                    ToastUtil.show(context, "Silakan masukkan " + getCustomerLabel() + " Anda");
                } else if (validateInput()) {
                    if (connectionChecker.isConnected()) {
                        // The phone may be empty, and trim then removes the trailing space; for
                        // example 12345, CUSTOMER and no phone give 12345 CUSTOMER.
                        String details = destination + " " + customerName + " " + customerPhoneField.getText().toString().trim();
                        // Concatenation turns the total into text before formatting; for example
                        // 150000.0 becomes the string 150000.0.
                        String message = getProductName() + " Rp " + formatter.formatNumber(totalAmount + "") + ", tujuan <b>" + details.trim() + "</b> ?";
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                                .title("Konfirmasi Pembayaran")
                                .content(formatter.fromHtml(message))
                                .negativeText("Batal")
                                .positiveText("YA")
                                .onPositive((dialog, action) -> requestPinThenPay(destination, dialog, action));
                        // The status button appears only if an earlier payment to this same
                        // destination succeeded while this fragment instance existed.
                        JSONObject cachedResult = cachedResults.optJSONObject(destination);
                        if (cachedResult != null) {
                            builder.neutralText("Cek Status").onNeutral((dialog, action) -> checkPaymentStatus(cachedResult, dialog, action));
                        }
                        builder.show();
                    } else {
                        ToastUtil.showNoConnection(context);
                    }
                } else {
                    ToastUtil.show(context, "Mohon periksa kembali isian Anda");
                }
            }
        }
    }

    /**
     * PinVerifier handles the PIN prompt; submitPayment runs only when it supplies a PIN.
     */
    private void requestPinThenPay(String destination, MaterialDialog dialog, DialogAction action) {
        PinVerifier.requestPin(context, pin -> submitPayment(destination, pin));
    }

    private void submitPayment(String destination, String pin) {
        showProcessingProgress();
        HashMap params = new RequestBuilder(context).createBaseParams("bill_pay");
        params.put("phone_customer", customerPhoneField.getText().toString());
        params.put("pin", pin);
        params.put("destination", destination);
        params.put("product", getProductCode());
        // The total from the last check is sent as the text of a double, such as 150000.0; the
        // user never re-enters it.
        params.put("total_tagihan", totalAmount + "");
        // Extras are merged last, as in the check request.
        HashMap extras = getExtraParams();
        if (extras != null) {
            params.putAll(extras);
        }
        new RequestSender().sendAsync(context, ServerUrls.get().getBillPayUrl(), params, new RequestSender.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    hideProgress();
                    // Every result field read below is required. A missing one throws, which skips
                    // storing, the dialog and caching.
                    if (response.getInt("error_code") == 0) {
                        JSONObject result = response.getJSONObject("result");
                        String trxId = result.getString("trx_id");
                        String trxDate = result.getString("trx_datetime");
                        String trxDestination = result.getString("trx_destination");
                        String trxCode = result.getString("trx_code");
                        double price = result.getDouble("trx_price");
                        String status = result.getString("status");
                        String serial = result.getString("sn_reff");
                        double balance = result.getDouble("saldo");
                        String message = result.getString("msg");
                        String productName = getProductName();
                        // The balance is saved as text in prefs before the host activity is told
                        // to refresh it.
                        prefs.putString("saldo", balance + "");
                        ((BalanceActivity) getActivity()).updateBalance();
                        // The receipt note joins the info text from the check with the subclass
                        // note; trim ensures an empty part leaves no stray newline.
                        AppDatabaseHelper.getInstance().insertTransaction(
                                trxId,
                                trxDate,
                                trxCode,
                                productName,
                                price,
                                trxDestination,
                                status,
                                serial,
                                balance,
                                message,
                                getProductType(),
                                customerName,
                                customerPhoneField.getText().toString().trim(),
                                (nameView.getText().toString() + "\n" + getReceiptNote()).trim(),
                                result.getString("struk"),
                                getDisplayCode(),
                                billAmount,
                                adminFee,
                                penalty
                        );
                        onPaymentSuccess(trxId, response);
                        String statusMessage = "ID trx\t\t\t : " + trxId + "\n" +
                                "Kode trx\t : " + trxCode + "\n" +
                                "Harga\t\t\t : Rp " + formatter.formatNumber(price + "") + "\n" +
                                "Tujuan\t\t : " + trxDestination + "\n" +
                                "Status\t\t\t : " + status + "\n" +
                                "SN reff\t\t : " + serial + "\n" +
                                "\n" + message;


                        // autoDismiss is off, so a button closes the dialog only if its handler
                        // does. Tutup and Cek Status dismiss it; Cetak Struk leaves it open.
                        new MaterialDialog.Builder(context)
                                .autoDismiss(false)
                                .cancelable(false)
                                .canceledOnTouchOutside(false)
                                .title(formatter.formatStatus(status))
                                .content(statusMessage)
                                .positiveText("Tutup")
                                .neutralText("Cek Status")
                                .negativeText("Cetak Struk")
                                .onPositive((dialog, action) -> dialog.dismiss())
                                .onNeutral((dialog, action) -> checkStatus(trxDestination, trxId, trxDate, dialog, action))
                                .onNegative((dialog, action) -> printStruk(trxId, price, dialog, action))
                                .show();

                        // Cached under the ID the user typed rather than trx_destination, so the
                        // lookup in onClick finds it by the same key. A later payment to that ID
                        // replaces the entry.
                        cachedResults.put(destination, result);
                    } else {
                        ErrorDialogHelper.buildErrorDialog(context, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(context, e.getMessage());
                }
            }

            // The fourth flag is true when BillTypes does not treat the product type as a postpaid
            // category; the other values are fixed.
            private void printStruk(String trxId, double price, MaterialDialog dialog, DialogAction action) {
                CetakStrukActivity.startCetakStruk(
                        "",
                        context,
                        trxId,
                        price,
                        !BillTypes.isPostpaidCategory(getProductType()),
                        true,
                        true
                );
            }

            // Uses the destination returned by the server, not the one typed.
            private void checkStatus(String destination, String trxId, String trxDate, MaterialDialog dialog, DialogAction action) {
                dialog.dismiss();
                new AccountService(context).requestBillStatus(destination, trxId, trxDate, getProductCode());
            }

            @Override
            public void onError(String error) {
                hideProgress();
                ToastUtil.show(context, error);
            }
        });
    }

    /**
     * Reads the transaction fields from a cached pay result; if a key is missing, a toast is shown
     * and no request is sent.
     */
    private void checkPaymentStatus(JSONObject data, MaterialDialog dialog, DialogAction action) {
        try {
            String trxId = data.getString("trx_id");
            String trxDate = data.getString("trx_datetime");
            String destination = data.getString("trx_destination");
            new AccountService(context).requestBillStatus(destination, trxId, trxDate, getProductCode());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(context, e.getMessage());
        }
    }

    private void openContactPicker() {
        contactPickerLauncher.launch(null);
    }

    /**
     * This is the only place customerName and totalAmount are written, so an empty name both hides
     * the panels and blocks payment. The name label shows message, which is the check's info text,
     * not the name.
     */
    private void showBillDetails(String name, double total, double bill, double penaltyAmount, double adminCharge, String message) {
        customerName = name;
        totalAmount = total;

        if (TextUtils.isEmpty(name)) {
            resultPanel.setVisibility(View.GONE);
            resultFooter.setVisibility(View.GONE);
        } else {
            resultPanel.setVisibility(View.VISIBLE);
            resultFooter.setVisibility(View.VISIBLE);
        }

        nameView.setText(message);
        // Each amount is passed to formatNumber as the text of a double, such as 5000.0.
        billAmountView.setText("Rp " + formatter.formatNumber(bill + ""));
        adminFeeView.setText("Rp " + formatter.formatNumber(adminCharge + ""));
        penaltyView.setText("Rp " + formatter.formatNumber(penaltyAmount + ""));
        totalView.setText("Rp " + formatter.formatNumber(total + ""));
    }

    /**
     * Hiding the section clears the phone, so a closed section never feeds the confirmation text,
     * the pay request or the stored record.
     */
    private void setFormVisible(boolean visible) {
        formContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            customerPhoneField.requestFocus();
        } else {
            customerPhoneField.clearFocus();
            customerPhoneField.setText("");
        }
    }

    /**
     * Asks a speech recognizer for free-form Indonesian input. Launching throws when no app
     * handles the intent; the exception is caught and shown.
     */
    private void startVoiceInput(View v) {
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        intent.putExtra("android.speech.extra.LANGUAGE", "id-ID");
        intent.putExtra("android.speech.extra.PROMPT", "Katakan sesuatu!");
        try {
            voiceLauncher.launch(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(context, "Error " + e.getMessage());
        }
    }

    /**
     * Opens this app's details page in system settings, where contacts access can be granted after
     * a denial.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        startActivity(intent);
    }

    /**
     * A grant opens the picker at once; a denial offers a shortcut to app settings.
     */
    private void handleContactPermission(Boolean granted) {
        if (granted) {
            openContactPicker();
        } else {
            new MaterialAlertDialogBuilder(context)
                    .setTitle("Gagal")
                    .setMessage("Izin akses kontak ditolak, Anda tidak dapat mengakses kontak")
                    .setNegativeButton("Tutup", null)
                    .setPositiveButton("Izinkan", (dialog, which) -> openAppSettings(dialog, which))
                    .show();
        }
    }

    /**
     * uri is null when the picker returned nothing. Only the first row is read, from column data1,
     * with hyphens and spaces removed; for example 12-34 56 becomes 123456. The cursor is closed
     * in every case.
     */
    private void handleContactPicked(Uri uri) {
        if (uri != null) {
            Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    String phone = cursor.getString(cursor.getColumnIndex("data1"));
                    customerPhoneField.setText(phone.trim().replaceAll("-", "").replaceAll(" ", ""));
                    customerPhoneField.setSelection(customerPhoneField.getText().length());
                    customerPhoneField.requestFocus();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    private void clearCustomerInput(View v) {
        formatter.clearInput(customerIdInput);
    }

    private void onFormToggled(CompoundButton compoundButton, boolean visible) {
        setFormVisible(visible);
    }

    private void openFavorites(View v) {
        favoritesLauncher.launch(new Intent(context, DaftarFavoritActivity.class));
    }

    private void openQrScanner(View v) {
        qrScanLauncher.launch(new Intent(context, PindaiKodeQrActivity.class));
    }

    /**
     * A scanned code replaces the ID, and, as with every write to that field, any shown bill is
     * cleared.
     */
    private void handleQrResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            String code = data.getStringExtra("hasil_intent");
            customerIdInput.setText(code);
        }
    }

    private void handleVoiceResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            // Only the top recognition match is used, with spaces removed; for example 12 34 56
            // becomes 123456.
            ArrayList<String> matches = data.getStringArrayListExtra("android.speech.extra.RESULTS");
            if (matches != null && !matches.isEmpty()) {
                String value = matches.get(0);
                customerIdInput.setText(value.replaceAll(" ", ""));
            }
        }
    }

    /**
     * A chosen favourite arrives in the same hasil_intent extra as a QR result and replaces the
     * ID.
     */
    private void handleFavoriteResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            String code = data.getStringExtra("hasil_intent");
            customerIdInput.setText(code);
        }
    }
}
