/*
 * Abstract, package-private base for event destinations; subclasses implement send and can be used
 * only inside this package.
 */
package com.syletia.kinesis.event;

/**
 * Delivers events to one destination.
 */
abstract class EventSender {

    abstract void send(InsightEvent event);
}
