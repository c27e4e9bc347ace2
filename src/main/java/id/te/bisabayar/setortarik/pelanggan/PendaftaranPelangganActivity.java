/*
 * Shows a screen with a three-button footer and a hidden action bar. The first button closes the
 * screen and the second finishes with a success result. The third switches the footer to a busy
 * state by hiding the button row and revealing the content panel.
 */
package id.te.bisabayar.setortarik.pelanggan;

import app.ui.binding.ThreeButtonFooterBinding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import id.te.bisabayar.activity.BaseActivity;

@SuppressWarnings("all")
public final class PendaftaranPelangganActivity extends BaseActivity {

    private ThreeButtonFooterBinding binding;

    private static final void closeScreen(PendaftaranPelangganActivity screen, View view) {
        screen.finish();
    }

    private static final void showProgress(PendaftaranPelangganActivity screen, View view) {
        // INVISIBLE keeps the row's space in the layout. The first and third buttons are also
        // disabled, so they stop responding while the panel is shown.
        screen.binding.buttonRow.setVisibility(View.INVISIBLE);
        screen.binding.firstButton.setEnabled(false);
        screen.binding.thirdButton.setEnabled(false);
        screen.binding.contentPanel.setVisibility(View.VISIBLE);
    }

    private static final void finishWithResult(PendaftaranPelangganActivity screen, View view) {
        // -1 equals Activity.RESULT_OK; the empty Intent carries no extras back to the caller.
        screen.setResult(-1, new Intent());
        screen.finish();
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        ThreeButtonFooterBinding viewBinding = ThreeButtonFooterBinding.inflate(getLayoutInflater());
        binding = viewBinding;

        setContentView(viewBinding.getRoot());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        binding.firstButton.setOnClickListener(view -> PendaftaranPelangganActivity.closeScreen(this, view));
        binding.thirdButton.setOnClickListener(view -> PendaftaranPelangganActivity.showProgress(this, view));
        binding.secondButton.setOnClickListener(view -> PendaftaranPelangganActivity.finishWithResult(this, view));
    }
}
