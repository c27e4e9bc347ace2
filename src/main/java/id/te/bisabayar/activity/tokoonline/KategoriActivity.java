/*
 * Lists product categories from the stored category JSON and returns the tapped one to the caller
 * as category_id and category_name with RESULT_OK. The list is parsed once in onCreate, and a
 * toast tells the user when nothing could be listed.
 */
package id.te.bisabayar.activity.tokoonline;

import app.adapter2.AmountAdapter;
import config.ConfigStore;
import app.model.CategoryItem;
import app.util.ToastUtil;

import id.te.bisabayar.R;
import id.te.bisabayar.activity.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class KategoriActivity extends BaseActivity {

    /**
     * The caller receives the id and name through the intent extras, then this screen closes.
     */
    private void onCategorySelected(Object o, int i, View view) {
        CategoryItem item = (CategoryItem) o;
        setResult(Activity.RESULT_OK, new Intent()
                .putExtra("category_id", item.getId())
                .putExtra("category_name", item.getName()));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Kategori");

        setContentView(R.layout.activity_payment_kategori);

        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rv.setLayoutManager(new LinearLayoutManager(this));

        AmountAdapter adapter = new AmountAdapter(this);
        adapter.setShowSuffix(false);
        adapter.setOnItemClickListener(this::onCategorySelected);
        rv.setAdapter(adapter);

        try {
            // Trimmed so that whitespace-only config counts as empty and parsing is skipped.
            String categories = ConfigStore.getInstance().getCategoriesJson().trim();
            if (categories.length() > 0) {
                JSONArray array = new JSONArray(categories);
                ArrayList<CategoryItem> items = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    CategoryItem item = new CategoryItem(
                            obj.getString("id"),
                            obj.getString("name"),
                            obj.optInt("count", 0)
                    );

                    // optBoolean gives false when is_view is missing, so entries without that key
                    // are listed as well.
                    if (obj.optBoolean("is_view") == false)
                        items.add(item);
                }

                // Items are handed over only after the whole array is parsed, so one bad entry,
                // such as one missing id or name, throws into the catch and nothing is listed.
                adapter.addItems(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Covers empty config, a parse failure, and the case where every entry was filtered out.
        if (adapter.getItemCount() == 0) {
            ToastUtil.showToast(this, "Belum ada kategori");
        }
    }
}
