/*
 * Collects transaction filter values and hands them to the host when it applies the filter. The
 * two date fields cannot be typed into. Each one opens its own picker, which is created on first
 * use and then reused, and the picker that fires decides which field gets the formatted date.
 * onApply reads every field at that moment and passes a Bundle with all five keys, using empty
 * strings where nothing was entered or chosen.
 */
package app.purchase;

import app.filter.FilterForm;
import app.filter.FilterHost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.chip.ChipGroup;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import id.te.bisabayar.R;

import java.util.Calendar;

public class DateRangeFilterFragment extends BaseFragment implements FilterForm, View.OnClickListener, DatePickerDialog.OnDateSetListener {
    private DatePickerDialog endDatePicker;
    private DatePickerDialog startDatePicker;
    private EditText endDateField;
    private EditText startDateField;
    private EditText destinationField;
    private EditText codeField;
    private ChipGroup statusChipGroup;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_tanggal, container, false);
        destinationField = (EditText) view.findViewById(R.id.id_tujuan);
        startDateField = (EditText) view.findViewById(R.id.tanggal_awal);
        endDateField = (EditText) view.findViewById(R.id.tanggal_akhir);
        statusChipGroup = (ChipGroup) view.findViewById(R.id.chip_status);
        codeField = (EditText) view.findViewById(R.id.kode_trx);

        // Removing the key listener makes the date fields read-only, so dates come only from the
        // pickers.
        startDateField.setKeyListener(null);
        endDateField.setKeyListener(null);
        startDateField.setOnClickListener(this);
        endDateField.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Calendar.getInstance starts from the current moment, and set changes only year, month
        // and day; set expects a zero-based month.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        // Comparing instances picks the field reliably because each picker is created once and
        // then kept.
        EditText target = view == startDatePicker ? startDateField : endDateField;
        target.setText(formatter.formatDate(calendar));
    }

    @Override
    public void onShow(FilterHost actionListener) {
    }

    @Override
    public boolean onReset(FilterHost actionListener) {
        return false;
    }

    @Override
    public boolean onApply(FilterHost actionListener) {
        // getCheckedChipId returns -1 (View.NO_ID) when no chip is checked, which gives an empty
        // status. Otherwise the checked chip's tag becomes the status, so every chip needs a tag.
        int checkedChip = statusChipGroup.getCheckedChipId();
        String statusValue = "";
        if (checkedChip != -1) {
            View chip = statusChipGroup.findViewById(checkedChip);
            statusValue = chip.getTag().toString();
        }
        Bundle filters = new Bundle();
        filters.putString("id-tujuan", destinationField.getText().toString().trim());
        // Dates are passed exactly as formatted, or empty when not picked.
        filters.putString("start-date", startDateField.getText().toString());
        filters.putString("end-date", endDateField.getText().toString());
        filters.putString("status", statusValue);
        filters.putString("code", codeField.getText().toString().trim());
        actionListener.applyFilter(filters);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == startDateField) {
            // Created once; the latest selectable day is the day the picker was created.
            if (startDatePicker == null) {
                startDatePicker = DatePickerDialog.newInstance(DateRangeFilterFragment.this);
                startDatePicker.setMaxDate(Calendar.getInstance());
                startDatePicker.setTitle("Tanggal Awal");
                startDatePicker.setOkText("Pilih");
                startDatePicker.setCancelText("Batal");
            }
            startDatePicker.show(getChildFragmentManager(), "START_DATE");
        } else if (v == endDateField) {
            if (endDatePicker == null) {
                endDatePicker = DatePickerDialog.newInstance(DateRangeFilterFragment.this);
                endDatePicker.setMaxDate(Calendar.getInstance());
                endDatePicker.setTitle("Tanggal Akhir");
                endDatePicker.setOkText("Pilih");
                endDatePicker.setCancelText("Batal");
            }
            endDatePicker.show(getChildFragmentManager(), "END_DATE");
        }
    }
}
