package com.core.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.core.cloud.Cloud;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.URL;

/**
 * Helper class to provide device-level network information.
 */
public class WifiUtil {

    static final String TAG = WifiUtil.class.getName();

    public static String getCurrentSsid() {
        String name = getSsid(AppContext.getAppContext());
        if (!TextUtils.isEmpty(name)) {
            // getSSID() can return the name in double quotes; every quote is stripped, e.g.
            // "\"Home\"" becomes Home. Null or empty becomes "", so this never returns null.
            name = name.replace("\"", "");
        } else {
            name = "";
        }
        return name;
    }


    /**
     * Tries to retrieve the MAC address of the current wifi's gateway
     *
     * @return - If the wifi is connected and an address can be found in the ARP table, that MAC address is
     * returned; if the wifi is disconnected or no IP can be resolved, an empty string is returned.
     */
    public static String getGatewayMac() {
        if (!Cloud.isWifiConnected()) {
            Logger.debug(TAG, "WiFi is disconnected");
            return "";
        }

        // Requires AppContext.setAppContext to have run; a null context throws here and is not
        // caught.
        WifiManager wifiManager = (WifiManager) AppContext.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null)
            return "";

        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        // gateway is an IPv4 int in little-endian byte order, e.g. 0x0101A8C0 formats as
        // 192.168.1.1.
        String address = Formatter.formatIpAddress(dhcpInfo.gateway);

        Logger.debug(TAG, "###address=" + address);
        String httpAddr = "http://" + address;
        String ip = null;
        try {
            // Any failure leaves ip null, so the method returns "" below.
            InetAddress inetAdrr = InetAddress.getByName(new URL(httpAddr).getHost());
            ip = inetAdrr.getHostAddress();

            Logger.debug(TAG, "###ip=" + ip);

        } catch (Exception e) {
            Logger.debug(TAG, "###got exception trying to find inetAdrr e=" + e.getMessage());
        }

        if (TextUtils.isEmpty(ip))
            return "";


        // Returns null, not "", when the gateway is absent from the ARP table.
        return getMacFromArp(ip);
    }

    /**
     * Fetches the current SSID.
     *
     * @param context The current context.
     * @return The current SSID if wifi is enabled, or null.
     */
    public static String getSsid(Context context) {
        try {
            final WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Any exception, including one from a null context, is logged and yields null.
            if (null == wifiMgr) return null;
            if (!wifiMgr.isWifiEnabled()) return null;
            final WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (null != wifiInfo) return wifiInfo.getSSID();
        } catch (final Exception e) {
            Logger.error(TAG, "getCurrentSSID", e);
        }
        return null;
    }

    /**
     * Tries to parse the MAC address that corresponds to the provided IP out of the operating system's
     * ARP file.
     *
     * @param ip The IP address to match when parsing the ARP file.
     * @return The MAC address of the provided IP address, if one can be found; otherwise null.
     */
    public static String getMacFromArp(String ip) {
        if (ip == null)
            return null;

        BufferedReader br = null;

        try {
            br = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            int count = 0;
            // Reads at most 1000 lines, counting the header line.
            final int keepCount = 1000;
            while (count < keepCount && null != (line = br.readLine())) {
                String mac = parseArpLine(line, ip);
                // All-zero addresses are skipped and the scan continues, so a later entry for the
                // same IP can still match.
                if (null != mac && !"00:00:00:00:00:00".equalsIgnoreCase(mac)) {
                    return mac;
                }
                count++;
            }
        } catch (Exception e) {
            Logger.debug(TAG, "getMacFromArpCache got exception e=" + e.getMessage());
        } finally {
            if (null != br) {
                try {
                    br.close();
                } catch (Exception e) {
                }
            }
        }

        return null;
    }

    /**
     * Parse one of many entries for ARP table, referred to "ip"
     * <p/>
     * IP Address       HW type     Flags       HW Address            Mask     Device
     *
     * Line should be in this format
     */

    private static String parseArpLine(String line, String ip) {
        if (!TextUtils.isEmpty(line)
                && !TextUtils.isEmpty(ip)) {
            // Splits on runs of spaces; the fourth column holds the hardware address. The header
            // line never matches a real IP.
            String[] parts = line.split(" +");
            if (parts.length >= 4
                    && ip.trim().equals(parts[0])) {
                Logger.debug(TAG, "found matching ip for ip=" + ip);
                String mac = parts[3];
                // Only the shape is checked: six two-character groups separated by colons.
                if (!TextUtils.isEmpty(mac)&& mac.matches("..:..:..:..:..:..")) {
                    return mac;
                }
            }
        }
        return null;
    }

}
