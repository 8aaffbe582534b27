/*
 * Small helpers for event data: time formatting, device and app identifiers, and splitting a long
 * string into pieces. The version helpers read the package info through SdkContext, so SdkContext
 * must be set before they are called; a package that is not found gives null or 0.
 */
package sdk.analytics.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import sdk.analytics.core.SdkContext;

public class SdkUtils {

    /** The date and time in the given zone, e.g. "2026-12-16 01:43:01". */
    public static String formatTime(long millis, TimeZone zone) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. Locale.US
        // keeps the digits ASCII, and HH gives a 24-hour clock with no AM or PM.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(zone);
        return format.format(new Date(millis));
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppVersion() {
        PackageInfo info = getPackageInfo();
        return info == null ? null : info.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The string cut into pieces of at most chunkLength characters, in order. */
    public static String[] splitIntoChunks(String value, int chunkLength) {
        // Ceiling division: "abcdefg" with chunkLength 3 gives (7 + 2) / 3 = 3 chunks, "abc",
        // "def" and "g". An empty string gives an empty array, and chunkLength 0 throws
        // ArithmeticException.
        String[] chunks = new String[(value.length() + chunkLength - 1) / chunkLength];
        for (int i = 0; i < chunks.length; i++) {
            // Math.min keeps the last chunk's end at the string's length.
            chunks[i] = value.substring(i * chunkLength, Math.min(value.length(), (i + 1) * chunkLength));
        }
        return chunks;
    }

    private static PackageInfo getPackageInfo() {
        Context context = SdkContext.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
