/*
 * Base screen for entering an address: name, phone, free-text address, postal code, a main-address
 * flag and a province, city and district chain picked from separate list screens. onClick starts
 * each picker with startActivityForResult, and onActivityResult writes the chosen region ID into
 * the field's tag and its name into the field's text. A map pick also reverse-geocodes the point
 * to fill the address and postal code, and an address-list pick copies a saved Address into every
 * field. Saving checks the required texts, then hands the names and tag IDs to the subclass's
 * submitAddress and closes the screen.
 */
package app.address;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.util.ToastUtil;

import model.Address;

import http.HttpClient;

import errors.ApiException;

import app.network.callback.ResponseCallback;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;
import id.te.bisabayar.activity.tokoonline.DaftarAlamatActivity;
import id.te.bisabayar.activity.tokoonline.KecamatanActivity;
import id.te.bisabayar.activity.tokoonline.KotaActivity;
import id.te.bisabayar.activity.tokoonline.MapLokasiActivity;
import id.te.bisabayar.activity.tokoonline.PropinsiActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AddressFormActivity extends BaseActivity implements View.OnClickListener {
    protected EditText nameInput;
    protected EditText phoneInput;
    /**
     * The three region inputs keep the selected region ID in their view tag and its display name
     * in their text, and save reads both.
     */
    protected EditText provinceInput;
    protected EditText cityInput;
    protected EditText districtInput;
    protected EditText addressInput;
    protected EditText postalCodeInput;
    protected CheckBox mainAddressCheck;
    private ImageView mapButton;
    private View saveButton;
    private View progressView;
    protected View addressListButton;

    /**
     * Marks that a location has been chosen by tinting the map button with a color filter; it is
     * protected, so subclasses may override it.
     */
    protected void showLocation(double lat, double lon) {
        mapButton.setColorFilter(ContextCompat.getColor(context, 2131100519), PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK) {
            // Request code 8 is the saved-address list, whose Address arrives as extra "alamat"
            // and overwrites every field, tags included, so IDs and names stay paired.
            if (requestCode==8) {
                Address alamat = (Address) data.getSerializableExtra("alamat");
                nameInput.setText(alamat.getName());
                phoneInput.setText(alamat.getPhone());

                provinceInput.setTag(alamat.getProvinceId());
                provinceInput.setText(alamat.getProvinceName());

                cityInput.setTag(alamat.getCityId());
                cityInput.setText(alamat.getCityName());

                districtInput.setTag(alamat.getDistrictId());
                districtInput.setText(alamat.getDistrictName());

                addressInput.setText(alamat.getAddress());
                postalCodeInput.setText(alamat.getPostalCode());
                mainAddressCheck.setChecked(alamat.isMain());
                // The location is updated only when latitude is non-empty; longitude is parsed
                // alongside it without its own check.
                if (!TextUtils.isEmpty(alamat.getLatitude()))
                    showLocation(Double.parseDouble(alamat.getLatitude()), Double.parseDouble(alamat.getLongitude()));
            } else if (requestCode==4) {
                // Request code 4 is the map picker, and 1000 is returned when an extra is missing.
                double lat = data.getDoubleExtra("latitude", 1000);
                double lon = data.getDoubleExtra("longitude", 1000);
                showLocation(lat, lon);

                //get detail address
                if (network.isOnline()) {
                    // Reverse geocoding runs only while online; offline the location is still set
                    // but address and postal code are left alone. The progress view stays up until
                    // onError or onSuccess hides it.
                    progressView.setVisibility(View.VISIBLE);
                    HttpClient.get("https://maps.googleapis.com/maps/api/geocode/json")
                            .param("latlng", lat + "," + lon)
                            .param("language", "id")
                            .asJson()
                            .prepare().execute(new ResponseCallback() {
                        @Override
                        public void onError(ApiException e) {
                            try {
                                e.printStackTrace();
                                progressView.setVisibility(View.GONE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onSuccess(JSONObject response) {
                            try {
                                progressView.setVisibility(View.GONE);
                                // Any status other than OK, compared case-insensitively, leaves
                                // the fields untouched, and only the first result is used.
                                if (response.getString("status").equalsIgnoreCase("OK")) {
                                    JSONArray arr = response.getJSONArray("results");
                                    if (arr.length()>0) {
                                        JSONObject obj = arr.getJSONObject(0);
                                        String addr = obj.getString("formatted_address");
                                        addressInput.setText(addr);
                                        // Clears an error left on this field by an earlier failed
                                        // save, since it now has text.
                                        addressInput.setError(null);

                                        //get kode pos
                                        JSONArray addr_comp = obj.optJSONArray("address_components");
                                        // Takes the first address component whose types include
                                        // postal_code; break ends the type scan and found ends the
                                        // outer loop. E.g. components [route, postal_code "40115"]
                                        // set the postal code to 40115, and with no match the
                                        // field keeps its old value.
                                        boolean found = false;
                                        for (int i = 0; i<addr_comp.length() && !found; i++) {
                                            JSONObject o = addr_comp.getJSONObject(i);
                                            JSONArray types = o.optJSONArray("types");
                                            for (int j = 0; j<types.length(); j++) {
                                                if (types.getString(j).equalsIgnoreCase("postal_code")) {
                                                    postalCodeInput.setText(o.getString("long_name"));
                                                    found = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else if (data!=null) {
                // The remaining codes come from the region pickers, which return extras "id" and
                // "nama"; code 1 fills provinceInput, 2 cityInput and any other code
                // districtInput.
                String id = data.getStringExtra("id");
                String nama = data.getStringExtra("nama");
                EditText edit = requestCode==1 ? provinceInput : (requestCode==2 ? cityInput : districtInput);
                edit.setTag(id);
                edit.setText(nama);
                edit.setError(null);
                // A new parent region empties everything below it, tag and text, so save rejects
                // the form until those are picked again; e.g. a new province (1) clears city and
                // district, and a new city (2) clears only district.
                if (requestCode==1) {
                    cityInput.setTag(null);
                    cityInput.setText("");
                    districtInput.setTag(null);
                    districtInput.setText("");
                } else if (requestCode==2) {
                    districtInput.setTag(null);
                    districtInput.setText("");
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view==provinceInput) {
            startActivityForResult(new Intent(this, PropinsiActivity.class), 1);
        } else if (view==cityInput) {
            // The city list is loaded with the province ID from the tag, and the district list
            // with the city ID, so each opens only after its parent is picked.
            if ((provinceInput.getTag()==null)) {
                ToastUtil.showMessage(this, "Silakan pilih propinsi terlebih dahulu");
            } else
                startActivityForResult(new Intent(this, KotaActivity.class)
                        .putExtra("province_id", provinceInput.getTag().toString()), 2);
        } else if (view==districtInput) {
            if (cityInput.getTag()==null) {
                ToastUtil.showMessage(this, "Silakan pilih kota terlebih dahulu");
            } else
                startActivityForResult(new Intent(this, KecamatanActivity.class)
                        .putExtra("city_id", cityInput.getTag().toString()), 3);
        } else if (view==mapButton) {
            startActivityForResult(new Intent(this, MapLokasiActivity.class), 4);
        } else if (view==addressListButton) {
            startActivityForResult(new Intent(this, DaftarAlamatActivity.class), 8);
        } else if (view==saveButton) {
            // Name and phone are trimmed, so whitespace-only input counts as empty; the other
            // texts are checked as typed, and postal code is not required.
            String name = nameInput.getText().toString().trim();
            String phone = phoneInput.getText().toString().trim();
            String address = addressInput.getText().toString();
            String postalCode = postalCodeInput.getText().toString();
            String province = provinceInput.getText().toString();
            String city = cityInput.getText().toString();
            String district = districtInput.getText().toString();
            boolean isMain = mainAddressCheck.isChecked();

            //check input
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)
                    || TextUtils.isEmpty(province) || TextUtils.isEmpty(city)
                    || TextUtils.isEmpty(district)) {
                // Every empty field gets its own error instead of stopping at the first, and then
                // the save is abandoned.
                if (TextUtils.isEmpty(name))
                    nameInput.setError("Wajib diisi");
                if (TextUtils.isEmpty(phone))
                    phoneInput.setError("Wajib diisi");
                if (TextUtils.isEmpty(address))
                    addressInput.setError("Wajib diisi");
                if (TextUtils.isEmpty(province))
                    provinceInput.setError("Wajib diisi");
                if (TextUtils.isEmpty(city))
                    cityInput.setError("Wajib diisi");
                if (TextUtils.isEmpty(district))
                    districtInput.setError("Wajib diisi");
                return;
            }

            // Region IDs come from the tags set by the pickers; the last two arguments, lat and
            // ltd, are passed as empty strings.
            submitAddress(name, provinceInput.getTag().toString(), province,
                    cityInput.getTag().toString(), city,
                    districtInput.getTag().toString(), district,
                    address, postalCode, isMain, phone, "", "");

            // The form closes as soon as submitAddress returns, without waiting for any result
            // from it.
            finish();
        }
    }

    protected abstract void submitAddress(String name, String provinceId,
                                          String provinceName, String cityId,
                                          String cityName, String districtId,
                                          String districtName, String address,
                                          String postalCode, boolean mainAddress,
                                          String phone, String lat, String ltd);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558443);

        nameInput = (EditText) findViewById(R.id.name_input);
        phoneInput = (EditText) findViewById(R.id.phone_input);
        provinceInput = (EditText) findViewById(R.id.province_input);
        cityInput = (EditText) findViewById(R.id.city_input);
        districtInput = (EditText) findViewById(R.id.district_input);
        addressInput = (EditText) findViewById(R.id.address_input);
        postalCodeInput = (EditText) findViewById(R.id.pos_input);
        mainAddressCheck = (CheckBox) findViewById(R.id.utama_chk);
        mapButton = (ImageView) findViewById(R.id.map_button);
        saveButton = findViewById(R.id.save_button);
        progressView = findViewById(R.id.progress_view);
        addressListButton = findViewById(R.id.daftar_alamat_button);

        // Removing key listeners blocks typing in the region fields while they still take clicks,
        // so only the pickers can fill them and tag and text stay in step.
        provinceInput.setKeyListener(null);
        cityInput.setKeyListener(null);
        districtInput.setKeyListener(null);

        provinceInput.setOnClickListener(this);
        cityInput.setOnClickListener(this);
        districtInput.setOnClickListener(this);
        mapButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        addressListButton.setOnClickListener(this);
    }
}
