/*
 * Seller-side complaint list: three identical rows are inflated into the ll container, and each
 * row's detail button opens the seller complaint detail screen. No data is read, so each row shows
 * its layout's own content.
 */
package id.te.bisabayar.activity.tokoonline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;

public class KomplainSisiPenjualActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Komplain Barang");

        setContentView(R.layout.activity_komplain_sisi_penjual);

        LinearLayout lin = (LinearLayout) findViewById(R.id.ll);

        for (int i = 0; i < 3; i++) {
            final View shop = getLayoutInflater().inflate(R.layout.row_komplain_sisi_penjual, lin, false);
            lin.addView(shop);

            Button button = (Button) shop.findViewById(R.id.btnDetail);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(context, DetailKomplainSisiPenjualActivity.class));
                }
            });

        }
    }
}
