/*
 * Robolectric tests of the LogStorageManager singleton and LogActivity. saveLog stores a line
 * tagged with a type label and a tag, and readLogs returns the stored text, optionally only one
 * type's lines. LogActivity.Companion.start builds the intent, and the activity shows the stored
 * lines, filters them through a selector dialog and clears them. LogStorageManager.init toggles
 * whether lines are kept.
 */
package com.mivadex.mylibrary.base;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mivadex.mylibrary.R;
import com.mivadex.mylibrary.util.LogStorageManager;
import com.mivadex.mylibrary.util.LogType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stored log and its viewer. */
@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {

    static String text(LogActivity log, int id) {
        return ((TextView) log.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsStoredLinesFiltersByTypeAndClears() {
        LogStorageManager store = LogStorageManager.getInstance();
        store.saveLog(LogType.NETWORK, "net", "config loaded");
        store.saveLog(LogType.ADVERTISEMENT, "ad", "splash shown");

        Application app = RuntimeEnvironment.getApplication();
        // The intent started from the application is reused to build the activity, so the activity
        // receives exactly what start() put in it.
        LogActivity.Companion.start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        LogActivity log = Robolectric.buildActivity(LogActivity.class, started).setup().get();
        String all = text(log, R.id.tv_log_text);
        assertTrue(all.contains("[网络] [net] config loaded") && all.contains("[广告] [ad] splash shown"));

        log.findViewById(R.id.tv_log_type_selector).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog lists the types in LogType order, so the ordinal is the list position.
        dialog.getListView().performItemClick(null, LogType.ADVERTISEMENT.ordinal(), 0);
        assertEquals("广告日志 ▼", text(log, R.id.tv_log_type_selector));
        assertTrue(text(log, R.id.tv_log_text).contains("splash shown"));
        assertFalse(text(log, R.id.tv_log_text).contains("config loaded"));

        log.findViewById(R.id.iv_clear).performClick();
        assertEquals("", text(log, R.id.tv_log_text));
        // Clearing empties the store itself, not only the text view.
        assertEquals("", store.readLogs());
    }

    @Test
    public void untypedLinesAreOtherAndNothingIsKeptWhileLoggingIsOff() {
        LogStorageManager store = LogStorageManager.getInstance();
        // Without a type, a line is filed under LogType.OTHER.
        store.saveLog("misc", "plain line");
        assertTrue(store.readLogs(LogType.OTHER).contains("[其他] [misc] plain line"));

        // Lines saved while storage is off are not kept, so nothing of that type shows after
        // storage is turned back on.
        LogStorageManager.init(RuntimeEnvironment.getApplication(), false);
        store.saveLog(LogType.ADVERTISEMENT, "ad", "not kept");
        LogStorageManager.init(RuntimeEnvironment.getApplication(), true);
        assertEquals("", store.readLogs(LogType.ADVERTISEMENT));
    }
}
