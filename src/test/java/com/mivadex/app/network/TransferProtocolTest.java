/*
 * Tests of the transfer handshake. TcpServer.parseHeader reads a header of backtick-separated
 * name~length entries closed by TERMINATOR. A TcpServer and a TcpClient then run over loopback.
 * Each test sets the static Configuration.currentTcpPort, where senders connect, to a free port
 * and restores the earlier value afterwards. Blocking calls run on executor threads and are
 * awaited with timeouts.
 */
package com.mivadex.app.network;

import com.mivadex.app.bean.FileDesc;
import com.mivadex.app.util.Configuration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static com.mivadex.app.network.TcpServer.TERMINATOR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class) // the transfer classes log through android.util.Log
public class TransferProtocolTest {
    /**
     * Read when the test instance is created, so tearDown restores the value seen before setUp
     * changed it.
     */
    private final int savedPort = Configuration.currentTcpPort;

    @Before
    public void setUp() throws Exception {
        Configuration.currentTcpPort = freeTcpPort(); // where the senders connect
    }

    @After
    public void tearDown() {
        Configuration.currentTcpPort = savedPort;
    }

    @Test
    public void headerGivesTheFilesInOrderAndRejectsMalformedEntries() {
        // Each entry keeps only the name after the last slash ("dir/Photo.JPG" becomes Photo.JPG,
        // type 2). The empty entry between two backticks is skipped. A length of 0 is accepted.
        // The "../.." name is replaced by file3, and a name without an extension gets type 0.
        List<FileDesc> files = TcpServer.parseHeader("dir/Photo.JPG~10``b.apk~0`../..~5`clip.mkv~7`" + TERMINATOR);
        assertEquals("[Photo.JPG 10 2, b.apk 0 1, file3 5 0, clip.mkv 7 3]", files.stream()
                .map(f -> f.getName() + " " + f.getLength() + " " + f.getFileType()).collect(Collectors.toList()).toString());
        // One bad entry rejects the whole header: a non-numeric length, a missing ~, or a negative
        // length.
        assertNull(TcpServer.parseHeader("a.txt~x`" + TERMINATOR));
        assertNull(TcpServer.parseHeader("a.txt`" + TERMINATOR));
        assertNull(TcpServer.parseHeader("a.txt~-1`" + TERMINATOR));
    }

    @Test
    public void aSenderWithAnInvalidHeaderGetsNoReplyAndTheReceiverTimesOut() throws Exception {
        List<Integer> events = new CopyOnWriteArrayList<>();
        // The listener records only the index argument of each callback, so the list shows which
        // events fired and in what order.
        TcpServer server = new TcpServer(Configuration.currentTcpPort, (index, progress, max, speed) -> events.add(index));
        server.setAcceptTimeout(1500);
        Future<ArrayList<FileDesc>> waiting = Executors.newSingleThreadExecutor().submit(server::waitSenderConnect);
        // The client's HostAddress points at a UDP socket that never answers, so only its TCP
        // side, on currentTcpPort, reaches the server.
        try (DatagramSocket silentUdp = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            TcpClient client = new TcpClient(new HostAddress("127.0.0.1", silentUdp.getLocalPort()), null);
            client.setConnectTimeout(1000);
            // An empty reply means the server never answered within the 1000 ms connect timeout.
            assertEquals("", client.connectReceiver("a.txt~x`" + TERMINATOR));
        }
        // The server drops the bad header, returns null, and reports one event with index -3.
        assertNull(waiting.get(5, TimeUnit.SECONDS));
        assertEquals(List.of(-3), events);
    }

    @Test
    public void closeEndsAWaitingReceiverAndARetryingSender() throws Exception {
        List<Integer> events = new CopyOnWriteArrayList<>();
        TcpServer server = new TcpServer(freeTcpPort(), (index, progress, max, speed) -> events.add(index));
        // Each end gets its own unbound free port, so the server waits with no sender and the
        // client keeps failing to connect.
        TcpClient client = new TcpClient(new HostAddress("127.0.0.1", freeTcpPort()), null); // nobody at either port
        Future<ArrayList<FileDesc>> receiving = Executors.newSingleThreadExecutor().submit(server::waitSenderConnect);
        Future<String> sending = Executors.newSingleThreadExecutor().submit(() -> client.connectReceiver("a~1`" + TERMINATOR));
        // The 500 ms pause lets both calls start blocking before close() is called.
        Thread.sleep(500);
        server.close();
        client.close();
        assertNull(receiving.get(3, TimeUnit.SECONDS));
        assertEquals("", sending.get(3, TimeUnit.SECONDS));
        assertEquals(List.of(), events);
    }

    /**
     * Binding port 0 lets the system pick a free port; the socket is closed before the number is
     * returned.
     */
    private static int freeTcpPort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
