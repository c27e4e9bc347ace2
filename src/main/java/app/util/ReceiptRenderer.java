/*
 * Builds receipt ("struk") text for transactions and prepares it for printing or display.
 * loadStrukText returns a stored receipt, or fills a per-product-type template from the app config
 * with transaction and customer fields. formatStruk wraps the text in the configured header and
 * footer. render and buildView remove the style tags and then pass the text through an ESC/POS
 * printer object that has no device connection, using the configured DPI, paper width and
 * characters per line, to get formatted text or a View.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dantsu.escposprinter.EscPosPrinter;
import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

import org.json.JSONObject;

import model.OnlineTransaction;
import app.prefs.AppConfig;
import app.prefs.AppDatabaseHelper;
import app.prefs.CustomerPrefs;

public abstract class ReceiptRenderer {

    public static String render(Context context, String s) {
        s = stripFormatTags(s);
        // On an EscPosConnectionException the stripped but unformatted text is returned. Other exceptions
        // propagate to the caller.
        String result = s;
        try {
            AppConfig prefs = AppConfig.getInstance();
            // The null DeviceConnection works here because only text formatting is used and
            // nothing is sent to a printer.
            EscPosPrinter printer = new EscPosPrinter(
                    (DeviceConnection) null,
                    prefs.getPrinterDpi(),
                    (float) prefs.getPrinterWidthMm(),
                    prefs.getPrinterCharsPerLine()
            );
            // If the constructor throws EscPosConnectionException, result still holds the stripped
            // text.
            result = printer.parseFormattedText(context, s);
        } catch (EscPosConnectionException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static View buildView(Context parent, String s) {
        s = stripFormatTags(s);
        try {
            AppConfig prefs = AppConfig.getInstance();
            EscPosPrinter printer = new EscPosPrinter(
                    (DeviceConnection) null,
                    prefs.getPrinterDpi(),
                    (float) prefs.getPrinterWidthMm(),
                    prefs.getPrinterCharsPerLine()
            );
            return printer.getFormattedView(parent, s);
        } catch (EscPosConnectionException e) {
            e.printStackTrace();
        }
        // Returned only after an EscPosConnectionException, as an empty View in place of the
        // receipt.
        return new View(parent);
    }

    public static String loadStrukText(String trxId) {
        AppDatabaseHelper db = AppDatabaseHelper.getInstance();
        // The transaction is read before the try block, so a failure in this lookup reaches the
        // caller instead of giving "".
        OnlineTransaction transaction = db.getTransaction(trxId);

        // Check if a pre - formatted struk exist
        if (!TextUtils.isEmpty(transaction.receipt) && !transaction.receipt.trim().equalsIgnoreCase("null")) {
            // A stored receipt is used as it is, unless it is empty or the literal text "null" (in
            // any case, around spaces).
            return transaction.receipt;
        }

        // Get defined printer format
        try {
            // The config holds a JSON object with one template string per product group.
            JSONObject strukFormat = new JSONObject(AppConfig.getInstance().getStrukFormat());

            // At this point, we need to get the correct format based on product type.

            String format;
            // The product type picks the template key ignoring case; for example "custom-voucher"
            // uses "voucher", and any type not listed, such as "game", uses "bill_global".
            if (transaction.productType.equalsIgnoreCase("pulsa-data")) {
                format = strukFormat.getString("pulsa_data");
            } else if (transaction.productType.equalsIgnoreCase("voucher") ||
                    transaction.productType.equalsIgnoreCase("custom-voucher")) {
                format = strukFormat.getString("voucher");
            } else if (transaction.productType.equalsIgnoreCase("pln-prabayar")) {
                format = strukFormat.getString("pln_prabayar");
            } else if (transaction.productType.equalsIgnoreCase("pln-pascabayar")) {
                format = strukFormat.getString("pln_pasca");
            } else if (transaction.productType.equalsIgnoreCase("pln-nontaglis")) {
                format = strukFormat.getString("pln_nontaglist");
            } else {
                format = strukFormat.getString("bill_global");
            }

            // Replace format key with the value
            CustomerPrefs customer = CustomerPrefs.get();

            // Each placeholder is replaced everywhere it occurs. A null transaction field is
            // replaced with an empty string. Amounts pass through formatRupiah.
            return format
                    .replace("{trx_datetime}", orEmpty(transaction.trxDate))
                    .replace("{trx_id}", orEmpty(transaction.trxId))
                    .replace("{trx_code}", orEmpty(transaction.trxCode))
                    .replace("{trx_destination}", orEmpty(transaction.destination))
                    .replace("{status}", orEmpty(transaction.status))
                    .replace("{sn_reff}", orEmpty(transaction.snReff))

                    .replace("{nama}", orEmpty(transaction.customerName))
                    .replace("{detail}", orEmpty(transaction.customerDetail))
                    .replace("{nama_account}", customer.getName())
                    .replace("{nama_upline}", customer.getUplineName())

                    .replace("{tagihan}", TextViewHelper.formatRupiah(transaction.bill + ""))
                    .replace("{admin}", TextViewHelper.formatRupiah(transaction.admin + ""))
                    .replace("{denda}", TextViewHelper.formatRupiah(transaction.fine + ""))
                    .replace("{total_tagihan}", TextViewHelper.formatRupiah(transaction.totalBill + ""))
                    .replace("{nama_pelanggan}", orEmpty(transaction.customerName));
        } catch (Exception e) {
            // A config that is not valid JSON or has no matching key, or any other failure while
            // filling the template, ends here and the method returns "".
            e.printStackTrace();
        }

        return "";
    }

    public static String formatStruk(String value) {
        if (TextUtils.isEmpty(value)) return "";

        // Get the defined printer format
        AppConfig prefs = AppConfig.getInstance();

        // For example, the value "A" with header "H" and footer "F" gives "H\nA\nF"; null or empty
        // input gives "" with no header or footer.
        return prefs.getHeaderStruk() +
                "\n" +
                value +
                "\n" +
                prefs.getFooterStruk();
    }

    /**
     * Strip styling tags from text.
     */
    public static String stripFormatTags(String s) {
        // We strip the format tags from text so the printer will print
        // using their default at least we tried to make it sort of
        // consistent cross vendor.
        s = s.replace("{bold}", "")
                .replace("{normal}", "")
                .replace("{double_width}", "")
                .replace("{double_height}", "")
                .replace("{double_width_height}", "");
        // "{enter}" is replaced after the style tags are removed, and trim then drops any newlines
        // it created at the ends; for example "{bold}Total{enter}" becomes "Total".
        s = s.replace("{enter}", "\n").trim();
        return s;
    }

    /**
     * Stops a null field from making String.replace throw.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    // Other names callers use for the members above.
    public static String toShareText(Context context, String s) { return render(context, s); }
    /**
     * Behaves exactly like buildView, including the empty View fallback.
     */
    public static View createView(Context parent, String s) { return buildView(parent, s); }
    public static String getOnlineReceipt(String trxId) { return loadStrukText(trxId); }
    public static String toPrintText(String s) { return stripFormatTags(s); }
    public static String formatForPrinter(String s) { return stripFormatTags(s); }
    /**
     * Only adds the header and footer; it does not parse the text.
     */
    public static String parse(String s) { return formatStruk(s); }

}
