/*
 * Forwards debug, warning and error messages to android.util.Log with the caller's tag unchanged;
 * error also passes the throwable, so its stack trace is logged.
 */
package sdk.analytics.core.util;

import android.util.Log;

public class SdkLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
