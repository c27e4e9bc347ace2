/*
 * Keeps the app's settings in one private SharedPreferences file and offers a typed getter or
 * setter per key. Every value, whether text, number, flag, list or JSON, is stored as a string
 * through putString2. Every read goes through getString, which turns a missing key into an empty
 * string. Getters then either return the text as is, swap an empty value for a fixed default, or
 * parse it as a number or JSON, each with its own rule for bad input. initialize must run before
 * getInstance, and the two menu search methods walk the nested JSON stored under the menu key.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {

    /**
     * Every getter and setter of this class reads and writes only this one file.
     */
    private final SharedPreferences prefs;
    /**
     * Set only by initialize, so getInstance returns null if it is called first; each later
     * initialize call replaces the object with a new one.
     */
    private static AppConfig instance;

    private AppConfig(Context context) {
        // The file is named from the package name plus the _config suffix, which keeps it apart
        // from the PreferenceStore files, since those use their own suffixes.
        prefs = context.getSharedPreferences(context.getPackageName() + "_config", Context.MODE_PRIVATE);
    }

    public static void initialize(Context context) {
        instance = new AppConfig(context);
    }

    public static AppConfig getInstance() {
        return instance;
    }

    /**
     * commit writes to disk before it returns, so every setter blocks its calling thread on file
     * I/O; the boolean commit returns is not passed back to callers.
     */
    private void putString2(String key, String value) {
        prefs.edit().putString(key, value).commit(); // sync
    }

    /**
     * A missing key reads as an empty string, never null. A setter given null removes its key, so
     * that key also reads back as empty. For this reason the getters below test TextUtils.isEmpty.
     */
    private String getString(String key) {
        return prefs.getString(key, "");
    }

    // --- Getter ---
    public boolean isAvailable() {
        return true;
    }

    public String getPulsaTheme() {
        return getString("pulsa_theme");
    }

    public boolean hasNewPrivacyVersion() {
        String privacy = getVersionPrivacy();
        String privacy2 = getString("accepted_privacy_version");
        // Compares the stored version_privacy with the value last given to
        // setAcceptedPrivacyVersion, ignoring case. With neither set, both are empty and the
        // result is false. With version "2" and accepted "1" the result is true.
        return !privacy.equalsIgnoreCase(privacy2);
    }

    public String getAndroidResetFormatMsg() {
        return getString("android_reset_format_msg");
    }

    public String getVoucherTheme() {
        return getString("voucher_theme");
    }

    public String getBillProduct() {
        return getString("bill_product");
    }

    public String getChatCategory() {
        return getString("chat_category");
    }

    public int getChatInterval() {
        String s = getString("chat_interval");
        // An empty or missing value falls back to 15. Any other non-numeric text makes
        // Integer.parseInt throw NumberFormatException, which is not caught here.
        return TextUtils.isEmpty(s) ? 15 : Integer.parseInt(s);
    }

    public String getContentPrivacy() {
        return getString("content_privacy");
    }

    public String getDefaultAddressPrinter() {
        return getString("default-address-printer");
    }

    public String getDefaultNamaPrinter() {
        return getString("default-nama-printer");
    }

    public String getFooterStruk() {
        return getString("footer_struk");
    }

    public String getHeaderStruk() {
        return getString("header_struk");
    }

    public String getHomeIconStyle() {
        return getString("home_icon_style");
    }

    public String getHomeTheme() {
        return getString("home_theme");
    }

    public String getInfoComingSoon() {
        // The key is spelled info_coming_son in both this getter and setInfoComingSoon, and the
        // two must stay identical or the saved text is lost.
        String s = getString("info_coming_son");
        // An empty or missing value is replaced by the built-in Indonesian message.
        return TextUtils.isEmpty(s) ? "Maaf masih dalam pengembangan, Fitur ini akan segera hadir dalam waktu dekat." : s;
    }

    public String getReferralCodeDefault() {
        return getString("kode_referal_default");
    }

    public String getComplaint() {
        return getString("komplain");
    }

    public String getLabelConfirmWa() {
        return getString("label_confirm_wa");
    }

    public String getLoginInfo() {
        return getString("login_info");
    }

    public String getLogoHeader() {
        return getString("logo_header");
    }

    public double getMaximalDeposit() {
        // There is no fallback here: an empty or non-numeric value makes Double.parseDouble throw
        // NumberFormatException. Callers therefore rely on setMaximalDeposit having stored a
        // number.
        return Double.parseDouble(getString("maximal_deposit"));
    }

    public JSONArray getMethod() {
        try {
            // An empty value, such as the one setMethod stores for null, is not valid JSON and
            // ends in the catch. The result is then an empty array rather than null.
            return new JSONArray(getString("method"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }

    public double getMinimalDeposit() {
        // Same rule as getMaximalDeposit: empty or non-numeric text throws.
        return Double.parseDouble(getString("minimal_deposit"));
    }

    public String getMenu() {
        return getString("menu");
    }

    public int getMutasiInterval() {
        String s = getString("mutasi-interval");
        // An empty value falls back to 30. setMutasiInterval writes the value as a decimal string,
        // so it parses back unchanged.
        return TextUtils.isEmpty(s) ? 30 : Integer.parseInt(s);
    }

    public int getPrinterDpi() {
        try {
            // Any parse failure, including an empty value, is logged and replaced by 203 below.
            return Integer.parseInt(getString("printer_dpi"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 203;
    }

    public int getPrinterCharsPerLine() {
        try {
            // Falls back to 32 when the stored text is empty or not an integer.
            return Integer.parseInt(getString("printer_nbr_characters_per_line"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 32;
    }

    public int getPrinterWidthMm() {
        try {
            // Falls back to 48 on empty or non-integer text.
            return Integer.parseInt(getString("printer_width_mm"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 48; // default
    }

    public String getRegisterPhone() {
        return getString("register_phone");
    }

    public String getRegisterWa() {
        return getString("register_wa");
    }

    public String getRunningText() {
        return getString("running_text");
    }

    public String getRegisterFormatMsg() {
        return getString("register_format_msg");
    }

    public double getStrukCustomHargaMin() {
        try {
            // Empty or non-numeric text is logged and gives 0.0.
            return Double.parseDouble(getString("struk_custome_harga_min"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.0;
    }

    public double getStrukCustomHargaMax() {
        // Falls back to 10000 on empty or non-numeric text.
        try {
            return Double.parseDouble(getString("struk_custome_harga_max"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 10000; // default
    }

    /**
     * Returns a raw list of Double parsed from the JSON array text saved by setStrukCustomAdmin;
     * for "[1000, 2500]" it holds 1000.0 and 2500.0. Only JSONException is caught. An empty value
     * gives an empty list. A non-numeric element stops the loop and leaves only the elements
     * parsed before it.
     */
    public ArrayList getStrukCustomAdmin() {
        ArrayList adminList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(getString("struk_custome_admin"));
            for (int i = 0; i < jsonArray.length(); i++) {
                adminList.add(jsonArray.getDouble(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adminList;
    }

    public String getStrukFormat() {
        return getString("struk-format");
    }

    public String getTitlePrivacy() {
        return getString("title_privacy");
    }

    public String getTransfer() {
        return getString("transfer");
    }

    public String getUrlRedirect() {
        return getString("url_redirect");
    }

    public String getUrlSplash() {
        return getString("url_splash");
    }

    public String getV2Slogan() {
        return getString("v2_slogan");
    }

    public String getVersionPrivacy() {
        return getString("version_privacy");
    }

    public void setAcceptedPrivacyVersion(String arg) {
        // Storing the current version_privacy value here makes hasNewPrivacyVersion return false
        // until that version changes.
        putString2("accepted_privacy_version", arg);
    }

    public void setLogoHeader(String arg) {
        putString2("logo_header", arg);
    }

    public void setAndroidResetFormatMsg(String arg) {
        putString2("android_reset_format_msg", arg);
    }

    public void setBillProduct(String arg) {
        putString2("bill_product", arg);
    }

    public void setRunningText(String arg) {
        putString2("running_text", arg);
    }

    public void setUrlRedirect(String arg) {
        putString2("url_redirect", arg);
    }

    public void setPhoneServer(String arg) {
        putString2("phone_server", arg);
    }

    public void setVersionPrivacy(String arg) {
        putString2("version_privacy", arg);
    }

    public void setUrlPrivacy(String arg) {
        putString2("url_privacy", arg);
    }

    public void setUrlSplash(String arg) {
        putString2("url_splash", arg);
    }

    public void setTransfer(String arg) {
        putString2("transfer", arg);
    }

    public void setTitlePrivacy(String arg) {
        putString2("title_privacy", arg);
    }

    public void setStrukFormat(String arg) {
        putString2("struk-format", arg);
    }

    public void setStrukCustomHargaMin(String arg) {
        putString2("struk_custome_harga_min", arg);
    }

    public void setStrukCustomHargaMax(String arg) {
        putString2("struk_custome_harga_max", arg);
    }

    public void setStrukCustomAdmin(String arg) {
        putString2("struk_custome_admin", arg);
    }

    public void setRegisterWa(String arg) {
        putString2("register_wa", arg);
    }

    public void setRegisterPhone(String arg) {
        putString2("register_phone", arg);
    }

    public void setRegisterFormatMsg(String arg) {
        putString2("register_format_msg", arg);
    }

    public void setPulsaTheme(String arg) {
        putString2("pulsa_theme", arg);
    }

    public void setPrinterWidthMm(String arg) {
        putString2("printer_width_mm", arg);
    }

    public void setPrinterCharsPerLine(String arg) {
        putString2("printer_nbr_characters_per_line", arg);
    }

    public void setPrinterDpi(String arg) {
        putString2("printer_dpi", arg);
    }

    public void setMutasiInterval(int arg) {
        // Stored as text like every other value; getMutasiInterval parses it back.
        putString2("mutasi-interval", String.valueOf(arg));
    }

    public void setMenu(String arg) {
        putString2("menu", arg);
    }

    public void setMinimalDeposit(String arg) {
        putString2("minimal_deposit", arg);
    }

    public void setMethod(JSONArray arg) {
        // Null is saved as an empty string, which getMethod then reads back as an empty array.
        putString2("method", arg == null ? "" : arg.toString());
    }

    public void setMaximalDeposit(String arg) {
        putString2("maximal_deposit", arg);
    }

    public void setLoginInfo(String arg) {
        putString2("login_info", arg);
    }

    public void setLabelConfirmWa(String arg) {
        putString2("label_confirm_wa", arg);
    }

    public void setKonfirmasi(String arg) {
        putString2("konfirmasi", arg);
    }

    public void setFooterStruk(String arg) {
        putString2("footer_struk", arg);
    }

    public void setEmailServer(String arg) {
        putString2("email_server", arg);
    }

    public void setDeposit(String arg) {
        putString2("deposit", arg);
    }

    public void setDepositHapus(String arg) {
        putString2("deposit_hapus", arg);
    }

    public void setDefaultNamaPrinter(String arg) {
        putString2("default-nama-printer", arg);
    }

    public void setDefaultMenuCount(int arg) {
        putString2("jumlah_menu_default", String.valueOf(arg));
    }

    public void setDefaultAddressPrinter(String arg) {
        putString2("default-address-printer", arg);
    }

    public void setChatInterval(int arg) {
        putString2("chat_interval", String.valueOf(arg));
    }

    public void setChatCategory(String arg) {
        putString2("chat_category", arg);
    }

    public void setContentPrivacy(String arg) {
        putString2("content_privacy", arg);
    }

    public void setComplaint(String arg) {
        putString2("komplain", arg);
    }

    public void setReferralCodeDefault(String arg) {
        putString2("kode_referal_default", arg);
    }

    public void setV2Slogan(String arg) {
        putString2("v2_slogan", arg);
    }

    public void setWhatsappServer(String arg) {
        putString2("whatsapp_server", arg);
    }

    public void setVoucherTheme(String arg) {
        putString2("voucher_theme", arg);
    }

    public void setMenuEditable(boolean arg) {
        // Saved as the text true or false.
        putString2("is_menu_editable", String.valueOf(arg));
    }

    public void setInfoComingSoon(String arg) {
        putString2("info_coming_son", arg);
    }

    public void setHomeTheme(String arg) {
        putString2("home_theme", arg);
    }

    public void setHomeIconStyle(String arg) {
        putString2("home_icon_style", arg);
    }

    public void setHeaderStruk(String arg) {
        putString2("header_struk", arg);
    }

    /**
     * Each element of the stored JSON array becomes one string. An unparsable value or a bad
     * element is logged, and the list keeps whatever was added before the failure, which may be
     * nothing.
     */
    public ArrayList<String> getBankList() {
        ArrayList<String> bankList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(getString("list_bank"));
            for (int i = 0; i < jsonArray.length(); i++) {
                bankList.add(jsonArray.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bankList;
    }

    /**
     * Elements are read as doubles, so [50000, 100000] gives 50000.0 and 100000.0. Failures are
     * logged and the list keeps what was parsed so far.
     */
    public ArrayList<Number> getDepositList() {
        ArrayList<Number> depositList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(getString("list_deposit"));
            for (int i = 0; i < jsonArray.length(); i++) {
                depositList.add(jsonArray.getDouble(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return depositList;
    }

    /**
     * Elements are read with getInt. On any exception the loop stops without logging, and the
     * partial or empty list is returned.
     */
    public List getLocalPortList() {
        ArrayList portList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(getString("list_local_port"));
            for (int i = 0; i < jsonArray.length(); i++) {
                portList.add(jsonArray.getInt(i));
            }
        } catch (Exception e) {
        }
        return portList;
    }

    public void setBankList(String arg) {
        putString2("list_bank", arg);
    }

    public void setDepositList(String arg) {
        putString2("list_deposit", arg);
    }

    public void setLocalPortList(String arg) {
        putString2("list_local_port", arg);
    }

    /**
     * Finds the first item, in menu, group and item order, whose type equals arg and whose
     * category equals arg2, both ignoring case. Each menu entry takes its groups from transaksi,
     * or from administrasi when transaksi is absent, and each group keeps its items in a value
     * array. The result is null when nothing matches, when the menu text is empty or unparsable,
     * or when a group without value throws before a match is reached.
     */
    public JSONObject findTransactionItem(String arg, String arg2) {
        JSONObject targetItem = null;
        try {
            JSONArray menuArray = new JSONArray(getMenu());
            for (int j = 0; j < menuArray.length(); j++) {
                JSONObject menu = menuArray.getJSONObject(j);
                JSONArray transactions = menu.optJSONArray("transaksi");
                // optJSONArray returns null when the key is missing or is not an array, and that
                // is the only case where administrasi is read.
                if (transactions == null)
                    transactions = menu.optJSONArray("administrasi"); // Fallback

                if (transactions != null && transactions.length() > 0) {
                    for (int k = 0; k < transactions.length(); k++) {
                        JSONArray items = transactions.getJSONObject(k).getJSONArray("value");
                        for (int l = 0; l < items.length(); l++) {
                            JSONObject item = items.getJSONObject(l);
                            String type = item.optString("type");
                            String category = item.optString("category");
                            // arg and arg2 are the receivers here, so passing null for either
                            // throws NullPointerException, which the catch below also takes.
                            if (arg.equalsIgnoreCase(type) && arg2.equalsIgnoreCase(category)) {
                                targetItem = item;
                                // Returning from inside the loops stops the scan at the first
                                // match, so later items cannot overwrite it.
                                return targetItem;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetItem;
    }

    /**
     * Collects every item across all menus whose type equals arg, ignoring case, in menu, group
     * and item order. Unlike findTransactionItem it reads only transaksi, so menus that have only
     * administrasi add nothing.
     */
    public JSONArray filterTransactionsByType(String arg) {
        JSONArray filteredTransactions = new JSONArray();
        // Only JSONException is caught. An empty or malformed menu, or a group without value, ends
        // the scan, and the items gathered up to that point are returned.
        try {
            JSONArray menuArray = new JSONArray(getMenu());
            for (int i = 0; i < menuArray.length(); i++) {
                JSONObject menu = menuArray.getJSONObject(i);
                JSONArray transactions = menu.optJSONArray("transaksi");

                if (transactions != null && transactions.length() > 0) {
                    for (int j = 0; j < transactions.length(); j++) {
                        JSONArray items = transactions.getJSONObject(j).getJSONArray("value");
                        for (int k = 0; k < items.length(); k++) {
                            JSONObject item = items.getJSONObject(k);
                            if (arg.equalsIgnoreCase(item.optString("type"))) {
                                filteredTransactions.put(item);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return filteredTransactions;
    }

}
