/*
 * Holds two device checks: a manufacturer test against Build.MANUFACTURER, and a test for whether
 * a package is present, made through the package manager.
 */
package com.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class Util {

    /** True on a Xiaomi device. */
    public static boolean isMiRemote() {
        // The constant string is the receiver, so a null MANUFACTURER gives false, and case is
        // ignored.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** True when the package manager knows the package. */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details; only NameNotFoundException is turned into
            // false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
