/*
 * Test screen for a Bluetooth ESC/POS receipt printer: the user composes receipt text with buttons
 * that insert alignment and markup tags at the cursor, opens a preview, or prints to the printer
 * saved in AppConfig. Printing first passes checkBluetoothReady, which on Android 12 and newer
 * requests the nearby-device permissions and on older versions asks to turn Bluetooth on. The
 * permission result leads to the same enable request, whose OK result starts printing. The print
 * itself runs on a worker thread and reports back on the UI thread.
 */
package id.te.bisabayar.activity;

import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import id.te.bisabayar.R;

import app.util.ToastUtil;

import app.prefs.AppConfig;

import com.dantsu.escposprinter.EscPosPrinter;

import java.util.Map;

public class TestPrintActivity extends BaseActivity implements View.OnClickListener {

    private EditText textInput;
    private View printButton;
    private View newlineButton;
    private View leftAlignButton;
    private View centerAlignButton;
    private View rightAlignButton;
    private View boldButton;
    private View underlineButton;
    private View barcodeButton;
    private View qrCodeButton;
    private View imageButton;
    private View previewButton;

    private BluetoothAdapter bluetoothAdapter;
    /**
     * Bluetooth state at onCreate; false also when the device has no adapter, which onDestroy's
     * null check covers.
     */
    private boolean bluetoothWasOn;
    /**
     * Only one printer connection is kept: printText closes the previous one before opening a new
     * one, and onDestroy closes the last.
     */
    private EscPosPrinter printerConnection;

    /**
     * Both launchers are registered in onCreate, before the activity starts, as the Activity
     * Result API requires.
     */
    private ActivityResultLauncher<Intent> enableBluetoothLauncher;
    private ActivityResultLauncher<String[]> permissionLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_print);

        // Register launchers
        enableBluetoothLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onEnableBluetoothResult(result)
        );
        permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            result -> requestNearbyDevicesPermission(result)
        );

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothWasOn = bluetoothAdapter != null && bluetoothAdapter.isEnabled();

        printButton = findViewById(R.id.button_print);
        textInput = findViewById(R.id.text);
        newlineButton = findViewById(R.id.newline_action);
        leftAlignButton = findViewById(R.id.left_action);
        centerAlignButton = findViewById(R.id.center_action);
        rightAlignButton = findViewById(R.id.right_action);
        boldButton = findViewById(R.id.bold_action);
        underlineButton = findViewById(R.id.underline_action);
        barcodeButton = findViewById(R.id.barcode_action);
        qrCodeButton = findViewById(R.id.qrcode_action);
        imageButton = findViewById(R.id.image_action);
        previewButton = findViewById(R.id.button_preview);

        printButton.setOnClickListener(this);
        newlineButton.setOnClickListener(this);
        leftAlignButton.setOnClickListener(this);
        centerAlignButton.setOnClickListener(this);
        rightAlignButton.setOnClickListener(this);
        boldButton.setOnClickListener(this);
        underlineButton.setOnClickListener(this);
        barcodeButton.setOnClickListener(this);
        qrCodeButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == printButton) {
            // A printer must have been chosen first; only its saved name is checked here, while
            // printText connects by the saved address.
            if (TextUtils.isEmpty(AppConfig.getInstance().getDefaultNamaPrinter())) {
                ToastUtil.showToast(context, "Silakan pilih printer terlebih dahulu");
                return;
            }
            // When Bluetooth isn't ready, checkBluetoothReady starts a request and printing
            // continues from a launcher result instead of here.
            if (checkBluetoothReady()) {
                startPrint();
            }
        } else if (v == previewButton) {
            // The preview gets the trimmed text without the backslash-n conversion that startPrint
            // applies.
            final String text = textInput.getText().toString().trim();
            Intent intent = new Intent(context, PreviewPrintActivity.class);
            intent.putExtra("struk_preview", text);
            startActivity(intent);
        } else {
            // Each tag is inserted at the cursor and the cursor moves past the opening tag, so
            // typing lands between paired tags. E.g. with the cursor at 5, Bold inserts <b></b>
            // and sets the cursor to 8, inside the pair.
            int pos = textInput.getSelectionStart();
            if (v == newlineButton) {
                textInput.getText().insert(textInput.getSelectionStart(), "\n");
                textInput.setSelection(pos + 1);
            } else if (v == leftAlignButton) {
                textInput.getText().insert(textInput.getSelectionStart(), "[L]");
                textInput.setSelection(pos + 3);
            } else if (v == centerAlignButton) {
                textInput.getText().insert(textInput.getSelectionStart(), "[C]");
                textInput.setSelection(pos + 3);
            } else if (v == rightAlignButton) {
                textInput.getText().insert(textInput.getSelectionStart(), "[R]");
                textInput.setSelection(pos + 3);
            } else if (v == boldButton) {
                final String startTag = "<b>";
                final String endTag = "</b>";
                textInput.getText().insert(textInput.getSelectionStart(), startTag + endTag);
                textInput.setSelection(pos + startTag.length());
            } else if (v == underlineButton) {
                final String startTag = "<u>";
                final String endTag = "</u>";
                textInput.getText().insert(textInput.getSelectionStart(), startTag + endTag);
                textInput.setSelection(pos + startTag.length());
            } else if (v == barcodeButton) {
                // Block tags start on a new line, so the cursor offset adds 1 for the inserted
                // newline.
                final String startTag = "[L]<barcode type='128' text='none'>";
                final String endTag = "</barcode>";
                textInput.getText().insert(textInput.getSelectionStart(), "\n" + startTag + endTag);
                textInput.setSelection(pos + startTag.length() + 1);
            } else if (v == qrCodeButton) {
                // E.g. at cursor 0 this inserts a newline plus [L]<qrcode></qrcode>, and the
                // cursor goes to 12 (1 + 11 characters of the opening tag), between the tags.
                final String startTag = "[L]<qrcode>";
                final String endTag = "</qrcode>";
                textInput.getText().insert(textInput.getSelectionStart(), "\n" + startTag + endTag);
                textInput.setSelection(pos + startTag.length() + 1);
            } else if (v == imageButton) {
                final String startTag = "[L]<img>";
                final String endTag = "</img>";
                textInput.getText().insert(textInput.getSelectionStart(), "\n" + startTag + endTag);
                textInput.setSelection(pos + startTag.length() + 1);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (bluetoothAdapter != null && !bluetoothWasOn) {
                // Leaving this screen turns Bluetooth off again if it was off when the screen
                // opened, and closes any open printer connection.
                bluetoothAdapter.disable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Closed after the Bluetooth step; printText leaves the last connection open after a
        // print.
        if (printerConnection != null) {
            printerConnection.disconnectPrinter();
        }
    }

    // ── Private methods ───────────────────────────────────────────────────

    private boolean checkBluetoothReady() {
        // A null adapter means the device has no Bluetooth; printing stops with a toast.
        if (bluetoothAdapter == null) {
            ToastUtil.showToast(context, "Maaf perangkat Anda tidak mendukung Bluetooth");
            return false;
        }

        // On Android 12 (S) and newer, an enabled adapter still counts as not ready until
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are granted.
        boolean isEnabled = bluetoothAdapter.isEnabled();
        if (isEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                isEnabled = appUtil.hasPermission(Manifest.permission.BLUETOOTH_SCAN)
                        && appUtil.hasPermission(Manifest.permission.BLUETOOTH_CONNECT);
            }
        }

        // Below Android 12 the user is asked to turn Bluetooth on; from 12 the permissions are
        // requested first. Either way false is returned and the launcher results carry the flow
        // on.
        if (!isEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                enableBluetoothLauncher.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            } else {
                permissionLauncher.launch(new String[]{
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                });
            }
        }
        return isEnabled;
    }

    private void requestNearbyDevicesPermission(Map<String, Boolean> permissions) {
        // Both permissions are checked again through appUtil; when granted the enable request
        // follows and its OK result starts printing, otherwise a dialog can open the app's
        // settings page to grant them by hand.
        boolean hasPermissions = appUtil.hasPermission(Manifest.permission.BLUETOOTH_SCAN)
                && appUtil.hasPermission(Manifest.permission.BLUETOOTH_CONNECT);
        if (hasPermissions) {
            enableBluetoothLauncher.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        } else {
            new MaterialAlertDialogBuilder(context)
                .setTitle("Permintaan Izin Akses")
                .setMessage(appUtil.fromHtml(getString(R.string.app_name)
                        + " memerlukan izin akses <b>Nearby Devices (Perangkat Terdekat)</b> agar bisa melakukan print"))
                .setNegativeButton("Tutup", null)
                .setPositiveButton("Pengaturan", this::openAppSettings)
                .show();
        }
    }

    private void onEnableBluetoothResult(ActivityResult result) {
        // Only RESULT_OK prints; a refusal leaves the screen as it is with no message.
        if (result.getResultCode() == RESULT_OK) {
            startPrint();
        }
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the settings screen at this app's own details page.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    private void startPrint() {
        // Literal backslash-n sequences typed by the user become the system line separator, e.g.
        // A\nB prints as two lines; trimming first makes whitespace-only input count as empty.
        final String text = textInput.getText().toString().trim().replace("\\n", System.lineSeparator());
        if (text.length() == 0) {
            ToastUtil.showToast(context, "Silakan masukkan teks");
            return;
        }

        // The progress dialog stays up until onPrintFinished hides it on the UI thread.
        showProgressMessage("Sedang mencetak...");
        // Connecting and printing block, so they run off the main thread.
        new Thread(() -> printText(text)).start();
    }

    private void printText(String text) {
        boolean success = false;
        try {
            if (printerConnection != null) {
                printerConnection.disconnectPrinter();
            }
            // The device is looked up by the saved printer address, and DPI, paper width in mm and
            // characters per line come from AppConfig; an invalid address throws, which the catch
            // turns into a failure toast.
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(AppConfig.getInstance().getDefaultAddressPrinter());
            AppConfig cfg = AppConfig.getInstance();
            printerConnection = new EscPosPrinter(
                    new BluetoothConnection(device),
                    cfg.getPrinterDpi(),
                    cfg.getPrinterWidthMm(),
                    cfg.getPrinterCharsPerLine()
            );
            // printFormattedText reads the [L], [C], [R] and tag markup that the buttons insert.
            printerConnection.printFormattedText(context, text);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        final boolean finalSuccess = success;
        // The result is copied into a final local so the lambda can capture it.
        runOnUiThread(() -> onPrintFinished(finalSuccess));
    }

    private void onPrintFinished(boolean success) {
        hideProgressDialog();
        // A successful print only closes the progress dialog; failures also get a toast.
        if (!success) {
            ToastUtil.showToast(context, "Gagal mencetak silakan coba lagi");
        }
    }
}
