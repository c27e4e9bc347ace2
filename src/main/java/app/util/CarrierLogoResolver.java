/*
 * Maps a carrier code string to the drawable resource of its logo, with a generic logo for any
 * code it does not know.
 */
package app.util;

import app.R;

public abstract class CarrierLogoResolver {

    /**
     * Codes are compared ignoring case, so "TSEL" and "tsel" both give ic_telkomsel; the checks
     * run in order and the first match wins.
     */
    public static int getCarrierLogoRes(String carrier) {
        if (carrier.equalsIgnoreCase("tsel")) {
            return R.drawable.ic_telkomsel;
        } else if (carrier.equalsIgnoreCase("isat")) {
            return R.drawable.ic_indosat;
        } else if (carrier.equalsIgnoreCase("three")) {
            return R.drawable.ic_tri;
        } else if (carrier.equalsIgnoreCase("xl")) {
            return R.drawable.ic_xl;
        } else if (carrier.equalsIgnoreCase("bolt")) {
            return R.drawable.ic_bolt;
        } else if (carrier.equalsIgnoreCase("smartfren")) {
            return R.drawable.ic_smartfren;
        } else if (carrier.equalsIgnoreCase("ceria")) {
            return R.drawable.ic_ceria;
        } else if (carrier.equalsIgnoreCase("axis")) {
            return R.drawable.ic_axis;
        }

        // Reached for an empty string or any unlisted code, for example "indosat", which is not
        // the same as "isat".
        return R.drawable.ic_slate_pulsa;
    }

}
