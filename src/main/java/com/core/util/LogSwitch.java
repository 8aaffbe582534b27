/*
 * Holds the switches Logger consults: the three final flags copy enabled once at class
 * initialization, when it still has its default false, while isEnabled reads the field on each
 * call.
 */
package com.core.util;

/**
 * 控制{@link Logger}是否打印log.
 */

public final class LogSwitch {

    private static boolean enabled;
    public static final SettingKey<Boolean> logsByPush = new SettingKey<>
            ("enableLogsByPush", Boolean.class);

    protected static final boolean logEnabled;
    protected static final boolean warnEnabled;
    protected static final boolean errorEnabled;

    static {
        logEnabled = enabled;
        warnEnabled = enabled;
        errorEnabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

}
