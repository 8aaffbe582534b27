/*
 * Stores one context statically and hands it out either as given or as its application context.
 */
package sdk.analytics.core;

import android.content.Context;

/**
 * The context that the SDK works in; the app sets it once at its start.
 */
public class SdkContext {

    private static Context context;

    public static void setContext(Context context) {
        SdkContext.context = context;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Returns the application context of whatever was stored, so an activity stored here still
     * yields the process-wide context; null when nothing is set.
     */
    public static Context getAppContext() {
        return context == null ? null : context.getApplicationContext();
    }
}
