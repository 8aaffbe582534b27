/*
 * Stores one context in a static field; each setContext call replaces the previous value, null
 * included.
 */
package com.core.util;

import android.content.Context;

/**
 * Keeps the context that AppContext hands it.
 */
public class ContextHolder {

    private static Context context;

    public static void setContext(Context context) {
        ContextHolder.context = context;
    }
}
