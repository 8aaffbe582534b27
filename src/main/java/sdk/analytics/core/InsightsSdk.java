/*
 * Holds one RequiredFieldsSetter in a static field. The getter returns null until
 * setRequiredFieldsSetter is called, and each later call replaces the earlier setter.
 */
package sdk.analytics.core;

import com.syletia.kinesis.event.RequiredFieldsSetter;

public class InsightsSdk {

    private static RequiredFieldsSetter requiredFieldsSetter;

    public static RequiredFieldsSetter getRequiredFieldsSetter() {
        return requiredFieldsSetter;
    }

    public static void setRequiredFieldsSetter(RequiredFieldsSetter setter) {
        requiredFieldsSetter = setter;
    }
}
