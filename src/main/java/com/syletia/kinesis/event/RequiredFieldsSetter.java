/*
 * Single-method hook that InsightsSdk stores and hands out, letting an app plug in how the
 * required fields are filled.
 */
package com.syletia.kinesis.event;

/**
 * Sets the fields that every event must carry, after Insights has added the common ones.
 */
public interface RequiredFieldsSetter {

    void setRequiredFields(InsightEvent event);
}
