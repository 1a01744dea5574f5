package com.mivadex.app.minterfaces;

/**
 * Progress callback of the transfer classes (TcpClient, TcpServer, UdpServer). It is called on the
 * thread that runs the transfer, never on the UI thread.
 */
public interface ProgressListener {

    /**
     * @param index    index of the file in header order (0-based); negative values are events:
     *                 -3 means the wait for the other side timed out
     * @param progress bytes of this file done so far
     * @param max      length of this file in bytes (0 for an empty file and for events)
     * @param speed    transfer speed of this file in KB/s
     */
    void updateProgress(int index, long progress, long max, int speed);
}
