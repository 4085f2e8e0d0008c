/*
 * Writes debug and warning messages to the Android log under one fixed tag, through a shared
 * default instance.
 */
package logging;

import android.util.Log;

/** Logs under the tag "FirebaseCrashlytics". */
public final class CrashLogger {
    public static final CrashLogger DEFAULT = new CrashLogger();

    public void debug(String message) {
        Log.d("FirebaseCrashlytics", message);
    }

    public void warn(String message, Throwable error) {
        Log.w("FirebaseCrashlytics", message, error);
    }
}
