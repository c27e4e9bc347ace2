/*
 * Inflates its complaint-detail layout and sets the title; it loads no data and registers no
 * listeners.
 */
package id.te.bisabayar.activity.tokoonline;

import android.os.Bundle;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;

public class DetailKomplainSisiPenjualActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_komplain_detil_sisi_penjual);
        setTitle("Detail Komplain");
    }

}
