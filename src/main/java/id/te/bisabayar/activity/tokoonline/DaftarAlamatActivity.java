/*
 * Shows the address list by placing an AddressListFragment into layout_fragment and passing the
 * caller's "pilih_alamat" flag on as a fragment argument.
 */
package id.te.bisabayar.activity.tokoonline;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.shop.ui.AddressListFragment;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;

public class DaftarAlamatActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Daftar Alamat");
        setContentView(R.layout.activity_daftar_alamat);

        Bundle bundle = new Bundle();
        // When the caller sets no "pilih_alamat" extra, the fragment receives true.
        bundle.putBoolean("pilih_alamat", getIntent().getBooleanExtra("pilih_alamat", true));

        Fragment fragment = new AddressListFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, fragment).commit();
    }
}
