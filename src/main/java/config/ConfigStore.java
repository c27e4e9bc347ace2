/*
 * A singleton over a PreferenceStore named "shop_config" that keeps shop config values under fixed
 * keys through putEncryptedString and getDecryptedString. init must run before getInstance or get,
 * both of which return the same field and give null until then. Several getters are aliases that
 * read one shared key.
 */
package config;

import android.content.Context;
import android.text.TextUtils;

import app.prefs.PreferenceStore;

/**
 * JSON lists from the online-shop "config" call. Each list is kept as its JSON text; "" when absent.
 */
public class ConfigStore extends PreferenceStore {
    /**
     * Each init call replaces this instance.
     */
    private static ConfigStore instance;

    private ConfigStore(Context context) {
        super(context, "shop_config");
    }

    public static void init(Context context) {
        instance = new ConfigStore(context);
    }

    public static ConfigStore getInstance() {
        return instance;
    }

    public static ConfigStore get() {
        return instance;
    }

    public void setCategories(String json) {
        putEncryptedString("category", json);
    }

    public String getCategoriesJson() {
        return getDecryptedString("category");
    }

    /**
     * getCategoryJson and getAuctionCategories both read the "category" key that setCategories
     * writes.
     */
    public String getCategoryJson() {
        return getCategoriesJson();
    }

    public String getAuctionCategories() {
        return getCategoriesJson();
    }

    public void setSortOptions(String json) {
        putEncryptedString("sort", json);
    }

    public String getSortOptions() {
        return getDecryptedString("sort");
    }

    public void setPerPage(int perPage) {
        // The value is stored as decimal text, so 20 becomes "20".
        putEncryptedString("per_page", perPage + "");
    }

    public int getPerPage() {
        String value = getDecryptedString("per_page");
        // A null or empty value gives 0. Text that is not a number throws NumberFormatException
        // from parseInt.
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    public void setCouriers(String json) {
        putEncryptedString("courier", json);
    }

    public String getCourierIcons() {
        return getDecryptedString("courier");
    }

    public void setPayments(String json) {
        putEncryptedString("payment", json);
    }

    public String getPaymentMethodsJson() {
        return getDecryptedString("payment");
    }

    /**
     * getPaymentMethods and getBankJson both read the "payment" key that setPayments writes.
     */
    public String getPaymentMethods() {
        return getPaymentMethodsJson();
    }

    public String getBankJson() {
        return getPaymentMethodsJson();
    }

    public void setStatuses(String json) {
        putEncryptedString("status_trx", json);
    }

    public String getTransactionStatuses() {
        return getDecryptedString("status_trx");
    }

    public void setAccountTypes(String json) {
        putEncryptedString("account_type", json);
    }

    /**
     * Reads the "account_type" key that setAccountTypes writes.
     */
    public String getLoginProviders() {
        return getDecryptedString("account_type");
    }
}
