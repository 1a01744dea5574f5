/*
 * Exercises MainActivity's three tabs: selecting a tab moves the ViewPager2, and helpers find the
 * fragment now resumed and, inside the records page, the BlankFragment lists keyed by their
 * ARG_TYPE argument. One test clicks each "mine" row and checks the started activity and its title
 * extra. Another checks each list's ad slot as the list becomes visible. A third inserts an
 * ObjectBox record and posts a sticky EventBus event to see the received list's image count go
 * from 0 to 1.
 */
package com.mivadex.app;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mivadex.app.activity.AboutActivity;
import com.mivadex.app.activity.FeedbackActivity;
import com.mivadex.app.activity.WebActivity;
import com.mivadex.app.bean.data.FileInfo;
import com.mivadex.app.bean.messageEvent.MessageEvent;
import com.mivadex.app.data.UserHolder;
import com.mivadex.app.fragment.BlankFragment;
import com.mivadex.app.fragment.HomeFragment;
import com.mivadex.app.util.ObjectBoxUtils;
import com.mivadex.mylibrary.bean.AppData;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import static com.mivadex.app.TestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity: its three pages, the "mine" rows and the records' refreshes. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    @After
    public void freshStart() throws Exception {
        TestSupport.freshStart();
    }

    private MainActivity main;

    /**
     * Selecting a tab only starts the page change; two seconds of idle looper time let the pager
     * settle and the fragment resume before the current item is checked.
     */
    private void show(int tab) {
        main.tabLayout.getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(tab, main.myViewPager.getCurrentItem());
    }

    /**
     * Only a resumed fragment counts, since the pager can keep neighbouring pages created but not
     * resumed; fails the test instead of returning null.
     */
    private <T extends Fragment> T resumed(Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isResumed()) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not on screen");
    }

    /**
     * Looks in the child fragments of the resumed RecordFragment and matches the int passed as
     * ARG_TYPE; 0 and 1 are the two lists the tests read.
     */
    private BlankFragment list(int type) {
        for (Fragment f : resumed(MainActivity.RecordFragment.class).getChildFragmentManager().getFragments()) {
            if (f instanceof BlankFragment && f.requireArguments().getInt(BlankFragment.ARG_TYPE) == type) {
                return (BlankFragment) f;
            }
        }
        throw new AssertionError("no list " + type);
    }

    @Test
    public void tabsSwitchThePagesAndTheMineRowsOpenTheirScreens() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(2);
        View mine = resumed(MainActivity.MyFragment.class).requireView();
        // Each row holds the view id to click, the activity that click must start and the expected
        // "title" extra, null for rows whose intent carries none.
        Object[][] rows = {{R.id.ll_wode_fankui, FeedbackActivity.class, null}, {R.id.ll_2, AboutActivity.class, null},
                {R.id.ll_3, WebActivity.class, "用户协议"}, {R.id.ll_4, WebActivity.class, "隐私协议"}};
        for (Object[] row : rows) {
            mine.findViewById((Integer) row[0]).performClick();
            // The intent is popped, so each row's check sees only what its own click started.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            assertEquals(row[2], next.getStringExtra("title"));
        }
        show(1);
        assertNotNull(list(0).getView());
        assertNotNull(list(1).getView());
        show(0);
        resumed(HomeFragment.class);
    }

    @Test
    public void showingARecordsListRefreshesIt() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // with ads on and no feed ad id, a list's loadFeedAdOnce hides its ad slot
        UserHolder.INSTANCE.saveUser(new AppData());
        MyApp.getmInstance().setAdvertisement(true);
        show(1);
        // List 0 is the visible page and has already hidden its slot; list 1 still shows its slot
        // because it has not been shown yet.
        assertEquals(View.GONE, list(0).requireView().findViewById(R.id.fl_content).getVisibility());
        assertEquals(View.VISIBLE, list(1).requireView().findViewById(R.id.fl_content).getVisibility());
        // Jumping to page 1 without smooth scrolling, then idling, makes list 1 visible, and that
        // alone hides its slot.
        resumed(MainActivity.RecordFragment.class).viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list(1).requireView().findViewById(R.id.fl_content).getVisibility());
    }

    @Test
    public void transferEventRefreshesTheRecords() throws Exception {
        // Skipped, not failed, when ObjectBox has no store in this environment.
        assumeTrue(ObjectBoxUtils.getBoxStore() != null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(1);
        View received = list(0).requireView();
        assertNotNull(findText(received, "图片(0)"));
        // A temp PNG stored with file type 2 and type 0, the pair the received list counts under
        // its image label.
        ObjectBoxUtils.insertFileInfo(Collections.singletonList(new FileInfo(File.createTempFile("record", ".png").getPath(), 2, 0)));
        // Posted sticky, then the looper is idled so the refresh runs on the main thread before
        // the label is read again.
        EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.TYPE_EVENT_MAIN));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(received, "图片(1)"));
    }
}
