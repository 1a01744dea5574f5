package com.mivadex.app.util;

/**
 * Transfer settings shared by the sending and the receiving side.
 */
public class Configuration {

    /**
     * TCP port the receiver listens on for the file stream, and the sender connects to. The
     * receiving screen lowers it by one after every finished transfer, so the receiver also tells
     * the sender its current value in the UDP answer (see UdpServer).
     */
    public static int currentTcpPort = 8889;
}
