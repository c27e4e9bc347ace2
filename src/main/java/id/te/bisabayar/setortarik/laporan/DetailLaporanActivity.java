/*
 * Inflates a two-section scrolling layout through its view binding, shows it and sets the title;
 * no content is loaded into the views here.
 */
package id.te.bisabayar.setortarik.laporan;

import app.ui.binding.TwoSectionScrollBinding;

import android.os.Bundle;

import id.te.bisabayar.activity.BaseActivity;

@SuppressWarnings("all")
public final class DetailLaporanActivity extends BaseActivity {

    private TwoSectionScrollBinding binding;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        TwoSectionScrollBinding viewBinding = TwoSectionScrollBinding.inflate(getLayoutInflater());
        binding = viewBinding;

        setContentView(viewBinding.getRoot());
        setTitle("Detail Laporan");
    }
}
