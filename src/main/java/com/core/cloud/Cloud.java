/*
 * Reports whether the device sits on a connected Wi-Fi network. It asks the system connectivity
 * service through the context that AppContext holds, so AppContext must hold a context before the
 * call.
 */
package com.core.cloud;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.core.util.AppContext;

public class Cloud {

    /**
     * True when the active network of AppContext's context is Wi-Fi and connected.
     */
    public static boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and having no active network both end as false, not as an exception.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }
}
