/*
 * Makes every row already present in listGerai toggle its own radio button when the row is tapped.
 * Each row's RadioButton with id toggle is stored as the row's tag, so the click handler reaches
 * it without another lookup.
 */
package id.te.bisabayar.activity.tokoonline;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;

public class PilihGeraiActivity extends BaseActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Pilih Gerai");
        setContentView(R.layout.res_layout_activity_pilih_gerai);

        LinearLayout list = findViewById(R.id.listGerai);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // Each child row must contain a view with id toggle; otherwise the tag is null and a
            // tap throws.
            RadioButton rb = v.findViewById(R.id.toggle);
            v.setTag(rb);
            // RadioButton.toggle only checks an unchecked button; tapping a row whose button is
            // already checked leaves it checked.
            v.setOnClickListener(view -> {
                ((RadioButton) view.getTag()).toggle();  
            });
            
        }
    }
}
