package logging;

import android.util.Log;

/** Records a caught (non-fatal) exception with its stack trace. */
public abstract class CrashLogger {

    public static void log(Throwable throwable) {
        Log.e("CrashLogger", "non-fatal exception", throwable);
    }
}
