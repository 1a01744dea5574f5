package com.mivadex.app.network;

import android.util.Log;

import com.mivadex.app.bean.FileDesc;
import com.mivadex.app.minterfaces.ProgressListener;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Receiving side, second step: listens on the TCP port, reads the sender's header
 * ("name~length`name~length`" + TERMINATOR), answers it with ACCEPT_REPLY and then reads the files'
 * bytes back to back in header order. After the last file it writes "DONE n" (n = files stored)
 * and closes the connection.
 */
public class TcpServer {
    private static final String TAG = "TcpServer";

    /** End of the header, exactly as the sender appends it. */
    public static final String TERMINATOR = "    \neofeof    \neofeof";
    /** Separates the header's entries. */
    public static final char ENTRY_SEPARATOR = '`';
    /** Separates an entry's name from its length. */
    public static final char LENGTH_SEPARATOR = '~';
    /** Answer to a valid header: the sender only streams after a non-empty answer line. */
    public static final String ACCEPT_REPLY = "OK";
    /** Prefix of the line written after the last file, followed by the number of files stored. */
    public static final String DONE_REPLY_PREFIX = "DONE ";

    /** How long waitSenderConnect waits for a sender by default. */
    public static final int DEFAULT_ACCEPT_TIMEOUT_MS = 60 * 1000;
    /** Longest silence of the other side before a transfer is given up (here and in TcpClient). */
    public static final int READ_TIMEOUT_MS = 30 * 1000;
    /** Event index reported through the listener when no sender came in time (here and in UdpServer). */
    public static final int INDEX_TIMEOUT = -3;

    private static final int MAX_HEADER_BYTES = 4 * 1024 * 1024;
    private static final int BUFFER_SIZE = 64 * 1024;
    private static final long REPORT_INTERVAL_MS = 100;
    private static final int BIND_RETRY_MS = 200;

    private final int port;
    private final ProgressListener listener;
    private volatile ServerSocket serverSocket;
    private volatile Socket client;
    private InputStream clientIn;
    private volatile boolean closed = false;
    private int acceptTimeoutMs = DEFAULT_ACCEPT_TIMEOUT_MS;

    /**
     * Binds the port at once, so a sender retrying its connect gets through as early as possible.
     */
    public TcpServer(int port, ProgressListener listener) {
        this.port = port;
        this.listener = listener;
        try {
            serverSocket = bind();
        } catch (IOException e) {
            // waitSenderConnect tries again
            Log.w(TAG, "TCP port " + port + " not available yet", e);
        }
    }

    /**
     * Sets how long waitSenderConnect waits, in milliseconds (default DEFAULT_ACCEPT_TIMEOUT_MS).
     */
    public void setAcceptTimeout(int acceptTimeoutMs) {
        this.acceptTimeoutMs = acceptTimeoutMs;
    }

    private ServerSocket bind() throws IOException {
        ServerSocket s = new ServerSocket();
        try {
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress(port));
        } catch (IOException e) {
            s.close();
            throw e;
        }
        return s;
    }

    /**
     * Waits for a sender, reads its header and answers it. Connections that send no valid header
     * are dropped and the wait goes on. Returns the announced files in header order, or null when
     * close() was called or when nobody came in time; the timeout is first reported to the
     * listener as updateProgress(-3, 0, 0, 0). The listening port is released once a sender is
     * accepted.
     */
    public ArrayList<FileDesc> waitSenderConnect() {
        long deadline = System.currentTimeMillis() + Math.max(0, acceptTimeoutMs);
        while (!closed) {
            long remaining = deadline - System.currentTimeMillis();
            if (remaining <= 0) {
                reportTimeout();
                closeServerSocket();
                return null;
            }
            ServerSocket ss = serverSocket;
            if (ss == null) {
                try {
                    ss = bind();
                    serverSocket = ss;
                    if (closed) {
                        closeServerSocket();
                        return null;
                    }
                } catch (IOException e) {
                    if (!sleep(Math.min(BIND_RETRY_MS, remaining))) {
                        return null;
                    }
                    continue;
                }
            }
            Socket s;
            try {
                ss.setSoTimeout((int) Math.min(Integer.MAX_VALUE, remaining));
                s = ss.accept();
            } catch (SocketTimeoutException e) {
                continue;
            } catch (IOException e) {
                // closed from another thread
                if (!closed) {
                    Log.w(TAG, "accept failed", e);
                }
                return null;
            }
            try {
                s.setSoTimeout(READ_TIMEOUT_MS);
                s.setTcpNoDelay(true);
                InputStream in = new BufferedInputStream(s.getInputStream(), BUFFER_SIZE);
                String header = readHeader(in);
                ArrayList<FileDesc> files = header == null ? null : parseHeader(header);
                if (files == null) {
                    Log.w(TAG, "dropped a connection without a valid header");
                    closeQuietly(s);
                    continue;
                }
                OutputStream out = s.getOutputStream();
                out.write((ACCEPT_REPLY + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                clientIn = in;
                client = s;
                closeServerSocket();
                if (closed) {
                    closeQuietly(s);
                    return null;
                }
                return files;
            } catch (IOException e) {
                Log.w(TAG, "header not received", e);
                closeQuietly(s);
            }
        }
        return null;
    }

    /**
     * Reads bytes up to and including TERMINATOR; null when the stream ends first or the header is
     * too long.
     */
    private static String readHeader(InputStream in) throws IOException {
        byte[] end = TERMINATOR.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        byte[] last = new byte[end.length];
        int count = 0;
        while (count < MAX_HEADER_BYTES) {
            int b = in.read();
            if (b < 0) {
                return null;
            }
            header.write(b);
            System.arraycopy(last, 1, last, 0, last.length - 1);
            last[last.length - 1] = (byte) b;
            count++;
            if (count >= end.length && Arrays.equals(last, end)) {
                return new String(header.toByteArray(), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /**
     * Parses "name~length`name~length`" followed by TERMINATOR. Entries that are blank are skipped;
     * a malformed entry makes the whole header invalid (null). Names lose any folder part, so
     * every file lands directly in the receiving folder.
     */
    static ArrayList<FileDesc> parseHeader(String header) {
        int end = header.indexOf(TERMINATOR);
        String body = end >= 0 ? header.substring(0, end) : header;
        ArrayList<FileDesc> files = new ArrayList<>();
        int start = 0;
        while (start <= body.length()) {
            int sep = body.indexOf(ENTRY_SEPARATOR, start);
            String entry = sep < 0 ? body.substring(start) : body.substring(start, sep);
            start = sep < 0 ? body.length() + 1 : sep + 1;
            if (entry.trim().isEmpty()) {
                continue;
            }
            int tilde = entry.lastIndexOf(LENGTH_SEPARATOR);
            if (tilde < 0) {
                return null;
            }
            long length;
            try {
                length = Long.parseLong(entry.substring(tilde + 1).trim());
            } catch (NumberFormatException e) {
                return null;
            }
            if (length < 0) {
                return null;
            }
            files.add(new FileDesc(safeName(entry.substring(0, tilde), files.size()), length));
        }
        return files;
    }

    private static String safeName(String name, int index) {
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String base = slash >= 0 ? name.substring(slash + 1) : name;
        StringBuilder clean = new StringBuilder();
        for (int i = 0; i < base.length(); i++) {
            char c = base.charAt(i);
            if (c >= 0x20 && c != 0x7f) {
                clean.append(c);
            }
        }
        String result = clean.toString();
        if (result.trim().isEmpty() || result.equals(".") || result.equals("..")) {
            result = "file" + (index + 1);
        }
        return result;
    }

    /**
     * Reads the announced files in order into dir (created if missing), each under its name;
     * an existing file of that name is replaced. A file that cannot be written there is read
     * and dropped, and the next one follows. Returns the number of files stored completely; a
     * transfer cut off (sender gone, close() called, READ_TIMEOUT_MS of silence) ends early and
     * removes the unfinished file. Progress goes to the listener as (index, bytes, length, KB/s).
     */
    public int receiveFile(ArrayList<FileDesc> files, String dir) {
        Socket s = client;
        InputStream in = clientIn;
        if (s == null || in == null || files == null || dir == null) {
            return 0;
        }
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
        }
        int received = 0;
        byte[] buf = new byte[BUFFER_SIZE];
        try {
            for (int i = 0; i < files.size(); i++) {
                FileDesc desc = files.get(i);
                if (receiveOne(in, buf, i, desc, new File(folder, desc.getName()))) {
                    received++;
                }
            }
            OutputStream out = s.getOutputStream();
            out.write((DONE_REPLY_PREFIX + received + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            if (!closed) {
                Log.w(TAG, "transfer cut off after " + received + " files", e);
            }
        } finally {
            closeQuietly(s);
            client = null;
        }
        return received;
    }

    /**
     * Reads exactly desc.getLength() bytes; true when they were all stored in target. Throws only
     * when the connection fails.
     */
    private boolean receiveOne(InputStream in, byte[] buf, int index, FileDesc desc, File target) throws IOException {
        long length = desc.getLength();
        OutputStream out = null;
        boolean opened = false;
        boolean complete = false;
        try {
            try {
                out = new FileOutputStream(target);
                opened = true;
            } catch (IOException e) {
                Log.w(TAG, "cannot write " + target, e);
            }
            long start = System.currentTimeMillis();
            long lastReport = 0;
            long done = 0;
            report(index, 0, length, 0);
            while (done < length) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, length - done));
                if (n < 0) {
                    throw new EOFException("sender closed the connection");
                }
                if (out != null) {
                    try {
                        out.write(buf, 0, n);
                    } catch (IOException e) {
                        Log.w(TAG, "cannot write " + target, e);
                        closeQuietly(out);
                        out = null;
                    }
                }
                done += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= REPORT_INTERVAL_MS && done < length) {
                    lastReport = now;
                    report(index, done, length, speed(done, start, now));
                }
            }
            if (out != null) {
                try {
                    out.close();
                    complete = true;
                } catch (IOException e) {
                    Log.w(TAG, "cannot write " + target, e);
                }
                out = null;
            }
            report(index, length, length, speed(length, start, System.currentTimeMillis()));
            return complete;
        } finally {
            if (out != null) {
                closeQuietly(out);
            }
            if (opened && !complete) {
                // no half files are left behind
                target.delete();
            }
        }
    }

    /** KB/s of bytes moved since start; also the sender's figure (TcpClient). */
    static int speed(long bytes, long start, long now) {
        long ms = Math.max(1, now - start);
        return (int) Math.min(Integer.MAX_VALUE, bytes * 1000 / 1024 / ms);
    }

    private void report(int index, long progress, long max, int speed) {
        if (listener != null) {
            listener.updateProgress(index, progress, max, speed);
        }
    }

    private void reportTimeout() {
        if (listener != null && !closed) {
            listener.updateProgress(INDEX_TIMEOUT, 0, 0, 0);
        }
    }

    /** Sleeps; false when interrupted. Also UdpServer's bind retry. */
    static boolean sleep(long ms) {
        try {
            Thread.sleep(ms);
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    private void closeServerSocket() {
        ServerSocket ss = serverSocket;
        if (ss != null) {
            try {
                ss.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            // ignore
        }
    }

    /**
     * Releases the port and ends a running wait or transfer (waitSenderConnect then returns null,
     * receiveFile the files finished so far). Safe to call more than once and from any thread.
     */
    public void close() {
        closed = true;
        closeServerSocket();
        Socket s = client;
        if (s != null) {
            closeQuietly(s);
        }
    }
}
