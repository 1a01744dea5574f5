/*
 * Tests FileListActivity, opened with "fileType" and "type" extras, against records written
 * straight into ObjectBox: record creates a real 8×8 PNG in the app's files directory, stores its
 * FileInfo with a given date and returns its path. The rows helper flattens the RecyclerView's
 * laid-out children into one string, so a single assertion checks grouping and order. loaded
 * reaches into the Glide request kept on an ImageView to read what the load was given: a file path
 * for images, a mipmap id for the other categories shown.
 */
package com.mivadex.app.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivadex.app.R;
import com.mivadex.app.bean.data.FileInfo;
import com.mivadex.app.util.ObjectBoxUtils;
import com.mivadex.app.view.WEqualsHImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import javax.imageio.ImageIO;

import static com.mivadex.app.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

/** The record list of one category and direction. */
@RunWith(RobolectricTestRunner.class)
public class FileListTest {

    /**
     * Runs before each test; assumeTrue marks the test skipped rather than failed when there is no
     * ObjectBox store.
     */
    @Before
    public void needsStore() {
        assumeTrue(ObjectBoxUtils.getBoxStore() != null);
    }

    static String record(int fileType, int type, String date) throws Exception {
        // nanoTime keeps each file name distinct, so several records in one test never overwrite
        // each other's file.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), System.nanoTime() + ".png");
        // A real, decodable image, so Glide can produce a thumbnail from the stored path.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        FileInfo info = new FileInfo(file.getPath(), fileType, type);
        // The list's date headers show this value, as the expected row strings in the tests below
        // confirm.
        info.data = date;
        ObjectBoxUtils.insertFileInfo(Collections.singletonList(info));
        return file.getPath();
    }

    static FileListActivity open(int fileType, int type) {
        // setup() takes the activity through create, start and resume, so the list is loaded and
        // laid out when this returns.
        return Robolectric.buildActivity(FileListActivity.class, new Intent()
                .putExtra("fileType", fileType).putExtra("type", type)).setup().get();
    }

    static ViewGroup grid(FileListActivity list) {
        return list.findViewById(R.id.recyclerView);
    }

    /** Date headers by their text, file cells as "#". */
    static String rows(FileListActivity list) {
        StringBuilder rows = new StringBuilder();
        // Only children the RecyclerView has laid out are read, so a long list would yield just
        // its visible part.
        for (int i = 0; i < grid(list).getChildCount(); i++) {
            View row = grid(list).getChildAt(i);
            rows.append(row instanceof TextView ? ((TextView) row).getText() : "#").append(' ');
        }
        return rows.toString().trim();
    }

    static String title(FileListActivity list) {
        return ((TextView) list.findViewById(R.id.tv_title)).getText().toString();
    }

    /** What GlideHelper asked Glide to load into the cell. */
    static Object loaded(ImageView cell) throws Exception {
        // The request Glide keeps on the view under this tag; its private model field, read by
        // reflection, holds what the load was given.
        Object request = cell.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test
    public void sentImagesByDayWithSquareThumbnails() throws Exception {
        record(2, 1, "2024-05-01");
        // Only this record's path is kept: with rows header, cell, header, cell, its cell is child
        // 3.
        String path = record(2, 1, "2024-05-02");
        // A received record (type 0), which must not show up in the sent list opened below.
        record(2, 0, "2024-05-01");
        FileListActivity list = open(2, 1);
        assertEquals("发送图片记录", title(list));
        assertEquals(View.GONE, list.findViewById(R.id.noData).getVisibility());
        // Two distinct dates give two headers, each followed by its single sent image; the
        // received record is absent.
        assertEquals("2024-05-01 # 2024-05-02 #", rows(list));

        ImageView cell = grid(list).getChildAt(3).findViewById(R.id.image);
        assertTrue(cell instanceof WEqualsHImageView);
        // A positive width keeps the equality below from passing as 0 == 0; the cell must be
        // square.
        assertTrue(cell.getWidth() > 0);
        assertEquals(cell.getWidth(), cell.getHeight());
        assertEquals(path, loaded(cell));
        // Glide decodes off the main thread, so the drawable is polled for.
        assertTrue("thumbnail", runUntil(() -> cell.getDrawable() != null, 5000));
    }

    @Test
    public void oneHeaderPerDayInDateOrder() throws Exception {
        // Inserted out of order with one day repeated: headers come out in ascending order and
        // both cells of that day sit under one header.
        record(3, 0, "2024-05-02");
        record(3, 0, "2024-05-01");
        record(3, 0, "2024-05-02");
        FileListActivity list = open(3, 0);
        assertEquals("接收视频记录", title(list));
        assertEquals("2024-05-01 # 2024-05-02 # #", rows(list));

        // pull to refresh reloads
        record(3, 0, "2024-05-03");
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoRefresh();
        // autoRefresh triggers a reload from the store; three seconds of looper time let it
        // finish, and the newer day's header and cell appear last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("2024-05-01 # 2024-05-02 # # 2024-05-03 #", rows(list));
    }

    @Test
    public void otherCategoriesShowTheirIconAndEmptyListsShowNoData() throws Exception {
        // Each pair is a file type and the mipmap its cells should load instead of a file path;
        // titles follows the same order.
        int[][] cases = {{0, R.mipmap.ic_record3}, {1, R.mipmap.ic_record4}, {4, R.mipmap.ic_record5}};
        String[] titles = {"接收文档记录", "接收应用记录", "接收音乐记录"};
        for (int i = 0; i < cases.length; i++) {
            record(cases[i][0], 0, "2024-05-01");
            FileListActivity list = open(cases[i][0], 0);
            assertEquals(titles[i], title(list));
            // Child 1 is the first cell after the single date header.
            assertEquals(cases[i][1], loaded(grid(list).getChildAt(1).findViewById(R.id.image)));
        }
        // This test stores no record with file type 2 and type 0, so the list is empty: noData
        // shows and the refresh layout is hidden.
        FileListActivity empty = open(2, 0);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noData).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.refreshLayout).getVisibility());
    }
}
