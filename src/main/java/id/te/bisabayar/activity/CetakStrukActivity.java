/*
 * Shows a transaction receipt and lets the user change its selling price or admin fee, print it
 * over Bluetooth or USB, or share it as text or an image. onCreate reads the extras that
 * startCetakStruk sets, then renders the receipt from local storage, from text passed in, or from
 * a server request, keeping the formatted text in strukText for printing and sharing. Bluetooth
 * printing goes through ensureBluetoothReady, whose launchers come back to onPermissionsResult and
 * onBluetoothEnableResult before printText runs the printer work on a background thread. onDestroy
 * turns Bluetooth off again if it was off at start and releases both printers.
 */
package id.te.bisabayar.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import dialog.ConfirmDialog;
import com.afollestad.materialdialogs.DialogAction;
import app.network.RequestBuilder;
import app.network.RequestSender;
import app.prefs.AppConfig;
import app.prefs.AppDatabaseHelper;
import app.prefs.ServerUrls;
import com.dantsu.escposprinter.EscPosPrinter;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import app.ui.ErrorDialogHelper;
import app.util.ReceiptRenderer;
import app.util.ThermalPrinter;
import app.util.ToastUtil;

import id.te.bisabayar.R;
import id.te.bisabayar.ui.NumericEditText;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CetakStrukActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout strukLayout;
    private String trxId;
    /**
     * Holds the formatted receipt text after any of the load paths in onCreate or a successful
     * save. Print and share read it as it is at the time.
     */
    private String strukText;
    /**
     * Original transaction price from the intent, or -1 if the extra is missing. It is the base
     * for the allowed selling-price range in onClick.
     */
    private double trxPrice;
    private boolean isPurchase;

    private NumericEditText priceInput;
    private View saveButton;
    private Spinner adminSpinner;

    private View printButton;
    private View shareButton;

    private BluetoothAdapter bluetoothAdapter;
    /**
     * Records whether Bluetooth was already enabled when the screen opened. onDestroy uses it to
     * disable Bluetooth only if it was off at that point.
     */
    private boolean bluetoothWasOn;
    /**
     * Kept between prints so the previous Bluetooth connection can be closed before a new one is
     * opened, and closed in onDestroy.
     */
    private EscPosPrinter printerConnection;
    /**
     * Set when the print confirmation is shown, so onBluetoothEnableResult can close it after
     * printing starts.
     */
    private ConfirmDialog printTypeDialog;
    private ThermalPrinter usbPrinter;

    private ActivityResultLauncher<Intent> bluetoothEnableLauncher;
    private ActivityResultLauncher<String[]> permissionLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cetak_struk);

        // Both launchers are registered here, during creation, because ensureBluetoothReady and
        // onPermissionsResult launch them later from dialog callbacks.
        bluetoothEnableLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onBluetoothEnableResult(result));

        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                result -> onPermissionsResult(result));

        Intent intent = getIntent();
        trxId = intent.getStringExtra("trx_id");
        trxPrice = intent.getDoubleExtra("trx_price", -1);
        // Defaults to purchase mode, which edits the selling price; false switches the edit box to
        // choosing an admin fee.
        isPurchase = intent.getBooleanExtra("pembelian", true);
        // Defaults to true, so unless the caller passes false the receipt is always read from
        // local storage and the other load paths are skipped.
        boolean strukLokal = intent.getBooleanExtra("struk_lokal", true);
        strukText = intent.getStringExtra("struk-sudah-ada");

        TextView titleText = findViewById(R.id.txt_heading);
        View layTransValue = findViewById(R.id.lay_new_price);
        priceInput = findViewById(R.id.edit_input_price);
        adminSpinner = findViewById(R.id.spin_admin);
        saveButton = findViewById(R.id.btn_save_struk);

        strukLayout = findViewById(R.id.lay_struk);
        strukLayout.setBackgroundColor(Color.WHITE);
        saveButton.setOnClickListener(this);

        printButton = findViewById(R.id.btn_print);
        printButton.setOnClickListener(this);

        shareButton = findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the device has no Bluetooth; this counts as "was off", and
        // ensureBluetoothReady refuses to print.
        bluetoothWasOn = bluetoothAdapter != null && bluetoothAdapter.isEnabled();

        if (intent.getBooleanExtra("edit_struk", true)) {
            if (isPurchase) {
                layTransValue.setVisibility(View.VISIBLE);
                adminSpinner.setVisibility(View.GONE);
                // The price is written from the double's string form, e.g. 10000.0 gives
                // "10000.0".
                priceInput.setDecimal(trxPrice + "");
                titleText.setText("Ubah Harga Jual");
            } else {
                layTransValue.setVisibility(View.GONE);
                adminSpinner.setVisibility(View.VISIBLE);
                titleText.setText("Ubah Biaya Admin");

                // Spinner labels are the Rupiah-formatted fees. The raw Double list is stored as
                // the spinner's tag so onClick can map the selected position back to the numeric
                // fee.
                ArrayList<Double> customAdmin = AppConfig.getInstance().getStrukCustomAdmin();
                ArrayList<String> adminList = new ArrayList<>();
                for (int i = 0; i < customAdmin.size(); ++i) {
                    adminList.add(appUtil.formatRupiah(customAdmin.get(i) + ""));
                }

                ArrayAdapter<String> adminAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, adminList);
                adminAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                adminSpinner.setAdapter(adminAdapter);
                adminSpinner.setTag(customAdmin);
            }
        } else {
            // With editing off, the save section is hidden, so saveButton cannot be pressed and
            // onClick only handles print and share.
            findViewById(R.id.lay_title_save_struk).setVisibility(View.GONE);
            findViewById(R.id.box_save_struk).setVisibility(View.GONE);
        }

        // lokal
        if (strukLokal) {
            // Local path: the receipt stored for trxId is loaded, formatted and rendered. The
            // early return skips both the passed-in text and the network request.
            strukText = ReceiptRenderer.loadStrukText(trxId);
            strukText = ReceiptRenderer.formatStruk(strukText);
            strukLayout.removeAllViews();
            strukLayout.addView(ReceiptRenderer.buildView(CetakStrukActivity.this, strukText));
            return;
        }

        // Text passed by the caller is shown as it is, without a request; a null or empty value
        // falls through to the online fetch.
        if (!TextUtils.isEmpty(strukText)) {
            strukText = ReceiptRenderer.formatStruk(strukText);
            strukLayout.removeAllViews();
            strukLayout.addView(ReceiptRenderer.buildView(CetakStrukActivity.this, strukText));
            return;
        }

        // online
        if (network.isConnected()) {
            showProgressMessage("Sedang mengambil data, silakan tunggu..");

            // The fetch uses action "struk_get" with only trx_id. The save in onClick uses the
            // same action with a custom value added.
            Map<String, String> params = new RequestBuilder(context).createBaseParams("struk_get");
            params.put("trx_id", trxId);

            final RequestSender sender = new RequestSender();
            sender.sendAsync(this, session.getStrukUrl(), params, new RequestSender.ResponseCallback() {
                @Override
                public void onSuccess(final JSONObject response) {
                    try {
                        hideProgressDialog();
                        // A non-zero error_code leaves the receipt area empty and shows an error
                        // dialog built from the response.
                        if (response.getInt("error_code") != 0) {
                            ErrorDialogHelper.buildErrorDialog(CetakStrukActivity.this.context, response);
                        } else {
                            strukText = response.getString("result");
                            strukText = ReceiptRenderer.formatStruk(strukText);
                            strukLayout.removeAllViews();
                            strukLayout.addView(ReceiptRenderer.buildView(context, strukText));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(CetakStrukActivity.this.context, e.getMessage());
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    hideProgressDialog();
                    ToastUtil.showToast(context, errorMessage);
                }
            });
        } else {
            ToastUtil.showNoConnection(context);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cetak_struk, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Disabling is wrapped in try because it can throw, for example without Bluetooth
            // permission. Such a failure is only logged so the printer cleanup below still runs.
            if (bluetoothAdapter != null && !bluetoothWasOn)
                bluetoothAdapter.disable();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(printerConnection != null)
            printerConnection.disconnectPrinter();

        if(usbPrinter != null) {
            usbPrinter.release();
            usbPrinter.getPrinterCopy();
        }
    }

    /**
     * The neutral button opens printer settings, and the positive one asks which printer type to
     * use; the actual print starts from that second dialog.
     */
    private void showPrintDialog() {
        printTypeDialog = new ConfirmDialog.DialogBuilder(this)
                .setTitle("Cetak Struk")
                .setMessage("Anda yakin akan mencetak struk ini?")
                .setNegativeText("Batal")
                .setPositiveText("Cetak")
                .setNeutralText("Atur Printer")
                .onNeutral((dialog, action) -> openPrinterSettings(dialog, action))
                .onNegative((dialog, action) -> dialog.dismiss())
                .onPositive((dialog, action) -> showPrinterTypeDialog(dialog, action))
                .show();
    }

    private void openPrinterSettings(ConfirmDialog dialog, DialogAction action) {
        Intent intent = new Intent(context, SettingPrinterActivity.class);
        startActivity(intent);
    }

    private void printViaUsb(ConfirmDialog dialog, DialogAction action) {
        // The printer is created for each print with the current text, and the previous one is
        // released first.
        if(usbPrinter != null)
            usbPrinter.release();
        // The USB printer prints the same converted text as the Bluetooth path. Its callback shows
        // and hides this activity's progress dialog around the print.
        usbPrinter = new ThermalPrinter(context, ReceiptRenderer.toPrintText(strukText), new PrintProgressCallback(this));
        usbPrinter.connectUsb();
    }

    private void printViaBluetooth(ConfirmDialog dialog, DialogAction action) {
        // A Bluetooth printer name must be saved in the settings before printing is tried;
        // otherwise only a toast is shown.
        if(TextUtils.isEmpty(AppConfig.getInstance().getDefaultNamaPrinter()))
            ToastUtil.showToast(context, "Silakan atur printer bluetooth Anda terlebih dahulu");
        else if(ensureBluetoothReady()) {
            dialog.dismiss();
            printText(strukText);
        }
    }

    private void shareAsText(ConfirmDialog dialog, DialogAction action) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The shared text is built from the formatted receipt by ReceiptRenderer.toShareText, not
        // taken from strukText as it is.
        sendIntent.putExtra(Intent.EXTRA_TEXT, ReceiptRenderer.toShareText(context, strukText));
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share Ke"));
        dialog.dismiss();
    }

    private void shareAsImage(ConfirmDialog dialog, DialogAction action) {
        try {
            // genarate uri as jpeg
            Uri uri = appUtil.captureViewToUri(strukLayout);

            // share
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType("image/jpeg");
            // Lets the app that receives the share read the Uri.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Bagikan Ke"));

            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in capturing or sharing is shown as a toast, and the dialog stays open.
            ToastUtil.showToast(context, "Terjadi masalah dalam membagikan struk berupa gambar: " + e.getMessage());
        }
    }

    private void showShareDialog() {
        // Not cancelable, so the user must pick text, image or cancel.
        new ConfirmDialog.DialogBuilder(this)
                .setCancelable(false)
                .setTitle("Share Struk")
                .setMessage("Tentukan jenis struk yang akan Anda share")
                .setPositiveText("Teks")
                .setNegativeText("Gambar")
                .setNeutralText("Batal")
                .onPositive((dialog, action) -> shareAsText(dialog, action))
                .onNegative((dialog, action) -> shareAsImage(dialog, action))
                .onNeutral((dialog, action) -> dialog.dismiss())
                .show();
    }

    private void showPrinterTypeDialog(ConfirmDialog dialog, DialogAction action) {
        new ConfirmDialog.DialogBuilder(this)
                .setTitle("Pilih Jenis Printer")
                .setPositiveText("Bluetooth")
                .setNegativeText("USB")
                .onPositive((confirmDialog, dialogAction) -> printViaBluetooth(confirmDialog, dialogAction))
                .onNegative((confirmDialog, dialogAction) -> printViaUsb(confirmDialog, dialogAction))
                .show();
    }

    /**
     * Returns true only if Bluetooth is on and, from API 31, both BLUETOOTH_SCAN and
     * BLUETOOTH_CONNECT are granted. Otherwise it starts the matching request and returns false.
     * Below API 31 it asks to turn Bluetooth on. From API 31 it asks for the two permissions
     * first, even when only the radio is off, and onPermissionsResult then asks to turn Bluetooth
     * on.
     */
    private boolean ensureBluetoothReady() {
        boolean isGranted = true;
        if (bluetoothAdapter == null) {
            ToastUtil.showToast(context, "Maaf perangkat Anda tidak mendukung Bluetooth");
            return false;
        }

        boolean isBluetoothOn = bluetoothAdapter.isEnabled();
        // Permissions are checked only while Bluetooth is on. When it is off, the request branch
        // below runs anyway.
        if (Build.VERSION.SDK_INT >= 31 && isBluetoothOn)
            isGranted = appUtil.hasPermission(Manifest.permission.BLUETOOTH_SCAN) && appUtil.hasPermission(Manifest.permission.BLUETOOTH_CONNECT);

        if (!isBluetoothOn || !isGranted) {
            if (Build.VERSION.SDK_INT < 31) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                bluetoothEnableLauncher.launch(enableBtIntent);
            } else
                permissionLauncher.launch(new String[] { Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT });
            // false tells the caller to stop; printing resumes from the launcher result.
            isGranted = false;
        }
        return isGranted;
    }

    private void onBluetoothEnableResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            // Printing starts only when the user accepted turning Bluetooth on; a refusal does
            // nothing.
            printText(strukText);

            // The print confirmation is closed only if it is still showing.
            if (printTypeDialog != null && printTypeDialog.isShowing())
                printTypeDialog.dismiss();
        }
    }

    private void onPermissionsResult(Map<String, Boolean> result) {
        // The permissions are checked again rather than read from the result map. When both are
        // granted, the flow continues by asking to turn Bluetooth on, which leads to
        // onBluetoothEnableResult.
        if (appUtil.hasPermission(Manifest.permission.BLUETOOTH_SCAN) && appUtil.hasPermission(Manifest.permission.BLUETOOTH_CONNECT))
            bluetoothEnableLauncher.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        else {
            // On refusal, an HTML-formatted explanation is shown with a button that opens this
            // app's system settings page.
            String message = getString(R.string.app_name) +
                    " memerlukan izin akses <b>Nearby Devices (Perangkat Terdekat)</b> agar bisa melakukan print";
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
            builder.setTitle("Permintaan Izin Akses");
            builder.setMessage(appUtil.formatHtml(message));
            builder.setNegativeButton("Tutup", null);
            builder.setPositiveButton("Pengaturan", (dialog, which) -> openAppSettings(dialog, which));
            builder.show();
        }
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * The progress dialog is shown on the UI thread before the blocking printer work moves to a
     * new thread.
     */
    private void printText(String content) {
        showProgressMessage("Sedang mencetak...");
        new Thread(() -> printInBackground(content)).start();
    }

    /**
     * Runs off the UI thread. Any exception, such as an unreachable device, is logged and reported
     * as a failed print instead of crashing.
     */
    private void printInBackground(String content) {
        boolean completed = false;
        try {
            // The previous connection is closed first so two connections to the printer are not
            // open at once.
            if(printerConnection != null)
                printerConnection.disconnectPrinter();

            // The printer is looked up by the saved address, and DPI, paper width and characters
            // per line come from AppConfig.
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(AppConfig.getInstance().getDefaultAddressPrinter());
            AppConfig config = AppConfig.getInstance();
            printerConnection = new EscPosPrinter(new BluetoothConnection(device), config.getPrinterDpi(),
                    config.getPrinterWidthMm(), config.getPrinterCharsPerLine());
            printerConnection.printFormattedText(context, ReceiptRenderer.toPrintText(content));
            completed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Copied into a final local because the lambda below cannot capture the reassigned
        // completed.
        boolean printed = completed;
        // The result goes back to the UI thread, since the dialog and toast must be handled there.
        runOnUiThread(() -> onPrintFinished(printed));
    }

    /**
     * Hides the progress dialog in both cases; only a failure shows a toast.
     */
    private void onPrintFinished(boolean completed) {
        hideProgressDialog();
        if (!completed)
            ToastUtil.showToast(context, "Gagal mencetak, silakan coba lagi");
    }

    @Override
    public void onClick(View view) {
        // Set false when the price is outside the allowed range. An admin fee chosen from the
        // spinner always passes this check.
        boolean canSave = true;

        if (view == saveButton) {
            double newValue;

            if (isPurchase) {
                newValue = priceInput.getDecimal().doubleValue();
                AppConfig config = AppConfig.getInstance();
                // The allowed selling price is trxPrice plus the configured minimum up to trxPrice
                // plus the configured maximum. For example, price 10000 with min 500 and max 5000
                // allows 10500 to 15000, so 10000 shows the minimum message and 16000 the maximum
                // message.
                if (newValue < trxPrice + config.getStrukCustomHargaMin()) {
                    ToastUtil.showToast(context, "Harga jual minimum adalah " +
                            appUtil.formatRupiah((trxPrice + config.getStrukCustomHargaMin()) + ""));
                    canSave = false;
                } else if (newValue > trxPrice + config.getStrukCustomHargaMax()) {
                    ToastUtil.showToast(context, "Harga jual maksimum adalah " +
                            appUtil.formatRupiah((trxPrice + config.getStrukCustomHargaMax()) + ""));
                    canSave = false;
                }
            } else {
                // A selection is required. With an empty list the position is -1, and the save stops.
                ArrayList<Double> customAdmin = (ArrayList<Double>) adminSpinner.getTag();
                int pos = adminSpinner.getSelectedItemPosition();
                if (pos < 0) {
                    ToastUtil.showToast(context, "Silakan pilih biaya admin");
                    return;
                }
                // The position indexes the tag list directly, because the spinner labels were
                // built from it in the same order.
                newValue = customAdmin.get(pos);
            }

            if (canSave) {
                if (network.isConnected()) {
                    showProgressMessage("Sedang mengambil data, silakan tunggu..");

                    Map<String, String> params = new RequestBuilder(context).createBaseParams("struk_get");
                    params.put("trx_id", trxId);
                    // The edited value is sent under a key that depends on the mode; the other key
                    // is left out.
                    if (isPurchase)
                        params.put("custome_harga", newValue + "");
                    else
                        params.put("custome_admin", newValue + "");

                    final RequestSender sender = new RequestSender();
                    sender.sendAsync(context, ServerUrls.get().getStrukUrl(), params, new RequestSender.ResponseCallback() {
                        @Override
                        public void onSuccess(final JSONObject response) {
                            try {
                                hideProgressDialog();
                                if (response.getInt("error_code") != 0) {
                                    ErrorDialogHelper.buildErrorDialog(context, response);
                                } else {
                                    strukText = response.getString("result");
                                    // The raw server text is stored for this transaction before
                                    // formatting, so a later local load shows the edited receipt.
                                    AppDatabaseHelper.getInstance().updateTransactionReceipt(trxId, strukText);
                                    strukText = ReceiptRenderer.formatStruk(strukText);
                                    strukLayout.removeAllViews();
                                    strukLayout.addView(ReceiptRenderer.buildView(context, strukText));
                                    ToastUtil.showToast(CetakStrukActivity.this.context, (isPurchase ? "Harga jual" : "Biaya admin") + " berhasil diubah, struk juga berubah");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast(CetakStrukActivity.this.context, e.getMessage());
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {
                            try {
                                hideProgressDialog();
                                ToastUtil.showToast(context, errorMessage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    ToastUtil.showNoConnection(context);
                }
            }
        } else if (view == printButton) {
            showPrintDialog();
        } else if (view == shareButton) {
            showShareDialog();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar items open the same print and share dialogs as the buttons.
        if (item.getItemId() == R.id.item_print) {
            showPrintDialog();
            return true;
        } else if (item.getItemId() == R.id.item_share) {
            showShareDialog();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Starts the screen with one extra per argument; pathSuccess becomes the transaction id. With
     * strukLokal true, strukSudahAda is ignored, because onCreate loads from local storage first.
     */
    public static void startCetakStruk(String strukSudahAda, Context context, String pathSuccess, double nominalTransaksi, boolean isPembelian, boolean strukLokal, boolean editStruk) {
        Intent intent = new Intent(context, CetakStrukActivity.class);
        intent.putExtra("trx_id", pathSuccess);
        intent.putExtra("trx_price", nominalTransaksi);
        intent.putExtra("pembelian", isPembelian);
        intent.putExtra("struk_lokal", strukLokal);
        intent.putExtra("edit_struk", editStruk);
        intent.putExtra("struk-sudah-ada", strukSudahAda);
        context.startActivity(intent);
    }
}
