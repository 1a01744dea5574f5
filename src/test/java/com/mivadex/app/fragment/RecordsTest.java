/*
 * Robolectric tests of the records page, the second page of the main ViewPager. It holds two
 * BlankFragment lists, received (type 0) and sent (type 1), with one row per file category. Each
 * row shows a count and a summed size taken from the FileInfo records in ObjectBox. Tests insert
 * records that point at real files of chosen sizes, then reload the lists in three ways: a sticky
 * MessageEvent, pull to refresh, and the event again with ads on. Clicking a row starts
 * FileListActivity with that row's fileType and direction. Every test is skipped when no BoxStore
 * is available.
 */
package com.mivadex.app.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.mivadex.app.MainActivity;
import com.mivadex.app.MyApp;
import com.mivadex.app.R;
import com.mivadex.app.activity.FileListActivity;
import com.mivadex.app.bean.data.FileInfo;
import com.mivadex.app.bean.messageEvent.MessageEvent;
import com.mivadex.app.data.UserHolder;
import com.mivadex.mylibrary.bean.AppData;
import com.mivadex.app.util.ObjectBoxUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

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

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import static com.mivadex.app.TestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

/** The records pages (received / sent) of the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class RecordsTest {

    /**
     * Set only by recordsTab, so closeMain destroys only an activity a test actually built.
     */
    ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        if (main != null) {
            main.destroy();   // unregisters it from EventBus
        }
    }

    @Before
    public void needsStore() {
        // assumeTrue marks the test skipped rather than failed when the store is absent.
        assumeTrue(ObjectBoxUtils.getBoxStore() != null);
    }

    /** A record of a file of the given size (negative: no file). */
    static void record(int bytes, int fileType, int type, String date) throws Exception {
        // nanoTime gives each record its own path. With a negative size nothing is written, so the
        // record points at a file that does not exist.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "f" + System.nanoTime());
        if (bytes >= 0) {
            Files.write(file.toPath(), new byte[bytes]);
        }
        // fileType picks the category row and type the direction (0 received, 1 sent, as list()
        // matches them); data holds the date string.
        FileInfo info = new FileInfo(file.getPath(), fileType, type);
        info.data = date;
        ObjectBoxUtils.insertFileInfo(Collections.singletonList(info));
    }

    MainActivity recordsTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager2) main.get().findViewById(R.id.myViewPager)).setCurrentItem(1, false);
        // Idling the main looper lets the page switch create the record fragments and their lists
        // before list() looks for them.
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    /**
     * Walks every RecordFragment's child fragments for the BlankFragment whose ARG_TYPE matches,
     * and returns its view, or null when none matches.
     */
    static View list(MainActivity main, int type) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof MainActivity.RecordFragment) {
                for (Fragment f : page.getChildFragmentManager().getFragments()) {
                    if (f instanceof BlankFragment && f.getArguments().getInt(BlankFragment.ARG_TYPE) == type) {
                        return f.getView();
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void recordsPageCountsReloadsAndOpensACategory() throws Exception {
        record(500, 2, 0, "2024-05-01");
        MainActivity main = recordsTab();
        View received = list(main, 0);
        assertNotNull(findText(received, "图片(1)"));
        assertNotNull(findText(received, "500 B"));

        // a finished transfer posts the sticky event: the main screen calls refresh()
        record(524, 2, 0, "2024-05-01");
        EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.TYPE_EVENT_MAIN));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(received, "图片(2)"));
        assertNotNull(findText(received, "1.00 KB"));

        // pull to refresh
        record(0, 2, 0, "2024-05-02");
        ((SmartRefreshLayout) received.findViewById(R.id.refreshLayout)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(findText(received, "图片(3)"));

        ((View) findText(received, "图片(3)").getParent().getParent()).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FileListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("fileType", -1));
        assertEquals(0, open.getIntExtra("type", -1));

        // with ads on, refresh() reloads the list too
        UserHolder.INSTANCE.saveUser(new AppData());
        MyApp.getmInstance().setAdvertisement(true);
        record(0, 2, 0, "2024-05-02");
        EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.TYPE_EVENT_MAIN));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(received, "图片(4)"));
    }

    @Test
    public void eachRowCountsAndSumsItsOwnCategoryAndDirection() throws Exception {
        record(1024, 3, 0, "2024-05-01");
        record(1024, 3, 0, "2024-05-01");
        // With its file missing, the record still counts but adds 0 bytes, so the image row reads
        // "图片(1)" with "0 B".
        record(-1, 2, 0, "2024-05-01");   // file gone: counted, 0 bytes
        record(100, 0, 0, "2024-05-01");
        record(200, 1, 0, "2024-05-01");
        record(300, 4, 0, "2024-05-01");
        record(50, 2, 1, "2024-05-01");
        MainActivity main = recordsTab();
        View received = list(main, 0);
        View sent = list(main, 1);
        // Each triple is label with count, summed size, and the fileType the row's click must
        // pass; for example, the two 1024-byte videos give 2048 bytes, shown as "2.00 KB".
        String[][] rows = {{"图片(1)", "0 B", "2"}, {"视频(2)", "2.00 KB", "3"}, {"文档(1)", "100 B", "0"},
                {"应用(1)", "200 B", "1"}, {"音乐(1)", "300 B", "4"}};
        for (String[] row : rows) {
            View item = (View) findText(received, row[0]).getParent().getParent();
            assertNotNull(row[0], findText(item, row[1]));
            item.performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(row[0], Integer.parseInt(row[2]), open.getIntExtra("fileType", -1));
        }
        assertNotNull(findText(sent, "图片(1)"));
        assertNotNull(findText(sent, "50 B"));
        // A category with no sent records still gets a row, with count 0.
        assertNotNull(findText(sent, "视频(0)"));
    }
}
