/*
 * Supplies the district list for one city to the shared searchable list screen. It gives the
 * request parameters, path and endpoint for the ongkir-subdistrict call, parses the reply's data
 * array, and keeps a cached copy keyed by city id. parseItems stores the raw array before building
 * items, so loadCachedItems can rebuild the same list from storage later.
 */
package id.te.bisabayar.activity.tokoonline;

import app.prefs.ServerUrls;
import app.address.SearchableListActivity;
import model.Province;
import app.util.ToastUtil;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KecamatanActivity extends SearchableListActivity {

    /**
     * Taken from the city_id extra; it keys both the server request and the cache.
     */
    private String cityId;

    @Override
    protected HashMap getRequestParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("city_id", cityId);
        return params;
    }

    @Override
    protected String getRequestPath() {
        return "ongkir-subdistrict";
    }

    @Override
    protected ArrayList parseItems(JSONObject obj) throws JSONException {
        ArrayList<Province> items = new ArrayList<>();
        JSONArray subdistricts = obj.getJSONArray("data");
        // Saved under cityId before the items are built, so the cache holds the server array even
        // if a later entry fails to parse.
        dataStore.saveSubdistricts(cityId, subdistricts.toString());
        for (int i = 0; i < subdistricts.length(); i++) {
            JSONObject subdistrict = subdistricts.getJSONObject(i);
            // Province is used here as a plain id and name pair for a district.
            items.add(new Province(
                    subdistrict.getString("subdistrict_id"),
                    subdistrict.getString("subdistrict_name")
            ));
        }
        return items;
    }

    @Override
    protected ArrayList loadCachedItems() {
        ArrayList<Province> items = new ArrayList<>();

        try {
            JSONArray cachedItems = dataStore.loadSubdistricts(cityId);
            for (int i = 0; i < cachedItems.length(); i++) {
                JSONObject subdistrict = cachedItems.getJSONObject(i);
                items.add(new Province(
                        subdistrict.getString("subdistrict_id"),
                        subdistrict.getString("subdistrict_name")
                ));
            }
        } catch (JSONException e) {
            // On a bad entry, the items parsed before it are still returned.
            e.printStackTrace();
            ToastUtil.showToast(this, "Gagal menampilkan data dari storage: " + e.getMessage());
        }

        return items;
    }

    @Override
    protected String getItemLabel() {
        return "Kecamatan";
    }

    @Override
    protected String getEndpoint() {
        return ServerUrls.get().getEcommerceUrl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the id is already set if the base class calls the
        // overrides above while it is being created.
        cityId = getIntent().getStringExtra("city_id");
        super.onCreate(savedInstanceState);
    }
}
