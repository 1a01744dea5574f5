/*
 * Runs one whole launch from the command line rather than as a check. The test starts the back end
 * and passes its URL to the app through the mivadex.appUrl system property. runUntilWaiting then
 * follows every activity the app starts until things go quiet. printTexts lists the visible texts
 * of the final screen and of any dialog that is showing. writeScreenshot draws both into one
 * image. The server is stopped in finally, so it is stopped even when a step throws.
 */
package com.mivadex.app;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivadex.app.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.BackendStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the back-end stand-in, launches the launcher activity under Robolectric,
 * lets the app run until it waits for the user, prints the texts on screen (dialogs included) and writes
 * target/screenshot.png. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // As on a device: Retrofit then hands its callbacks to the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        BackendStandIn server = BackendStandIn.start(0, new File("stubs/server/backend-data.json"));
        // The URL is known only once the server has started, and it is set before the splash is
        // built.
        System.setProperty("mivadex.appUrl", server.url());
        System.out.println("back-end stand-in at " + server.url());
        try {
            ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
            Activity shown = runUntilWaiting(controller.get());
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("screen: " + shown.getClass().getName());
            printTexts(shown.getWindow().getDecorView());
            View top = shown.getWindow().getDecorView();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog:");
                printTexts(dialog.getWindow().getDecorView());
            }
            writeScreenshot(top, dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null,
                    new File("target/screenshot.png"));
            System.out.println("screenshot: target/screenshot.png");
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until nothing changes for a while (network answers arrive on other threads). */
    static Activity runUntilWaiting(Activity first) throws Exception {
        Activity current = first;
        int quiet = 0;
        // At most 200 rounds of 100 ms (about 20 s). The loop ends early after 15 quiet rounds in
        // a row, about 1.5 s without pending work or a new activity.
        for (int i = 0; i < 200 && quiet < 15; i++) {
            // Pending work is checked before idling, because idle() clears it. A non-idle looper
            // means the app is still busy.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            android.content.Intent next = shadowOf(current).getNextStartedActivity();
            // Robolectric only records the start, so the started activity is built and set up
            // here. It becomes the screen returned, and its start counts as activity.
            if (next != null) {
                current = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                busy = true;
            }
            quiet = busy ? 0 : quiet + 1;
            // A real sleep gives network answers from background threads time to be posted to the
            // main queue before the next check.
            Thread.sleep(100);
        }
        return current;
    }

    static void printTexts(View view) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    static void writeScreenshot(View screen, View dialog, File file) throws Exception {
        // Clamped to at least 1, because createBitmap throws for a width or height of zero, which
        // can happen when nothing was laid out.
        int width = Math.max(screen.getWidth(), 1);
        int height = Math.max(screen.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        if (dialog != null) {
            // Dims the screen with semi-transparent black, then centres the dialog by shifting the
            // canvas by half the size difference. For example, a 1080-wide screen and an 800-wide
            // dialog give an offset of (1080 - 800) / 2 = 140.
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((width - dialog.getWidth()) / 2f, (height - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        // Creates the output folder when it is missing, so that the stream can open the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
