/*
 * The constants' names are what Gson matches when it reads SdkConfig's region from JSON.
 */
package sdk.analytics.core.config;

/**
 * The regions that the SDK sends its events to.
 */
public enum SdkRegion {
    USCA,
    CHINA,
    ASIA,
    EU,
    LA,
    BRMX
}
