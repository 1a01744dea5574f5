/*
 * Drives the receive screen (which shows a QR code), the send screen and the scan screen through
 * Robolectric, using real sockets on this machine's loopback. Each test opens screens with open(),
 * which records their controllers in opened so that tearDown can destroy whatever is still open
 * and restore Configuration.currentTcpPort. Test files are written into shadowed external storage
 * with write() and chosen through each row's picker dialog with pick(). Dialogs are found by their
 * message text and answered with dialogsWith() and answer(). Several tests play the receiver
 * themselves: a ServerSocket takes the sender's connection, readHeader() reads the header, and the
 * test scripts the replies, while a DatagramSocket that never answers stands in for the receiver's
 * UDP side.
 */
package com.mivadex.app.activity;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.king.camera.scan.AnalyzeResult;
import com.king.zxing.util.CodeUtils;
import com.mivadex.app.R;
import com.mivadex.app.bean.data.FileInfo;
import com.mivadex.app.bean.messageEvent.MessageEvent;
import com.mivadex.app.data.UserHolder;
import com.mivadex.app.network.HostAddress;
import com.mivadex.app.network.UdpServer;
import com.mivadex.app.util.Configuration;
import com.mivadex.app.util.ObjectBoxUtils;
import com.mivadex.app.util.Utils;
import com.mivadex.mylibrary.util.GsonUtil;
import com.molihuan.pathselector.entity.FileBean;

import razerdp.basepopup.BasePopupInitializer;
import razerdp.basepopup.BasePopupSDK;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_MEDIA_AUDIO;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_MEDIA_VIDEO;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.mivadex.app.TestSupport.findText;
import static com.mivadex.app.TestSupport.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Receive, scan and send screens over this machine's loopback. Whether this device is on a LAN
 * (Utils.getBroadcastAddr, read from the machine's interfaces) is set by a shadow, so the tests do
 * not depend on the interfaces of the machine they run on; nothing is ever sent to that address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.mivadex.app.util", shadows = TransferScreensTest.ShadowLan.class)
public class TransferScreensTest {

    /**
     * Replaces Utils.getBroadcastAddr in every test of this class; instrumentedPackages in the
     * Config is what lets Robolectric shadow the classes in that package.
     */
    @Implements(Utils.class)
    public static class ShadowLan {
        /**
         * Static so the shadow method and the tests share one value; setUp sets it to a loopback
         * broadcast address before each test, and a test sets it to null to make the screen see no
         * LAN.
         */
        static InetAddress broadcast;

        @Implementation
        protected static InetAddress getBroadcastAddr() {
            return broadcast;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers that tearDown takes down in the order they were opened; a test that leaves a
     * screen itself removes the controller first, so it is not destroyed a second time.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * JUnit creates a new instance for each test, so this holds the port as it was before the
     * test; sendTo and a completed transfer both change the static, and tearDown writes this value
     * back.
     */
    private final int tcpPort = Configuration.currentTcpPort;
    private File storage;

    @Before
    public void setUp() throws Exception {
        // A non-null address inside the loopback range, so the send screen counts as being on a
        // LAN.
        ShadowLan.broadcast = InetAddress.getByName("127.255.255.255");
        // The two sides run in one process here: their tasks must not queue behind each other.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        ShadowEnvironment.addExternalDir("sdcard");
        // Every file the tests write goes here, and this is where the send screen's pickers list
        // files from.
        storage = Environment.getExternalStorageDirectory();
        // Media permissions are granted before any screen opens; location and camera are granted
        // only in the tests that need them.
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, READ_MEDIA_AUDIO);
        // The platform starts the manifest's providers with the process; here each test's new Application needs it.
        ReflectionHelpers.setStaticField(BasePopupSDK.class, "mApplicationContext", null);
        Robolectric.setupContentProvider(BasePopupInitializer.class);
    }

    @After
    public void tearDown() {
        // Each screen still open goes through pause, stop and destroy, as it would when the user
        // leaves it, so its tasks end and its sockets close.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        Configuration.currentTcpPort = tcpPort;
    }

    @Test
    public void sendsPickedFilesFromTheSendScreenToTheReceiveScreen() throws Exception {
        // The receive screen reads this connection info: the loopback IP is what goes into its QR
        // code, and the SSID is shown in its tip.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifi).setSSID("TestWifi");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        GenerateQRCodeActivity receiver = open(GenerateQRCodeActivity.class, null);
        // The location rationale dialog shows first; confirming it makes the screen request
        // ACCESS_FINE_LOCATION, which is checked next.
        assertTrue(answer("为了更好的设备匹配，现获取定位权限", "确定"));
        ShadowActivity.PermissionsRequest location = shadowOf(receiver).getLastRequestedPermission();
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, location.requestedPermissions);
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        // The grant is delivered by hand, as the platform would deliver it after its own dialog.
        receiver.onRequestPermissionsResult(location.requestCode, location.requestedPermissions, new int[]{PERMISSION_GRANTED});
        assertEquals("当前 WiFi 名称: TestWifi", ((TextView) receiver.findViewById(R.id.tvTip)).getText().toString());
        // The QR bitmap is decoded back into JSON, and that same JSON goes to the sender as its
        // "json" extra, just as the scan screen would pass it on.
        String json = CodeUtils.parseQRCode(((BitmapDrawable) ((ImageView) receiver.findViewById(R.id.iv_qr_code))
                .getDrawable()).getBitmap());
        HostAddress host = GsonUtil.toBean(json, HostAddress.class);
        assertEquals("127.0.0.1 8888 TestWifi", host.getIp() + " " + host.getPort() + " " + host.getWifiName());

        // Sizes 300000 + 70000 + 5 add up to the 370005 bytes checked in the total; other.txt is
        // not picked, and the documents row listing only report.docx shows that each row filters
        // files by type.
        byte[] doc = write("report.docx", 300_000), apk = write("app.apk", 70_000), mp3 = write("song.mp3", 5);
        write("other.txt", 9);
        ChoiceSendActivity sender = open(ChoiceSendActivity.class, json);
        assertEquals("[report.docx]", pick(sender, R.id.rl_view3, "report.docx"));
        pick(sender, R.id.rl_view4, "app.apk");
        pick(sender, R.id.rl_view6, "song.mp3");
        assertEquals(Utils.getHumanReadableSize(70_000), text(sender, R.id.tv_size4));
        assertEquals("已选中 " + Utils.getHumanReadableSize(370_005), text(sender, R.id.tv_size));
        assertEquals("预计耗时1.00/S", text(sender, R.id.tv_time));

        // Both screens end with a success dialog, so the test polls for up to 20 s until two such
        // dialogs are showing.
        sender.findViewById(R.id.startSendBtn).performClick();
        assertTrue(runUntil(() -> dialogsWith("3个文件已经成功发送!").size() == 2, 20000));
        // Each answer closes one dialog, so the second call finds the other screen's dialog.
        assertTrue(answer("3个文件已经成功发送!", "确定") && answer("3个文件已经成功发送!", "确定"));
        assertTrue(receiver.isFinishing() && sender.isFinishing());
        assertEquals("100001", EventBus.getDefault().getStickyEvent(MessageEvent.class).getEvent());
        // A completed transfer leaves the static port one lower than before; tearDown restores it.
        assertEquals(tcpPort - 1, Configuration.currentTcpPort);

        // The received files land in a folder under Downloads and are compared byte for byte with
        // what write() produced.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "jshjfiles");
        assertArrayEquals(doc, Files.readAllBytes(new File(dir, "report.docx").toPath()));
        assertArrayEquals(apk, Files.readAllBytes(new File(dir, "app.apk").toPath()));
        assertArrayEquals(mp3, Files.readAllBytes(new File(dir, "song.mp3").toPath()));
        if (ObjectBoxUtils.getBoxStore() != null) { // the records, where ObjectBox's native library loads
            // Both type queries list the same three records, each with its file type.
            assertEquals("[report.docx 0, app.apk 1, song.mp3 4]", records(0));
            assertEquals("[report.docx 0, app.apk 1, song.mp3 4]", records(1));
        }
    }

    @Test
    public void sendScreenRefusesWithoutFilesLanOrHost() throws Exception {
        write("a.doc", 10);
        ChoiceSendActivity sender = open(ChoiceSendActivity.class, null);
        sender.findViewById(R.id.startSendBtn).performClick();
        assertTrue(answer("首先选择文件是必须的!", "确定"));
        pick(sender, R.id.rl_view3, "a.doc");
        // Null makes the shadowed getBroadcastAddr report that there is no LAN.
        ShadowLan.broadcast = null;
        sender.findViewById(R.id.startSendBtn).performClick();
        assertTrue(answer("您没有处于局域网环境中, 抱歉暂时无法使用!", "确定"));
        ShadowLan.broadcast = InetAddress.getByName("127.255.255.255");
        sender.findViewById(R.id.startSendBtn).performClick(); // no "json": no host to send to
        // With no host, the sender waits for a confirmation that never arrives; runUntil keeps
        // retrying answer for up to 5 s.
        assertTrue(runUntil(() -> answer("接收方没有发送有效确认信息!", "确定"), 5000));
        assertTrue(sender.isFinishing());
    }

    /** Opens the send screen for a receiver whose UDP port never answers and sends the picked file. */
    private ChoiceSendActivity sendTo(ServerSocket fake, DatagramSocket silentUdp, String file) throws Exception {
        Configuration.currentTcpPort = fake.getLocalPort();
        ChoiceSendActivity sender = open(ChoiceSendActivity.class,
                GsonUtil.toJson(new HostAddress("127.0.0.1", silentUdp.getLocalPort())));
        pick(sender, R.id.rl_view3, file);
        sender.findViewById(R.id.startSendBtn).performClick();
        fake.setSoTimeout(10000);
        return sender;
    }

    @Test
    public void aSendWhileOneRunsIsRefusedAndAReceiverWithoutReplyEndsIt() throws Exception {
        byte[] doc = write("notes.doc", 1000);
        // Port 0 takes a free ephemeral port, and a backlog of 1 is enough for the single sender.
        try (ServerSocket fake = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             DatagramSocket silentUdp = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            ChoiceSendActivity sender = sendTo(fake, silentUdp, "notes.doc");
            try (Socket s = fake.accept()) {
                s.setSoTimeout(10000);
                // The first send is still running, so a second tap is refused with a dialog.
                sender.findViewById(R.id.startSendBtn).performClick();
                assertTrue(answer("您当前的发送任务正在进行中", "确定"));
                // The header is the file name, "~", the length (1000 here) and the end marker that
                // readHeader stops at.
                assertEquals("notes.doc~" + doc.length + "`    \neofeof    \neofeof", readHeader(s.getInputStream()));
            } // closed without an answer
            assertTrue(runUntil(() -> answer("接收方没有发送有效确认信息!", "确定"), 10000));
            assertTrue(sender.isFinishing());
        }
    }

    @Test
    public void aSendPressedDuringATransferLeavesItsFilesAlone() throws Exception {
        byte[] doc = write("first.doc", 1000);
        write("second.doc", 500);
        try (ServerSocket fake = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             DatagramSocket silentUdp = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            ChoiceSendActivity sender = sendTo(fake, silentUdp, "first.doc");
            try (Socket s = fake.accept()) {
                s.setSoTimeout(10000);
                readHeader(s.getInputStream());
                // Picking another file and tapping send mid-transfer must be refused and must not
                // change what is being sent.
                pick(sender, R.id.rl_view3, "second.doc");
                sender.findViewById(R.id.startSendBtn).performClick();
                assertTrue(answer("您当前的发送任务正在进行中", "确定"));
                // After "OK" the sender writes the body; readAllBytes returns only at end of
                // stream, so the sender closes its output after the body, and exactly the 1000
                // bytes of first.doc must arrive.
                s.getOutputStream().write("OK\n".getBytes(StandardCharsets.UTF_8));
                assertEquals(doc.length, s.getInputStream().readAllBytes().length);
                // The final reply names one file, which matches the success dialog awaited next.
                s.getOutputStream().write("DONE 1\n".getBytes(StandardCharsets.UTF_8));
            }
            assertTrue(runUntil(() -> answer("1个文件已经成功发送!", "确定"), 10000));
        }
    }

    @Test
    public void aSendScreenLeftDuringATransferShowsNothingAfterwards() throws Exception {
        write("notes.doc", 1000);
        try (ServerSocket fake = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             DatagramSocket silentUdp = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            ChoiceSendActivity sender = sendTo(fake, silentUdp, "notes.doc");
            try (Socket s = fake.accept()) {
                // The sender is the only screen opened, so index 0 is its controller; destroying
                // it here stands for the user leaving while the socket is still connected.
                opened.remove(0).pause().stop().destroy();
                assertTrue(runUntil(() -> sender.sendFileTask.getStatus() == AsyncTask.Status.FINISHED, 10000));
            }
            // The task ends after the screen is gone, and it must show no dialog then.
            assertTrue(dialogsWith("接收方没有发送有效确认信息!").isEmpty());
        }
    }

    @Test
    public void receiveScreenLeftBeforeItsTaskRunsFreesItsPort() throws Exception {
        List<Runnable> queued = new ArrayList<>();
        // Tasks are collected instead of run, so the receive task can start only after its screen
        // is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        GenerateQRCodeActivity receiver = open(GenerateQRCodeActivity.class, null);
        opened.remove(0).pause().stop().destroy();
        // The first queued task is the receive task that the screen started; it runs on its own
        // thread because it blocks on sockets.
        new Thread(queued.get(0)).start();
        assertTrue(runUntil(() -> receiver.receiveFileTask.getStatus() == AsyncTask.Status.FINISHED, 5000));
        // udpFree succeeds only if the task released port 8888, or never held it.
        assertTrue(udpFree(8888));
    }

    @Test
    public void receiveScreenShowsItsTimeoutAndFreesItsPortWhenLeft() throws Exception {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        GenerateQRCodeActivity receiver = open(GenerateQRCodeActivity.class, null);
        // Waits until the receive task has bound port 8888.
        assertTrue(runUntil(() -> !udpFree(8888), 5000));
        int[] event = {0};
        // The callback records the index that a UdpServer reports when it times out; the receive
        // screen's own server would deliver the same index.
        UdpServer udp = new UdpServer(0, (index, progress, max, speed) -> event[0] = index);
        udp.setTimeout(200);
        // No client ever connects, so waitClient gives up after the 200 ms timeout and returns
        // null.
        assertNull(udp.waitClient());
        receiver.receiveFileTask.onProgressUpdate(event[0], 0, 0); // as its own UdpServer's report arrives
        assertTrue(answer("等待连接已超时，即将退出链接页面", "确定"));
        assertTrue(receiver.isFinishing());
        opened.remove(0).pause().stop().destroy();
        // The port is freed asynchronously after destroy, so the test polls for up to 3 s.
        assertTrue(runUntil(() -> udpFree(8888), 3000));
    }

    @Test
    public void sendScreenWithoutAllFilesAccessOpensItsSettingsOnATap() {
        ChoiceSendActivity sender = open(ChoiceSendActivity.class, null);
        // The screen opened while access was granted, so the check happens on the tap rather than
        // at start.
        denyAllFilesAccess(); // taken back while the screen is open
        sender.findViewById(R.id.rl_view3).performClick();
        Intent settings = shadowOf(sender).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION", settings.getAction());
        // A cancelled result stands for returning from settings without granting access.
        shadowOf(sender).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(answer("使用此功能需要所有文件权限，前往设置调整权限", "取消"));
        assertTrue(sender.isFinishing());
    }

    @Test
    public void receiveScreenWithoutAllFilesAccessOpensItsSettingsAndClosesWhenStillMissing() {
        denyAllFilesAccess();
        GenerateQRCodeActivity receiver = open(GenerateQRCodeActivity.class, null);
        // Access is missing before the screen opens, so the prompt shows at start.
        assertTrue(answer("使用此功能需要所有文件权限，前往设置调整权限", "确定"));
        Intent settings = shadowOf(receiver).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION", settings.getAction());
        shadowOf(receiver).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(receiver.isFinishing());
    }

    @Test
    public void scanAsksForTheCameraAndClosesWhenItIsDenied() {
        UserHolder.INSTANCE.savePermissionTips(CAMERA, true);
        // First round: denied once, with a rationale still to show. Second round: denied for good.
        // The screen finishes after each.
        for (boolean forGood : new boolean[]{false, true}) {
            // A false rationale after a denial is how the platform marks a permission as denied
            // for good.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, !forGood);
            QRCodeScanActivity scan = open(QRCodeScanActivity.class, null);
            ShadowActivity.PermissionsRequest request = shadowOf(scan).getLastRequestedPermission();
            assertArrayEquals(new String[]{CAMERA}, request.requestedPermissions);
            scan.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_DENIED});
            // Finishing is posted to the main looper, so the looper is drained before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(scan.isFinishing());
        }
        // denied for good: the next start offers the settings page instead of asking
        QRCodeScanActivity scan = open(QRCodeScanActivity.class, null);
        assertNull(shadowOf(scan).getLastRequestedPermission());
        assertTrue(answer("权限已被拒绝，前往设置调整权限", "取消"));
    }

    @Test
    public void scanScreenStartsCameraXAndCloses() throws Exception {
        shadowOf(app).grantPermissions(CAMERA);
        // one back camera, so that CameraX also sets up each camera it finds
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", back);
        ActivityController<QRCodeScanActivity> c = Robolectric.buildActivity(QRCodeScanActivity.class).setup();
        // Closing waits for CameraX's start-up. This camera has no stream configurations, so CameraX retries
        // on the looper's clock until it gives up: the clock is moved on.
        ListenableFuture<ProcessCameraProvider> camera = ProcessCameraProvider.getInstance(app);
        // Up to 30 rounds: each moves the looper clock on by 1 s, then sleeps 200 ms of real time
        // so CameraX's background threads can react.
        for (int i = 0; i < 30 && !camera.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(200);
        }
        assertTrue(camera.isDone());
        c.pause().stop().destroy();
        assertTrue(c.get().isDestroyed());
    }

    @Test
    public void scannedReceiverCodeOpensTheSendScreen() {
        QRCodeScanActivity scan = open(QRCodeScanActivity.class, null);
        scan.onScanResultCallback(scanned("some other code"));
        // A code that is not a host's JSON leaves the screen open.
        assertFalse(scan.isFinishing());
        String json = GsonUtil.toJson(new HostAddress("127.0.0.1", 8888));
        scan.onScanResultCallback(scanned(json));
        Intent next = shadowOf(scan).getNextStartedActivity(); // the latest one
        assertEquals(ChoiceSendActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(json, next.getStringExtra("json"));
        assertTrue(scan.isFinishing());
    }

    private void denyAllFilesAccess() {
        // MODE_ERRORED denies the op for this app's uid and package, so the screens see no
        // all-files access.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(92 /* OP_MANAGE_EXTERNAL_STORAGE */,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);
    }

    private static AnalyzeResult<Result> scanned(String text) {
        // Wraps the text in a zxing QR result with an empty image and no result points, which is
        // all the scan callback reads.
        return new AnalyzeResult<>(new byte[0], 0, null, new Result(text, null, null, BarcodeFormat.QR_CODE));
    }

    /**
     * setup() runs the screen through create, start and resume; the controller is kept so tearDown
     * can destroy it.
     */
    private <T extends Activity> T open(Class<T> type, String json) {
        Intent intent = new Intent(app, type);
        if (json != null) {
            intent.putExtra("json", json);
        }
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private byte[] write(String name, int size) throws Exception {
        byte[] data = new byte[size];
        // Seeding with the size makes the content repeatable; the returned bytes are what the
        // received copy must equal.
        new Random(size).nextBytes(data);
        Files.write(new File(storage, name).toPath(), data);
        return data;
    }

    /** Picks the named files in the file picker of a row; returns the names the picker listed. */
    private static String pick(Activity sender, int row, String... names) {
        sender.findViewById(row).performClick();
        // The row's click shows the picker, so it is the latest dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            String name = ((FileBean) list.getItemAtPosition(i)).getName();
            listed.add(name);
            if (List.of(names).contains(name)) {
                // Clicks every listed file whose name was asked for; a name that is not listed is
                // simply never clicked.
                list.performItemClick(null, i, i);
            }
        }
        findText(picker.getWindow().getDecorView(), "确定").performClick();
        // Confirming must close the picker.
        assertFalse(picker.isShowing());
        return listed.toString();
    }

    /**
     * Depth-first, pre-order search that returns the first view of the type, or null when the tree
     * has none.
     */
    private static <V> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<Dialog> dialogsWith(String message) {
        // Only dialogs still showing count, so a dialog that was answered earlier is not found
        // again.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && findText(d.getWindow().getDecorView(), message) != null)
                .collect(Collectors.toList());
    }

    /** Clicks the button of the showing dialog with the message; false when there is none. */
    private static boolean answer(String message, String button) {
        List<Dialog> found = dialogsWith(message);
        if (found.isEmpty()) {
            return false;
        }
        findText(found.get(0).getWindow().getDecorView(), button).performClick();
        // Without idling, the button's effect (closing, finishing the screen) would not have
        // happened by the time answer returns.
        shadowOf(Looper.getMainLooper()).idle(); // dialog buttons answer through a Handler
        return true;
    }

    private static String readHeader(InputStream in) throws Exception {
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        // The marker is checked before each read, so the loop stops right after it and the file
        // body stays unread in the stream; it also stops at end of stream.
        for (int b; !header.toString(StandardCharsets.UTF_8).endsWith("eofeof    \neofeof") && (b = in.read()) >= 0; ) {
            header.write(b);
        }
        return header.toString(StandardCharsets.UTF_8);
    }

    private static boolean udpFree(int port) {
        // Binding on all addresses fails while anyone holds the port, which returns false.
        try (DatagramSocket s = new DatagramSocket(port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * One "name type" entry for each record of the given type, in query order.
     */
    private static String records(int type) {
        return ObjectBoxUtils.queryFileInfos(type).stream()
                .map((FileInfo f) -> new File(f.filePath).getName() + " " + f.fileType)
                .collect(Collectors.toList()).toString();
    }
}
