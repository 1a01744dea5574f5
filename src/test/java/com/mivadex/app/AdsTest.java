/*
 * Robolectric tests that run the real screens against a local back end. Each test's app data is
 * the shipped data with a few fields replaced. The launch and home helpers start the app and fill
 * the server and splash fields that later steps use. find looks for visible text in all windows,
 * newest first; click climbs to a clickable ancestor; runUntil waits on a condition. Shown ads are
 * checked through the eCPM feedback requests the server recorded, counted per ecpmType.
 * Preferences, the ad cache and the back end are reset around every test, because they are shared
 * static state.
 */
package com.mivadex.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.mivadex.app.activity.ChoiceSendActivity;
import com.mivadex.app.activity.FileListActivity;
import com.mivadex.app.activity.GenerateQRCodeActivity;
import com.mivadex.app.activity.QRCodeScanActivity;
import com.mivadex.app.activity.SplashActivity;
import com.mivadex.app.data.UserHolder;
import com.mivadex.app.fragment.BlankFragment;
import com.mivadex.app.fragment.HomeFragment;
import com.mivadex.mylibrary.base.HotSplashActivity;
import com.mivadex.mylibrary.base.LogActivity;
import com.mivadex.mylibrary.util.AdCacheManager;
import com.mivadex.mylibrary.util.LogStorageManager;
import com.mivadex.mylibrary.util.LogType;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.BackendStandIn;

import static com.mivadex.app.TestSupport.findText;
import static com.mivadex.app.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ads, with the back-end stand-in's config turning them on, as the screens run them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class AdsTest {

    /**
     * Set by launch. ecpm reads the requests recorded here, so ecpm only works after launch or
     * home has run in the same test.
     */
    private BackendStandIn server;
    /**
     * Controller of the splash from the latest launch, kept so that callers can end its lifecycle
     * once the main page is open.
     */
    private ActivityController<SplashActivity> splash;

    /** The preferences (SPUtils keeps them) and the ad cache are static: they would outlive a test. */
    @Before
    @After
    public void reset() {
        TestSupport.stopBackend();
        MyApp.getmInstance().getSpUtils().clear();
        // Without this, ads preloaded by one test's splash would still count as valid cache in the
        // next test and satisfy its cache checks.
        AdCacheManager.getInstance().clearAllCache();
    }

    /** Launches the app on the shipped data with these app fields changed, the agreement already accepted. */
    private SplashActivity launch(Map<String, String> fields) throws Exception {
        // The server is kept in a field so that ecpm can query its recorded requests later in the
        // test.
        server = TestSupport.backend(TestSupport.dataWith(fields));
        // Saved before the activity is built, because setup runs create, start and resume in one
        // call and the splash must already see the accepted agreement.
        UserHolder.INSTANCE.saveFirstAuthTips();
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        return splash.get();
    }

    /** Launches, skips the cold splash and opens the home page; the finished splash then stops. */
    private ActivityController<MainActivity> home(Map<String, String> fields) throws Exception {
        launch(fields);
        // The splash ad loads asynchronously, so this waits up to 10000 ms for the "跳过" text in
        // any window.
        assertTrue(runUntil(() -> find("跳过") != null, 10000));
        click("跳过");
        ActivityController<MainActivity> main = next(MainActivity.class);
        // Robolectric does not tear down a finished activity by itself, so the splash's lifecycle
        // is ended here by hand.
        splash.pause().stop().destroy();
        return main;
    }

    /** The next started activity of that type, started. */
    private static <T extends Activity> ActivityController<T> next(Class<T> type) {
        // Robolectric only records activity starts, so the found intent is replayed into a new
        // controller. The type's simple name is the failure message when no matching start came
        // within started's wait.
        Intent intent = started(type);
        assertTrue(type.getSimpleName(), intent != null);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Polls the application's queue of started intents for up to 3000 ms and returns null if none
     * matches. getNextStartedActivity removes each intent it returns, so an intent for some other
     * activity that is read here is gone for later calls.
     */
    private static Intent started(Class<?> type) {
        // A one-element array lets the lambda store its result, since a captured local must be
        // effectively final.
        Intent[] found = new Intent[1];
        runUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && type.getName().equals(i.getComponent().getClassName())) {
                found[0] = i;
            }
            return found[0] != null;
        }, 3000);
        return found[0];
    }

    /** The text shown in the topmost window holding it (activities, dialogs, popups), or null. */
    private static View find(String text) {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The shadow lists the root views of every window that has been added. Scanning from the
        // end checks the newest window first, so a dialog or popup wins over the activity beneath
        // it.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = findText(windows.get(i), text);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static void click(String text) {
        click(find(text));
    }

    private static void click(View view) {
        // The matched view is often a label inside a clickable layout, so this climbs parents
        // until one has a click listener and clicks that one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Counts recorded eCPM feedback requests whose ecpmType equals type and whose ecpm field is
     * "0". The tests expect type "1" once per cold splash, "2" once per interstitial and "4" once
     * per reward video.
     */
    private long ecpm(String type) {
        return server.requests(BackendStandIn.FEEDBACK_ECPM).stream()
                .filter(r -> type.equals(r.get("ecpmType").getAsString()) && "0".equals(r.get("ecpm").getAsString()))
                .count();
    }

    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        // get throws NoSuchElementException when no attached fragment has that type, so a missing
        // page fails here instead of later with a null.
        return type.cast(fragments.stream().filter(type::isInstance).findFirst().get());
    }

    private static boolean hasAd(View root) {
        // A slot counts as filled when any view beneath it shows the text "广告".
        return findText(root, "广告") != null;
    }

    @Test
    public void coldSplashPreloadsReportsItsEcpmAndOpensTheHomePage() throws Exception {
        SplashActivity activity = launch(Collections.emptyMap());
        assertTrue(runUntil(() -> findText(activity.findViewById(R.id.splash_container), "跳过") != null, 10000));
        // One splash report is expected. The three cache checks then require that the
        // interstitial, reward video and feed ads were also preloaded during the splash.
        assertTrue(runUntil(() -> ecpm("1") == 1, 5000));
        AdCacheManager cache = AdCacheManager.getInstance();
        assertTrue(cache.hasValidInterstitialCache() && cache.hasValidRewardVideoCache() && cache.hasValidFeedAdsCache());
        click("跳过");
        next(MainActivity.class);
        // Handing over to the home page must finish the splash.
        assertTrue(activity.isFinishing());
    }

    /** The SDK's splash loads, then fails to render. */
    @Implements(className = "com.bytedance.sdk.openadsdk.PlaceholderAdNative")
    public static class ShadowSplashRenderFail {
        /**
         * Replaces the SDK's loadSplashAd. It builds a bare CSJSplashAd by reflection and reports
         * load success and then render failure straight away on the calling thread, ignoring the
         * slot and the timeout.
         */
        @Implementation
        protected void loadSplashAd(AdSlot slot, TTAdNative.CSJSplashAdListener listener, int timeout) {
            CSJSplashAd ad = ReflectionHelpers.callConstructor(CSJSplashAd.class);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderFail(ad, new CSJAdError());
        }
    }

    /** Ads shown without eCPM info. */
    @Implements(MediationBaseManager.class)
    public static class ShadowNoEcpm {
        /**
         * Every mediated ad then has no eCPM info, so the app has nothing to report.
         */
        @Implementation
        protected MediationAdEcpmInfo getShowEcpm() {
            return null;
        }
    }

    /**
     * instrumentedPackages makes Robolectric instrument the SDK package, which it must do before
     * the two shadows can apply to classes in it.
     */
    @Test
    @Config(instrumentedPackages = "com.bytedance.sdk.openadsdk", shadows = {ShadowSplashRenderFail.class, ShadowNoEcpm.class})
    public void aSplashThatFailsToRenderLeadsOnAndAdsWithoutEcpmInfoShowUnreported() throws Exception {
        launch(Collections.emptyMap());
        // There is no skip click here: after the render failure the splash must lead on to the
        // home page by itself.
        MainActivity main = next(MainActivity.class).get();
        assertTrue(runUntil(() -> find("插屏广告 · 占位") != null, 5000));
        click("关闭");
        HomeFragment home = fragment(main.getSupportFragmentManager().getFragments(), HomeFragment.class);
        assertTrue(runUntil(() -> hasAd(home.getView().findViewById(R.id.fl_content)), 5000));
        // Both the interstitial and the home feed showed, yet no eCPM request was sent, because
        // getShowEcpm returned null.
        assertTrue(server.requests(BackendStandIn.FEEDBACK_ECPM).isEmpty());
    }

    @Test
    public void twoSplashesChainWhenTheScreenCountIsTwo() throws Exception {
        // With "fgyScreeNum" set to "2", a second splash must follow the first one before the home
        // page opens.
        launch(Collections.singletonMap("fgyScreeNum", "2"));
        assertTrue(runUntil(() -> find("跳过") != null, 10000));
        click("跳过");
        assertTrue("second splash", runUntil(() -> find("跳过") != null, 5000));
        // started waits its full 3000 ms here to confirm that the home page did not start while
        // the second splash was up.
        assertNull(started(MainActivity.class));
        click("跳过");
        next(MainActivity.class);
        // Each of the two splashes reports once, giving two type "1" requests.
        assertTrue(runUntil(() -> ecpm("1") == 2, 5000));
    }

    @Test
    public void homeShowsTheInterstitialThenThePopupAndARewardBeforeScanAndReceive() throws Exception {
        home(Collections.emptyMap());
        assertTrue(runUntil(() -> find("插屏广告 · 占位") != null, 5000));
        click("关闭");
        assertTrue("popup", runUntil(() -> find("开始换机") != null, 5000));
        // The send choice is gated by a reward video: the scan screen may start only after the
        // reward is closed.
        click("旧机发送");
        assertTrue(runUntil(() -> find("激励视频 · 占位") != null, 5000));
        assertNull(started(QRCodeScanActivity.class));
        click("关闭");
        assertTrue(started(QRCodeScanActivity.class) != null);
        // the home list's receive row: the cached reward is used up, a new one loads
        click("新机接收");
        assertTrue(runUntil(() -> find("激励视频 · 占位") != null, 5000));
        click("关闭");
        assertTrue(started(GenerateQRCodeActivity.class) != null);
        // One interstitial and two reward videos were shown, each reported once.
        assertTrue(runUntil(() -> ecpm("2") == 1 && ecpm("4") == 2, 5000));
    }

    @Test
    public void closingThePopupShowsASecondInterstitialOnAMonitoredDevice() throws Exception {
        UserHolder.INSTANCE.saveDeviceUserId("standin-oaid-monitored"); // listed in the stand-in's data
        // Both fields are laid over the shipped data. The monitored device id above is saved
        // before home launches the app.
        Map<String, String> fields = new HashMap<>();
        fields.put("gyScreeNum", "1");
        fields.put("gyInsertionNumber", "2");
        home(fields);
        assertTrue(runUntil(() -> find("插屏广告 · 占位") != null, 5000));
        click("关闭");
        assertTrue(runUntil(() -> find("开始换机") != null, 5000));
        // Closes the popup through its own close icon, reached from the popup window's root,
        // rather than by text.
        find("开始换机").getRootView().findViewById(R.id.iv_close).performClick();
        assertTrue(runUntil(() -> find("插屏广告 · 占位") != null, 5000));
        // The interstitial before the popup and the one after it each report once, giving two type
        // "2" requests.
        assertTrue(runUntil(() -> ecpm("2") == 2, 5000));
    }

    @Test
    public void feedsShowOnTheHomeRecordsFileListAndSendScreensAndCloseAway() throws Exception {
        MainActivity main = home(Collections.emptyMap()).get();
        List<Fragment> pages = main.getSupportFragmentManager().getFragments();
        assertTrue(runUntil(() -> hasAd(fragment(pages, HomeFragment.class).getView().findViewById(R.id.fl_content)), 5000));

        // After the second tab is selected, idling the main looper for one second lets the record
        // page create and lay out its child fragments before they are searched.
        main.tabLayout.getTabAt(1).select();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainActivity.RecordFragment records = fragment(pages, MainActivity.RecordFragment.class);
        // The record page holds its lists as child fragments, and the first BlankFragment among
        // them is the one checked here.
        View received = fragment(records.getChildFragmentManager().getFragments(), BlankFragment.class).getView();
        assertTrue(runUntil(() -> hasAd(received.findViewById(R.id.fl_content)), 5000));

        // Tapping the "图片(0)" entry starts FileListActivity, another screen with a feed slot.
        click(findText(received, "图片(0)"));
        FileListActivity list = next(FileListActivity.class).get();
        ViewGroup slot = list.findViewById(R.id.fl_content);
        assertTrue(runUntil(() -> hasAd(slot), 5000));
        findText(slot, "关闭").performClick();
        // Closing the feed must both hide the slot and remove its child views.
        assertEquals(View.GONE, slot.getVisibility());
        assertEquals(0, slot.getChildCount());

        ShadowEnvironment.addExternalDir("external");
        ChoiceSendActivity send = Robolectric.buildActivity(ChoiceSendActivity.class).setup().get();
        assertTrue(runUntil(() -> hasAd(send.findViewById(R.id.fl_content)), 5000));
    }

    @Test
    public void hotSplashShowsWhenTheAppComesBackToTheFront() throws Exception {
        ActivityController<MainActivity> main = home(Collections.emptyMap());
        main.pause().stop();
        // Stopping and then restarting the main page is how the app going to the background and
        // returning to the front is reproduced.
        main.restart().resume();
        HotSplashActivity hot = next(HotSplashActivity.class).get();
        ViewGroup slot = hot.findViewById(com.mivadex.mylibrary.R.id.splash_ad_container);
        assertTrue(runUntil(() -> findText(slot, "跳过") != null, 5000));
        findText(slot, "跳过").performClick();
        // Skipping the ad must finish the hot splash.
        assertTrue(hot.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the newest broadcast is checked, so earlier broadcasts during the run do not affect
        // the result.
        assertEquals("100002", sent.get(sent.size() - 1).getStringExtra("event_type"));
    }

    @Test
    public void logScreenShowsTheAdLines() throws Exception {
        home(Collections.emptyMap());
        LogActivity log = Robolectric.buildActivity(LogActivity.class).setup().get();
        // Each stored line starts with the category tag, "[广告]" being LogType.ADVERTISEMENT's
        // name, followed by the app name in brackets.
        String tag = "[广告] [" + log.getString(R.string.app_name) + "] ";
        assertTrue(log.getTvLogText().getText().toString().contains(tag + "开屏广告加载成功"));
        log.findViewById(com.mivadex.mylibrary.R.id.tv_log_type_selector).performClick();
        ((AlertDialog) TestSupport.showingDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 of the category dialog is expected to be the advertisement filter: after it is
        // picked, ad lines remain and no "[网络]" line is shown.
        String shown = log.getTvLogText().getText().toString();
        assertTrue(shown.contains("开屏广告加载成功") && !shown.contains("[网络]"));
    }

    @Test
    public void emptyCodeIdsSkipTheirAdsAndHideTheFeedSlots() throws Exception {
        Map<String, String> empty = new HashMap<>();
        // Blanks all four id fields, for example "key_ADN_CODE_ID" and
        // "key_ADN_INSERTION_CODE_ID".
        for (String key : new String[]{"CODE", "MAIN_CODE", "EXCITATION_CODE", "INSERTION_CODE"}) {
            empty.put("key_ADN_" + key + "_ID", "");
        }
        launch(empty);
        MainActivity main = next(MainActivity.class).get();
        assertTrue("popup without interstitial", runUntil(() -> find("开始换机") != null, 5000));
        HomeFragment home = fragment(main.getSupportFragmentManager().getFragments(), HomeFragment.class);
        // A feed slot without a code id is set to GONE, both on the home page and in the popup.
        assertEquals(View.GONE, home.getView().findViewById(R.id.fl_content).getVisibility());
        assertEquals(View.GONE, find("开始换机").getRootView().findViewById(R.id.mFeedContainer).getVisibility());
        click("旧机发送");
        // Without a reward code id the send choice is not gated: the scan screen starts at once.
        assertTrue(started(QRCodeScanActivity.class) != null);
        assertTrue(server.requests(BackendStandIn.FEEDBACK_ECPM).isEmpty());
        // No ad was even attempted, so the advertisement log category stays empty.
        assertEquals("", LogStorageManager.getInstance().readLogs(LogType.ADVERTISEMENT));
    }

    @Test
    public void adsOffOrABlacklistedDeviceShowNoAds() throws Exception {
        // Two rounds share one test. The first round only sets "advertStatus" to "1". The second
        // saves the blacklisted id and sets it to "0". reset runs only around the whole test, so
        // the second round keeps the first round's preferences apart from the id saved here.
        for (boolean blacklisted : new boolean[]{false, true}) {
            if (blacklisted) {
                // the stand-in's data lists this id as a blacklisted device
                UserHolder.INSTANCE.saveDeviceUserId("standin-oaid-blacklisted");
            }
            launch(Collections.singletonMap("advertStatus", blacklisted ? "0" : "1"));
            ActivityController<MainActivity> main = next(MainActivity.class);
            // Each round ends both of its activities, so that the next round starts without their
            // windows.
            splash.pause().stop().destroy();
            assertFalse(MyApp.getmInstance().isAdvertisement());
            main.pause().stop();
            main.restart().resume();
            // No hot splash on returning to the front: started waits its full 3000 ms to confirm
            // it.
            assertNull(started(HotSplashActivity.class));
            // No window at all may show the text "广告".
            assertNull(find("广告"));
            assertTrue(server.requests(BackendStandIn.FEEDBACK_ECPM).isEmpty());
            main.pause().stop().destroy();
        }
    }
}
