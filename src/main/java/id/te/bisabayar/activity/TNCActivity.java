/*
 * Fills the policy screen from AppConfig's title, HTML content and version, and records
 * acceptance. Accepting stores the current version and returns RESULT_OK, while declining or
 * pressing back only finishes, so the caller gets the default RESULT_CANCELED. The accept bar and
 * divider show only while hasNewPrivacyVersion is true, so otherwise the screen is read-only.
 */
package id.te.bisabayar.activity;

import databinding.TncBinding;

import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcherKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.prefs.AppConfig;

/**
 * Shows the privacy policy and lets the user accept its current version.
 */
public final class TNCActivity extends BaseActivity {

    private TncBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = TncBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        AppConfig appConfig = AppConfig.getInstance();

        // ── Set dynamic content ───────────────────────────────────────────
        String   title   = appConfig.getTitlePrivacy();
        String   content = appConfig.getContentPrivacy();

        binding.titleText.setText(title);
        // Parsed as HTML, so tags in the configured text render as formatting.
        binding.contentText.setText(appUtil.fromHtml(content));

        // ── Accept button: save version + return RESULT_OK ───────────────
        binding.acceptButton.setOnClickListener(v -> {
            // Records the version shown now as accepted, using the same AppConfig instance the
            // screen was built from.
            appConfig.setAcceptedPrivacyVersion(appConfig.getVersionPrivacy());
            setResult(RESULT_OK);
            finish();
        });

        // ── Decline button: close screen ──────────────────────────────────
        binding.declineButton.setOnClickListener(v -> finish());

        // ── Bottom divider + accept bar: visible only when new version pending ──
        boolean isNewVersion = appConfig.hasNewPrivacyVersion();
        binding.divider.setVisibility(isNewVersion ? View.VISIBLE : View.GONE);
        binding.bottomView.setVisibility(appConfig.hasNewPrivacyVersion() ? View.VISIBLE : View.GONE);

        // ── Back press closes the screen ──────────────────────────────────
        OnBackPressedDispatcherKt.addCallback(getOnBackPressedDispatcher(), this, true,
                new Function1<OnBackPressedCallback, Unit>() {
                    @Override
                    public Unit invoke(
                            OnBackPressedCallback addCallback) {
                        finish();
                        return Unit.INSTANCE;
                    }
                });
    }
}
