package com.mivadex.app.network;

/**
 * Address of the receiving phone, shown as a QR code (Gson JSON) and scanned by the sender.
 * port is the receiver's UDP wake-up port.
 */
public class HostAddress {
    private String ip;
    private int port;
    private String wifiName;

    public HostAddress() {
    }

    public HostAddress(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }
}
