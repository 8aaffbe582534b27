package com.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Get/put preferences from shared preference.
 */
public class PrefUtil {

    public static void putLong2(Context context, String key,
                                long value, String filename) {
        // A null context or key makes this a no-op.
        if (context == null || key == null) {
            return;
        }
        // A null and an empty filename both select the default preferences file.
        if (filename == null || filename.isEmpty()) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences
                    (context);
            // apply() updates memory at once and writes to disk in the background.
            pref.edit().putLong(key, value).apply();
        } else {
            SharedPreferences pref = context.getSharedPreferences
                    (filename, Context.MODE_PRIVATE);
            pref.edit().putLong(key, value).apply();
        }
    }

    public static long getLong3(Context context, String key, String filename) {
        // With default 0, a missing key and a stored 0 read the same.
        return getLong2(context, key, filename, 0);
    }

    public static long getLong2(Context context, String key,
                                String filename, long default2) {
        // A null context or key gives default2. getLong throws ClassCastException if the key
        // holds another type.
        if (context == null || key == null) {
            return default2;
        }
        if (filename == null || filename.isEmpty()) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences
                    (context);
            return pref.getLong(key, default2);
        } else {
            SharedPreferences pref = context.getSharedPreferences
                    (filename, Context.MODE_PRIVATE);
            return pref.getLong(key, default2);
        }
    }

    public static void putLong3(Context context, String key, long value) {
        putLong2(context, key, value, null);
    }

    public static long getLong4(Context context, String key) {
        return getLong3(context, key, null);
    }


}
