package id.te.bisabayar.setortarik.setting.biaya;

import Q4.l_2;

import android.os.Bundle;
import android.view.View;

import app.ui.binding.DialogButtonsBinding;

import id.te.bisabayar.activity.BaseActivity;

import J0.b_2;
import J0.f_2;

/**
 * Detail screen for one admin fee. It reuses the two-button dialog layout: the positive button
 * asks for deletion, and the negative button does nothing.
 */
public final class DetailBiayaAdminActivity extends BaseActivity {

    private DialogButtonsBinding binding;

    /**
     * The activity serves as the dialog's context. Confirming goes to onConfirmDelete, and "Batal"
     * only dismisses the dialog.
     */
    private static final void showDeleteConfirmation(
            DetailBiayaAdminActivity this$0,
            View v
    ) {
        l_2.g(this$0, "this$0");
        new f_2.d_2(this$0)
                .I("Konfirmasi Hapus")
                .h("Anda yakin akan menghapus biaya admin ini?")
                .v("Batal")
                .E("Hapus")
                .B((dialog, which) -> onConfirmDelete(dialog, which))
                .G();
    }

    // No action is taken when the deletion is confirmed.
    private static final void onConfirmDelete(
            f_2 dialog,
            b_2 which
    ) {
        l_2.g(dialog, "dialog");
        l_2.g(which, "which");
    }

    private static final void onNoOpClick(View v) {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogButtonsBinding binding = DialogButtonsBinding.inflate(this.getLayoutInflater());
        l_2.f(binding, "inflate(...)");
        this.binding = binding;
        if (binding == null) {
            l_2.s("binding");
            binding = null;
        }
        this.setContentView(binding.getRoot());
        this.setTitle("Detail Biaya Admin");
        binding = this.binding;
        if (binding == null) {
            l_2.s("binding");
            binding = null;
        }
        // A tap here only opens the confirmation dialog, so a single tap never reaches
        // onConfirmDelete.
        binding.positiveButton.setOnClickListener((v) -> showDeleteConfirmation(this,v));
        binding = this.binding;
        if (binding == null) {
            l_2.s("binding");
            binding = null;
        }
        // The listener is empty, so the button stays clickable but has no effect.
        binding.negativeButton.setOnClickListener((v) -> onNoOpClick(v));

    }

}
