/*
 * Holds one integer id, assigned once in the static initializer.
 */
package app.resources;

public abstract class ResourceIds {
    public static final int appResId;

    static {
        appResId = 2131230867;
    }
}
