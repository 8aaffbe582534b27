/*
 * Works out the device's country once, trying a chain of sources until one yields a non-empty ISO
 * string, and maps that string onto a CountryCode that stays cached in a static field.
 * getCountryCode drives the flow: detectCountryIso picks the source order by device type, then
 * parseCountryCode turns the text into an enum constant, and XX is used when nothing matches.
 */
package com.core.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class CountryDetector {
    private static final String TAG = CountryDetector.class.getName();

    private static CountryCode countryCode;


    /**
     * When Util.isMiRemote is true the order is ro.miui.region, network country, SIM country, then
     * locale; otherwise SIM first, then network, ro.csc.countryiso_code, the HTC rule and locale
     * last. Each later step runs only while iso is still empty.
     */
    private static String detectCountryIso(Context appContext) {
        String iso = null;
        if (Util.isMiRemote()) {
            try {
                // SystemProperties is reached by reflection; get is static, so the receiver passed
                // to invoke is ignored, and any failure leaves iso null for the next source.
                Class<?> systemProperties = appContext.getClassLoader()
                        .loadClass("android.os.SystemProperties");
                iso = (String) systemProperties.getMethod("get", String.class)
                        .invoke(systemProperties, "ro.miui.region");
                Logger.debug(TAG, "### country code from ro.miui.region: " + iso);
            } catch (Exception e) {
                // reading the system property can fail on some devices
            }

            TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null && TextUtils.isEmpty(iso)) {
                String countryNetwork = telephonyManager.getNetworkCountryIso();
                String countrySim = telephonyManager.getSimCountryIso();
                if (TextUtils.isEmpty(iso) && countryNetwork != null && countryNetwork.length() > 0) {
                    iso = countryNetwork;
                    Logger.debug(TAG, "### country code from telephony network: " + iso);
                }
                if (TextUtils.isEmpty(iso) && countrySim != null && countrySim.length() > 0) {
                    iso = countrySim;
                    Logger.debug(TAG, "### country code from telephony sim: " + iso);
                }
            }

            if (TextUtils.isEmpty(iso)) {
                iso = appContext.getResources().getConfiguration().locale.getCountry();
                Logger.debug(TAG, "### country code from locale: " + iso);
            }
            return iso;
        }

        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            iso = telephonyManager.getSimCountryIso();
            if (TextUtils.isEmpty(iso)) {
                iso = telephonyManager.getNetworkCountryIso();
                Logger.debug(TAG, "### country code from telephony: " + iso);
            }
        }

        if (TextUtils.isEmpty(iso)) {
            try {
                Class<?> systemProperties = appContext.getClassLoader().loadClass("android.os.SystemProperties");
                iso = (String) systemProperties.getMethod("get", String.class).invoke(systemProperties, "ro.csc.countryiso_code");
                Logger.debug(TAG, "### country code from ro.csc.countryiso_code: " + iso);
            } catch (Exception e) {
                // reading the system property can fail on some devices
            }
        }

        // An HTC device with nothing found so far and without the com.android.vending package
        // installed is assigned CN.
        if (TextUtils.isEmpty(iso)
                && Build.MANUFACTURER.equalsIgnoreCase("HTC")
                && !Util.isAppInstalled(appContext, "com.android.vending")) {
            iso = "CN";
            Logger.debug(TAG, "### country code is set to China: " + iso);
        }

        // get location from locale info
        if (TextUtils.isEmpty(iso)) {
            // The locale country can itself be empty, e.g. for a language-only locale; that empty
            // string parses to null and ends as XX.
            iso = appContext.getResources().getConfiguration().locale.getCountry();
            Logger.debug(TAG, "### country code from locale: " + iso);
        }

        return iso;
    }


    public static CountryCode getCountryCode(Context appContext) {
        // Detection runs only on the first call; later calls return the cached value, including
        // XX, and ignore their appContext argument.
        if (countryCode == null) {
            String strISO = detectCountryIso(appContext);
            countryCode = parseCountryCode(strISO);
            if (countryCode == null) {
                countryCode = CountryCode.XX;
            }
        }
        return countryCode;
    }

    private static CountryCode parseCountryCode(String strISO) {
        if (TextUtils.isEmpty(strISO)) {
            return null;
        }
        CountryCode country = null;
        try {
            // First try the upper-cased text, so "cn" maps to CN; a full name such as "Hong Kong"
            // makes valueOf throw IllegalArgumentException and falls to the name checks below,
            // which give HK.
            country = CountryCode.valueOf(strISO.toUpperCase());
        } catch (Exception e) {
            if ("china".equalsIgnoreCase(strISO)) {
                country = CountryCode.CN;
            } else if ("Hong Kong".equalsIgnoreCase(strISO)) {
                country = CountryCode.HK;
            } else if ("Taiwan".equalsIgnoreCase(strISO)) {
                country = CountryCode.TW;
            } else if ("South Korea".equalsIgnoreCase(strISO)) {
                country = CountryCode.KR;
            } else {
                // The last try uses the text as given; if it still names no constant, country
                // stays null.
                try {
                    country = CountryCode.valueOf(strISO);
                } catch (Exception e1) {
                    // possibly unsupported country
                }
            }
        }
        return country;
    }
}
