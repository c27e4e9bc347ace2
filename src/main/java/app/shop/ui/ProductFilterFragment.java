/*
 * Form whose price text fields follow a range seek bar and whose condition chips come from a
 * separate picker screen opened for a result. onActivityResult rebuilds the chip group from the
 * picked strings, and each chip can be removed with its close icon. onApply then reads the two
 * price fields and the chip group into the bundle. Nothing is read until onApply, so the chip
 * group and fields hold all the form state between calls.
 */
package app.shop.ui;

import app.filter.FilterHost;
import app.filter.FilterForm;
import app.purchase.BaseFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;
import com.google.android.material.chip.ChipGroup;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.tokoonline.LihatSemuaFilterTertentuActivity;

import java.util.ArrayList;

/**
 * Filter page shown inside a FormDialog. It collects a price range and at most one condition,
 * and submits them as a Bundle through applyFilter.
 */
@SuppressLint("SetTextI18n")
public class ProductFilterFragment extends BaseFragment implements FilterForm {

    /**
     * Condition chips live here. onApply reads them back, and onActivityResult replaces them.
     */
    private ChipGroup chipKondisi;
    private EditText edtHargaMin, edtHargaMax;

    /**
     * Every chip shares this close handler, which relies on the chip's tag being its own
     * ChipGroup. Removing the last chip hides the group.
     */
    private View.OnClickListener onRemoveConditionClick = view -> {
        ChipGroup punyaOrtu = (ChipGroup) view.getTag();
        punyaOrtu.removeView(view);
        if (punyaOrtu.getChildCount() == 0) {
            punyaOrtu.setVisibility(View.GONE);
        }
    };

    /**
     * Copies only the integer part into the fields, so a range of 1500.7 to 9000.2 shows "1500"
     * and "9000". Each seek bar move overwrites anything typed into them.
     */
    private void onHargaChanged(Number minValue, Number maxValue) {
        edtHargaMin.setText(minValue.intValue() + "");
        edtHargaMax.setText(maxValue.intValue() + "");
    }

    /**
     * The picker is offered "Second" and "New". Request code 1 is the value onActivityResult
     * checks.
     */
    private void onKondisiBarangClick(View view) {
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add("Second");
        stringArrayList.add("New");
        startActivityForResult(new Intent(context, LihatSemuaFilterTertentuActivity.class)
                .putExtra("judul", "Pilih Kondisi")
                .putStringArrayListExtra("list_filter", stringArrayList), 1);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View v = inflater.inflate(R.layout.content_filter_produk, container, false);
        chipKondisi = v.findViewById(R.id.cgp_kondisi);

        final CrystalRangeSeekbar seekbar = v.findViewById(R.id.seekbar_harga);
        edtHargaMin = v.findViewById(R.id.edtHargaMin);
        edtHargaMax = v.findViewById(R.id.edtHargaMax);
        // The seek bar is the only source of updates to the price fields shown here.
        seekbar.setOnRangeSeekbarChangeListener((minValue, maxValue) -> onHargaChanged(minValue, maxValue));

        // merek barang click
        v.findViewById(R.id.debug_merek).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // kondisi barang click
        v.findViewById(R.id.cardKondisi).setOnClickListener(v1 -> onKondisiBarangClick(v1));
        return v;
    }

    @Override
    public void onShow(FilterHost dialog) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A 4dp spacing, converted to pixels, becomes the top and bottom margin of every chip.
        final ChipGroup kategori = chipKondisi;
        final int sidePadding = formatter.dpToPx(4);
        // Only an OK result for request code 1 changes the chips, so a cancelled picker leaves the
        // current selection as it was.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> filterTerpilih = data.getStringArrayListExtra("filter_terpilih");
            // Old chips are cleared first, so a new result replaces the selection rather than
            // adding to it. A missing or empty list hides the group.
            kategori.removeAllViews();
            if (filterTerpilih != null && filterTerpilih.size() > 0) {

                // One LayoutParams instance is shared by all chips added in this pass.
                final ChipGroup.LayoutParams eksternalParams = new ChipGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                eksternalParams.topMargin = sidePadding;
                eksternalParams.bottomMargin = sidePadding;
                kategori.setVisibility(View.VISIBLE);
                for (int a = 0; a < filterTerpilih.size(); a++) {
                    Chip chip = new Chip(context);
                    chip.setChipDrawable(ChipDrawable.createFromAttributes(context, null, 0, R.style.Widget_App_Chip));
                    chip.setLayoutParams(eksternalParams);
                    chip.setText(filterTerpilih.get(a));
                    chip.setRippleColorResource(R.color.alfabet_old);
                    chip.setCloseIconVisible(true);
                    // This tag is what onRemoveConditionClick casts to find the group to remove
                    // the chip from.
                    chip.setTag(kategori); // set induk
                    chip.setOnCloseIconClickListener(onRemoveConditionClick);
                    chip.setCloseIconVisible(true);
                    kategori.addView(chip);
                }
            } else {
                kategori.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onReset(FilterHost dialog) {
        return false;
    }

    @Override
    public boolean onApply(FilterHost dialog) {
        // A condition is sent only when exactly one chip remains, lowercased so that "New" becomes
        // "new". Zero or several chips send an empty string.
        String kondisi = chipKondisi.getChildCount() == 1 ?
                ((Chip) chipKondisi.getChildAt(0)).getText().toString().toLowerCase() : "";
        Bundle filter = new Bundle();
        // Prices are sent as the raw field text, which is empty if the seek bar never moved and
        // nothing was typed.
        filter.putString("max_harga", edtHargaMax.getText().toString());
        filter.putString("min_harga", edtHargaMin.getText().toString());
        filter.putString("kondisi", kondisi);
        dialog.applyFilter(filter);
        return true;
    }
}
