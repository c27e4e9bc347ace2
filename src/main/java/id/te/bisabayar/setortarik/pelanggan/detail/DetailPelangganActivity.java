/*
 * Shows a scrolling detail screen with its action bar hidden. The action button closes it, and
 * tapping the image opens EditPelangganActivity.
 */
package id.te.bisabayar.setortarik.pelanggan.detail;

import app.ui.binding.ImageButtonScrollBinding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import id.te.bisabayar.activity.BaseActivity;
import id.te.bisabayar.setortarik.pelanggan.edit.EditPelangganActivity;

@SuppressWarnings("all")
public final class DetailPelangganActivity extends BaseActivity {

    private ImageButtonScrollBinding binding;

    private static final void closeScreen(DetailPelangganActivity screen, View view) {
        screen.finish();
    }

    private static final void openEditScreen(DetailPelangganActivity screen, View view) {
        // screen.context is inherited from BaseActivity. The Intent has no extras, so the edit
        // screen is told nothing about which record was shown here.
        screen.startActivity(new Intent(screen.context, EditPelangganActivity.class));
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        // getSupportActionBar may return null; hide() is called only when an action bar exists.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        ImageButtonScrollBinding viewBinding = ImageButtonScrollBinding.inflate(getLayoutInflater());
        binding = viewBinding;

        setContentView(viewBinding.getRoot());

        // The lambdas capture this activity and forward to the static helpers, which act on the
        // screen passed to them.
        viewBinding.actionButton.setOnClickListener(view -> DetailPelangganActivity.closeScreen(this, view));
        viewBinding.imageView.setOnClickListener(view -> DetailPelangganActivity.openEditScreen(this, view));
    }
}
