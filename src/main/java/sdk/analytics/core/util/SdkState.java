/*
 * Guards SDK entry points: ensureReady throws IllegalStateException while SdkContext holds no
 * context and returns quietly once one is set.
 */
package sdk.analytics.core.util;

import sdk.analytics.core.SdkContext;

public class SdkState {

    /** Fails when the SDK has no context yet. */
    public static void ensureReady() {
        if (SdkContext.getContext() == null) {
            throw new IllegalStateException("SdkContext.setContext has not been called");
        }
    }
}
