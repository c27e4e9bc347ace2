/*
 * Shows a full-screen camera scanner and returns the first decoded code text to the activity that
 * started it. onCreate builds the scanner on the bound view to read every format in single-scan
 * mode. If the camera permission is missing, onCreate shows a dialog that can start the system
 * permission request. onResume starts the preview only while the permission is held, and onPause
 * releases the camera, so preview and release follow the activity's visible lifetime. A decode
 * hops to the UI thread, puts the text under "hasil_intent" with RESULT_OK, and finishes the
 * activity.
 */
package id.te.bisabayar.activity;

import androidx.activity.result.ActivityResultLauncher;
import com.google.zxing.Result;
import app.ui.binding.CodeScannerBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.budiyev.android.codescanner.AutoFocusMode;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.ScanMode;

public final class PindaiKodeQrActivity extends BaseActivity {

    private CodeScannerBinding binding;

    private CodeScanner codeScanner;

    /**
     * Registered as a field initializer so registration happens while the activity is being
     * constructed, before it starts, as the Activity Result API requires; the callback gets the
     * grant as a Boolean.
     */
    private final ActivityResultLauncher cameraPermissionLauncher =
            registerForActivityResult(new RequestPermission(),
                    granted -> onCameraPermissionResult(this, (Boolean) granted));

    /**
     * On a grant the preview is started here because onResume skipped it while the permission was
     * missing. On a denial the dialog's "Izinkan" button leads to the app's settings page rather
     * than asking again.
     */
    private static final void onCameraPermissionResult(PindaiKodeQrActivity activity, boolean granted) {
        if (granted) {
            CodeScanner codeScanner = activity.codeScanner;
            if (codeScanner != null) {
                codeScanner.startPreview();
            }
        } else {
            new MaterialAlertDialogBuilder(activity.context).setTitle("Gagal").setMessage("Izin akses kamera ditolak, Anda tidak dapat mengakses kamera untuk scan QR Code").setNegativeButton("Tutup", null).setPositiveButton("Izinkan", (dialogInterface, i) -> openAppSettings(activity, dialogInterface, i)).show();
        }
    }

    /**
     * Opens the system app-details screen for this package, addressed by a "package:" URI, where
     * the camera permission can be switched on by hand.
     */
    private static final void openAppSettings(PindaiKodeQrActivity activity, DialogInterface dialogInterface, int i) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * The decode callback is not guaranteed to run on the main thread, so delivering the result
     * and finishing are posted to the UI thread.
     */
    private static final void onDecoded(PindaiKodeQrActivity activity, Result result) {
        activity.runOnUiThread(() -> deliverResult(result, activity));
    }

    private static final void deliverResult(Result result, PindaiKodeQrActivity activity) {
        // PulsaDataActivity reads the scanned text back under this same "hasil_intent" key.
        Intent intentResult = new Intent().putExtra("hasil_intent", result.getText());
        // -1 is Activity.RESULT_OK; callers read the extra only when they see that code.
        activity.setResult(-1, intentResult);
        activity.finish();
    }

    /**
     * Tapping the scanner view calls startPreview when the camera permission is held, and otherwise asks for
     * the permission again.
     */
    private static final void onScannerViewClick(PindaiKodeQrActivity activity, View it) {
        if (activity.appUtil.hasPermission("android.permission.CAMERA")) {
            CodeScanner codeScanner = activity.codeScanner;
            if (codeScanner != null) {
                codeScanner.startPreview();
                return;
            }
            return;
        }
        activity.cameraPermissionLauncher.launch("android.permission.CAMERA");
    }

    private static final void requestCameraPermission(PindaiKodeQrActivity activity, DialogInterface dialogInterface, int i) {
        activity.cameraPermissionLauncher.launch("android.permission.CAMERA");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CodeScannerBinding inflate = CodeScannerBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        setContentView(inflate.getRoot());

        // read but not used; the same list is passed to the scanner below
        Object barcodeFormatArr = CodeScanner.ALL_FORMATS;
        CodeScannerView scannerView = this.binding.codeScanner;
        CodeScanner scanner = new CodeScanner(this, scannerView);
        this.codeScanner = scanner;

        scanner.setCamera(-1);
        scanner.setFormats(CodeScanner.ALL_FORMATS);
        scanner.setAutoFocusMode(AutoFocusMode.SAFE);
        // SINGLE mode stops decoding after the first hit, so one preview yields at most one
        // deliverResult.
        scanner.setScanMode(ScanMode.SINGLE);
        scanner.setAutoFocusEnabled(true);
        scanner.setFlashEnabled(true);
        scanner.setDecodeCallback(scanResult -> onDecoded(this, scanResult));
        // A tap on the view is the user's way to restart a stopped preview or to ask for the
        // permission again after declining.
        this.binding.codeScanner.setOnClickListener(view -> onScannerViewClick(this, view));

        // The dialog only explains the need; the system request starts when "Izinkan" is tapped,
        // and "Tidak" leaves the scanner idle until the view is tapped.
        if (!appUtil.hasPermission("android.permission.CAMERA")) {
            new MaterialAlertDialogBuilder(this).setTitle("Izin Akses Kamera").setMessage("Izinkan akses penggunaan kamera agar bisa menggunakan fitur scan QR Code").setNegativeButton("Tidak", null).setPositiveButton("Izinkan", (dialogInterface, i) -> requestCameraPermission(this, dialogInterface, i)).show();
        }
    }

    @Override
    protected void onPause() {
        // Releasing the camera before super.onPause frees it while the activity is hidden;
        // onResume starts the preview again.
        CodeScanner codeScanner = this.codeScanner;
        if (codeScanner != null) {
            codeScanner.releaseResources();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without the permission startPreview is not called here; after a grant, the launcher callback calls
        // it instead.
        if (appUtil.hasPermission("android.permission.CAMERA")) {
            CodeScanner codeScanner = this.codeScanner;
            if (codeScanner != null) {
                codeScanner.startPreview();
            }
        }
    }
}
