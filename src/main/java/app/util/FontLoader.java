/*
 * Loads typefaces from asset font files and keeps each one in a static cache keyed by file name.
 * The three named getters load fixed icon font files.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public abstract class FontLoader {

    /**
     * A shared, synchronized table keyed by asset file name; entries are never removed.
     */
    private static Hashtable cache = new Hashtable();

    public static Typeface loadTypeface(Context context, String fontName) {
        Typeface tf = (Typeface) cache.get(fontName);
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed load returns null and is not cached, so the next call for the same name
                // tries the asset again.
                return null;
            }
            cache.put(fontName, tf);
        }
        return tf;
    }

    public static Typeface getBrandsTypeface(Context context) {
        return loadTypeface(context, "fa-brands-400.ttf");
    }

    public static Typeface getRegularTypeface(Context context) {
        return loadTypeface(context, "fa-regular-400.ttf");
    }

    public static Typeface getSolidTypeface(Context context) {
        return loadTypeface(context, "fa-solid-900.ttf");
    }
}
