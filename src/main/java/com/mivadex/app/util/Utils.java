package com.mivadex.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Locale;

/**
 * Size formatting, a simple message dialog and the LAN address look-ups of the transfer screens.
 */
public class Utils {
    private static final String TAG = "Utils";
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Bytes as a short text: "512 B", "1.50 KB", "2.00 MB". Negative sizes count as 0.
     */
    public static String getHumanReadableSize(long size) {
        if (size < 1024) {
            return Math.max(0, size) + " B";
        }
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f %s", value, UNITS[unit]);
    }

    /**
     * Shows an AlertDialog with the title, the message and an OK button that closes it. context
     * must be able to show a window (an Activity).
     */
    public static void showDialog(Context context, String title, String msg) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The IPv4 broadcast address of the first LAN interface that is up (Wi-Fi preferred), or null
     * when this device is on no LAN (only loopback, or interfaces without broadcast).
     */
    public static InetAddress getBroadcastAddr() {
        InetAddress found = null;
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InterfaceAddress address : ni.getInterfaceAddresses()) {
                    InetAddress broadcast = address.getBroadcast();
                    if (!(address.getAddress() instanceof Inet4Address) || broadcast == null) {
                        continue;
                    }
                    if (isWifiName(ni.getName())) {
                        return broadcast;
                    }
                    if (found == null) {
                        found = broadcast;
                    }
                }
            }
        } catch (SocketException | RuntimeException e) {
            Log.w(TAG, "getBroadcastAddr: " + e);
        }
        return found;
    }

    /**
     * This device's Wi-Fi IPv4 address as text ("192.168.1.23"). Without a Wi-Fi address (Wi-Fi
     * off, hotspot, emulator) the IPv4 address of another LAN interface is used, Wi-Fi-named ones
     * first; with none at all, "127.0.0.1".
     */
    @SuppressWarnings("deprecation")
    public static String getWifiIpAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            int ip = info == null ? 0 : info.getIpAddress();
            if (ip != 0) {
                // little-endian int
                return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "getWifiIpAddress: " + e);
        }
        String found = null;
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!(address instanceof Inet4Address) || address.isLoopbackAddress()
                            || address.isLinkLocalAddress()) {
                        continue;
                    }
                    if (isWifiName(ni.getName())) {
                        return address.getHostAddress();
                    }
                    if (found == null) {
                        found = address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | RuntimeException e) {
            Log.w(TAG, "getWifiIpAddress: " + e);
        }
        return found != null ? found : "127.0.0.1";
    }

    private static boolean isWifiName(String name) {
        return name != null && (name.startsWith("wlan") || name.startsWith("ap") || name.startsWith("swlan"));
    }
}
