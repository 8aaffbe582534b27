/*
 * Gson fills region by reflection from the JSON field named region; the class has no setter, so
 * parsing is how it gets a value.
 */
package sdk.analytics.core.util;

import sdk.analytics.core.config.SdkRegion;

/**
 * The SDK's settings, as read from its JSON asset.
 */
public class SdkConfig {

    private SdkRegion region;

    public SdkRegion getRegion() {
        return region;
    }
}
