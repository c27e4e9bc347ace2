/*
 * Writes debug messages to Logcat under one fixed tag and prefix.
 */
package app.util;

import android.util.Log;

public abstract class AppLogger {

    public static void log(String message) {
        Log.d("debuglog", "debuglog: " + message);
    }

}
