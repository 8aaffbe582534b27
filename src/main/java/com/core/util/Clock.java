/*
 * Gives the current wall-clock time in milliseconds through a shared instance; toString reads the
 * time anew on each call.
 */
package com.core.util;

/**
 * Utils to get time.
 */
public class Clock {

    private static Clock instance = new Clock();

    public static Clock getInstance() {
        return instance;
    }

    public long now() {
        return System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return String.valueOf(now());
    }
}
