/*
 * Reads and writes long values in SharedPreferences, choosing the store by filename: null or empty
 * means the default preferences, anything else a private file of that name.
 */
package com.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Get/put preferences from shared preference.
 */
public class PrefUtil {

    /**
     * Returns silently on a null context or key; apply updates memory at once and writes to disk
     * in the background, so no write result is reported.
     */
    public static void putLong(Context context, String key,
                               long value, String filename) {
        if (context == null || key == null) {
            return;
        }
        if (filename == null || filename.isEmpty()) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences
                    (context);
            pref.edit().putLong(key, value).apply();
        } else {
            SharedPreferences pref = context.getSharedPreferences
                    (filename, Context.MODE_PRIVATE);
            pref.edit().putLong(key, value).apply();
        }
    }

    /**
     * The default of 0 means a missing key and a stored 0 read the same.
     */
    public static long getLong(Context context, String key, String filename) {
        return getLong(context, key, filename, 0);
    }

    public static long getLong(Context context, String key,
                               String filename, long defaultValue) {
        // A null context or key gives defaultValue. getLong throws ClassCastException if the key
        // holds another type.
        if (context == null || key == null) {
            return defaultValue;
        }
        if (filename == null || filename.isEmpty()) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences
                    (context);
            return pref.getLong(key, defaultValue);
        } else {
            SharedPreferences pref = context.getSharedPreferences
                    (filename, Context.MODE_PRIVATE);
            return pref.getLong(key, defaultValue);
        }
    }

    /**
     * These two overloads pass a null filename, so they share the default preferences and never
     * see values written to a named file.
     */
    public static void putLong(Context context, String key, long value) {
        putLong(context, key, value, null);
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, null);
    }


}
