/*
 * Supplies the city list for one province to the shared searchable list screen. It gives the
 * request parameters, path and endpoint for the ongkir-city call, parses the reply's data array,
 * and keeps a cached copy keyed by province id. parseItems stores the raw array before building
 * items, so loadCachedItems can rebuild the same list from storage.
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

public class KotaActivity extends SearchableListActivity {

    /**
     * Taken from the province_id extra; it keys both the server request and the cache.
     */
    private String provinceId;

    @Override
    protected HashMap getRequestParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("province_id", provinceId);
        return params;
    }

    @Override
    protected String getRequestPath() {
        return "ongkir-city";
    }

    @Override
    protected ArrayList parseItems(JSONObject obj) throws JSONException {
        ArrayList<Province> items = new ArrayList<>();
        JSONArray cities = obj.getJSONArray("data");
        // Saved under provinceId before the items are built, so the cache holds the server array
        // even if a later entry fails to parse.
        dataStore.saveCities(provinceId, cities.toString());
        for (int i = 0; i < cities.length(); i++) {
            JSONObject city = cities.getJSONObject(i);
            // The display name joins type and city_name with a space; for example, "Kota" and
            // "Bandung" give "Kota Bandung". The cached path builds the same label.
            items.add(new Province(
                    city.getString("city_id"),
                    city.getString("type") + " " + city.getString("city_name")
            ));
        }
        return items;
    }

    @Override
    protected ArrayList loadCachedItems() {

        ArrayList<Province> items = new ArrayList<>();

        try {
            JSONArray cachedItems = dataStore.loadCities(provinceId);
            for (int i = 0; i < cachedItems.length(); i++) {
                JSONObject city = cachedItems.getJSONObject(i);
                items.add(new Province(
                        city.getString("city_id"),
                        city.getString("type") + " " + city.getString("city_name")
                ));
            }
        } catch (JSONException e) {
            // On a bad cached entry, the cities parsed before it are still returned.
            e.printStackTrace();
            ToastUtil.showToast(this, "Gagal menampilkan data dari storage: " + e.getMessage());
        }

        return items;
    }

    @Override
    protected String getItemLabel() {
        return "Kota / Kabupaten";
    }

    @Override
    protected String getEndpoint() {
        return ServerUrls.get().getEcommerceUrl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the id is already set if the base class calls the
        // overrides above while it is being created.
        provinceId = getIntent().getStringExtra("province_id");
        super.onCreate(savedInstanceState);
    }
}
