package com.core.util;

import f.c.c.c;

/**
 * 控制{@link Logger}是否打印log.
 */

public final class LogSwitch {

    private static boolean enabled;
    public static final c<Boolean> logsByPush = new c<>
            ("enableLogsByPush", Boolean.class);

    protected static final boolean logEnabled;
    protected static final boolean warnEnabled;
    protected static final boolean errorEnabled;

    static {
        // Copies enabled once at class initialisation; later changes to enabled do not update
        // these three flags.
        boolean current = enabled;
        logEnabled = current;
        warnEnabled = current;
        errorEnabled = current;
    }

    public static boolean isEnabled() {
        return enabled;
    }

}
