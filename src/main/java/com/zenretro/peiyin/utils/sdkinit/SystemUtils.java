/*
 * Two stateless reads of device facts: the model string from Build and the network type from
 * ConnectivityManager.
 */
package com.zenretro.peiyin.utils.sdkinit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Device facts sent with the device registration (/sys/initialization).
 */
public final class SystemUtils {

    private SystemUtils() {
    }

    /**
     * 设备型号，如 "Pixel 7"
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 当前网络类型：WIFI、MOBILE，没有网络时为 NONE
     */
    public static String getNetworkType(Context context) {
        // Needs the ACCESS_NETWORK_STATE permission; without it the system service throws
        // SecurityException.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Any connected network that is not Wi-Fi, for example Ethernet or a VPN, is reported as
        // MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}
