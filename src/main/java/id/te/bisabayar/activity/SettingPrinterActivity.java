/*
 * Picks one of four starts in onCreate: a toast when there is no adapter, the nearby-devices
 * permission request on API 31+, the request to switch Bluetooth on, or loading the paired devices
 * directly. The permission result leads either to the enable request or to a dialog that opens the
 * app settings. The enable result loads the devices only on RESULT_OK. devices and the adapter
 * rows are filled in the same order, so a list position indexes devices. A tap saves the device's
 * name and address in AppConfig and refreshes the header.
 */
package id.te.bisabayar.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

import app.prefs.AppConfig;
import app.util.ToastUtil;

import id.te.bisabayar.R;

/**
 * Lists the paired Bluetooth devices; the one tapped becomes the default printer that the print
 * screens connect to. Bluetooth is switched on (and on API 31+ the nearby-devices permission asked)
 * the same way as in TestPrintActivity.
 */
public class SettingPrinterActivity extends BaseActivity {

    private BluetoothAdapter bluetoothAdapter;
    private TextView printerName;
    private ArrayAdapter<String> listAdapter;
    /**
     * Kept parallel to the adapter rows; loadDevices refills both together.
     */
    private final ArrayList<BluetoothDevice> devices = new ArrayList<>();

    private ActivityResultLauncher<Intent> enableBluetoothLauncher;
    private ActivityResultLauncher<String[]> permissionLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_printer);
        setTitle("Pengaturan Printer");

        // Both launchers are registered in onCreate, since the Activity Result API requires
        // registration before the activity is started.
        enableBluetoothLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Declining the enable request leaves the list empty without a message.
            if (result.getResultCode() == RESULT_OK) {
                loadDevices();
            }
        });
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            // Checks the actual grant state of both permissions rather than reading the result
            // map.
            if (hasNearbyPermission()) {
                enableBluetoothLauncher.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            } else {
                new MaterialAlertDialogBuilder(context)
                        .setTitle("Permintaan Izin Akses")
                        .setMessage(appUtil.toSpanned(getString(R.string.app_name)
                                + " memerlukan izin akses <b>Nearby Devices (Perangkat Terdekat)</b> agar bisa melakukan print"))
                        .setNegativeButton("Tutup", null)
                        .setPositiveButton("Pengaturan", (dialog, which) -> startActivity(
                                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null))))
                        .show();
            }
        });

        printerName = findViewById(R.id.printer_name);
        ListView printerList = findViewById(R.id.printer_list);
        listAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        printerList.setAdapter(listAdapter);
        // Valid because loadDevices adds rows in the same order as devices.
        printerList.setOnItemClickListener((parent, view, position, id) -> selectPrinter(devices.get(position)));
        findViewById(R.id.button_test_print).setOnClickListener(v -> startActivity(new Intent(context, TestPrintActivity.class)));
        // Shows the stored printer before any Bluetooth check, so it is visible even without
        // Bluetooth.
        showSelectedPrinter();

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            ToastUtil.showToast(context, "Maaf perangkat Anda tidak mendukung Bluetooth");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !hasNearbyPermission()) {
            permissionLauncher.launch(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT});
        } else if (!bluetoothAdapter.isEnabled()) {
            enableBluetoothLauncher.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        } else {
            loadDevices();
        }
    }

    private boolean hasNearbyPermission() {
        // Below API 31 these runtime permissions do not exist, so the check passes.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || (appUtil.hasPermission(Manifest.permission.BLUETOOTH_SCAN)
                && appUtil.hasPermission(Manifest.permission.BLUETOOTH_CONNECT));
    }

    @SuppressLint("MissingPermission")
    private void loadDevices() {
        // Cleared first so a reload after enabling does not duplicate entries.
        devices.clear();
        devices.addAll(bluetoothAdapter.getBondedDevices());
        listAdapter.clear();
        for (BluetoothDevice device : devices) {
            // Each row shows the name and address on two lines.
            listAdapter.add(device.getName() + "\n" + device.getAddress());
        }
        if (devices.isEmpty()) {
            ToastUtil.showToast(context, "Belum ada perangkat Bluetooth yang dipasangkan");
        }
    }

    @SuppressLint("MissingPermission")
    private void selectPrinter(BluetoothDevice device) {
        // Name and address are stored as two separate settings.
        AppConfig.getInstance().setDefaultNamaPrinter(device.getName());
        AppConfig.getInstance().setDefaultAddressPrinter(device.getAddress());
        showSelectedPrinter();
        ToastUtil.showToast(context, "Printer " + device.getName() + " dipilih");
    }

    private void showSelectedPrinter() {
        String name = AppConfig.getInstance().getDefaultNamaPrinter();
        // An empty stored name means no printer has been chosen; otherwise the text is the name
        // followed by the address in parentheses.
        printerName.setText(name.isEmpty() ? "Belum ada printer dipilih" : name + " (" + AppConfig.getInstance().getDefaultAddressPrinter() + ")");
    }
}
