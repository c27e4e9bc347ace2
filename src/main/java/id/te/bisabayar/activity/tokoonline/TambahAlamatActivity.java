/*
 * Screen for adding an address, reusing the shared address form. Each submission is written to the
 * local database and confirmed with a toast.
 */
package id.te.bisabayar.activity.tokoonline;

import android.os.Bundle;

import app.prefs.AppDatabaseHelper;
import app.address.AddressFormActivity;
import app.util.ToastUtil;

public class TambahAlamatActivity extends AddressFormActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //setel title
        setTitle("Tambah Alamat");
    }

    @Override
    protected void submitAddress(String name, String email, String phone, String street, String province_id, String city_id, String sub_district_id, String city, String district, boolean isChecked, String latitude, String longitude, String postal_code) {
        // Every form value is passed to insertAddress in the order the form supplies it, including
        // the checkbox flag.
        AppDatabaseHelper.getInstance().insertAddress(name, email, phone, street, province_id, city_id, sub_district_id, city, district, isChecked, latitude, longitude, postal_code);
        ToastUtil.showToast(this, "Tambah alamat berhasil");
    }
}
