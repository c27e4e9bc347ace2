/*
 * Shows a dialog that asks for a destination number. The number can be typed, chosen from a
 * favorites screen, scanned from a QR code, spoken, or picked from contacts, and on confirm the
 * trimmed value goes to the target fragment. The constructor registers five result launchers.
 * onCreateDialog inflates the form into the shared binding and wires each button to a static
 * handler that receives the fragment explicitly. The handlers that fill the field write into
 * binding.inputField, so their results must arrive after onCreateDialog has run.
 */
package app.purchase;

import app.ui.binding.LoginFormBinding;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.text.Regex;

import app.util.TextViewHelper;
import app.util.ToastUtil;
import app.util.AppHelper;

import app.contract.PickContactContract;

import id.te.bisabayar.activity.DaftarFavoritActivity;
import id.te.bisabayar.activity.PindaiKodeQrActivity;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public final class DestinationDialogFragment extends DialogFragment {
    /**
     * Created in onCreateDialog and read by every handler that fills the input field; it is null
     * until the dialog has been built.
     */
    private LoginFormBinding binding;
    private final ActivityResultLauncher favoritLauncher;
    private final ActivityResultLauncher qrScanLauncher;
    private final ActivityResultLauncher voiceLauncher;
    private ActivityResultLauncher contactPermissionLauncher;
    private ActivityResultLauncher contactPickLauncher;

    public interface DestinationListener {
        void onDestinationChosen(String phoneNumber);
    }

    /**
     * AndroidX requires registerForActivityResult before the fragment is created, so all launchers
     * are registered here rather than in click handlers.
     */
    public DestinationDialogFragment() {
        // Mendaftarkan launcher untuk izin kontak
        contactPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                isGranted -> onContactPermissionResult(this, (Boolean) isGranted));

        // 1. INISIALISASI LAUNCHER
        this.contactPickLauncher = registerForActivityResult(new PickContactContract(), uri -> onContactPicked(this, (Uri) uri));

        this.qrScanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onQrResult(this, (ActivityResult) result));
        this.voiceLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onVoiceResult(this, (ActivityResult) result));
        this.favoritLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onFavoritResult(this, (ActivityResult) result));
    }

    /**
     * Copies the "hasil_intent" extra from a successful scan into the input field; a cancelled
     * scan or an empty result intent leaves the field as it was.
     */
    private static final void onQrResult(DestinationDialogFragment fragment, ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            String scannedData = data.getStringExtra("hasil_intent");
            TextViewHelper.setText(fragment.binding.inputField, scannedData);
        }
    }

    private static final void onFavoritClick(DestinationDialogFragment fragment, View v) {
        fragment.favoritLauncher.launch(new Intent(fragment.requireContext(), DaftarFavoritActivity.class));
    }

    private static final void onQrClick(DestinationDialogFragment fragment, View v) {
        fragment.qrScanLauncher.launch(new Intent(fragment.requireContext(), PindaiKodeQrActivity.class));
    }

    private static final void onVoiceClick(DestinationDialogFragment fragment, View v) {

        // 1. Buat Intent Khusus Suara
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        // 2. Konfigurasi
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Asks the recognizer for Indonesian with a free-form model; the prompt string is
        // displayed by the recognizer while it listens.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "id-ID");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Katakan sesuatu!");

        // 3. Coba Buka Mic
        try {
            fragment. voiceLauncher.launch(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(fragment.getContext(), "Error " +e.getMessage());
        }
    }

    /**
     * Needed because the dialog is built with autoDismiss(false), so pressing a button does not
     * close it on its own.
     */
    private static final void onCancelClick(MaterialDialog dialogInterface, DialogAction dialogAction) {
        dialogInterface.dismiss();
    }

    private static final void onConfirmClick(DestinationDialogFragment fragment, MaterialDialog dialogInterface, DialogAction dialogAction) {
        // The field text is trimmed before the length check, so "  0812 " is sent as "0812" and
        // input made only of spaces counts as empty.
        String value_phone_number = String.valueOf(fragment.binding.inputField.getText()).trim();
        // On empty input only a toast is shown and the dialog stays open for correction.
        if (value_phone_number.length() < 1) {
            ToastUtil.show(fragment.requireContext(), "Masukkan no. tujuan Anda minimal " + 1 + " digit");
            return;
        }

        // The target fragment is expected to implement DestinationListener. With no target
        // fragment nothing is sent and the dialog stays open, because dismissal happens only after
        // delivery.
        DestinationListener fragment2 = (DestinationListener) fragment.getTargetFragment();
        if (fragment2 != null) {
            fragment2.onDestinationChosen(value_phone_number);
            dialogInterface.dismiss();
        }
    }

    private static final void onContactPermissionClick(AppHelper utility, DestinationDialogFragment fragment, View v) {
        // Checking first skips the system prompt when access was already granted; otherwise the
        // picker opens from onContactPermissionResult.
        if (utility.hasPermission("android.permission.READ_CONTACTS")) {
            fragment.launchContactPicker();
        } else {
            fragment.contactPermissionLauncher.launch("android.permission.READ_CONTACTS");
        }
    }

    /**
     * This end-icon listener is attached only when the fragment has arguments, so without
     * arguments the icon does nothing.
     */
    private static final void onContactFieldIconClick(AppHelper utility, DestinationDialogFragment fragment, View v) {
        utility.showKeyboardTypeDialog(fragment.binding.inputField);
    }

    private static final void onContactPicked(DestinationDialogFragment fragment, Uri uri) {
        if (uri == null) return;
        // Query ContentResolver untuk mendapatkan nomor telepon dari Uri yang dipilih
        // Tutup cursor untuk membebaskan resource
        try (Cursor cursor = fragment.requireContext().getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // The cursor is closed when this block is left, whether or not a row was read.
                String phoneNumber = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
                // Hyphens and then spaces are stripped, so " 0812-3456 789 " becomes
                // "08123456789".
                String cleanedNumber = new Regex("-").replace(phoneNumber.trim(), "");
                cleanedNumber = new Regex(" ").replace(cleanedNumber, "");
                // Tampilkan nomor yang telah dibersihkan di TextInputEditText
                TextViewHelper.setText(fragment.binding.inputField, cleanedNumber);
            }
        }
    }

    /**
     * Same flow as the QR result: only a successful result with data overwrites the input field.
     */
    private static final void onFavoritResult(DestinationDialogFragment fragment, ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            String favoritData = data.getStringExtra("hasil_intent");
            TextViewHelper.setText(fragment.binding.inputField, favoritData);
        }
    }

    private final void launchContactPicker() {
        // PickContactContract takes no input, so null is passed.
        contactPickLauncher.launch(null);
    }

    /**
     * A denial shows an alert whose positive button opens the app's settings page, where the user
     * can grant the permission by hand.
     */
    private static final void onContactPermissionResult(DestinationDialogFragment fragment, boolean isGranted) {
        if (isGranted) {
            fragment.launchContactPicker();
        } else {
           new MaterialAlertDialogBuilder(fragment.requireContext())
                .setTitle("Gagal")
                .setMessage(
                    "Izin akses kontak ditolak, Anda tidak dapat mengakses kontak"
                )
                .setNegativeButton("Tutup",
    null
                )
               .setPositiveButton("Izinkan",
               (dialogInterface, i) ->  openAppSettings(fragment, dialogInterface, i)
               )
               .show();
        }
    }

    private static final void openAppSettings(DestinationDialogFragment fragment, DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" URI built from this app's package name makes the settings screen open this
        // app's details page.
        intent.setData(Uri.fromParts("package", fragment.requireContext().getPackageName(), null));
        fragment.startActivity(intent);
    }

    private static final void onVoiceResult(DestinationDialogFragment fragment, ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches != null && !matches.isEmpty()) {
                // Only the first match, the recognizer's top candidate, is used. Spaces are
                // removed from it, so a spoken "0812 3456" fills the field as "08123456".
                CharSequence number = matches.get(0);
                String cleanedNumber = new Regex(" ").replace(number, "");
                TextViewHelper.setText(fragment.binding.inputField, cleanedNumber);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        binding = LoginFormBinding.inflate(getLayoutInflater());
        AppHelper utility = new AppHelper(requireContext());
        binding.iconView.setOnClickListener(
                (v) -> onContactPermissionClick(utility, this, v)
        );
        // Without arguments the prefilled value, hint, description and end-icon listener are all
        // skipped, and the layout defaults stay.
        Bundle args = getArguments();
        if (args != null) {
            binding.inputField.setText(args.getString("destination", ""));
            // Moves the cursor to the end of the prefilled text so typing continues after it.
            binding.inputField.setSelection(String.valueOf(binding.inputField.getText()).length());

            binding.inputLayout.setEndIconOnClickListener(
                    (v) -> onContactFieldIconClick(utility, this, v)
            );

            try {
                // If "rawData" is missing or not valid JSON, the exception is caught and logged,
                // and the hint and title keep their layout values.
                JSONObject data = new JSONObject(args.getString("rawData", ""));
                // Falls back to the "No. Telepon" hint when the JSON has no "dest_label".
                binding.inputLayout.setHint(data.optString("dest_label", "No. Telepon"));
                String description = data.optString("dest_description");
                // The title view is hidden rather than left blank when no description is given.
                if (TextUtils.isEmpty(description)) {
                    binding.titleView.setVisibility(View.GONE);
                } else {
                    binding.titleView.setText(description);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        binding.secondaryButton.setOnClickListener(
                (v) -> onFavoritClick(this, v)
        );
        binding.primaryButton.setOnClickListener(
                (v) -> onQrClick(this, v)
        );
        binding.tertiaryButton.setOnClickListener(
                (v) -> onVoiceClick(this, v)
        );

        // autoDismiss(false) keeps the dialog open after a button press so onConfirmClick can
        // reject empty input. Touches outside are ignored so the dialog is closed only by its
        // buttons or by back.
        MaterialDialog dialog = new MaterialDialog.Builder(requireContext())
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .title("Tujuan")
                .customView(binding.getRoot(), false)
                .negativeText("Batal")
                .positiveText("Lanjutkan")
                .onNegative(
                        (dialogInterface, dialogAction) -> onCancelClick(dialogInterface, dialogAction)
                )
                .onPositive(
                        (dialogInterface, dialogAction) -> onConfirmClick(this, dialogInterface, dialogAction)
                )
                .build();

        return dialog;
    }
}
