/*
 * Shows three complaint rows built in a loop. Rows at even indexes, 0 and 2, keep their layout's
 * button, which opens the complaint form. The row at index 1 is relabelled Detail, opens the
 * complaint detail screen, shows its discussion button and gets a fixed reason text.
 */
package id.te.bisabayar.activity.tokoonline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;

public class KomplainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Komplain Barang");

        setContentView(R.layout.activity_komplain);

        LinearLayout lin = (LinearLayout) findViewById(R.id.ll);

        for (int i = 0; i < 3; i++) {
            // Passing lin with attachToRoot false lets lin supply the row's layout params, and the
            // row is then added explicitly.
            final View shop = getLayoutInflater().inflate(R.layout.row_complain, lin, false);
            lin.addView(shop);

            Button button = (Button) shop.findViewById(R.id.btnButton);
            if (i % 2 == 0) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(context, IsiKomplainActivity.class));
                    }
                });
            } else {
                button.setText("Detail");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(context, DetailKomplainActivity.class));
                    }
                });

                shop.findViewById(R.id.btnDiscussion).setVisibility(View.VISIBLE);

                TextView tv = (TextView) shop.findViewById(R.id.tvShop);
                tv.setText("Barang tidak sesuai pesanan, ukuran tidak sesuai, warna tidak sesuai");
            }

        }
    }
}
