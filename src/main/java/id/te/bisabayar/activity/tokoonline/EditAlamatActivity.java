/*
 * Reuses the shared address form to edit an address already saved in the local database. onCreate
 * reads an Address from the "alamat" extra and fills the form inputs inherited from
 * AddressFormActivity, putting region ids in view tags and names in the text, and moves the map to
 * the saved location when there is one. When the form is submitted, submitAddress writes every
 * field back under the saved address's id.
 */
package id.te.bisabayar.activity.tokoonline;

import android.os.Bundle;
import android.text.TextUtils;

import app.prefs.AppDatabaseHelper;
import app.address.AddressFormActivity;
import model.Address;
import app.util.ToastUtil;

public class EditAlamatActivity extends AddressFormActivity {

	/**
	 * Address being edited; its id selects which database record the submit updates.
	 */
	private Address savedAddress;

	@Override
	protected void submitAddress(String name, String phone,
								 String provinceTag, String province,
								 String cityTag, String city,
								 String districtTag, String district, String address,
								 boolean isMainAddress, String postalCode,
								 String latitude, String longitude)  {

		// Updating by the existing id keeps the same record instead of adding a new one.
		AppDatabaseHelper.getInstance()
						 .updateAddress(savedAddress.getId(), name, phone,
										 provinceTag, province,
										 cityTag, city,
										 districtTag, district,
				                         address, isMainAddress,
				                         postalCode,
				                         latitude, longitude);
		// Only a toast is shown; this method does not finish the screen.
		ToastUtil.showToast(this, "Edit alamat berhasil");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Edit Alamat");

		savedAddress = (Address) getIntent().getSerializableExtra("alamat");

		nameInput.setText(savedAddress.getName());
		phoneInput.setText(savedAddress.getPhone());

		// The tag holds the region id and the text its display name, the same pair the form passes
		// back as provinceTag and province.
		provinceInput.setTag(savedAddress.getProvinceId());
		provinceInput.setText(savedAddress.getProvince());

		cityInput.setTag(savedAddress.getCityId());
		cityInput.setText(savedAddress.getCity());

		districtInput.setTag(savedAddress.getDistrictId());
		districtInput.setText(savedAddress.getDistrict());

		addressInput.setText(savedAddress.getAddress());
		postalCodeInput.setText(savedAddress.getPostalCode());
		mainAddressCheck.setChecked(savedAddress.isMainAddress());

		String latitude = savedAddress.getLatitude();
		// The location is shown only when a latitude is stored; both coordinates go through
		// Double.parseDouble, which throws NumberFormatException on text it cannot parse.
		if (!TextUtils.isEmpty(latitude)) {
			double lat = Double.parseDouble(latitude);
			double lng = Double.parseDouble(savedAddress.getLongitude());
			showLocation(lat, lng);
		}

	}
}
