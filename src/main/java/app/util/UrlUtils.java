/*
 * Tests, ignoring case, whether a string begins with an http or https scheme.
 */
package app.util;

import kotlin.text.StringsKt;

public abstract class UrlUtils {

    public static final boolean isHttpUrl(String value) {
        return StringsKt.startsWith(value, "http://", true) || StringsKt.startsWith(value, "https://", true);
    }
}
