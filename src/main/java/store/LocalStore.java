/*
 * Caches shipping-region lists as encrypted JSON strings in the "local" preference store.
 * Provinces use one key, and cities and subdistricts use one key per province id or city id. init
 * must run before getInstance, which otherwise returns null. Saves store the string as given, and
 * every load parses through load.
 */
package store;

import android.content.Context;
import android.text.TextUtils;

import app.prefs.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Encrypted local cache of the shipping regions (provinces, cities per province, subdistricts per
 * city) as their JSON arrays.
 */
public class LocalStore extends PreferenceStore {
    private static LocalStore instance;

    private LocalStore(Context context) {
        super(context, "local");
    }

    public static void init(Context context) {
        instance = new LocalStore(context);
    }

    public static LocalStore getInstance() {
        return instance;
    }

    private JSONArray load(String key) throws JSONException {
        String value = getDecryptedString(key);
        // A null or empty value becomes "[]", so an uncached list loads as an empty array. Stored
        // text that is not a JSON array throws JSONException to the caller.
        return new JSONArray(TextUtils.isEmpty(value) ? "[]" : value);
    }

    public void saveProvinces(String json) {
        putEncryptedString("provinces", json);
    }

    public JSONArray loadProvinces() throws JSONException {
        return load("provinces");
    }

    public void saveCities(String provinceId, String json) {
        // Each province has its own key; for example, province id "31" is stored under
        // "cities_31".
        putEncryptedString("cities_" + provinceId, json);
    }

    public JSONArray loadCities(String provinceId) throws JSONException {
        return load("cities_" + provinceId);
    }

    public void saveSubdistricts(String cityId, String json) {
        putEncryptedString("subdistricts_" + cityId, json);
    }

    public JSONArray loadSubdistricts(String cityId) throws JSONException {
        return load("subdistricts_" + cityId);
    }
}
