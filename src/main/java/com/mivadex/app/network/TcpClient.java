package com.mivadex.app.network;

import android.util.Log;

import com.mivadex.app.minterfaces.ProgressListener;
import com.mivadex.app.util.Configuration;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sending side. connectReceiver wakes the receiver's UdpServer (a datagram to the scanned address
 * and port), connects to its TcpServer and hands over the header; sendFile then streams the
 * files' bytes back to back in header order.
 */
public class TcpClient {
    private static final String TAG = "TcpClient";

    /** Content of the wake-up datagram. */
    public static final String WAKE_UP_MESSAGE = "HELLO";
    /** UDP port used when the scanned address carries none. */
    public static final int DEFAULT_UDP_PORT = 8888;
    /** How long connectReceiver keeps trying to reach the receiver by default. */
    public static final int DEFAULT_CONNECT_TIMEOUT_MS = 30 * 1000;

    private static final int ATTEMPT_TIMEOUT_MS = 2000;
    private static final int UDP_ANSWER_WAIT_MS = 200;
    private static final int RETRY_INTERVAL_MS = 300;
    private static final int MAX_REPLY_BYTES = 1024;
    private static final int BUFFER_SIZE = 64 * 1024;
    private static final long REPORT_INTERVAL_MS = 100;

    private final HostAddress hostAddress;
    private final ProgressListener listener;
    private volatile Socket socket;
    private volatile DatagramSocket udpSocket;
    private InputStream in;
    private volatile boolean closed = false;
    private int connectTimeoutMs = DEFAULT_CONNECT_TIMEOUT_MS;
    /** Lengths announced in the header, used so the stream matches it byte for byte. */
    private List<Long> announcedLengths = new ArrayList<>();

    public TcpClient(HostAddress hostAddress, ProgressListener listener) {
        this.hostAddress = hostAddress;
        this.listener = listener;
    }

    /**
     * Sets how long connectReceiver keeps trying, in milliseconds (default
     * DEFAULT_CONNECT_TIMEOUT_MS).
     */
    public void setConnectTimeout(int connectTimeoutMs) {
        this.connectTimeoutMs = connectTimeoutMs;
    }

    /**
     * Wakes the receiver and connects to it, sends header and returns the receiver's answer line.
     * The receiver opens its TCP port only after the wake-up datagram arrived, so the datagram is
     * sent again and the connect retried until the connect timeout. Returns "" when the receiver
     * could not be reached or gave no answer (the connection is then closed).
     */
    public String connectReceiver(String header) {
        if (hostAddress == null || hostAddress.getIp() == null || hostAddress.getIp().trim().isEmpty()
                || header == null) {
            return "";
        }
        announcedLengths = parseLengths(header);
        try {
            InetAddress address = InetAddress.getByName(hostAddress.getIp().trim());
            Socket s = connect(address);
            if (s == null) {
                close();
                return "";
            }
            s.setSoTimeout(TcpServer.READ_TIMEOUT_MS);
            s.setTcpNoDelay(true);
            OutputStream out = s.getOutputStream();
            out.write(header.getBytes(StandardCharsets.UTF_8));
            out.flush();
            in = new BufferedInputStream(s.getInputStream());
            String reply = readLine(in);
            if (reply == null || reply.isEmpty()) {
                close();
                return "";
            }
            return reply;
        } catch (IOException e) {
            if (!closed) {
                Log.w(TAG, "receiver not reached", e);
            }
            close();
            return "";
        }
    }

    private Socket connect(InetAddress address) throws IOException {
        int udpPort = hostAddress.getPort() > 0 ? hostAddress.getPort() : DEFAULT_UDP_PORT;
        int tcpPort = Configuration.currentTcpPort;
        DatagramSocket udp = new DatagramSocket();
        udpSocket = udp;
        try {
            udp.setSoTimeout(UDP_ANSWER_WAIT_MS);
            byte[] wakeUp = WAKE_UP_MESSAGE.getBytes(StandardCharsets.UTF_8);
            long deadline = System.currentTimeMillis() + Math.max(0, connectTimeoutMs);
            while (!closed) {
                try {
                    udp.send(new DatagramPacket(wakeUp, wakeUp.length, address, udpPort));
                } catch (IOException e) {
                    if (closed) {
                        return null;
                    }
                    Log.d(TAG, "wake-up not sent", e);
                }
                int answeredPort = readPortAnswer(udp);
                if (answeredPort > 0) {
                    tcpPort = answeredPort;
                }
                Socket s = new Socket();
                socket = s;
                try {
                    s.connect(new InetSocketAddress(address, tcpPort), ATTEMPT_TIMEOUT_MS);
                    if (closed) {
                        s.close();
                        return null;
                    }
                    return s;
                } catch (IOException e) {
                    // receiver not listening yet
                    try {
                        s.close();
                    } catch (IOException ignored) {
                        // ignore
                    }
                }
                if (System.currentTimeMillis() + RETRY_INTERVAL_MS >= deadline) {
                    return null;
                }
                try {
                    Thread.sleep(RETRY_INTERVAL_MS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            return null;
        } finally {
            udp.close();
            udpSocket = null;
        }
    }

    /** The TCP port the receiver's UdpServer answered with, or 0. */
    private static int readPortAnswer(DatagramSocket udp) {
        byte[] buf = new byte[256];
        DatagramPacket packet = new DatagramPacket(buf, buf.length);
        try {
            udp.receive(packet);
        } catch (SocketTimeoutException e) {
            return 0;
        } catch (IOException e) {
            return 0;
        }
        String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim();
        if (!text.startsWith(UdpServer.PORT_REPLY_PREFIX.trim())) {
            return 0;
        }
        try {
            int port = Integer.parseInt(text.substring(UdpServer.PORT_REPLY_PREFIX.trim().length()).trim());
            return port > 0 && port <= 65535 ? port : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Lengths of the header's entries, in order; empty when the header cannot be read. */
    private static List<Long> parseLengths(String header) {
        List<Long> lengths = new ArrayList<>();
        int end = header.indexOf(TcpServer.TERMINATOR);
        String body = end >= 0 ? header.substring(0, end) : header;
        for (String entry : body.split(String.valueOf(TcpServer.ENTRY_SEPARATOR))) {
            if (entry.trim().isEmpty()) {
                continue;
            }
            int tilde = entry.lastIndexOf(TcpServer.LENGTH_SEPARATOR);
            try {
                lengths.add(Long.parseLong(entry.substring(tilde + 1).trim()));
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                return new ArrayList<>();
            }
        }
        return lengths;
    }

    /** One line without its line break; null when nothing came. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        while (line.size() < MAX_REPLY_BYTES) {
            int b = in.read();
            if (b < 0) {
                break;
            }
            if (b == '\n') {
                break;
            }
            line.write(b);
        }
        if (line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8).trim();
    }

    /**
     * Streams the files in the order of the header. Each file is sent with the length the header
     * announced (a file that shrank meanwhile is padded with zero bytes, one that grew is cut), so
     * the receiver stays in step. Returns the number of files sent completely, as confirmed by the
     * receiver when it answers; a transfer cut off (receiver gone, close() called) ends early.
     * Progress goes to the listener as (index, bytes, length, KB/s).
     */
    public int sendFile(List<File> files) {
        Socket s = socket;
        if (s == null || s.isClosed() || files == null || closed) {
            return 0;
        }
        int sent = 0;
        byte[] buf = new byte[BUFFER_SIZE];
        try {
            OutputStream out = new BufferedOutputStream(s.getOutputStream(), BUFFER_SIZE);
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                long length = i < announcedLengths.size() ? announcedLengths.get(i) : file.length();
                sendOne(out, buf, i, file, length);
                sent++;
            }
            out.flush();
            s.shutdownOutput();
            String done = readLine(in);
            if (done != null && done.startsWith(TcpServer.DONE_REPLY_PREFIX.trim())) {
                try {
                    int confirmed = Integer.parseInt(done.substring(TcpServer.DONE_REPLY_PREFIX.trim().length()).trim());
                    return Math.min(sent, confirmed);
                } catch (NumberFormatException e) {
                    // keep the own count
                }
            }
        } catch (IOException e) {
            if (!closed) {
                Log.w(TAG, "transfer cut off after " + sent + " files", e);
            }
        }
        return sent;
    }

    private void sendOne(OutputStream out, byte[] buf, int index, File file, long length) throws IOException {
        InputStream fileIn = null;
        try {
            try {
                fileIn = new FileInputStream(file);
            } catch (IOException e) {
                Log.w(TAG, "cannot read " + file, e);
            }
            long start = System.currentTimeMillis();
            long lastReport = 0;
            long done = 0;
            report(index, 0, length, 0);
            while (done < length) {
                int want = (int) Math.min(buf.length, length - done);
                int n = fileIn == null ? -1 : fileIn.read(buf, 0, want);
                if (n < 0) {
                    if (fileIn != null) {
                        Log.w(TAG, file + " is shorter than announced, padding");
                        fileIn.close();
                        fileIn = null;
                    }
                    n = want;
                    Arrays.fill(buf, 0, n, (byte) 0);
                }
                out.write(buf, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= REPORT_INTERVAL_MS && done < length) {
                    lastReport = now;
                    report(index, done, length, TcpServer.speed(done, start, now));
                }
            }
            out.flush();
            report(index, length, length, TcpServer.speed(length, start, System.currentTimeMillis()));
        } finally {
            if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    private void report(int index, long progress, long max, int speed) {
        if (listener != null) {
            listener.updateProgress(index, progress, max, speed);
        }
    }

    /**
     * Closes the connection; a running connectReceiver or sendFile ends at once. Safe to call more
     * than once and from any thread.
     */
    public void close() {
        closed = true;
        DatagramSocket udp = udpSocket;
        if (udp != null) {
            udp.close();
        }
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
