package com.mivadex.app.network;

import android.util.Log;

import com.mivadex.app.minterfaces.ProgressListener;
import com.mivadex.app.util.Configuration;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Receiving side, first step: waits on a UDP port for the sender's wake-up datagram. It answers
 * that datagram with the TCP port the receiver is about to listen on ("TCP_PORT 8889"), so the
 * sender finds the TcpServer even when the two phones' Configuration.currentTcpPort differ.
 */
public class UdpServer {
    private static final String TAG = "UdpServer";

    /** How long waitClient waits for a sender by default. */
    public static final int DEFAULT_TIMEOUT_MS = 60 * 1000;
    /** Prefix of the answer that carries the receiver's TCP port. */
    public static final String PORT_REPLY_PREFIX = "TCP_PORT ";

    private static final int MAX_DATAGRAM = 1024;
    private static final int BIND_RETRY_MS = 200;

    private final int port;
    private final ProgressListener listener;
    private volatile DatagramSocket socket;
    private volatile boolean closed = false;
    private int timeoutMs = DEFAULT_TIMEOUT_MS;

    public UdpServer(int port, ProgressListener listener) {
        this.port = port;
        this.listener = listener;
        try {
            socket = bind();
        } catch (IOException e) {
            // The port may still be held by a screen that is closing; waitClient tries again.
            Log.w(TAG, "UDP port " + port + " not available yet", e);
        }
    }

    /**
     * Sets how long waitClient waits, in milliseconds (default DEFAULT_TIMEOUT_MS).
     */
    public void setTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    private DatagramSocket bind() throws IOException {
        DatagramSocket s = new DatagramSocket(null);
        try {
            s.bind(new InetSocketAddress(port));
        } catch (IOException e) {
            s.close();
            throw e;
        }
        return s;
    }

    /**
     * Blocks until a datagram arrives and returns it (its address is the sender's). Returns null
     * when close() was called, and also after the timeout, which is first reported to the listener
     * as updateProgress(-3, 0, 0, 0).
     */
    public DatagramPacket waitClient() {
        long deadline = System.currentTimeMillis() + Math.max(0, timeoutMs);
        // The socket may be missing when the port was busy at construction time.
        while (socket == null && !closed) {
            try {
                socket = bind();
            } catch (IOException e) {
                if (System.currentTimeMillis() + BIND_RETRY_MS >= deadline) {
                    Log.w(TAG, "cannot bind UDP port " + port, e);
                    reportTimeout();
                    return null;
                }
                if (!TcpServer.sleep(BIND_RETRY_MS)) {
                    return null;
                }
            }
        }
        if (closed) {
            close();
            return null;
        }
        DatagramSocket s = socket;
        byte[] buf = new byte[MAX_DATAGRAM];
        try {
            while (!closed) {
                long remaining = deadline - System.currentTimeMillis();
                if (remaining <= 0) {
                    reportTimeout();
                    return null;
                }
                s.setSoTimeout((int) Math.min(Integer.MAX_VALUE, remaining));
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                try {
                    s.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                answer(s, packet);
                return new DatagramPacket(Arrays.copyOf(packet.getData(), packet.getLength()),
                        packet.getLength(), packet.getAddress(), packet.getPort());
            }
        } catch (SocketException e) {
            // closed from another thread
            if (!closed) {
                Log.w(TAG, "UDP wait failed", e);
            }
        } catch (IOException e) {
            Log.w(TAG, "UDP wait failed", e);
        }
        return null;
    }

    private void answer(DatagramSocket s, DatagramPacket from) {
        byte[] reply = (PORT_REPLY_PREFIX + Configuration.currentTcpPort).getBytes(StandardCharsets.UTF_8);
        try {
            s.send(new DatagramPacket(reply, reply.length, from.getAddress(), from.getPort()));
        } catch (IOException e) {
            // The sender falls back to its own Configuration.currentTcpPort.
            Log.d(TAG, "port answer not sent", e);
        }
    }

    private void reportTimeout() {
        if (listener != null && !closed) {
            listener.updateProgress(TcpServer.INDEX_TIMEOUT, 0, 0, 0);
        }
    }

    /**
     * Releases the port and ends a running waitClient (which then returns null). Safe to call more
     * than once and from any thread.
     */
    public void close() {
        closed = true;
        DatagramSocket s = socket;
        if (s != null) {
            s.close();
        }
    }
}
