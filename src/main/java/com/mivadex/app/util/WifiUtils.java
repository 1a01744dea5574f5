package com.mivadex.app.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * Name of the Wi-Fi network this device is connected to.
 */
public class WifiUtils {
    private static final String TAG = "WifiUtils";
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    /**
     * The current Wi-Fi's SSID without the surrounding quotes, or null when there is none or it is
     * hidden from this app (Android reports "&lt;unknown ssid&gt;" without the location
     * permission).
     */
    @SuppressWarnings("deprecation")
    public static String getCurrentWifiName(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return null;
            }
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info == null) {
                return null;
            }
            String ssid = info.getSSID();
            if (ssid == null) {
                return null;
            }
            ssid = ssid.trim();
            if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            if (ssid.isEmpty() || UNKNOWN_SSID.equalsIgnoreCase(ssid) || "0x".equalsIgnoreCase(ssid)) {
                return null;
            }
            return ssid;
        } catch (RuntimeException e) {
            Log.w(TAG, "getCurrentWifiName: " + e);
            return null;
        }
    }
}
