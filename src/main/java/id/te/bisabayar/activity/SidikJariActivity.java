/*
 * Lets the user switch fingerprint unlock on or off and stores the choice in CustomerPrefs.
 * onCreate seeds the switch from the stored flag and builds one BiometricPrompt and its
 * PromptInfo, which toggleFingerprint reuses on every tap of the form row. Turning the feature off
 * happens at once. Turning it on happens only in the prompt's success callback, which writes the
 * preference and checks the switch, so a cancelled or failed prompt leaves both off.
 */
package id.te.bisabayar.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.google.android.material.switchmaterial.SwitchMaterial;

import id.te.bisabayar.R;
import app.prefs.CustomerPrefs;
import app.util.ClipboardUtil;
import app.util.ToastUtil;

import java.util.concurrent.Executor;

public class SidikJariActivity extends BaseActivity {
    private CustomerPrefs settings;
    private androidx.biometric.BiometricPrompt biometricPrompt;
    private androidx.biometric.BiometricPrompt.PromptInfo promptInfo;
    private SwitchMaterial fingerprintSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sidik_jari);
        setTitle("Sidik Jari");

        settings = CustomerPrefs.get();

        fingerprintSwitch = findViewById(R.id.fprintSwitch);
        // Reflects only the stored flag, not whether a fingerprint is currently enrolled on the
        // device.
        fingerprintSwitch.setChecked(settings.isFingerprintActive());
        Executor executor = androidx.core.content.ContextCompat.getMainExecutor(this);
        // The main-thread executor lets the callback update the switch directly.
        biometricPrompt = new androidx.biometric.BiometricPrompt(SidikJariActivity.this, executor, new androidx.biometric.BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(androidx.biometric.BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                settings.setFingerprintActive(true);
                ToastUtil.showToast(context, "Pengenalan sidik jari berhasil diaktifkan");
                fingerprintSwitch.setChecked(true);
            }
        });

        // 15 = BIOMETRIC_STRONG
        promptInfo = new androidx.biometric.BiometricPrompt.PromptInfo.Builder()
                .setTitle("Pengenalan Sidik Jari")
                .setSubtitle("Aktifasi fitur pengenalan sidik jari untuk " + getString(R.string.app_name))
                .setNegativeButtonText("Batal")
                .setAllowedAuthenticators(15)
                .build();

        findViewById(R.id.formFprint).setOnClickListener(this::toggleFingerprint);
    }

    private void toggleFingerprint(View view) {
        // A checked switch means the feature is on, so a tap disables it without asking for a
        // fingerprint.
        if (fingerprintSwitch.isChecked()) {
            fingerprintSwitch.setChecked(false);
            settings.setFingerprintActive(false);
            return;
        }
        androidx.biometric.BiometricManager biometricManager = androidx.biometric.BiometricManager.from(this);
        // 15 = BIOMETRIC_STRONG
        switch (biometricManager.canAuthenticate(15)) {
            case 0: // BIOMETRIC_SUCCESS
                biometricPrompt.authenticate(promptInfo);
                break;
            case 1: // BIOMETRIC_ERROR_HW_UNAVAILABLE
                ClipboardUtil.showMessage(context, "Gagal", "Fitur sidik jari sedang tidak tersedia saat ini, silakan periksa di pengaturan smartphone Anda");
                break;
            case 11: // BIOMETRIC_ERROR_NONE_ENROLLED
                // Prompts the user to create credentials that your app accepts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Intent enrollIntent = new Intent(Settings.ACTION_BIOMETRIC_ENROLL);
                    enrollIntent.putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED, 15);
                    startActivityForResult(enrollIntent, 1);
                } else {
                    Intent enrollIntent = new Intent(Settings.ACTION_SETTINGS);
                    startActivityForResult(enrollIntent, 1);
                }
                break;
            case 12: // BIOMETRIC_ERROR_NO_HARDWARE
                ClipboardUtil.showMessage(context, "Gagal", "Smartphone anda tidak memiliki dukungan sidik jari");
                break;
        }
    }
}
