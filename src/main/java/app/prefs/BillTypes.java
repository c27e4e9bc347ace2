package app.prefs;

/**
 * Product categories: purchases (pulsa-data, voucher, custom-voucher, pln-prabayar) are checked with
 * pulsa_status; every other category is a bill (PLN pasca/non-taglis, BPJS, PDAM, other bills),
 * checked with bill_status.
 */
public class BillTypes {

    public static boolean isPostpaidCategory(String type) {
        for (String purchase : new String[]{"pulsa-data", "voucher", "custom-voucher", "pln-prabayar"}) {
            if (purchase.equalsIgnoreCase(type)) {
                return false;
            }
        }
        return true;
    }
}
