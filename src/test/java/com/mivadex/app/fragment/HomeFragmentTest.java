/*
 * Robolectric tests that start MainActivity, wait for a resumed HomeFragment, and check where each
 * home control leads. The popup is the latest PopupWindow Robolectric recorded for the
 * application, and a started screen is read from the activity's queue of started intents. The
 * popup shows when the stored tips hold today's date with true. Closing it, directly or by coming
 * back from the screen it opened, leads to the agreement dialog, whose buttons either record
 * acceptance or finish the activity. Each test begins and ends with TestSupport.freshStart, so
 * stored state from one test does not reach the next.
 */
package com.mivadex.app.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.mivadex.app.MainActivity;
import com.mivadex.app.MyApp;
import com.mivadex.app.R;
import com.mivadex.app.TestSupport;
import com.mivadex.app.activity.ContentActivity;
import com.mivadex.app.activity.GenerateQRCodeActivity;
import com.mivadex.app.activity.QRCodeScanActivity;
import com.mivadex.app.data.UserHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.mivadex.app.TestSupport.runUntil;
import static com.mivadex.app.TestSupport.showingDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page (ads off): its rows, the once-a-day popup and the agreement dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Today in yyyy-MM-dd, from the default clock and time zone, computed once when the class
     * loads and passed as the stored popup day.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * Annotated for both before and after, so the reset also runs once the last test in this class
     * is done.
     */
    @Before
    @After
    public void freshStart() throws Exception {
        TestSupport.freshStart();
    }

    /**
     * setup() drives the activity to resumed, but the home fragment may resume later, so this
     * polls for up to 5000 ms and fails with "home page" if it never does.
     */
    private static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue("home page", runUntil(() -> controller.get().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof HomeFragment && f.isResumed()), 5000));
        return controller;
    }

    /**
     * This is the most recent popup ever recorded, not necessarily one opened by the latest
     * launch; the last test relies on that with assertSame.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Takes the next started intent off the queue, so each started screen is read once; null means
     * nothing was started.
     */
    private static String next(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void bannerAndRowsOpenTheirScreens() {
        MainActivity main = launch().get();
        // Takes the first fragment as the home page, which holds only while home is the first
        // fragment the manager lists.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rows = home.requireView().findViewById(R.id.recyclerView);
        String[] opens = {ContentActivity.class.getName(), QRCodeScanActivity.class.getName(),
                GenerateQRCodeActivity.class.getName()};
        for (int i = 0; i < opens.length; i++) {
            rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.send).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(opens[i], next.getComponent().getClassName());
            // Only the row at position 0 passes a "type" extra (3); the other rows pass none, so
            // the default -1 comes back.
            assertEquals(i == 0 ? 3 : -1, next.getIntExtra("type", -1));
        }
    }

    @Test
    public void dailyPopupButtonsOpenTheirScreensAndCloseLeadsToTheAgreement() {
        int[] buttons = {R.id.view1, R.id.view2, R.id.iv_close};
        String[] opens = {QRCodeScanActivity.class.getName(), GenerateQRCodeActivity.class.getName(), null};
        for (int i = 0; i < buttons.length; i++) {
            // Resetting the stored day to today with true before every launch makes the popup
            // appear again in each of the three rounds.
            UserHolder.INSTANCE.savePermissionTips(TODAY, true);
            ActivityController<MainActivity> controller = launch();
            PopupWindow popup = popup();
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(buttons[i]).performClick();
            assertFalse(popup.isShowing());
            assertEquals(opens[i], next(controller.get()));
            // When the popup started a screen, the agreement waits until the activity resumes;
            // pause().resume() stands in for coming back from that screen.
            if (opens[i] != null) {
                // back from the screen the popup opened: the agreement follows
                assertNull(showingDialog());
                controller.pause().resume();
            }
            assertNotNull(showingDialog().findViewById(R.id.btn_ensure));
            // Dismissed so the next round starts with no dialog showing.
            showingDialog().dismiss();
        }
        // once a day: the next start today shows the agreement without the popup
        PopupWindow last = popup();
        launch();
        assertSame(last, popup());
        assertNotNull(showingDialog().findViewById(R.id.btn_ensure));
    }

    @Test
    public void agreementAcceptStoresItAndDeclineFinishes() throws Exception {
        UserHolder.INSTANCE.savePermissionTips(TODAY, false);
        MainActivity main = launch().get();
        Dialog agreement = showingDialog();
        // Checks the agreement's links against main through TestSupport before any button is
        // pressed.
        TestSupport.checkAgreementLinks(agreement, main);
        agreement.findViewById(R.id.btn_ensure).performClick();
        assertFalse(agreement.isShowing());
        assertFalse(UserHolder.INSTANCE.isFirstAuthTips());
        assertTrue(TestSupport.sdkSetUp());

        // Writes the first-tips flag straight back to true in the shared preferences, so the next
        // launch shows the agreement again; isFirstAuthTips reads the same value, as the last
        // assertion shows.
        MyApp.getmInstance().getSpUtils().put("FIRST_AUTH_TIPS", true);
        MainActivity second = launch().get();
        Dialog again = showingDialog();
        again.findViewById(R.id.btn_cancel).performClick();
        assertFalse(again.isShowing());
        assertTrue(second.isFinishing());
        assertTrue(UserHolder.INSTANCE.isFirstAuthTips());
    }
}
