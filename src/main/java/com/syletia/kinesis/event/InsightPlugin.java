/*
 * Contract for receivers of events and user properties; KinesisLogger is one implementation.
 */
package com.syletia.kinesis.event;

/**
 * Takes the events and user properties that Insights hands on.
 */
public interface InsightPlugin {

    void send(InsightEvent event);

    void setUserProperty(String key, String value);
}
