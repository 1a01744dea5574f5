/*
 * Drives a first cold start end to end: the local back end server serves the shipped data file,
 * SplashActivity shows the agreement dialog, accepting it lets the splash ad appear, and its skip
 * text starts MainActivity, which is then built from that same intent. Answers arrive on other
 * threads, so each wait goes through runUntil, which idles the main looper until a condition holds
 * or the time-out passes. tearDown stops the server after the test so the next one can bind the
 * same port again.
 */
package com.mivadex.app;

import android.app.Dialog;
import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import com.mivadex.app.activity.SplashActivity;
import com.mivadex.app.fragment.HomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.mivadex.app.TestSupport.findText;
import static com.mivadex.app.TestSupport.runUntil;
import static com.mivadex.app.TestSupport.showingDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    @Test
    public void launchAcceptTheAgreementAndReachTheHomePage() throws Exception {
        TestSupport.backend(TestSupport.DATA);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The dialog only appears after the config request is answered, so a single looper idle is
        // not enough; ten seconds allow for the server round trip.
        assertTrue("agreement dialog", runUntil(() -> showingDialog() != null, 10000));
        Dialog agreement = showingDialog();
        agreement.findViewById(R.id.btn_ensure).performClick();

        // ads are on in the stand-in's data: the cold splash shows, and its skip control leads on
        assertTrue("splash ad", runUntil(() -> findText(splash.getWindow().getDecorView(), "跳过") != null, 10000));
        findText(splash.getWindow().getDecorView(), "跳过").performClick();
        // getNextStartedActivity consumes the recorded intent, so it is read once and reused below
        // to build MainActivity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager2 pager = main.findViewById(R.id.myViewPager);
        assertEquals(0, pager.getCurrentItem());
        // HomeFragment can resume later than the activity's own setup, so this is polled rather
        // than checked once.
        assertTrue("home page", runUntil(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof HomeFragment && f.isResumed()), 5000));
    }
}
