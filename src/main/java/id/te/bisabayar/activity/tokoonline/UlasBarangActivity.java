/*
 * Review screen that only sets its title and layout; it has no behaviour of its own.
 */
package id.te.bisabayar.activity.tokoonline;

import android.os.Bundle;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;

public class UlasBarangActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Ulas Barang");
        setContentView(R.layout.activity_ulas_barang);
    }
}
