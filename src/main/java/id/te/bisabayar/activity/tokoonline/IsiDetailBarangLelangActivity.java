/*
 * Collects the details of an auction item: a category, a contact info field, a province, city and
 * district address, and a closing date and time. Read-only fields open pickers: the category is
 * started for a result with request code 7, the saved-address list with 5, and province, city and
 * district with 1, 2 and 3. onActivityResult writes each chosen id into the field's tag and its
 * name into the text. City needs a province tag and district needs a city tag, and picking a
 * higher level clears the levels below. The closing time comes from a date dialog that opens a
 * time dialog, both writing into calEnd.
 */
package id.te.bisabayar.activity.tokoonline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import store.SessionManager;
import model.Address;
import app.prefs.AppDatabaseHelper;
import app.util.ToastUtil;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;

import java.util.Calendar;

public class IsiDetailBarangLelangActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Region and category fields keep the selected id in the view tag and the display name in the
     * text; a null tag means nothing is selected yet.
     */
    private EditText edtKategori, edtInfo, edtProvinsi, edtKota, edtKecamatan, edtWaktu;
    private View btnAlamat, btnPaste;
    /**
     * Closing date and time of the auction; null until the first date pick, then reused so later
     * picks overwrite its fields.
     */
    private Calendar calEnd;
    private com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickEnd;
    private TimePickerDialog timePickEnd;

    /**
     * A null address leaves the three region fields as they are. Ids go into the tags so the city
     * and district prerequisite checks in onClick can read them.
     */
    private void fillAddress(Address addr) {
        if (addr != null) {
            edtProvinsi.setTag(addr.getProvinceId());
            edtProvinsi.setText(addr.getProvinceName());

            edtKota.setTag(addr.getCityId());
            edtKota.setText(addr.getCityName());

            edtKecamatan.setTag(addr.getDistrictId());
            edtKecamatan.setText(addr.getDistrictName());
        }
    }

    @Override
    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        if (calEnd == null) {
            calEnd = Calendar.getInstance();
        }

        // Only year, month and day change here; hour, minute and second keep their earlier values
        // until onTimeSet overwrites them.
        calEnd.set(year, monthOfYear, dayOfMonth);

        // The time dialog is built once, with true asking for 24-hour mode, and is shown right
        // after each date pick so date and time are chosen in one flow.
        if (timePickEnd == null) {
            timePickEnd = TimePickerDialog.newInstance(this, true);
            timePickEnd.setTitle("Waktu Penutupan");
        }

        timePickEnd.show(getSupportFragmentManager(), "TIME_PICKER");
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // calEnd is never null here, because the time dialog is shown only from onDateSet, which
        // creates calEnd first.
        calEnd.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calEnd.set(Calendar.MINUTE, minute);
        calEnd.set(Calendar.SECOND, second);
        edtWaktu.setText(appUtil.formatDateTime(calEnd));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without data changes nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {

            // Category result from KategoriActivity, which returns category_id and category_name.
            if (requestCode == 7) {
                edtKategori.setTag(data.getStringExtra("category_id"));
                edtKategori.setText(data.getStringExtra("category_name"));
                return;
            }

            // A saved address fills all three region fields at once and skips the clearing below.
            if (requestCode == 5) {
                fillAddress((Address) data.getSerializableExtra("alamat"));
                return;
            }

            // 1 = province, 2 = city, anything else = district
            EditText editText;
            String privateId, privateName;
            privateId = data.getStringExtra("id");
            privateName = data.getStringExtra("nama");
            if (requestCode == 1) {
                editText = edtProvinsi;
            } else if (requestCode == 2) {
                editText = edtKota;
            } else
                editText = edtKecamatan;

            editText.setTag(privateId);
            editText.setText(privateName);
            // Clears any error previously set on the field now that it has a value.
            editText.setError(null);

            // A new province makes the chosen city and district stale, so both are cleared; a new
            // city clears only the district. A district pick clears nothing.
            if (requestCode == 1) {

                edtKota.setTag(null);
                edtKota.setText("");
                edtKecamatan.setTag(null);
                edtKecamatan.setText("");

            } else if (requestCode == 2) {
                edtKecamatan.setTag(null);
                edtKecamatan.setText("");
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        if (view == edtProvinsi) {
            intent = new Intent(this, PropinsiActivity.class);
            startActivityForResult(intent, 1);
        } else if (view == edtKota) {
            // Without a province tag there is no id to send, so the user is asked to pick a
            // province first and no picker opens.
            if (edtProvinsi.getTag() == null) {
                ToastUtil.showToast(this, "Silakan pilih propinsi terlebih dahulu");
                return;
            }
            // The province id is passed so the city list is requested for that province only.
            intent = new Intent(this, KotaActivity.class).putExtra("province_id", edtProvinsi.getTag().toString());
            startActivityForResult(intent, 2);
        } else if (view == edtKecamatan) {
            if (edtKota.getTag() == null) {
                ToastUtil.showToast(this, "Silakan pilih kota terlebih dahulu");
                return;
            }
            intent = new Intent(this, KecamatanActivity.class).putExtra("city_id", edtKota.getTag().toString());
            startActivityForResult(intent, 3);
        } else if (view == btnAlamat) {
            intent = new Intent(this, DaftarAlamatActivity.class);
            startActivityForResult(intent, 5);
        } else if (view == edtKategori) {
            intent = new Intent(this, KategoriActivity.class);
            startActivityForResult(intent, 7);
        } else if (view == edtWaktu) {
            // Built once with today as the minimum date, so the minimum stays the day the dialog
            // was first opened.
            if (datePickEnd == null) {
                datePickEnd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(this);
                datePickEnd.setMinDate(Calendar.getInstance());
                datePickEnd.setTitle("Tanggal Penutupan");
                datePickEnd.setOkText("Pilih");
                datePickEnd.setCancelText("Batal");
            }

            datePickEnd.show(getSupportFragmentManager(), "DATE_PICKER");
        } else if (view == btnPaste) {
            // Fills the info field with the session's phone number and moves the cursor to the end
            // of it.
            edtInfo.setText(SessionManager.getInstance().getPhoneNumber());
            edtInfo.setSelection(edtInfo.getText().length());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Info Barang Lelang");

        setContentView(R.layout.activity_isidetailbarang_lelang);

        edtInfo = (EditText) findViewById(R.id.edtInfo);
        btnPaste = (View) findViewById(R.id.btnPaste);

        edtProvinsi = (EditText) findViewById(R.id.edtProvinsi);
        edtKota = (EditText) findViewById(R.id.edtKota);
        edtKecamatan = (EditText) findViewById(R.id.edtKecamatan);
        btnAlamat = (View) findViewById(R.id.btnAlamat);

        edtKategori = (EditText) findViewById(R.id.edtKategori);
        edtWaktu = (EditText) findViewById(R.id.edtWaktu);

        // Removing the key listeners stops typing into these fields, while clicks still reach
        // onClick and open their pickers.
        edtKategori.setKeyListener(null);
        edtProvinsi.setKeyListener(null);
        edtKota.setKeyListener(null);
        edtKecamatan.setKeyListener(null);
        edtWaktu.setKeyListener(null);

        edtWaktu.setOnClickListener(this);
        edtKategori.setOnClickListener(this);
        btnAlamat.setOnClickListener(this);
        edtProvinsi.setOnClickListener(this);
        edtKota.setOnClickListener(this);
        edtKecamatan.setOnClickListener(this);
        btnPaste.setOnClickListener(this);

        Address r = AppDatabaseHelper.getInstance().getPrimaryAddress();

        // On first creation the primary saved address, if there is one, pre-fills the region
        // fields.
        if (savedInstanceState == null) {
            fillAddress(r);
        } else {
            // On recreation the fields' text is restored by the views, so the matching ids are
            // restored here.
            edtProvinsi.setTag(savedInstanceState.getString("province_id"));
            edtKota.setTag(savedInstanceState.getString("city_id"));
            edtKecamatan.setTag(savedInstanceState.getString("district_id"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // View tags are not kept by the views' own state saving, so the ids are stored here as
        // strings and read back in onCreate.
        outState.putString("province_id", tagOf(edtProvinsi));
        outState.putString("city_id", tagOf(edtKota));
        outState.putString("district_id", tagOf(edtKecamatan));
    }

    /**
     * Returns the tag as a string, or null when nothing has been selected.
     */
    private static String tagOf(EditText editText) {
        Object tag = editText.getTag();
        return tag == null ? null : tag.toString();
    }
}
