/*
 * Province picker built on SearchableListActivity, which this class supplies with a label, the
 * ecommerce server URL and the "ongkir-province" path. parseItems turns the response's "data"
 * array into Province objects from "province_id" and "province", and stores the raw array through
 * dataStore. loadCachedItems rebuilds the same list from that stored array.
 */
package id.te.bisabayar.activity.tokoonline;

import app.prefs.ServerUrls;
import model.Province;

import app.util.ToastUtil;

import app.address.SearchableListActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropinsiActivity extends SearchableListActivity {

    @Override
    protected String getItemLabel() {
        return "Propinsi";
    }

    @Override
    protected String getEndpoint() {
        return ServerUrls.get().getEcommerceUrl();
    }

    @Override
    protected String getRequestPath() {
        return "ongkir-province";
    }

    @Override
    protected HashMap getRequestParams() {
        return null;
    }

    @Override
    protected ArrayList parseItems(JSONObject response) throws JSONException {
        ArrayList<Province> items = new ArrayList<>();

        JSONArray jsonArray = response.getJSONArray("data");

        // The raw array is saved before the items are built, so the cache holds the latest
        // response even if a later entry fails to parse and the exception propagates.
        dataStore.saveProvinces(jsonArray.toString());

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            items.add(new Province(object.getString("province_id"), object.getString("province")));
        }

        return items;
    }

    @Override
    protected ArrayList loadCachedItems() {
        ArrayList<Province> items = new ArrayList<>();
        try {
            JSONArray jsonArray = dataStore.loadProvinces();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                items.add(new Province(object.getString("province_id"), object.getString("province")));
            }
        } catch (JSONException error) {
            error.printStackTrace();
            ToastUtil.show(this, "Gagal menampilkan data dari storage: " + error.getMessage());
        }

        return items;
    }
}
