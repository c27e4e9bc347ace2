/*
 * Drives a form for adding an admin fee. The bank and method fields cannot be typed into; tapping
 * them opens a picker list for a result, and onActivityResult writes the picked name back using
 * the request code each opener used. Three switches control the rest of the form: one shows or
 * hides an optional container, and the other two enable their own fields and clear them when
 * switched off. The static handlers read the binding field through the activity they receive, so
 * they depend on onCreate having inflated and stored it before any listener fires.
 */
package id.te.bisabayar.setortarik.setting.biaya;

import app.ui.binding.TambahBiayaAdminBinding;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import id.te.bisabayar.activity.BaseActivity;
import id.te.bisabayar.setortarik.setting.bank.DaftarBankActivity;
import id.te.bisabayar.setortarik.setting.metode.DaftarMetodeActivity;

public final class TambahBiayaAdminActivity extends BaseActivity {

    private TambahBiayaAdminBinding binding;

    /**
     * The list screen is opened for a result (1 for banks, 2 for methods); onActivityResult writes
     * the pick into the tapped field.
     */
    private static final void openBankList(TambahBiayaAdminActivity activity, View v) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intent intent = new Intent(activity.context,DaftarBankActivity.class);
        activity.startActivityForResult(intent, 1);
    }

    private static final void openMethodList(TambahBiayaAdminActivity activity, View v) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intent intent = new Intent(activity.context,DaftarMetodeActivity.class);
        activity.startActivityForResult(intent, 2);
    }

    /** Both lists return the picked name under "pdam_name". */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the field unchanged. Any request code other than 1 goes to the
        // method field, so code 2 lands in methodInput.
        if (resultCode == RESULT_OK) {
            (requestCode == 1 ? binding.bankInput : binding.methodInput).setText(data.getStringExtra("pdam_name"));
        }
    }

    /**
     * Listener for the optional switch: the container takes part in layout only while the switch
     * is checked.
     */
    private static final void toggleFieldVisibility(
            TambahBiayaAdminActivity activity,
            CompoundButton buttonView,
            boolean isChecked
    ) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        TambahBiayaAdminBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        // 0 is View.VISIBLE and 8 is View.GONE, so unchecking removes the container from layout
        // instead of leaving a blank gap.
        binding.optionalContainer.setVisibility(isChecked ? 0 : 8);
    }

    /**
     * Keeps the first field usable only while its switch is on.
     */
    private static final void toggleFirstFieldEnabled(
            TambahBiayaAdminActivity tambahBiayaAdminActivity,
            CompoundButton buttonView,
            boolean isChecked) {
        Intrinsics.checkNotNullParameter(tambahBiayaAdminActivity, "this$0");
        TambahBiayaAdminBinding binding = tambahBiayaAdminActivity.binding;

        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.firstField.setEnabled(isChecked);

        // Turning the switch off also empties the field, so a disabled field does not keep text
        // entered earlier. Turning it on leaves the field empty for new input.
        if (!isChecked) {
            TambahBiayaAdminBinding binding2 = tambahBiayaAdminActivity.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding2 = null;
            }
            binding2.firstField.setText(null);
        }
    }

    /**
     * Mirrors the first-field handler, applied to the second field and its switch.
     */
    private static final void toggleSecondFieldEnabled(
            TambahBiayaAdminActivity tambahBiayaAdminActivity,
            CompoundButton buttonView,
            boolean isChecked) {
        Intrinsics.checkNotNullParameter(tambahBiayaAdminActivity, "this$0");
        TambahBiayaAdminBinding binding;

        binding = tambahBiayaAdminActivity.binding;

        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.secondField.setEnabled(isChecked);

        if (!isChecked) {
            TambahBiayaAdminBinding binding2 = tambahBiayaAdminActivity.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding2 = null;
            }
            binding2.secondField.setText(null);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TambahBiayaAdminBinding binding = TambahBiayaAdminBinding.inflate(this.getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        // Stored before any listener is registered, because every handler reads this field rather
        // than a captured local.
        this.binding = binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        this.setContentView(binding.getRoot());
        this.setTitle("Tambah Biaya Admin");

        binding = this.binding;
        TambahBiayaAdminBinding tambahBiayaAdminBinding = binding;
        if(tambahBiayaAdminBinding == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("binding");

        }

        // With no key listener the field accepts no typing, so its text comes only from the bank
        // list result. Taps still reach the click listener set below.
        tambahBiayaAdminBinding.bankInput.setKeyListener(null);

        binding = this.binding;
        tambahBiayaAdminBinding = binding;
        if(tambahBiayaAdminBinding == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("binding");

        }
        tambahBiayaAdminBinding.bankInput.setOnClickListener((v) -> openBankList(this,v));



        binding = this.binding;
        tambahBiayaAdminBinding = binding;
        if(tambahBiayaAdminBinding == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("binding");

        }

        // Same read-only treatment for the method field, which is filled from the method list
        // result.
        tambahBiayaAdminBinding.methodInput.setKeyListener(null);

        binding = this.binding;
        tambahBiayaAdminBinding = binding;
        if(tambahBiayaAdminBinding == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("binding");

        }
        tambahBiayaAdminBinding.methodInput.setOnClickListener((v) -> openMethodList(this,v));



        binding = this.binding;
        tambahBiayaAdminBinding = binding;
        if(tambahBiayaAdminBinding == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("binding");

        }
        // A checked-change listener fires only on later changes, so whatever checked state the
        // layout starts with is not applied to the form here.
        tambahBiayaAdminBinding.optionalSwitch.setOnCheckedChangeListener((v, b) -> toggleFieldVisibility(this,v,b));


        binding = this.binding;
        tambahBiayaAdminBinding = binding;
        if(tambahBiayaAdminBinding == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("binding");

        }
        tambahBiayaAdminBinding.firstFieldSwitch.setOnCheckedChangeListener((v, b) -> toggleFirstFieldEnabled(this,v,b));


        binding = this.binding;
        tambahBiayaAdminBinding = binding;
        if(tambahBiayaAdminBinding == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("binding");

        }
        // The second switch is wired last; the order of the three switch registrations has no
        // effect on each other.
        tambahBiayaAdminBinding.secondFieldSwitch.setOnCheckedChangeListener((v, b) -> toggleSecondFieldEnabled(this,v,b));


    }
}
