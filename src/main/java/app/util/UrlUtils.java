package app.util;

public abstract class UrlUtils {

    public static final boolean isHttpUrl(String value) {
        return X4.e_2.r(value, "http://", true) || X4.e_2.r(value, "https://", true);
    }
}
