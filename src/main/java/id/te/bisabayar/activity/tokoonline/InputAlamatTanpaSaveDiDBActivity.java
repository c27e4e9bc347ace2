/*
 * Reuses the address form to collect an address and returns it to the caller instead of storing
 * it. onCreate hides the main-address checkbox row, shows the address-list button and pre-fills
 * the fields from an incoming "alamat" extra. The form calls submitAddress, which puts a new
 * Address with id -1 into an "alamat" result extra, sets RESULT_OK and closes the screen.
 */
package id.te.bisabayar.activity.tokoonline;

import model.Address;

import app.address.AddressFormActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

public class InputAlamatTanpaSaveDiDBActivity extends AddressFormActivity {

    @Override
    protected void submitAddress(
            String recipient,
            String phone,
            String provinceId,
            String provinceName,
            String cityId,
            String cityName,
            String districtId,
            String districtName,
            String address,
            boolean isMain,
            String postalCode,
            String latitude,
            String longitude) {
        // The id -1 and the same "alamat" key are used for the result, so a caller reads it the
        // way onCreate reads the input.
        Intent intent = new Intent().putExtra(
                "alamat",
                new Address(
                        -1L,
                        recipient,
                        phone,
                        provinceId,
                        provinceName,
                        cityId,
                        cityName,
                        districtId,
                        districtName,
                        address,
                        postalCode,
                        isMain,
                        latitude,
                        longitude
                )
        );
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The checkbox's parent row is hidden, but the checkbox is still checked from the incoming
        // address below.
        setTitle("Input Alamat");
        ((View) mainAddressCheck.getParent()).setVisibility(View.GONE);
        addressListButton.setVisibility(View.VISIBLE);
        Address address = (Address) getIntent().getSerializableExtra("alamat");
        if (address != null) {
            nameInput.setText(address.getRecipientName());
            phoneInput.setText(address.getPhone());
            // The province, city and district fields carry their ids as view tags and their names
            // as text.
            provinceInput.setTag(address.getProvinceId());
            provinceInput.setText(address.getProvinceName());
            cityInput.setTag(address.getCityId());
            cityInput.setText(address.getCityName());
            districtInput.setTag(address.getDistrictId());
            districtInput.setText(address.getDistrictName());
            addressInput.setText(address.getAddress());
            postalCodeInput.setText(address.getPostalCode());
            mainAddressCheck.setChecked(address.isMainAddress());
            // Coordinates are parsed only when a latitude is present; the longitude is then parsed
            // as well and must be numeric.
            if (!TextUtils.isEmpty(address.getLatitude())) {
                showLocation(
                        Double.parseDouble(address.getLatitude()),
                        Double.parseDouble(address.getLongitude())
                );
            }
        }
    }
}
