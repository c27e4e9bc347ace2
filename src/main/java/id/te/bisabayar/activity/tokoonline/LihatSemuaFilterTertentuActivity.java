/*
 * Builds a checkbox list from the "list_filter" strings in the launching intent, titles the screen
 * with "judul", and returns the labels the user ticks. onCreate adds one CheckBox per entry to
 * layoutList, with a thin accent-coloured line between neighbours, and keeps each box in
 * checkBoxes. When the apply menu item is chosen, the handler walks those boxes in order and sends
 * back the checked texts as "filter_terpilih" with RESULT_OK, then finishes. The menu action
 * relies on onCreate having filled checkBoxes first.
 */
package id.te.bisabayar.activity.tokoonline;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;

import java.util.ArrayList;

public class LihatSemuaFilterTertentuActivity extends BaseActivity  {

    /**
     * Holds the CheckBox views in the same order as the entries of "list_filter", so the returned
     * selection keeps the caller's order.
     */
    private ArrayList checkBoxes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_layout_filter_semua);

        LinearLayout layoutList = findViewById(R.id.layoutList);
        Intent intent = getIntent();

        setTitle(intent.getStringExtra("judul"));

        // PADDING 8DP , HEIGHT 0,6DP
        int paddingLayout = appUtil.dp(8);
        // dp(0.6f) is converted to pixels for the separator height; with a 0.6 dp value the line
        // may round to a single pixel on low-density screens.
        int heightLine  = appUtil.dp(0.6f);
        // One LayoutParams object for all separators and one for all checkboxes are reused across
        // every added view.
        LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightLine);
        LinearLayout.LayoutParams checkBoxParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkBoxParam.setMargins(paddingLayout, paddingLayout, paddingLayout, paddingLayout);
        checkBoxes = new ArrayList();

        int lineColor = getResources().getColor(R.color.colorAccent);
        float textSize = getResources().getDimension(R.dimen.textSmall);

        // A missing "list_filter" extra gives null and the loop's size() call throws; an empty
        // list adds no boxes, and a later apply returns an empty list.
        ArrayList<String> listFilter = intent.getStringArrayListExtra("list_filter");
        for (int index = 0; index < listFilter.size(); index++) {

            CheckBox cb = new CheckBox(this);
            cb.setLayoutParams(checkBoxParam);
            // Ids start at 1, so entries 0, 1 and 2 get ids 1, 2 and 3.
            cb.setId(index + 1);
            cb.setText(listFilter.get(index));
            // getDimension already returns pixels, so the size is applied as PX; passing it as SP
            // would scale it a second time.
            cb.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            layoutList.addView(cb);
            checkBoxes.add(cb);
            // A separator is added after every checkbox except the last, so three items lay out
            // as cb0, line, cb1, line, cb2.
            if (index < listFilter.size() - 1){
                View line = new View(this);
                line.setLayoutParams(lineParam);
                line.setBackgroundColor(lineColor);
                layoutList.addView(line);
            }
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_terapkan, menu);
        // The title is set in code, overriding whatever the menu resource defines for this item.
        menu.findItem(R.id.actionTerapkan).setTitle("Terapkan");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            case  R.id.actionTerapkan : {
                // Only ticked boxes are copied, by their displayed text; if nothing is ticked the
                // caller still gets RESULT_OK with an empty list.
                ArrayList<String> nilaiSelect  = new ArrayList<>();
                for (int i = 0; i < checkBoxes.size(); i++) {
                    CheckBox cbSaveState = (CheckBox) checkBoxes.get(i);
                    if(cbSaveState.isChecked()) {
                        nilaiSelect.add(cbSaveState.getText().toString());
                    }
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra("filter_terpilih", nilaiSelect);
                setResult(RESULT_OK, intent);
                finish();
                return true;
            }
        }

        // Any other item, such as the home button, is left to the superclass.
        return super.onOptionsItemSelected(item);
    }




}
