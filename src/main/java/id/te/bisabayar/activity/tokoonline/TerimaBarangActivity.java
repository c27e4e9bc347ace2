/*
 * Screen whose only behaviour is a button that opens the review screen. Nothing is passed along
 * with the intent.
 */
package id.te.bisabayar.activity.tokoonline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;

public class TerimaBarangActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Terima Barang");
        setContentView(R.layout.activity_terima_barang);

        // Keeps a reference to the activity so the anonymous listener can reach its context field.
        final TerimaBarangActivity that = this;
        ((View) findViewById(R.id.ulas_barang_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(that.context, UlasBarangActivity.class));
            }
        });
    }
}
