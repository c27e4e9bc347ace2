/*
 * Shows an edit screen with its action bar hidden and a three-button panel. The first and second
 * buttons both just finish the activity. The third puts the panel into a busy state: it hides the
 * button row, disables the first and third buttons and shows the content panel.
 */
package id.te.bisabayar.setortarik.pelanggan.edit;

import app.ui.binding.ThreeButtonPanelBinding;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import id.te.bisabayar.activity.BaseActivity;

@SuppressWarnings("all")
public final class EditPelangganActivity extends BaseActivity {

    private ThreeButtonPanelBinding binding;

    private static final void closeScreen(EditPelangganActivity screen, View view) {
        screen.finish();
    }

    private static final void cancel(EditPelangganActivity screen, View view) {
        screen.finish();
    }

    /**
     * INVISIBLE, unlike GONE, keeps the row's space in the layout while the content panel is
     * shown.
     */
    private static final void saveChanges(EditPelangganActivity screen, View view) {
        screen.binding.buttonRow.setVisibility(View.INVISIBLE);
        screen.binding.firstButton.setEnabled(false);
        screen.binding.thirdButton.setEnabled(false);
        screen.binding.contentPanel.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        ThreeButtonPanelBinding viewBinding = ThreeButtonPanelBinding.inflate(getLayoutInflater());
        binding = viewBinding;

        setContentView(viewBinding.getRoot());

        viewBinding.firstButton.setOnClickListener(view -> EditPelangganActivity.closeScreen(this, view));
        viewBinding.secondButton.setOnClickListener(view -> EditPelangganActivity.cancel(this, view));
        // Each listener passes this activity to a static helper. saveChanges reaches the views
        // through the stored binding, so binding must be assigned before any click.
        viewBinding.thirdButton.setOnClickListener(view -> EditPelangganActivity.saveChanges(this, view));
    }
}
