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

import androidx.fragment.app.n_2;

import app.util.TextViewHelper;
import app.util.ToastUtil;
import app.util.AppHelper;

import app.contract.PickContactContract;

import id.te.bisabayar.activity.DaftarFavoritActivity;
import id.te.bisabayar.activity.PindaiKodeQrActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Dialog that collects a destination number from typing, a picked contact, the favourites list, a
 * QR scan or speech, and hands it to a DestinationListener when confirmed.
 */
@SuppressLint("InflateParams")
public final class DestinationDialogFragment extends n_2 {
    private LoginFormBinding binding;
    private final e.c_2 favoritLauncher;
    private final e.c_2 qrScanLauncher;
    private final e.c_2 voiceLauncher;
    private e.c_2 contactPermissionLauncher;
    private e.c_2 contactPickLauncher;

    public interface DestinationListener {
        void onDestinationChosen(String phoneNumber);
    }

    /**
     * All launchers are created in the constructor, so every click handler and result callback has
     * its launcher ready before the dialog is shown.
     */
    public DestinationDialogFragment() {
        // Mendaftarkan launcher untuk izin kontak
        contactPermissionLauncher = d2(new f.c_2(),
                isGranted -> onContactPermissionResult(this, (Boolean) isGranted));

        // 1. INISIALISASI LAUNCHER
        this.contactPickLauncher = d2(new PickContactContract(), uri -> onContactPicked(this, (Uri) uri));

        this.qrScanLauncher = d2(new f.d_2(), result -> onQrResult(this, (e.a_2) result));
        this.voiceLauncher = d2(new f.d_2(), result -> onVoiceResult(this, (e.a_2) result));
        this.favoritLauncher = d2(new f.d_2(), result -> onFavoritResult(this, (e.a_2) result));
    }

    private static final void onQrResult(DestinationDialogFragment fragment, e.a_2 result) {
        Intent data = result.f();
        // Cancelled results or results without data leave the input field unchanged.
        if (result.j() == Activity.RESULT_OK && data != null) {
            String scannedData = data.getStringExtra("hasil_intent");
            TextViewHelper.setText(fragment.binding.inputField, scannedData);
        }
    }

    private static final void onFavoritClick(DestinationDialogFragment fragment, View v) {
        fragment.favoritLauncher.a(new Intent(fragment.g2(), DaftarFavoritActivity.class));
    }

    private static final void onQrClick(DestinationDialogFragment fragment, View v) {
        fragment.qrScanLauncher.a(new Intent(fragment.g2(), PindaiKodeQrActivity.class));
    }

    private static final void onVoiceClick(DestinationDialogFragment fragment, View v) {

        // 1. Buat Intent Khusus Suara
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        // 2. Konfigurasi
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Recognition is always requested in Indonesian, whatever the device locale is.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "id-ID");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Katakan sesuatu!");

        // 3. Coba Buka Mic
        try {
            fragment. voiceLauncher.a(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(fragment.c0(), "Error " +e.getMessage());
        }
    }

    private static final void onCancelClick(J0.f_2 dialogInterface, J0.b_2 dialogAction) {
        dialogInterface.dismiss();
    }

    private static final void onConfirmClick(DestinationDialogFragment fragment, J0.f_2 dialogInterface, J0.b_2 dialogAction) {
        String value_phone_number = String.valueOf(fragment.binding.inputField.getText()).trim();
        // Only emptiness is checked after trimming, so whitespace-only input is rejected but
        // non-digit text passes.
        if (value_phone_number.length() < 1) {
            ToastUtil.show(fragment.g2(), "Masukkan no. tujuan Anda minimal " + 1 + " digit");
            return;
        }

        // The object returned here must implement DestinationListener. When it is null the dialog
        // stays open and nothing is delivered.
        DestinationListener fragment2 = (DestinationListener) fragment.G0();
        if (fragment2 != null) {
            fragment2.onDestinationChosen(value_phone_number);
            dialogInterface.dismiss();
        }
    }

    private static final void onContactPermissionClick(AppHelper utility, DestinationDialogFragment fragment, View v) {
        // With the permission already held the picker opens at once. Otherwise the request result
        // continues in onContactPermissionResult.
        if (utility.hasPermission("android.permission.READ_CONTACTS")) {
            fragment.launchContactPicker();
        } else {
            fragment.contactPermissionLauncher.a("android.permission.READ_CONTACTS");
        }
    }

    private static final void onContactFieldIconClick(AppHelper utility, DestinationDialogFragment fragment, View v) {
        utility.showKeyboardTypeDialog(fragment.binding.inputField);
    }

    private static final void onContactPicked(DestinationDialogFragment fragment, Uri uri) {
        // A null URI means no contact was chosen, so the field is left as it is.
        if (uri == null) return;
        // Query ContentResolver untuk mendapatkan nomor telepon dari Uri yang dipilih
        Cursor cursor = fragment.g2().getContentResolver().query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            // The cursor is closed only after a row was read.
            String phoneNumber = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
            String cleanedNumber = new X4.d_2("-").a(phoneNumber.trim(), "");
            cleanedNumber = new X4.d_2(" ").a(cleanedNumber, "");
            // Tutup cursor untuk membebaskan resource
            cursor.close();
            // Tampilkan nomor yang telah dibersihkan di TextInputEditText
            TextViewHelper.setText(fragment.binding.inputField, cleanedNumber);
        }
    }

    private static final void onFavoritResult(DestinationDialogFragment fragment, e.a_2 result) {
        Intent data = result.f();
        // Cancelled results or results without data leave the input field unchanged.
        if (result.j() == Activity.RESULT_OK && data != null) {
            String favoritData = data.getStringExtra("hasil_intent");
            TextViewHelper.setText(fragment.binding.inputField, favoritData);
        }
    }

    private final void launchContactPicker() {
        contactPickLauncher.a(null);
    }

    private static final void onContactPermissionResult(DestinationDialogFragment fragment, boolean isGranted) {
        // On denial the picker is not retried. The user can only close the notice or go to the app
        // settings page.
        if (isGranted) {
            fragment.launchContactPicker();
        } else {
           new o2.b_2(fragment.g2())
                .m("Gagal")
                .x(
                    "Izin akses kontak ditolak, Anda tidak dapat mengakses kontak"
                )
                .i("Tutup",
    null
                )
               .A("Izinkan",
               (dialogInterface, i) ->  openAppSettings(fragment, dialogInterface, i)
               )
               .o();
        }
    }

    private static final void openAppSettings(DestinationDialogFragment fragment, DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package-scheme URI points the settings screen at this app's own details page.
        intent.setData(Uri.fromParts("package", fragment.g2().getPackageName(), null));
        fragment.x2(intent);
    }

    private static final void onVoiceResult(DestinationDialogFragment fragment, e.a_2 result) {
        Intent data = result.f();
        // Cancelled or empty recognition leaves the input field unchanged.
        if (result.j() == Activity.RESULT_OK && data != null) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches != null && !matches.isEmpty()) {
                // Only the first recognition candidate is used.
                CharSequence number = matches.get(0);
                String cleanedNumber = new X4.d_2(" ").a(number, "");
                TextViewHelper.setText(fragment.binding.inputField, cleanedNumber);
            }
        }
    }

    @Override
    public Dialog K2(Bundle savedInstanceState) {
        binding = LoginFormBinding.inflate(m0());
        AppHelper utility = new AppHelper(g2());
        binding.iconView.setOnClickListener(
                (v) -> onContactPermissionClick(utility, this, v)
        );
        // Without arguments the field is not prefilled, the end icon gets no click handler and the
        // hint and title stay as laid out.
        Bundle args = a0();
        if (args != null) {
            binding.inputField.setText(args.getString("destination", ""));
            // Places the cursor after the prefilled text so typing appends to it.
            binding.inputField.setSelection(String.valueOf(binding.inputField.getText()).length());

            binding.inputLayout.setEndIconOnClickListener(
                    (v) -> onContactFieldIconClick(utility, this, v)
            );

            try {
                // A missing rawData becomes an empty string, which JSONObject rejects; the
                // exception is caught and the hint and title keep their layout defaults.
                JSONObject data = new JSONObject(args.getString("rawData", ""));
                binding.inputLayout.setHint(data.optString("dest_label", "No. Telepon"));
                String description = data.optString("dest_description");
                // optString without a default gives an empty string for a missing key, so the
                // title is hidden when there is no description.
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

        J0.f_2 dialog = new J0.f_2.d_2(g2())
                .b(false)
                .f(false)
                .I("Tujuan")
                .j(binding.getRoot(), false)
                .v("Batal")
                .E("Lanjutkan")
                .z(
                        (dialogInterface, dialogAction) -> onCancelClick(dialogInterface, dialogAction)
                )
                .B(
                        (dialogInterface, dialogAction) -> onConfirmClick(this, dialogInterface, dialogAction)
                )
                .c();

        return dialog;
    }
}
