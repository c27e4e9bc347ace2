/*
 * Shows a complaint's details with two action buttons, each opening a ConfirmDialog. One asks for
 * a shipping receipt number with Batal and Kirim buttons. The other lets the user pick a new
 * solution from three choices and confirm with Ubah.
 */
package id.te.bisabayar.activity.tokoonline;

import android.os.Bundle;
import android.view.View;

import dialog.ConfirmDialog;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;

public class DetailKomplainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_komplain_detil);

        setTitle("Detail Komplain");


        findViewById(R.id.tombolKirimResi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, so no entered text carries over between
                // openings.
                new ConfirmDialog.DialogBuilder(context)
                        .setTitle("Input resi pengiriman")
                        .setInput("No resi", null, false, (dialog, input) -> {
                        })
                        .setNegativeText("Batal")
                        .setPositiveText("Kirim")
                        .show();
            }

        });

        findViewById(R.id.tombolUbahSolusi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first choice, "Pengembalian Uang", is preselected. The listener returns true
                // for every choice, and the accent color comes from colorAccent.
                new ConfirmDialog.DialogBuilder(context)
                        .setTitle("Ubah Solusi")
                        .setChoices("Pengembalian Uang", "Penggantian Barang", "Penambahan Barang")
                        .setSingleChoice(0, new ConfirmDialog.ChoiceListener() {
                            @Override
                            public boolean onChoiceSelected(ConfirmDialog dialog, View itemView, int which, CharSequence text) {
                                return true;
                            }
                        })
                        .setPositiveText("Ubah")
                        .setNegativeText("Batal")
                        .setAccentColor(getResources().getColor(R.color.colorAccent))
                        .show();
            }
        });
    }

}
