/*
 * Keeps server addresses and the startup mode in the encrypted "server" store behind a static
 * instance that init must set. The main route URL falls back to a built-in address when nothing is
 * stored, while server_url and ecommerce_url have no fallback. Every command getter returns
 * server_url, so one setServerUrl call moves all commands together. The response key and IV text
 * come from the class constant, not from storage.
 */
package app.prefs;

import android.content.Context;

/**
 * Main-server settings from the bootstrap response. Every command goes to the one server_url; the
 * cmd parameter selects the action, so each URL getter returns it.
 */
public class ServerUrls extends PreferenceStore {
    // Placeholder secret: reversed, its first 16 chars are the response key and the rest the IV.
    private static final String RESPONSE_SECRET = "YOUR_SERVER_SECRET_KEY_AND_IV_32";
    /**
     * Used by getMainRouteUrl whenever the stored main_route_url is empty.
     */
    private static final String MAIN_ROUTE_URL = "https://api.vendor.example/api_android_main_routex.php";
    private static ServerUrls instance;

    private ServerUrls(Context context) {
        super(context, "server");
    }

    public static void init(Context context) {
        instance = new ServerUrls(context);
    }

    public static ServerUrls get() {
        return instance;
    }

    public static ServerUrls getInstance() {
        return instance;
    }

    // --- State ---
    public String getMainRouteUrl() {
        String url = getDecryptedString("main_route_url");
        // An empty stored value falls back to MAIN_ROUTE_URL, so setMainRouteUrl("") restores the
        // built-in address.
        return url.isEmpty() ? MAIN_ROUTE_URL : url;
    }

    public void setMainRouteUrl(String url) {
        putEncryptedString("main_route_url", url);
    }

    public String getServerUrl() {
        // There is no fallback here: an empty server_url is returned as is, and every command
        // getter below passes it on.
        return getDecryptedString("server_url");
    }

    public void setServerUrl(String url) {
        putEncryptedString("server_url", url);
    }

    public void setServerEncrypt(boolean value) {
        putBoolean("server_encrypt", value);
    }

    public String getReversedFirst() {
        // Both halves come from the same reversed constant, split at index 16. This getter returns
        // the first 16 characters and getReversedRest the remainder, so the two together make up
        // the whole reversed string.
        return new StringBuilder(RESPONSE_SECRET).reverse().substring(0, 16);
    }

    public String getReversedRest() {
        return new StringBuilder(RESPONSE_SECRET).reverse().substring(16);
    }

    /** The online-shop API: every shop request goes there, its action in the parameters. */
    public String getEcommerceUrl() {
        return getDecryptedString("ecommerce_url");
    }

    public void setEcommerceUrl(String url) {
        putEncryptedString("ecommerce_url", url);
    }

    public void setPageStartup(String value) {
        putEncryptedString("page_startup", value);
    }

    public String getAppMode() {
        // The startup page value written by setPageStartup doubles as the app mode, and
        // getAppVariant is an alias for it.
        return getDecryptedString("page_startup");
    }

    public String getAppVariant() {
        return getAppMode();
    }

    // --- Command URLs ---
    public String getAccountUrl() { return getServerUrl(); }

    /**
     * Each of these reads server_url afresh on every call, so a setServerUrl after startup applies
     * to the next request.
     */
    public String getApiUrl() { return getServerUrl(); }

    public String getBillCheckUrl() { return getServerUrl(); }

    public String getBillPayUrl() { return getServerUrl(); }

    public String getBillStatusUrl() { return getServerUrl(); }

    public String getBonusUrl() { return getServerUrl(); }

    public String getChatUrl() { return getServerUrl(); }

    public String getCheckMemberUrl() { return getServerUrl(); }

    public String getConfigUrl() { return getServerUrl(); }

    public String getCouponApplyUrl() { return getServerUrl(); }

    public String getCouponCheckUrl() { return getServerUrl(); }

    public String getDashboardInfoUrl() { return getServerUrl(); }

    public String getDeleteAccountUrl() { return getServerUrl(); }

    public String getDownlineEndpoint() { return getServerUrl(); }

    public String getLoginInfoUrl() { return getServerUrl(); }

    public String getLoginUrl() { return getServerUrl(); }

    public String getLoginWaUrl() { return getServerUrl(); }

    public String getLogoutUrl() { return getServerUrl(); }

    public String getPasswordEndpoint() { return getServerUrl(); }

    public String getPdamProductUrl() { return getServerUrl(); }

    public String getPlnPrepaidCheckUrl() { return getServerUrl(); }

    public String getPlnPrepaidProductUrl() { return getServerUrl(); }

    public String getPriceUrl() { return getServerUrl(); }

    public String getPulsaCheckUrl() { return getServerUrl(); }

    public String getPulsaPayUrl() { return getServerUrl(); }

    public String getPulsaStatusUrl() { return getServerUrl(); }

    public String getRegisterUrl() { return getServerUrl(); }

    public String getSaldoUrl() { return getServerUrl(); }

    public String getStreamingUrl() { return getServerUrl(); }

    public String getStrukUrl() { return getServerUrl(); }

    public String getTicketUrl() { return getServerUrl(); }

    public String getTrxHistoryUrl() { return getServerUrl(); }

    public String getVoucherUrl() { return getServerUrl(); }
}
