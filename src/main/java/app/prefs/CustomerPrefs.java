/*
 * Wraps the encrypted "customer" store behind a static instance that init must set; until then get
 * and getInstance return null. Every write goes through put, which stores null as an empty string.
 * The typed reads parse the decrypted text, with empty giving 0 or an empty array. Many getters
 * and setters are aliases that read or write the same key, so a value written under one name is
 * seen under all of its aliases.
 */
package app.prefs;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The logged-in user's encrypted store: account fields from the login and account responses,
 * login flags, response caches and the home menus. Several names for one value are aliases.
 */
public class CustomerPrefs extends PreferenceStore {
    /**
     * Set only by init. A second init replaces it, while callers holding the old object keep using
     * that one.
     */
    private static CustomerPrefs instance;

    private CustomerPrefs(Context context) {
        super(context, "customer");
    }

    public static void init(Context context) {
        instance = new CustomerPrefs(context);
    }

    public static CustomerPrefs get() {
        return instance;
    }

    public static CustomerPrefs getInstance() {
        return instance;
    }

    // --- Generic ---
    public void put(String key, String value) {
        // Null is turned into an empty string, so a null write reads back as empty and the has/is
        // checks below treat it as missing.
        putEncryptedString(key, value == null ? "" : value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putValue(String key, String value) {
        put(key, value);
    }

    public String getString(String key) {
        return getDecryptedString(key);
    }

    private int getInt(String key) {
        String value = getDecryptedString(key);
        // Empty gives 0, and "7" gives 7. Any other text must parse as an int, or Integer.parseInt
        // throws NumberFormatException.
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    private double getDouble(String key) {
        String value = getDecryptedString(key);
        // Same rule with doubles: a stored "12500.5" gives 12500.5, and an empty value gives 0.0.
        return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
    }

    private JSONArray getJsonArray(String key) {
        String value = getDecryptedString(key);
        try {
            // Empty text is read as an empty array, and text that isn't a JSON array is caught
            // below, so callers always get a fresh, non-null array. Editing it changes nothing
            // stored until a setter writes it back.
            return new JSONArray(TextUtils.isEmpty(value) ? "[]" : value);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public void clear() {
        // clear and clearLoginState run the same clearAll, so neither name resets less than the
        // other.
        clearAll();
    }

    public void clearLoginState() {
        clearAll();
    }

    // --- Identity and login ---
    public String getToken() {
        return getDecryptedString("token");
    }

    public boolean hasToken() {
        // A token counts only when non-empty, so writing null or "" through put is enough to make
        // hasToken and isLoggedIn false.
        return !TextUtils.isEmpty(getToken());
    }

    public boolean isLoggedIn() {
        return hasToken();
    }

    public String getUsername() {
        return getDecryptedString("username");
    }

    public String getUserName() {
        return getUsername();
    }

    public String getUserId() {
        // The user id is the username, not id_member; getUserCode is the getter that returns the
        // member id.
        return getUsername();
    }

    public String getUserCode() {
        return getMemberId();
    }

    public String getMemberId() {
        return getDecryptedString("id_member");
    }

    public String getName() {
        return getDecryptedString("nama");
    }

    public String getAddress() {
        return getDecryptedString("alamat");
    }

    public String getNoHp() {
        // The phone number is kept under the key "user".
        return getDecryptedString("user");
    }

    public String getUplineName() {
        return getDecryptedString("nama_upline");
    }

    public void setLastLogin(long time) {
        // Stored as decimal text through put, so 1500 becomes "1500".
        put("last_login", time + "");
    }

    public boolean isRememberMe() {
        // isRememberLogin and setRememberLogin are aliases for this remember_me flag.
        return getBoolean("remember_me");
    }

    public void setRememberMe(boolean value) {
        putBoolean("remember_me", value);
    }

    public boolean isRememberLogin() {
        return isRememberMe();
    }

    public void setRememberLogin(boolean value) {
        setRememberMe(value);
    }

    public String getPassword() {
        return getDecryptedString("password");
    }

    public void setPassword(String value) {
        put("password", value);
    }

    public void setSavedPassword(String value) {
        setPassword(value);
    }

    public int getPasswordLength() {
        return getInt("password_length");
    }

    public void setPasswordLength(int length) {
        // Only the length is kept here, as text, and getPasswordLength parses it back through
        // getInt.
        put("password_length", length + "");
    }

    public int getLoginMode() {
        // Stored as text and parsed back through getInt, so an empty value reads as mode 0.
        return getInt("login_mode");
    }

    public void setLoginMode(int mode) {
        put("login_mode", mode + "");
    }

    public String getAgentId() {
        return getDecryptedString("agent_id");
    }

    public void setAgentId(String value) {
        put("agent_id", value);
    }

    public int getPricePaketDataUseMode() {
        return getInt("price_paket_data_use_mode");
    }

    public void setPricePaketDataUseMode(int mode) {
        put("price_paket_data_use_mode", mode + "");
    }

    public boolean isFingerprintActive() {
        return getBoolean("fingerprint_active");
    }

    public boolean isFingerprintEnabled() {
        return isFingerprintActive();
    }

    public void setFingerprintActive(boolean value) {
        putBoolean("fingerprint_active", value);
    }

    /** The fingerprint offer is shown once: the flag stores that it was shown. */
    public boolean shouldOfferFingerprint() {
        // The flag is inverted. While fingerprint_offered reads false the offer is due, and
        // setShouldOfferFingerprint(false) writes true and ends it.
        return !getBoolean("fingerprint_offered");
    }

    public void setShouldOfferFingerprint(boolean value) {
        // Passing true stores false, which makes the offer due again.
        putBoolean("fingerprint_offered", !value);
    }

    public boolean isFingerprintOfferPending() {
        return shouldOfferFingerprint();
    }

    public void setFingerprintOfferPending(boolean value) {
        setShouldOfferFingerprint(value);
    }

    public String getPin() {
        return getDecryptedString("pin");
    }

    public void setPin(String pin) {
        put("pin", pin);
    }

    public boolean isOnlineMode() {
        return getBoolean("online_mode");
    }

    public void setOnlineMode(boolean value) {
        putBoolean("online_mode", value);
    }

    // --- Balances and counters ---
    public double getBalance() {
        // Parsed as a double through getDouble, so an empty saldo reads 0.0 and a non-numeric one
        // throws NumberFormatException.
        return getDouble("saldo");
    }

    public double getSaldo() {
        return getBalance();
    }

    public String getPoints() {
        // Kept as raw text. getPoin, getTotalPoints and getPoinBonus all read this same total_poin
        // value.
        return getDecryptedString("total_poin");
    }

    public String getPoin() {
        return getPoints();
    }

    public String getTotalPoints() {
        return getPoints();
    }

    public String getBonus() {
        return getDecryptedString("bonus");
    }

    public String getHutang() {
        return getDecryptedString("hutang");
    }

    public String getAgenBaru() {
        return getDecryptedString("agen_baru");
    }

    public String getJumlahTopup() {
        return getDecryptedString("jumlah_topup");
    }

    public String getOmsetTopup() {
        return getDecryptedString("omset_topup");
    }

    // the account answer's keys that the account page shows under these names
    public String getBonusProduk() {
        // Same key as getBonus, so both return one value.
        return getDecryptedString("bonus");
    }

    public String getBonusLain() {
        String value = getDecryptedString("bonus_lain");
        // Unlike the other text getters, an empty bonus_lain is shown as "0".
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    public String getDownloadAplikasi() {
        // The app-download count is read from total_agen.
        return getDecryptedString("total_agen");
    }

    public String getPoinBonus() {
        return getDecryptedString("total_poin");
    }

    public String getOmsetTkos() {
        // Turnover of sent balance comes from omset_kirim_saldo, and getTkos reads the count from
        // jumlah_kirim_saldo.
        return getDecryptedString("omset_kirim_saldo");
    }

    public String getTkos() {
        return getDecryptedString("jumlah_kirim_saldo");
    }

    // Setor-tarik account summary
    public String getSaldoTunai() {
        // Setor-tarik figures are returned as stored text, without parsing or defaults, so an
        // empty value stays empty.
        return getDecryptedString("saldo_tunai");
    }

    public String getSaldoRekening() {
        return getDecryptedString("saldo_rekening");
    }

    public String getSetoran() {
        return getDecryptedString("setoran");
    }

    public String getTarikan() {
        return getDecryptedString("tarikan");
    }

    public String getBiaya() {
        return getDecryptedString("biaya");
    }

    public String getTotal() {
        return getDecryptedString("total");
    }

    public String getSaldoAkhir() {
        return getDecryptedString("saldo_akhir");
    }

    public String getPendapatan() {
        return getDecryptedString("pendapatan");
    }

    public String getPengeluaran() {
        return getDecryptedString("pengeluaran");
    }

    public String getTotalKomisi() {
        return getDecryptedString("total_komisi");
    }

    public String getLimit() {
        return getDecryptedString("limit");
    }

    public String getSisaLimit() {
        return getDecryptedString("sisa_limit");
    }

    // --- Response caches ("" = empty) ---
    public String getPlnPrepaidProducts() {
        return getDecryptedString("cache_pln_prepaid");
    }

    public void savePlnPrepaidProducts(String json) {
        // setPlnPrepaidResponse and setProductListCache write this same cache_pln_prepaid entry,
        // so the last write through any of them wins.
        put("cache_pln_prepaid", json);
    }

    public void setPlnPrepaidResponse(String json) {
        savePlnPrepaidProducts(json);
    }

    public void setProductListCache(String json) {
        savePlnPrepaidProducts(json);
    }

    public String getPdamRegionResponse() {
        return getDecryptedString("cache_pdam_region");
    }

    public void setPdamRegionResponse(String json) {
        // setOperatorListCache also writes here, sharing the cache_pdam_region entry with the PDAM
        // region response.
        put("cache_pdam_region", json);
    }

    public void setOperatorListCache(String json) {
        setPdamRegionResponse(json);
    }

    public String getVoucherData() {
        return getDecryptedString("cache_voucher");
    }

    public void setVoucherData(String json) {
        // setProductResponse and setPriceListCache share this cache_voucher entry.
        put("cache_voucher", json);
    }

    public void setProductResponse(String json) {
        setVoucherData(json);
    }

    public void setPriceListCache(String json) {
        setVoucherData(json);
    }

    public String getCachedResult(String category) {
        // There is one entry per category. "game" maps to cache_custom_voucher_game, and a null
        // category maps to cache_custom_voucher_null through string concatenation.
        return getDecryptedString("cache_custom_voucher_" + category);
    }

    public void saveCachedResult(String category, String json) {
        put("cache_custom_voucher_" + category, json);
    }

    public void setCustomVoucherResponse(String category, String json) {
        saveCachedResult(category, json);
    }

    public void setCategoryProductCache(String category, String json) {
        saveCachedResult(category, json);
    }

    // --- Home menus: the user's chosen menu and the rest, shared by every home layout ---
    public JSONArray getSavedMenu() {
        // The chosen menu is the menu_selected key, and the selected, active, primary and custom
        // menu accessors are aliases for it.
        return getJsonArray("menu_selected");
    }

    public void setSavedMenu(JSONArray menu) {
        // Saved as the array's JSON text; a null menu throws NullPointerException at toString.
        put("menu_selected", menu.toString());
    }

    public JSONArray getSavedAvailableMenu() {
        // The remaining menu items are kept under menu_available, and the available, add-on and
        // secondary accessors are aliases for it.
        return getJsonArray("menu_available");
    }

    public void setSavedAvailableMenu(JSONArray menu) {
        put("menu_available", menu.toString());
    }

    public JSONArray getSelectedMenu() {
        return getSavedMenu();
    }

    public void setSelectedMenu(JSONArray menu) {
        setSavedMenu(menu);
    }

    public JSONArray getAvailableMenu() {
        return getSavedAvailableMenu();
    }

    public void setAvailableMenu(JSONArray menu) {
        setSavedAvailableMenu(menu);
    }

    public JSONArray getActiveMenu() {
        return getSavedMenu();
    }

    public void saveActiveMenu(JSONArray menu) {
        setSavedMenu(menu);
    }

    public JSONArray getAddOnMenu() {
        return getSavedAvailableMenu();
    }

    public void saveAddOnMenu(JSONArray menu) {
        setSavedAvailableMenu(menu);
    }

    public JSONArray getPrimaryMenu() {
        return getSavedMenu();
    }

    public void setPrimaryMenu(JSONArray menu) {
        setSavedMenu(menu);
    }

    public JSONArray getCustomMenu() {
        return getSavedMenu();
    }

    public void setCustomMenu(JSONArray menu) {
        setSavedMenu(menu);
    }

    public JSONArray getSecondaryMenu() {
        return getSavedAvailableMenu();
    }

    public void setSecondaryMenu(JSONArray menu) {
        setSavedAvailableMenu(menu);
    }

    public boolean shouldShowMenuHint() {
        // Returns true until markMenuHintShown stores the flag; no method here writes false to it.
        return !getBoolean("menu_hint_shown");
    }

    public void markMenuHintShown() {
        putBoolean("menu_hint_shown", true);
    }
}
