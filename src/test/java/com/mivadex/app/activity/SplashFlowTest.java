/*
 * Runs SplashActivity's start-up against the local back end server, which answers from the shipped
 * data file or from a copy with some "name": "value" pairs replaced. Each test follows one path to
 * its end: the agreement dialog, a started MainActivity, or an exit dialog whose confirm button
 * calls System.exit, which trapExit turns into ExitTrapped. Tests then read what start-up stored
 * (the LOGIN_USER JSON, UserHolder flags, the SDK set-up flag) and how many user reports the
 * server received. Every test starts and ends as a fresh install, with the server stopped
 * afterwards.
 */
package com.mivadex.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.mivadex.app.MainActivity;
import com.mivadex.app.MyApp;
import com.mivadex.app.R;
import com.mivadex.app.TestSupport;
import com.mivadex.app.data.UserHolder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import standin.BackendStandIn;

import static com.mivadex.app.TestSupport.findText;
import static com.mivadex.app.TestSupport.runUntil;
import static com.mivadex.app.TestSupport.showingDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SplashActivity against the back-end stand-in: the start-up paths, the agreement and the exit dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {

    /**
     * Replacement pairs for data(), each setting one field of the shipped data; NET_ERROR is the
     * text of the exit dialog the network and empty-answer paths end in.
     */
    private static final String ADS_OFF = "\"advertStatus\": \"1\"";
    private static final String UNLISTED = "\"channelName\": \"other\"";
    private static final String NO_CHANNEL = "\"channelStatus\": \"1\"";
    private static final String NET_ERROR = "获取数据配置错误/当前网络不可用";

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
        // trapExit installs the exit trap once per JVM; later calls leave it in place.
        TestSupport.trapExit();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopBackend();
        // freshStart again after the server stops, so preferences and flags set by this test do
        // not reach the next one.
        TestSupport.freshStart();
    }

    /** The shipped data file with fields replaced: each edit is a "name": "value" pair of the file. */
    private static File data(String... edits) throws Exception {
        // Edits the raw text instead of parsing it, and the assertion makes a misspelt name fail
        // rather than silently change nothing.
        String text = new String(Files.readAllBytes(TestSupport.DATA.toPath()), StandardCharsets.UTF_8);
        for (String edit : edits) {
            String name = edit.substring(0, edit.indexOf(':'));
            assertTrue(edit, text.contains(name));
            // Every occurrence of the quoted name followed by a quoted value is replaced: with
            // NO_CHANNEL, "channelStatus": "<any value>" becomes "channelStatus": "1".
            text = text.replaceAll(name + ": \"[^\"]*\"", edit);
        }
        File file = File.createTempFile("splash-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static Dialog agreement() {
        // btn_ensure tells the agreement dialog apart from the exit dialog, which the same
        // showingDialog would also return.
        assertTrue("agreement", runUntil(() -> showingDialog() != null, 10000));
        assertNotNull(showingDialog().findViewById(R.id.btn_ensure));
        return showingDialog();
    }

    private static Intent started(Activity from) {
        // peek polls without consuming; get then takes the intent, so a later call sees only the
        // next start.
        assertTrue("next screen", runUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 10000));
        return shadowOf(from).getNextStartedActivity();
    }

    private static void assertExitDialog(String message) {
        assertTrue("exit dialog", runUntil(() -> showingDialog() != null, 10000));
        AlertDialog dialog = (AlertDialog) showingDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), message));
        // The click and the idle both run inside the lambda, so the exit is trapped whether it
        // happens in the click or in work the click posts.
        assertThrows(TestSupport.ExitTrapped.class, () -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
    }

    @Test
    public void startUpSavesTheConfigAndAcceptReachesTheMainScreen() throws Exception {
        BackendStandIn server = TestSupport.backend(data(ADS_OFF));
        SplashActivity splash = launch();
        Dialog agreement = agreement();
        // The config is stored under LOGIN_USER before the agreement shows, while the SDK set-up
        // is still held back.
        assertTrue(MyApp.getmInstance().getSpUtils().getString("LOGIN_USER").contains("standin-app-0001"));
        assertFalse(TestSupport.sdkSetUp());

        agreement.findViewById(R.id.btn_ensure).performClick();
        // With ADS_OFF, accepting leads straight to MainActivity, stores the acceptance and runs
        // the SDK set-up.
        assertEquals(MainActivity.class.getName(), started(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(UserHolder.INSTANCE.isFirstAuthTips());
        assertTrue(TestSupport.sdkSetUp());
        // Exactly one user report reaches the server, carrying the device user id as appUserIp.
        List<JsonObject> reports = server.requests(BackendStandIn.USER_REPORT);
        assertEquals(1, reports.size());
        assertEquals(UserHolder.INSTANCE.getDeviceUserId(), reports.get(0).get("appUserIp").getAsString());
    }

    @Test
    public void agreementWaitsBeforeTheReportAndItsLinksOpenTheWebPages() throws Exception {
        // channelStatus "0" goes before advertStatus "0": nothing runs before the agreement
        BackendStandIn server = TestSupport.backend(TestSupport.DATA);
        SplashActivity splash = launch();
        Dialog agreement = agreement();
        // With the unedited data, no user report has been sent and no SDK set-up has run while the
        // dialog waits.
        assertTrue(server.requests(BackendStandIn.USER_REPORT).isEmpty());
        assertFalse(TestSupport.sdkSetUp());
        TestSupport.checkAgreementLinks(agreement, splash);
        // Following the links only opens web pages; the dialog stays up.
        assertTrue(agreement.isShowing());
    }

    @Test
    public void declineExitsWithoutStoringTheAcceptance() throws Exception {
        TestSupport.backend(TestSupport.DATA);
        SplashActivity splash = launch();
        Dialog agreement = agreement();
        // The exit is trapped during the click itself; by then the activity is finishing, and the
        // first-start flag and SDK set-up flag are untouched.
        assertThrows(TestSupport.ExitTrapped.class, () -> agreement.findViewById(R.id.btn_cancel).performClick());
        assertTrue(splash.isFinishing());
        assertTrue(UserHolder.INSTANCE.isFirstAuthTips());
        assertFalse(TestSupport.sdkSetUp());
    }

    @Test
    public void unreachableServerShowsTheExitDialog() throws Exception {
        TestSupport.backend(TestSupport.DATA);
        // Starting then stopping the server still points the app URL at its port, so launch
        // reaches a port that nothing answers.
        TestSupport.stopBackend();
        launch();
        assertExitDialog(NET_ERROR);
    }

    @Test
    public void failedAnswerWithNothingCachedShowsTheExitDialog() throws Exception {
        // With UNLISTED the server answers with a failure, and with nothing cached the exit dialog
        // names the missing local config.
        TestSupport.backend(data(UNLISTED));
        launch();
        assertExitDialog("本地没有配置/当前网络不可用");
    }

    @Test
    public void failedAnswerOrUnreachableServerUsesTheCachedConfig() throws Exception {
        // Once with the server answering UNLISTED and once with it stopped; each pass starts fresh
        // and seeds the same cached LOGIN_USER JSON.
        for (boolean reachable : new boolean[]{true, false}) {
            TestSupport.freshStart();
            MyApp.getmInstance().getSpUtils().put("LOGIN_USER", "{\"key_ADN_APP_ID\":\"cached-app\"}");
            TestSupport.backend(data(UNLISTED));
            if (!reachable) {
                TestSupport.stopBackend();
            }
            SplashActivity splash = launch();
            Dialog agreement = agreement();
            // A working server is started again before accepting, so the calls made after
            // acceptance succeed.
            TestSupport.backend(TestSupport.DATA);
            agreement.findViewById(R.id.btn_ensure).performClick();
            // the cached config runs without ads: straight to the main screen
            assertEquals(MainActivity.class.getName(), started(splash).getComponent().getClassName());
        }
    }

    @Test
    public void reportAnsweredWithoutDataShowsTheExitDialog() throws Exception {
        // A cached config and a stored acceptance, as on a later start.
        MyApp.getmInstance().getSpUtils().put("LOGIN_USER", "{\"key_ADN_APP_ID\":\"cached-app\"}");
        UserHolder.INSTANCE.saveFirstAuthTips();
        // The port is taken from the real server and then freed, because the app keeps the first
        // base URL it read; the bare HttpServer below must listen on that same port.
        int port = TestSupport.backend(TestSupport.DATA).port();
        TestSupport.stopBackend();
        // every call answers success without data
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Code 200 with null data on every path: each call succeeds yet brings no config, and
        // start-up ends in the network error exit dialog.
        byte[] answer = "{\"code\":\"200\",\"message\":\"success\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        empty.start();
        try {
            launch();
            assertExitDialog(NET_ERROR);
        } finally {
            // Stopped in finally so the port is free for the next test even when an assertion
            // fails.
            empty.stop(0);
        }
    }

    @Test
    public void failedDeviceReportShowsTheExitDialogAfterStoringTheOaid() throws Exception {
        // A stale device id is stored first; after the failed report the stored id differs, so the
        // new one was saved before the report failed.
        MyApp.getmInstance().getSpUtils().put("LOGIN_DEVICE_ID", "stale");
        TestSupport.backend(data(ADS_OFF));
        launch();
        Dialog agreement = agreement();
        // The data switches to UNLISTED between the dialog appearing and the click, so the report
        // made after acceptance fails.
        TestSupport.backend(data(UNLISTED));
        agreement.findViewById(R.id.btn_ensure).performClick();
        assertExitDialog(NET_ERROR);
        assertNotEquals("stale", UserHolder.INSTANCE.getDeviceId());
    }

    @Test
    public void adsWithoutChannelReportFirstAndABlacklistedDeviceGetsNoAds() throws Exception {
        // With NO_CHANNEL and blackListStatus "0", start-up sends the user report and runs the SDK
        // set-up before the agreement shows, and ads end up off.
        BackendStandIn server = TestSupport.backend(data(NO_CHANNEL, "\"blackListStatus\": \"0\""));
        SplashActivity splash = launch();
        Dialog agreement = agreement();
        assertTrue(TestSupport.sdkSetUp());
        assertEquals(1, server.requests(BackendStandIn.USER_REPORT).size());
        assertFalse(MyApp.getmInstance().isAdvertisement());

        agreement.findViewById(R.id.btn_ensure).performClick();
        assertEquals(MainActivity.class.getName(), started(splash).getComponent().getClassName());
        // Accepting sends no second report; the count stays at one.
        assertEquals(1, server.requests(BackendStandIn.USER_REPORT).size());
        assertFalse(UserHolder.INSTANCE.isFirstAuthTips());
    }

    @Test
    public void monitoredDeviceStartsWithoutTheAgreement() throws Exception {
        // NO_CHANNEL with isAttribution "0" and gyScreeNum "1": no agreement dialog is shown and
        // the ad splash comes up directly.
        TestSupport.backend(data(NO_CHANNEL, "\"isAttribution\": \"0\"", "\"gyScreeNum\": \"1\""));
        SplashActivity splash = launch();
        // ads are on: the cold splash shows, and its skip control leads on
        assertTrue(runUntil(() -> findText(splash.getWindow().getDecorView(), "跳过") != null, 10000));
        assertEquals("0", UserHolder.INSTANCE.isAttribution());
        assertNull(showingDialog());
        findText(splash.getWindow().getDecorView(), "跳过").performClick();
        assertEquals(MainActivity.class.getName(), started(splash).getComponent().getClassName());
        // The first-start flag is still set because the agreement was never accepted.
        assertTrue(UserHolder.INSTANCE.isFirstAuthTips());
    }
}
