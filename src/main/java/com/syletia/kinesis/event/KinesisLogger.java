/*
 * Keeps user properties in insertion order and stamps all of them onto each event before handing
 * it to a KinesisSender. Both methods are synchronized on the logger, so the properties cannot
 * change while an event is being stamped.
 */
package com.syletia.kinesis.event;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The plugin that sends the events to the Kinesis stream. The SDK's context must be set before
 * it is created.
 */
public class KinesisLogger implements InsightPlugin {

    private final KinesisSender sender = new KinesisSender();

    private final Map<String, String> userProperties = new LinkedHashMap<>();

    @Override
    public synchronized void send(InsightEvent event) {
        // A null event skips the stamping but still goes to the sender.
        if (event != null) {
            for (Map.Entry<String, String> property : userProperties.entrySet()) {
                event.set(property.getKey(), property.getValue());
            }
        }
        sender.send(event);
    }

    @Override
    public synchronized void setUserProperty(String key, String value) {
        // Putting an existing key replaces its value and keeps the key's first position in the
        // order.
        userProperties.put(key, value);
    }
}
