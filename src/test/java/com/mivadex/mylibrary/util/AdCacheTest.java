/*
 * Checks the ad preload cache through MainActivity's show calls, with Robolectric's clock advanced
 * to age the cache. A preload fills the caches for three ad kinds; each show writes a marker line
 * to the advertisement log when it serves from cache. Counting those markers shows how many times
 * each cache served.
 */
package com.mivadex.mylibrary.util;

import android.widget.FrameLayout;

import com.mivadex.app.MainActivity;
import com.mivadex.app.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;

/** The preload cache as the screens use it. This package runs on Robolectric's clock, so time can pass. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.mivadex.mylibrary.util")
public class AdCacheTest {

    /**
     * One marker per ad kind that showEach shows: interstitial, reward video and feed.
     */
    private static final String[] CACHE_USED = {"使用缓存的插屏广告加载", "使用缓存的激励视频广告", "加载缓存的信息流广告"};

    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    private static void preloadAndWait(MainActivity main, int minutes) {
        WrapperManager.getInstance().preloadInterstitial(main);
        // A valid feed cache is taken as the sign that the preload finished, waiting up to 2000
        // ms.
        TestSupport.runUntil(() -> AdCacheManager.getInstance().hasValidFeedAdsCache(), 2000);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(minutes));
    }

    private static void showEach(MainActivity main) {
        main.showInterstitialAd(main, null);
        main.showReward(main, null);
        main.loadFeedAd(main, new FrameLayout(main));
        // The condition is never met, so this only runs the looper for 200 ms while the show calls
        // complete.
        TestSupport.runUntil(() -> false, 200);
    }

    private static void assertCacheUsed(int times) {
        String logs = LogStorageManager.getInstance().readLogs(LogType.ADVERTISEMENT);
        for (String line : CACHE_USED) {
            // Limit -1 keeps trailing empty pieces, so a marker at the end still counts. For
            // "xAyA" split on "A" the pieces are "x", "y", "", giving 3 - 1 = 2 occurrences.
            assertEquals(line, times, logs.split(line, -1).length - 1);
        }
    }

    @Test
    public void preloadedAdsServeOnceWithinFifteenMinutes() throws Exception {
        TestSupport.backend(TestSupport.DATA);
        AdWrapperInit ids = AdWrapperInit.getInstance();
        // Loads whose AdSlot has no code id report an error, so all three ids are set before the
        // first preload.
        ids.setKey_ADN_INSERTION_CODE_ID("standin-interstitial-0001");
        ids.setKey_ADN_EXCITATION_CODE_ID("standin-reward-0001");
        ids.setKey_ADN_MAIN_CODE_ID("standin-feed-0001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        preloadAndWait(main, 14);
        showEach(main);
        // Each kind's cache serves once after 14 minutes: the second round finds it used up, so
        // each marker appears once.
        showEach(main);
        assertCacheUsed(1);

        preloadAndWait(main, 15);
        showEach(main);
        // Markers accumulate across the test, so a count still at 1 means nothing was served from
        // the cache filled 15 minutes earlier.
        assertCacheUsed(1);
    }
}
