/*
 * Fans out analytics events to a static set of plugins. send first stamps the event with
 * timestamps, device, app, SDK and network properties, then lets the SDK's required-fields setter
 * add its fields, and finally passes the same event object to every registered plugin.
 * setUserProperty forwards a key and value to each plugin in the same way. init may be called
 * repeatedly, and the set ignores plugins already present.
 */
package com.syletia.kinesis.event;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import sdk.analytics.core.InsightsSdk;
import sdk.analytics.core.SdkContext;
import sdk.analytics.core.util.SdkLog;
import sdk.analytics.core.util.SdkUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

/**
 * Sends insight events to the registered plugins after adding common
 * device, app and SDK properties.
 */
public class Insights {

    public static final String LOG_TAG = KinesisLogger.class.getName();

    private static final Set<InsightPlugin> plugins = new HashSet<>();
    public static final String INSIGHTS_SYNCED_PROPERTY = "insightsSyncedProperty";

    private static InsightEvent adjustMoreEventProperties(InsightEvent event) {
        if (event == null) {
            return event;
        }
        // If any step throws, properties already set remain and later ones are skipped. The event
        // is still returned and sent.
        try {
            final long currentTime = System.currentTimeMillis();
            String clientTime = SdkUtils.formatTime(currentTime, TimeZone.getDefault());
            String utcTime = SdkUtils.formatTime(currentTime, TimeZone.getTimeZone("UTC"));
            event.set("clienttime", clientTime);
            event.set("utctime", utcTime);
            event.set("deviceid", String.valueOf(SdkUtils.getDeviceId(SdkContext.getContext())));

            // add App Version and version code
            String appVer = SdkUtils.getAppVersion();
            event.set("appversion", TextUtils.isEmpty(appVer) ? "NONE" : appVer);
            event.set("appversioncode", SdkUtils.getAppVersionCode());
            event.set("packagename", SdkUtils.getPackageName(SdkContext.getContext()));
            event.set("sdkversion", "1.0.0-alpha11");
            event.set("sdkversioncode", 1908212234);

            // add network type
            final ConnectivityManager conn = (ConnectivityManager) SdkContext.getContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);

            final NetworkInfo networkInfo = conn != null ? conn.getActiveNetworkInfo() : null;

            // The network value is the ConnectivityManager type constant of the active network, or
            // -1 when there is no connectivity service or no active network.
            event.set("network", networkInfo != null ? networkInfo.getType() : -1);
        } catch (Exception ex) {
            SdkLog.error(LOG_TAG, "adjustMorePropertiesForKinesis", ex);
        }

        return event;
    }

    public static Set<InsightPlugin> getPlugins() {

        return plugins;
    }

    public static void init(InsightPlugin... plugs) {
        if (plugs != null) {
            Collections.addAll(plugins, plugs);
        }
    }

    public static void send(InsightEvent args) {
        // A null event passes through unchanged, so the setter and each plugin receive null and
        // must tolerate it.
        final InsightEvent adjust = adjustMoreEventProperties(args);

        final RequiredFieldsSetter setter = InsightsSdk.getRequiredFieldsSetter();

        if (setter != null) {
            try {
                setter.setRequiredFields(adjust);
            } catch (Exception ex) {
                SdkLog.error(LOG_TAG, "send - setRequiredFields", ex);
            }
        }

        for (InsightPlugin plugin : plugins) {
            plugin.send(adjust);
        }
    }

    public static void setUserProperty(String key, String value) {
        for (InsightPlugin plugin : plugins) {
            plugin.setUserProperty(key, value);
        }

    }
}
