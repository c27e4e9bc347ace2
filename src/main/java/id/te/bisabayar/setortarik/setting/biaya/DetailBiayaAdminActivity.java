/*
 * Shows an admin fee detail screen whose only controls are two dialog buttons. The positive button
 * opens a delete confirmation dialog, and the negative button is wired to a handler with an empty
 * body. onCreate has to run first, because it inflates the layout into the binding field that the
 * listener wiring then reads back.
 */
package id.te.bisabayar.setortarik.setting.biaya;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;

import app.ui.binding.DialogButtonsBinding;

import id.te.bisabayar.activity.BaseActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class DetailBiayaAdminActivity extends BaseActivity {

    private DialogButtonsBinding binding;

    private static final void showDeleteConfirmation(
            DetailBiayaAdminActivity activity,
            View v
    ) {
        // Throws if the activity reference is null, before the dialog builder uses it as its
        // context.
        Intrinsics.checkNotNullParameter(activity, "activity");
        new MaterialDialog.Builder(activity)
                .title("Konfirmasi Hapus")
                .content("Anda yakin akan menghapus biaya admin ini?")
                .negativeText("Batal")
                .positiveText("Hapus")
                .onPositive((dialog, which) -> onConfirmDelete(dialog, which))
                .show();
    }

    // No action is taken when the deletion is confirmed.
    private static final void onConfirmDelete(
            MaterialDialog dialog,
            DialogAction which
    ) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        Intrinsics.checkNotNullParameter(which, "which");
    }

    private static final void onNoOpClick(View v) {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogButtonsBinding binding = DialogButtonsBinding.inflate(this.getLayoutInflater());
        // Throws if inflation returned null, so the field holds a non-null binding from here on.
        // The null checks on the re-reads below therefore cannot fire in this method.
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        this.binding = binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        this.setContentView(binding.getRoot());
        this.setTitle("Detail Biaya Admin");
        binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        // Each lambda captures this activity and passes it to the static handler, which needs it
        // as the dialog's context.
        binding.positiveButton.setOnClickListener((v) -> showDeleteConfirmation(this,v));
        binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.negativeButton.setOnClickListener((v) -> onNoOpClick(v));

    }

}
