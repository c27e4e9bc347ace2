/*
 * Shows a receipt text taken from the launching intent as a rendered view, and lets the user print
 * it on a Bluetooth ESC/POS printer or share it as an image. Printing starts with the menu, then a
 * confirmation dialog, then a check that a printer is configured and that Bluetooth is on and
 * permitted. When that check fails it launches a permission or enable request, and the result
 * callbacks carry the flow on to startPrint. startPrint shows progress and runs printStruk on a
 * worker thread, which reports back on the UI thread. The worker and onDestroy share
 * printerConnection and destroyed under the lock on this.
 */
package id.te.bisabayar.setortarik.struk;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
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
import android.widget.LinearLayout;

import app.prefs.AppConfig;
import app.util.ReceiptRenderer;
import app.util.ToastUtil;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;
import id.te.bisabayar.activity.SettingPrinterActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dantsu.escposprinter.EscPosPrinter;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Map;

public class SetorTarikStrukActivity extends BaseActivity {
    /**
     * Null when the device has no Bluetooth adapter, and checkBluetoothReady tests for that before
     * any print.
     */
    private BluetoothAdapter bluetoothAdapter;
    private LinearLayout printerContainer;
    private MaterialDialog printDialog;
    /**
     * Receipt text from the "struk" intent extra; the same string is rendered on screen and sent
     * to the printer.
     */
    private String struk;
    /**
     * Most recent printer connection, written by the print thread and read by onDestroy, both
     * under the lock on this.
     */
    private EscPosPrinter printerConnection;
    /**
     * Set in onDestroy, so a print thread that publishes a connection afterwards disconnects it.
     */
    private boolean destroyed;
    /**
     * Becomes true only after the enable request launched here returns RESULT_OK, and onDestroy
     * uses it to turn Bluetooth off again.
     */
    private boolean bluetoothEnabledByApp;
    private ActivityResultLauncher enableBluetoothLauncher, permissionLauncher;

    private void showPrintDialog() {
        // With autoDismiss off, the dialog stays open after a button press, so each handler
        // dismisses it itself; the positive handler leaves it open while a Bluetooth request is
        // pending.
        printDialog = new MaterialDialog.Builder(this)
                .title("Cetak Struk")
                .content("Anda yakin akan mencetak struk ini?")
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .negativeText("Batal")
                .positiveText("Cetak")
                .neutralText("Atur Printer")
                .onNeutral(this::openPrinterSettings)
                .onNegative((mMaterialDialog, dialogAction) -> mMaterialDialog.dismiss())
                .onPositive(this::onPrintConfirmed)
                .show();
    }

    /**
     * Returns true only when printing can start now. On false it has already launched a request:
     * below S the system enable prompt, on S and later the scan and connect permission request.
     * Example: on S with Bluetooth on but the connect permission missing, it returns false and
     * asks for permissions.
     */
    private boolean checkBluetoothReady() {
        boolean isBluetoothReady = false;

        if (bluetoothAdapter == null) {
            ToastUtil.show(context, "Maaf perangkat Anda tidak mendukung Bluetooth");
        } else {
            isBluetoothReady = bluetoothAdapter.isEnabled();
            if (isBluetoothReady && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                isBluetoothReady = appUtil.hasPermission(Manifest.permission.BLUETOOTH_SCAN)
                        && appUtil.hasPermission(Manifest.permission.BLUETOOTH_CONNECT);

            // Android 12+ needs the Nearby Devices permissions before Bluetooth can be turned on
            if (!isBluetoothReady) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                    enableBluetoothLauncher.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                else
                    permissionLauncher.launch(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT});
            }
        }
        return isBluetoothReady;
    }

    private void onPrintFinished(boolean success) {
        // Runs on the UI thread through runOnUiThread and closes the progress shown by startPrint,
        // whether printing worked or not.
        hideProgressDialog();

        if (!success)
            ToastUtil.show(context, "Gagal mencetak, silakan coba lagi");
    }

    private void onPrintConfirmed(MaterialDialog dialog, DialogAction which) {
        // An empty printer name means no printer has been chosen yet, so Bluetooth is not checked
        // at all.
        if (TextUtils.isEmpty(AppConfig.getInstance().getDefaultNamaPrinter()))
            ToastUtil.show(context, "Silakan atur printer Anda terlebih dahulu");
        else if (checkBluetoothReady()) {
            // This is the only path that dismisses the dialog before printing; the other path goes
            // through onBluetoothEnableResult, which dismisses it there.
            dialog.dismiss();
            startPrint(struk);
        }
    }

    private void onBluetoothEnableResult(ActivityResult result) {
        // If the user declines the enable prompt, nothing happens and the print dialog stays open
        // for another try.
        if (result.getResultCode() == RESULT_OK) {
            bluetoothEnabledByApp = true;
            startPrint(struk);

            if (printDialog != null && printDialog.isShowing())
                printDialog.dismiss();
        }
    }

    /**
     * Opens this app's system details page so the user can grant the Nearby Devices permissions by
     * hand after refusing them.
     */
    private void openAppSettings(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    private void onPermissionResult(Map<String, Boolean> isGranted) {
        // The result map is not read; both permissions are checked again directly, and when both
        // are held the flow moves on to the enable prompt.
        if (appUtil.hasPermission(Manifest.permission.BLUETOOTH_SCAN) && appUtil.hasPermission(Manifest.permission.BLUETOOTH_CONNECT))
            enableBluetoothLauncher.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        else
            new MaterialAlertDialogBuilder(context)
                    .setTitle("Permintaan Izin Akses")
                    .setMessage(appUtil.fromHtml(getString(R.string.app_name) + " memerlukan izin akses <b>Nearby Devices (Perangkat Terdekat)</b> agar bisa melakukan print"))
                    .setNegativeButton("Tutup", null)
                    .setPositiveButton("Pengaturan", this::openAppSettings)
                    .show();
    }

    private void openPrinterSettings(MaterialDialog dialog, DialogAction which) {
        startActivity(new Intent(context, SettingPrinterActivity.class));
    }

    /**
     * Runs on the worker thread from startPrint, and any exception while connecting or printing is
     * caught and reported as a failure.
     */
    private void printStruk(String struk) {
        boolean success = true;

        try {
            // The connection from an earlier print is disconnected before a new one is built.
            EscPosPrinter previous = printerConnection;
            if (previous != null) {
                previous.disconnectPrinter();
            }
            // getRemoteDevice throws on a malformed saved address, and the catch below turns that
            // into a failed print.
            BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(AppConfig.getInstance().getDefaultAddressPrinter());

            AppConfig config = AppConfig.getInstance();
            // Printer DPI, paper width in millimetres and characters per line all come from
            // AppConfig.
            EscPosPrinter printer = new EscPosPrinter(new BluetoothConnection(bluetoothDevice), config.getPrinterDpi(),
                    config.getPrinterWidthMm(), config.getPrinterCharsPerLine());
            // The connection is published and destroyed is checked under the same lock that
            // onDestroy takes, so either onDestroy sees this connection or this thread sees
            // destroyed.
            synchronized (this) {
                printerConnection = printer;
                if (destroyed)
                    printer.disconnectPrinter();
            }
            printerConnection.printFormattedText(context, ReceiptRenderer.formatForPrinter(struk));
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        // The result is copied into an effectively final local so the lambda can capture it.
        boolean printed = success;
        runOnUiThread(() -> onPrintFinished(printed));
    }

    private void shareStruk() {
        try {
            // The on-screen receipt container is turned into an image URI, and the read-grant flag
            // lets the chosen app open it.
            Uri strukUri = appUtil.getViewImageUri(printerContainer);

            startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND)
                    .putExtra(Intent.EXTRA_STREAM, strukUri)
                    .setType("image/jpeg")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), "Bagikan Ke"));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(context, "Terjadi masalah dalam membagikan struk : " + e.getMessage());
        }
    }

    private void startPrint(String struk) {
        showProgressMessage("Sedang mencetak...");
        // Printing blocks on Bluetooth I/O, so it runs off the UI thread, and onPrintFinished
        // closes the progress afterwards.
        new Thread(() -> printStruk(struk)).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_struk);

        setTitle("Struk");

        // Both launchers are registered in onCreate because activity result launchers must be
        // registered before the activity is started.
        enableBluetoothLauncher = registerForActivityResult(new StartActivityForResult(), this::onBluetoothEnableResult);
        permissionLauncher = registerForActivityResult(new RequestMultiplePermissions(), this::onPermissionResult);

        printerContainer = findViewById(R.id.printerContainer);
        printerContainer.setBackgroundColor(Color.WHITE);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        struk = getIntent().getStringExtra("struk");
        printerContainer.removeAllViews();
        // Any earlier views are removed first, so the container holds only the receipt view.
        printerContainer.addView(ReceiptRenderer.createView(this, struk));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_printer_container, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A failure here is only logged, so the connection below is still disconnected.
        try {
            // Bluetooth is turned off only when this screen turned it on.
            if (bluetoothAdapter != null && bluetoothEnabledByApp)
                bluetoothAdapter.disable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final EscPosPrinter previous;
        // Setting destroyed and reading the connection together pairs with the locked block in
        // printStruk.
        synchronized (this) {
            destroyed = true;
            previous = printerConnection;
        }
        if (previous != null) {
            // Disconnect happens after the lock is released.
            previous.disconnectPrinter();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuPrint) {
            showPrintDialog();
            return true;
        } else if (item.getItemId() == R.id.menuShare) {
            shareStruk();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }
}
